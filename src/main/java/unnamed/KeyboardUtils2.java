/*
 * Shows and hides the soft keyboard through the system input method service. Each method looks
 * that service up from the given Context by a decoded service name on every call. Hiding can be
 * gated on whether the service reports itself active.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils2 {

    //隐藏输入法
    public static void hideKeyboardIfActive(Context context, View resultView) {
        // A null manager counts as inactive, so no hide is attempted in that case.
        if (isKeyboardActive(context)) {
            hideKeyboard(context, resultView);
        }
    }

    //显示输入法
    public static void showKeyboard(Context context, View resultView) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Flag 0 requests the keyboard with no extra show conditions.
        inputMethodManager.showSoftInput(resultView, 0);
    }

    //判断输入法是否处于活动状态
    public static boolean isKeyboardActive(Context context) {
        InputMethodManager manager = (android.view.inputmethod.InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (manager != null && manager.isActive());
    }

    public static void hideKeyboard(Context context, View resultView) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The window token of resultView tells the service which window's input to dismiss, so
        // resultView must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(resultView.getWindowToken(), 0);
    }
}
