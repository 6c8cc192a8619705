/*
 * Holds only the static detach helper.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View 工具.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** 把 View 从其父布局中移除. */
    public static void detach(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left as it is; a
        // null view returns at once.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
