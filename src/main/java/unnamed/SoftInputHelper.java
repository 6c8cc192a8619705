/*
 * Detects the soft keyboard height by comparing the window's visible display frame with the
 * tallest window bottom seen, minus a baseline taken while no keyboard is shown. observeSoftInput
 * registers a global layout listener on the content view that calls back only when that height
 * changes, and stores it as a view tag that removeSoftInputListener later reads. The max bottom
 * and the baseline are static, so all windows share them.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

public final class SoftInputHelper {
    private static final int LISTENER_TAG_KEY = -8;
    /**
     * Baseline offset recorded whenever the measured gap fits within the system bars; it is
     * subtracted from larger gaps.
     */
    private static int keyboardHeight;
    /**
     * Set on the first measurement and never reset afterwards.
     */
    private static int maxWindowBottom;

    private SoftInputHelper() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Registers a listener for soft input height changes on the activity's window.
     */
    public static void attachSoftInputListener(@NonNull Activity activity, @NonNull OnSoftInputChangedListener listener) {
        observeSoftInput(activity.getWindow(), listener);
    }

    private static int getNavigationBarHeight() {
        Resources res = Utils.getApp().getResources();
        int resourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getIdentifier returns 0 when no such resource exists, and the bar then counts as 0
        // pixels.
        if (resourceId != 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Registers a listener for soft input height changes on the window; the listener
     * is stored as a tag on the content view so it can be removed later.
     */
    public static void observeSoftInput(@NonNull Window window, @NonNull OnSoftInputChangedListener listener) {
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout contentView = (FrameLayout) window.findViewById(android.R.id.content);
        // One-element array so the anonymous listener can update the last reported height; seeded
        // with the current height so no callback fires for the initial state.
        final int[] lastKeyboardHeight = new int[]{getKeyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(window);

                if (lastKeyboardHeight[0] != height) {
                    listener.onSoftInputChanged(height);
                    lastKeyboardHeight[0] = height;
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // -8 equals LISTENER_TAG_KEY; a second call on the same window overwrites the tag, so only
        // the latest listener can be removed.
        contentView.setTag(-8, layoutListener);
    }

    /**
     * Return whether soft input is visible.
     *
     * @param activity The activity.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isKeyboardVisible(@NonNull Activity activity) {
        return getKeyboardHeight(activity.getWindow()) > 0;
    }

    private static int getStatusBarHeight() {
        Resources res = Utils.getApp().getResources();
        int resourceId = res.getIdentifier(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return res.getDimensionPixelSize(resourceId);
    }

    public static int getKeyboardHeight(@NonNull Window window) {
        final View decorView = window.getDecorView();
        Rect outRect = new Rect();
        decorView.getWindowVisibleDisplayFrame(outRect);
        if (maxWindowBottom == 0) {
            maxWindowBottom = Math.max(decorView.getBottom(), outRect.bottom);
        }
        int windowBottom = outRect.bottom;
        // Example: max bottom 2000, bars 60 + 120 = 180. A visible bottom of 1880 gives 120,
        // stored as the baseline, and the result is 0; a visible bottom of 1100 gives 900, and the
        // result is 900 - 120 = 780.
        int keyboardHeight = maxWindowBottom - windowBottom;
        // Heights up to the system bars are treated as no keyboard and remembered as the baseline offset
        if (keyboardHeight <= (getStatusBarHeight() + getNavigationBarHeight())) {
            SoftInputHelper.keyboardHeight = keyboardHeight;
            return 0;
        } else {
            return keyboardHeight - SoftInputHelper.keyboardHeight;
        }
    }

    /**
     * Remove soft input change listener.
     *
     * @param window The window.
     */
    public static void removeSoftInputListener(@NonNull Window window) {
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) return;
        // Same key that observeSoftInput used; the tag is left in place after removal.
        Object tag = contentView.getTag(LISTENER_TAG_KEY);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            // Removal runs only on API 16 and above; below that the listener stays registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            }
        }
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
