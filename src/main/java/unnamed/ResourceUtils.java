/*
 * Two helpers: one appends a decoded suffix to a URL that contains one marker and neither of two
 * others, the other loads a drawable with bounds set to its intrinsic size.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {
    public static String ensureSuffix(String url) {
        if (url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return url + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return url;
    }

    public static Drawable loadBoundedDrawable(Context context, int resId) {
        Drawable icon = context.getResources().getDrawable(resId);
        // Bounds must be set before drawing a drawable outside a view background, for example as a
        // compound drawable.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        return icon;
    }
}
