/*
 * Holds the most recently resumed Activity in a static weak reference. Only the resume and destroy
 * callbacks change it, so getCurrentActivity returns null until this is registered and an Activity
 * resumes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前处于前台的页面，供内容 SDK 打开详情页时使用
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so a tracked Activity can still be garbage collected, after which get returns null.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed Activity is the one still tracked, so destroying an older
        // page after a newer one resumed keeps the newer one.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
