/*
 * Swaps a toast's internal Handler for a ToastHandlerWrapper built around the original handler.
 * The static initializer looks up two reflected fields once: an inner object declared on Toast,
 * and a Handler field on that object's type.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat extends Toast {

    private static Field innerField;
    private static Field handlerField;

    static {
        // A failed lookup is ignored and leaves a field null. hookToast then throws a
        // NullPointerException, which its own catch prints.
        try {
            innerField = Toast.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            innerField.setAccessible(true);
            handlerField = innerField.getType().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public ToastCompat(Context context) {
        super(context);
    }

    // Replaces the toast's internal handler with a wrapping one
    public static void hookToast(Toast toast) {
        try {
            Object inner = innerField.get(toast);
            Handler preHandler = (Handler) handlerField.get(inner);
            // The previous handler is given to the wrapper, so the replacement is built on top of
            // the existing one.
            handlerField.set(inner, new ToastHandlerWrapper(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
