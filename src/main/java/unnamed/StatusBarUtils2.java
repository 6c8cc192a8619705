/*
 * Sets the status bar's look and sizes views around its height, branching by API level. The height
 * is cached in statusBarHeight and measured lazily by getStatusBarHeight. It is shared by the
 * padding, margin and height helpers. Color helpers set the window's status bar color from
 * Lollipop on, toggle the light-icon flag from M on, and use the translucent flag with
 * StatusBarTintHelper on KitKat. setContentTopMargin and resetContentMargin work as a pair on the
 * first child of the content view.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class StatusBarUtils2 {
    /**
     * 0 means not yet measured; only a positive value stops re-measuring, and it is then shared by
     * all activities for the life of the process.
     */
    private static int statusBarHeight = 0;

    /**
     * 为view设置状态栏高度的顶部padding
     * @param act
     * @param view
     */
    public static void applyStatusBarPadding(Activity act, View view){
        // Only the top padding changes: with a height of 63, top padding becomes 63 and the left,
        // right and bottom padding are kept; errors are printed and ignored.
        try{
            int height = StatusBarUtils2.getStatusBarHeight(act);
            view.setPadding(view.getPaddingLeft(), height,view.getPaddingRight(),view.getPaddingBottom());
            view.requestLayout();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * statusBarColor is used from M on, nativeStatusBarColor below M, where icon color cannot
     * change. Passing false for lightStatusBar does not clear a light flag already set;
     * clearLightStatusBar does that.
     */
    public static void setStatusBarColorCompat(@NonNull Activity activity, boolean lightStatusBar, int statusBarColor, int nativeStatusBarColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上的版本
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // This call replaces all visibility flags, dropping any earlier light-icon flag, which
            // is why setLightStatusBar runs after it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);   // 布局占全屏，状态栏隐藏或显示时布局保持不变
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0 及以上 状态栏图标可以修改颜色
                // 设置状态栏背景色
                window.setStatusBarColor(statusBarColor);
                if (lightStatusBar) {
                    StatusBarUtils2.setLightStatusBar(activity);
                }
            } else {
                // 6.0以下不支持修改状态栏图标颜色，使用另一种背景色
                window.setStatusBarColor(nativeStatusBarColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//在4.4以上设置 半透明背景
            // Failures in the tint helper are ignored, leaving only the translucent flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                StatusBarTintHelper helper = new StatusBarTintHelper(activity);
                helper.setStatusBarVisible(true);
                helper.setBarColor(nativeStatusBarColor);
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /**
     * 设置状态栏颜色，4.4及以上生效
     */
    public static void setStatusBarColorOnly(Activity act, int color) {
        // Below KitKat there is no effect; only the color changes here, not the layout flags.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上的版本
            Window window = act.getWindow();
            window.setStatusBarColor(color);
        } else {
            try {
                StatusBarTintHelper helper = new StatusBarTintHelper(act);
                helper.setStatusBarVisible(true);
                helper.setBarColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 撤销setContentTopMargin方法设置的顶部margin
     * @param activity
     */
    public static void resetContentMargin(Activity activity){
        // Subtracts only when topMargin is at least the status bar height, so the margin never
        // goes negative: with a height of 63, a margin of 63 becomes 0 and a margin of 40 is left
        // as is.
        int height = StatusBarUtils2.getStatusBarHeight(activity);
        View contentView = activity.findViewById(android.R.id.content);
        if(contentView instanceof ViewGroup){
            View target = ((ViewGroup) contentView).getChildAt(0);
            if(target != null){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)target.getLayoutParams();
                if(params != null && params.topMargin >= height){
                    params.topMargin = params.topMargin - height;
                    target.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 让view高度自适应状态栏高度
     * @param act
     * @param view
     */
    public static void fitViewHeight(Activity act, View view){
        // With a top bar height of 0, the view becomes exactly as tall as the status bar.
        StatusBarUtils2.setHeightWithStatusBar(act, view, 0);
    }

    /**
     * 设置浅色状态栏（深色图标）
     * @param act
     */
    public static void setLightStatusBar(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = act.getWindow();
            View decorView = window.getDecorView();
            int flag = decorView.getSystemUiVisibility();
            // ORs the light flag in, keeping every other visibility flag.
            decorView.setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The cast checks only against MarginLayoutParams; a view without margin params raises an
     * exception that is printed and ignored. The field is changed in place without
     * setLayoutParams.
     */
    public static <T extends ViewGroup.MarginLayoutParams> void setTopMarginToStatusBar(Activity act, View view){
        try{
            int height = StatusBarUtils2.getStatusBarHeight(act);
            T param = (T) view.getLayoutParams();
            param.topMargin = height;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void clearLightStatusBar(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = act.getWindow();
            View decorView = window.getDecorView();
            int flag = decorView.getSystemUiVisibility();
            // Clears only the light-icon bit and leaves the other flags as they were.
            decorView.setSystemUiVisibility(flag & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置透明的状态栏，全屏的效果
     */
    public static void setTransparentStatusBar(Activity activity) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上的版本
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // Lets content draw behind the status bar; together with the transparent color this
            // gives the full-screen look.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);   // 布局占全屏，状态栏隐藏或显示时布局保持不变
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏背景色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4 隐藏着色的状态栏
            try {
                StatusBarTintHelper tintHelper = new StatusBarTintHelper(activity);
                // On KitKat the tint view is hidden rather than colored transparent.
                tintHelper.setStatusBarVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化状态栏的高度
     * @param activity
     */
    public static void initStatusBarHeight(Activity activity){
        // First uses the top of the visible display frame, which can be 0 before the window is
        // laid out. In that case it falls back to a system dimension found by decoded resource
        // names.
        if(statusBarHeight <= 0){
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;

            if(statusBarHeight <= 0){
                // 获取不到时，改为从系统资源读取
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                //根据资源ID获取响应的尺寸值
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
    }

    /**
     * 获取状态栏高度
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity){
        // Keeps re-measuring on each call while the cached value is not positive.
        if(statusBarHeight <= 0){
            initStatusBarHeight(activity);
        }
        return statusBarHeight;
    }

    /**
     * 设置当前view高度为topbar高度+状态栏高度
     * @param act
     * @param view
     * @param nativeTopBarHeight
     */
    public static void setHeightWithStatusBar(Activity act, View view, int nativeTopBarHeight){
        // Height is the status bar plus the given top bar height, e.g. 63 + 144 = 207 px.
        try{
            int height = StatusBarUtils2.getStatusBarHeight(act);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height + nativeTopBarHeight;
            view.setLayoutParams(params);
            view.requestLayout();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isLightStatusBar(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = act.getWindow();
            View decorView = window.getDecorView();
            int flag = decorView.getSystemUiVisibility();
            // True only when the light-icon bit is set; below M the result is always false.
            return (flag & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        return false;
    }

    /**
     * Overwrites topMargin with the status bar height instead of adding to it, so an earlier
     * margin of 20 becomes 63 and resetContentMargin later brings it to 0, not 20.
     */
    public static void setContentTopMargin(Activity activity){
        int height = StatusBarUtils2.getStatusBarHeight(activity);
        View contentView = activity.findViewById(android.R.id.content);
        if(contentView instanceof ViewGroup){
            View target = ((ViewGroup) contentView).getChildAt(0);
            if(target != null){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)target.getLayoutParams();
                params.topMargin = height;
                target.setLayoutParams(params);
            }
        }
    }
}
