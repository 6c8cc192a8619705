/*
 * Starts activities from a Context and turns any launch failure into a false result or a printed
 * stack trace, so callers never see the exception. Intent actions, URIs and format templates are
 * decoded through StringDecoder each time they are used. openPresetUri first tries a decoded URI
 * and falls back to openWithPrefix only if that launch fails. openWithPrefix builds its URI from a
 * decoded prefix plus the caller's suffix. Both openUrl and openWithPrefix launch through
 * startIntent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

public class IntentUtils2 {
    public static void openPresetUri(Context context){
        String uriString = StringDecoder.decode(new byte[]{}, new byte[]{});
        Uri uri = Uri.parse(uriString);
        // The early return means the prefix fallback below runs only when startIntent caught an
        // exception for this first intent.
        if (startIntent(context,new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri)))
            return;

        openWithPrefix(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean openUrl(Context context, String url) {
        // A null context or a null or empty url returns false before anything is parsed.
        if (context == null || TextUtils.isEmpty(url))
            return false;
        Uri uri = Uri.parse(url);
        if (null == uri)
            return false;
        Intent it = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
        // NEW_TASK allows the launch from a non-Activity context, such as the application context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startIntent(context,it);

    }

    public static boolean launchApp(Context context, String pkg){
        try {
            // Any exception thrown while resolving or starting the launch intent is printed, and
            // the method returns false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void doNothing() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Main launch wrapper: every exception from startActivity, for example when no activity
     * matches, becomes a false return.
     */
    public static boolean startIntent(Context context, Intent intent){
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static boolean openWithPrefix(Context context, String suffix) {
        if (context == null || TextUtils.isEmpty(suffix))
            return false;
        // The suffix is appended exactly as given, with no encoding.
        String uriStr = StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix;
        Uri uri = Uri.parse(uriStr);
        Intent it = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startIntent(context, it);
    }

    public static boolean startIntentForResult(Activity activity, Intent intent, int requestCode){
        try {
            // Uses the same catch-to-false rule as startIntent. The result arrives later in the
            // Activity's onActivityResult, tagged with requestCode.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static void stubAction() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static void formatTemplate(String ivId,
                                      String salt,
                                      boolean needRegistr,
                                      boolean needShowRate,
                                      boolean needNotice,
                                      boolean needCreateRole,
                                      boolean needOpenUc) {
        String template = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // Only ivId is URL-encoded, using a charset name that is also decoded. The other
            // arguments are formatted as given, and any encoding or format exception is ignored.
            String.format(template,
                    URLEncoder.encode(ivId, StringDecoder.decode(new byte[]{}, new byte[]{})),
                    salt, needRegistr, needShowRate, needNotice, needCreateRole, needOpenUc);
        } catch (Exception e) {
        }
    }
}
