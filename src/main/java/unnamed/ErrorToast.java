/*
 * Turns a request failure into a user-facing toast. The Volley error type selects the message, a
 * blank message is replaced with a fallback, and the toast is shown on the main thread whether or
 * not the caller is on it. The two shorter overloads funnel into the three-argument method, and
 * its boolean result tells the caller whether the error was a VolleyError.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.StarbabaServerError;

/**
 * Volley请求错误Toast提示工具类
 */
public class ErrorToast {
    public static boolean showErrorMessage(Context context, Object error) {
        // An object that is not an Exception becomes null, so it is handled as having no error and
        // gets only the fallback text.
        return ErrorToast.showErrorMessage(context, (error != null && error instanceof Exception) ? (Exception) error : null, null);
    }

    public static boolean showErrorMessage(Context context, Exception error) {
        return showErrorMessage(context, error, null);
    }

    /**
     * A caller-supplied message is kept only when the error is not a VolleyError; for any
     * VolleyError it is overwritten by the type-specific text.
     */
    public static boolean showErrorMessage(final Context context, Exception error, String message) {
        // Without a context no toast is shown and false is returned, even for a VolleyError.
        if (context == null) {
            return false;
        }

        boolean isVolleyError = false;
        if (error != null && error instanceof VolleyError) {
            isVolleyError = true;

            // The project's own server error is tested first and shows the server's message; if
            // that message is empty, the blank check below substitutes the fallback.
            if (error instanceof StarbabaServerError) {
                message = error.getMessage();
            } else if (error instanceof TimeoutError) {
                message = StringDecoder.decode(new byte[]{},new byte[]{});
            } else if (error instanceof ServerError) {
                message = StringDecoder.decode(new byte[]{},new byte[]{});
            } else if (error instanceof ParseError) {
                message = StringDecoder.decode(new byte[]{},new byte[]{});
            } else if (error instanceof NetworkError) {
                message = StringDecoder.decode(new byte[]{},new byte[]{});
            } else if (error instanceof AuthFailureError) {
                message = StringDecoder.decode(new byte[]{},new byte[]{});
            } else {
                message = StringDecoder.decode(new byte[]{},new byte[]{});
            }
        }

        // Catches a null or whitespace-only text from any branch, so a message of only spaces
        // becomes the fallback.
        if (message == null || TextUtils.isEmpty(message.trim())) {
            message = StringDecoder.decode(new byte[]{},new byte[]{});
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastCompat.makeText(context, message, 0).show();
        } else {
            // message is reassigned above, so a final copy is needed for the anonymous Runnable to
            // capture it.
            final String messageCopy = message;
            MainThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        ToastCompat.makeText(context, messageCopy, 0).show();
                    }
                }
            });
        }
        return isVolleyError;
    }
}
