/*
 * Tints the system bars on API 19 and later by adding plain Views to the window's decor view,
 * sized to cover the status bar and navigation bar. The constructor reads whether the theme or
 * window flags request translucent bars, then builds a SystemBarConfig that measures bar sizes
 * from named dimension resources. It adds a tint view only for each enabled bar, and turns the
 * navigation bar off when none is present. Tint views start hidden with the default color. Every
 * setter touches only enabled bars, and navBarOverride, read once at class load, can force
 * navigation bar presence on or off.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 沉浸式状态栏/导航栏着色实现：在decorView中添加着色视图，可设置颜色、背景、透明度和可见性
 */
public class StatusBarTintHelper {
    // 设置状态栏默认半透明色
    public static final int STATUS_BAR_TINT_COLOR = 0x99000000;

    // 启动时通过反射读取的值，用于强制关闭或开启导航栏判断
    private static String navBarOverride;

    static {
        // On API 19 and later, looks up a class and a one-String method by reflection and calls
        // that method statically with one string argument, keeping its String result. Any failure,
        // such as a missing class or method or an access error, leaves navBarOverride null, which
        // readHasNavBar treats as no override; below API 19 it also stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                @SuppressLint("PrivateApi") Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                @SuppressLint("PrivateApi") Method method = targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
                method.setAccessible(true);
                navBarOverride = (String) method.invoke(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Throwable e) {
                navBarOverride = null;
            }
        }
    }

    /**
     * Snapshot of bar geometry taken once for one activity: orientation, smallest width, status
     * bar, action bar and navigation bar sizes, plus the translucency flags passed in. Its
     * constructor is private, so only code in this file creates it, and none of the values update
     * on rotation.
     */
    public static class SystemBarConfig {
        /**
         * Each name is resolved with getIdentifier; a name that is not found makes readDimenByName
         * return 0 and, for the navigation bar names, reads as no bar.
         */
        private static final String STATUS_BAR_HEIGHT_RES = StringDecoder.decode(new byte[]{}, new byte[]{});
        private static final String NAV_BAR_HEIGHT_RES = StringDecoder.decode(new byte[]{}, new byte[]{});
        private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES = StringDecoder.decode(new byte[]{}, new byte[]{});
        private static final String NAV_BAR_WIDTH_RES = StringDecoder.decode(new byte[]{}, new byte[]{});
        private static final String SHOW_NAV_BAR_RES = StringDecoder.decode(new byte[]{}, new byte[]{});

        private final boolean translucentStatus;
        private final boolean translucentNav;
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean navBarPresent;// 是否显示导航栏
        private final int navBarHeight;// 导航栏高度
        private final boolean portrait;
        private final int navBarWidth;

        private final float smallestWidthDp;

        /**
         * Converts both pixel sides to dp by dividing by density and keeps the smaller one, so the
         * value does not change with rotation. For example, 1080x1920 px at density 3.0 gives
         * 360x640 dp, so the result is 360. getRealMetrics includes areas covered by system bars,
         * while getMetrics may leave them out.
         */
        @SuppressLint("NewApi")
        private float readSmallestWidthDp(Activity activity) {
            float widthDp = 0;
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            float widthDpi = metrics.widthPixels;
            float heightDpi = metrics.heightPixels;
            float widthDp0 = widthDpi / metrics.density;
            float heightDp0 = heightDpi / metrics.density;
            widthDp = Math.min(widthDp0, heightDp0);
            return widthDp;
        }

        // 获取ActionBar的高度
        @TargetApi(14)
        private int readActionBarHeight(Context context) {
            // Resolves the theme's actionBarSize attribute, following references because
            // resolveRefs is true, and converts the complex dimension in typedValue.data to pixels
            // with the display metrics. Below API 14 it returns 0.
            int height = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);// 里面就包含了actionbar的高度信息
                height = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
            return height;
        }

        @TargetApi(14)
        private boolean readHasNavBar(Context context) {
            // When the boolean resource exists, its value is used, then navBarOverride can force
            // it false or true if it equals one of two strings. When the resource is absent (id
            // 0), presence is inferred from the lack of a permanent hardware menu key, and the
            // override is not consulted.
            Resources resources = context.getResources();
            int id = resources.getIdentifier(SHOW_NAV_BAR_RES, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            if (id != 0) {
                boolean hasNav = resources.getBoolean(id);
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(StatusBarTintHelper.getNavBarOverride())) {
                    hasNav = false;
                } else if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(StatusBarTintHelper.getNavBarOverride())) {
                    hasNav = true;
                }
                return hasNav;
            } else {
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }

        // 获取导航栏高度
        @TargetApi(14)
        private int readNavBarHeight(Context context) {
            // Returns 0 below API 14 or when readHasNavBar reports no bar. The portrait flag must
            // already be set, because it picks the portrait or landscape height resource.
            int result = 0;
            Resources res = context.getResources();
            // 根据横竖屏读取对应的导航栏高度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && readHasNavBar(context)) {
                result = readDimenByName(res, portrait ? NAV_BAR_HEIGHT_RES : NAV_BAR_HEIGHT_LANDSCAPE_RES);
            }
            return result;
        }

        @TargetApi(14)
        // 获取导航栏宽度
        private int readNavBarWidth(Context context) {
            // The width matters when the bar sits on the right, where isLargeScreen is false. It
            // applies the same API and presence conditions as the height, running readHasNavBar
            // again.
            int result = 0;
            Resources res = context.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && readHasNavBar(context)) {
                result = readDimenByName(res, NAV_BAR_WIDTH_RES);
            }
            return result;
        }

        // 按名称读取尺寸资源的像素值，找不到时返回0
        private int readDimenByName(Resources res, String name) {
            // getIdentifier returns 0 for an unknown name, which the positive check turns into 0
            // pixels. getDimensionPixelSize rounds the dimension to whole pixels.
            int height = 0;
            int resourceId = res.getIdentifier(name, StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (resourceId > 0) {
                height = res.getDimensionPixelSize(resourceId);
            }
            return height;
        }

        /**
         * Whether a navigation bar is present.
         *
         * @return True if the navigation bar height is greater than 0.
         */
        public boolean getNavBarPresent() {
            return navBarPresent;
        }

        /**
         * 状态栏半透明时的状态栏高度，加上（可选的）ActionBar高度
         *
         * @param statusBarEnabled 为true时加上ActionBar高度
         * @return
         */
        public int getTopInset(boolean statusBarEnabled) {
            // The parameter governs only whether the action bar height is added. Example with a 24
            // px status bar and a 56 px action bar: translucent status gives 80 for true and 24
            // for false; non-translucent status gives 56 for true and 0 for false.
            return (translucentStatus ? statusBarHeight : 0) +
                    (statusBarEnabled ? actionBarHeight : 0);
        }

        /**
         * Returns true if the smallest screen width is at least 600dp or the screen is in portrait orientation,
         * i.e. the navigation bar is placed at the bottom of the screen.
         *
         * @return True if the navigation bar is at the bottom of the screen.
         */
        public boolean isLargeScreen() {
            // Example: a phone in landscape with a smallest width of 360 dp gives false, so the
            // bar is treated as sitting on the right. A 600 dp tablet in landscape gives true, so
            // the bar is treated as sitting at the bottom.
            return smallestWidthDp >= 600 || portrait;
        }

        /**
         * 导航栏宽度
         */
        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * The height of the navigation bar.
         *
         * @return The height of the navigation bar or 0 if it is not present.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }

        /**
         * The height of the status bar (at the top of the screen).
         *
         * @return The height of the status bar or 0 if it is not present.
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavBarInsetRight() {
            // Nonzero only when translucent navigation was requested and the bar sits on the
            // right. When readHasNavBar reports no bar, the width is 0 and so is this inset.
            if (translucentNav && !isLargeScreen()) {
                return navBarWidth;
            } else {
                return 0;
            }
        }

        public int getNavBarInsetBottom() {
            // Mirror of the right inset: uses the height when the bar sits at the bottom, and
            // gives 0 when it sits on the right.
            if (translucentNav && isLargeScreen()) {
                return navBarHeight;
            } else {
                return 0;
            }
        }

        public int getActionBarHeight() {
            return actionBarHeight;
        }

        private SystemBarConfig(Activity activity,
                                boolean translucentStatusBar,
                                boolean traslucentNavBar) {
            // Order matters: portrait must be set before readNavBarHeight reads it, and
            // navBarPresent must come after navBarHeight, from which it is derived. The status bar
            // height is read whatever the translucency flags are.
            Resources res = activity.getResources();
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = readSmallestWidthDp(activity);
            this.statusBarHeight = readDimenByName(res, StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.actionBarHeight = readActionBarHeight(activity);
            this.navBarHeight = readNavBarHeight(activity);
            this.navBarWidth = readNavBarWidth(activity);
            this.navBarPresent = navBarHeight > 0;
            this.translucentStatus = translucentStatusBar;
            this.translucentNav = traslucentNavBar;
        }

    }

    /**
     * Each enabled flag means the matching tint view was created. Every method that uses a view
     * checks its flag first, because the view is null when its bar is disabled.
     */
    private boolean statusBarEnabled;
    private boolean navBarEnabled;

    /**
     * These record the last visibility requested, even for a bar whose tint view was never
     * created.
     */
    private boolean statusBarVisible;
    private boolean navBarVisible;

    private View statusBarView;
    private View navBarView;

    /**
     * Built in the constructor before any tint view is added, since both add methods size their
     * views from it.
     */
    private final SystemBarConfig config;

    @TargetApi(19)
    public StatusBarTintHelper(Activity activity) {
        // Below API 19 both flags stay false, so no view is added and every setter does nothing.
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Indexes 0 and 1 follow the order of this attribute array. The TypedArray is recycled
            // in finally even if reading fails.
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                this.statusBarEnabled = a.getBoolean(0, false);// windowTranslucentStatus
                this.navBarEnabled = a.getBoolean(1, false);// windowTranslucentNavigation
            } finally {
                a.recycle();
            }
            WindowManager.LayoutParams winParams = win.getAttributes();
            int one = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A window flag turns a bar on even when the theme leaves it off; the two sources are
            // combined with OR.
            if ((winParams.flags & one) != 0) {
                statusBarEnabled = true;
            }
            int can = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & can) != 0) {
                navBarEnabled = true;
            }
        }
        config = new SystemBarConfig(activity, statusBarEnabled, navBarEnabled);
        // The config receives the flags before this check, so its translucentNav can stay true
        // while no navigation tint view is added.
        if (!config.getNavBarPresent()) {
            navBarEnabled = false;
        }
        // navBarEnabled must be settled before addStatusBarView, which reads it to decide the
        // right margin.
        if (statusBarEnabled) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (navBarEnabled) {
            addNavBarView(activity, decorViewGroup);
        }

    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        // The view spans the full width at status bar height. With an enabled navigation bar on
        // the right, the right margin keeps the two tints from overlapping in the top corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        if (navBarEnabled && !config.isLargeScreen()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(STATUS_BAR_TINT_COLOR);
        // The view starts GONE, so callers must call setStatusBarVisible(true) to show it. Added
        // last to the decor view, it is drawn above earlier children.
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);// 在decorView中添加状态栏着色视图
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar becomes a full-width strip of navigation bar height; otherwise a
        // full-height strip of navigation bar width sits on the right.
        if (config.isLargeScreen()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(STATUS_BAR_TINT_COLOR);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    /**
     * Null below API 19 or when the reflective lookup failed.
     */
    public static String getNavBarOverride() {
        return navBarOverride;
    }

    public void setStatusBarBackgroundResource(int resId) {
        // Does nothing when the status bar is disabled, because statusBarView is null then.
        if (statusBarEnabled) {
            statusBarView.setBackgroundResource(resId);
        }
    }

    public void setNavBarColor(int color) {
        if (navBarEnabled) {
            navBarView.setBackgroundColor(color);
        }
    }

    /**
     * Applies the same Drawable instance to each enabled bar.
     */
    public void setBarDrawable(Drawable drawable) {
        setStatusBarDrawable(drawable);
        setNavBarDrawable(drawable);
    }

    public void setBarResource(int resId) {
        setStatusBarBackgroundResource(resId);
        setNavBarBackgroundResource(resId);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setStatusBarAlpha(float alpha) {
        // setAlpha needs API 11. Alpha scales the view's opacity on top of the color's own alpha:
        // the default 0x99 alpha (153 of 255) at 0.5 shows as roughly 77 of 255.
        if (statusBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            statusBarView.setAlpha(alpha);
        }
    }

    public void setStatusBarDrawable(Drawable drawable) {
        if (statusBarEnabled) {
            statusBarView.setBackgroundDrawable(drawable);
        }
    }

    public void setStatusBarColor(int color) {
        if (statusBarEnabled) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        // The flag is stored before the enabled check, so getStatusBarVisible reports the request
        // even when no view exists.
        statusBarVisible = visible;
        if (statusBarEnabled) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean getStatusBarVisible() {
        return statusBarVisible;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setNavBarAlpha(float alpha) {
        // Same API 11 guard and alpha scaling as the status bar, applied only when the navigation
        // tint view exists.
        if (navBarEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            navBarView.setAlpha(alpha);
        }
    }

    public void setBarAlpha(float alpha) {
        setStatusBarAlpha(alpha);
        setNavBarAlpha(alpha);
    }

    public void setNavBarDrawable(Drawable drawable) {
        if (navBarEnabled) {
            navBarView.setBackgroundDrawable(drawable);
        }
    }

    public void setBarColor(int color) {
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    public void setNavBarVisible(boolean visible) {
        // Stored first, as with the status bar, so getNavBarVisible reflects the request even when
        // the navigation bar was disabled.
        navBarVisible = visible;
        if (navBarEnabled) {
            navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean getNavBarVisible() {
        return navBarVisible;
    }

    public void setNavBarBackgroundResource(int resId) {
        if (navBarEnabled) {
            navBarView.setBackgroundResource(resId);
        }
    }

    /**
     * Exposes the same measurements the tint views were sized with, including the insets, which
     * can be used to offset content.
     */
    public SystemBarConfig getConfig() {
        return config;
    }

}
