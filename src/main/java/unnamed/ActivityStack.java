/*
 * A process-wide singleton that tracks open activities and the most recently resumed one. It holds
 * them only through weak references, so it does not keep destroyed activities alive. addActivity
 * and removeActivity maintain the list, and setTopActivity records the foreground activity.
 * getTopActivity prefers that record and falls back to the newest unfinished entry. Every method
 * synchronizes on the single instance.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的 Activity 和当前处于前台 (最近 resume) 的 Activity.
 */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> topActivity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public synchronized void removeActivity(Activity activity) {
        // Walks backwards so that removing by index does not skip entries. It also prunes
        // references whose activity has been collected.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item == null || item == activity) {
                activities.remove(i);
            }
        }
        // Drops the top record as well when it points to the removed activity.
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
    }

    public synchronized void setTopActivity(Activity activity) {
        topActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** 当前前台的 Activity; 没有时取最后打开且未结束的一个. */
    public synchronized Activity getTopActivity() {
        // For example, if the top activity is finishing and the list is [A, B], with B finishing,
        // the result is A. If every entry is finishing or collected, the result is null.
        Activity top = topActivity == null ? null : topActivity.get();
        if (top != null && !top.isFinishing()) {
            return top;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item != null && !item.isFinishing()) {
                return item;
            }
        }
        return null;
    }
}
