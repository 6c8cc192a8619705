/*
 * Shows a short Toast from any thread; show and showMessage both forward to notifyDenied.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 以 Toast 提示用户 (操作被拒绝, 支付结果等). 可在任意线程调用.
 */
public final class DeniedNotifier {

    private DeniedNotifier() {
    }

    public static void notifyDenied(Context context, String message) {
        // A null context, or a null or empty message, shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Prefers the application context so the queued Toast does not keep an Activity reachable.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MainThread.runOnUiThread(() -> {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        });
    }

    public static void show(Context context, String message) {
        notifyDenied(context, message);
    }

    public static void showMessage(Context context, String message) {
        notifyDenied(context, message);
    }
}
