/*
 * Tracks whether the app is in the foreground by counting started activities through an
 * Application lifecycle listener, so the first start and the last stop act as foreground and
 * background transitions. A background transition records the stop time, pauses the usage timer
 * and may schedule a pending task plus a repeating ten-second tick. The next foreground transition
 * measures the time spent away, may route to a resume page when that gap passes a threshold, and
 * cancels both background tasks. Activity creation, resume and destruction keep the shared
 * activity stack current. registerCallbacks must run once per process for the counts to stay
 * correct.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppForegroundMonitor {
    /**
     * Filled from the holder class, so both getInstance methods return the same single object.
     */
    private final static AppForegroundMonitor instance = InstanceHolder.getInstance();
    private int activityCount;
    /**
     * Starts at construction time and is overwritten on each 0-to-1 activity transition; only read
     * while comparing with lastStopTime.
     */
    private long lastStartTime = System.currentTimeMillis();
    /**
     * -1 means no background period is pending; a real timestamp is stored only when the last
     * started activity stops.
     */
    private long lastStopTime = -1;
    /**
     * Seconds spent in background as counted by scheduleCheck, in steps of 10; nothing shown
     * resets it.
     */
    private int tickCount = 0;

    private AppForegroundMonitor() {
    }

    /**
     * Scheduled when the app goes to background with a configured delay and cancelled on the next
     * foreground transition.
     */
    private Runnable pendingRunnable = () -> {
    };

    public static class InstanceHolder {
        private static final AppForegroundMonitor instance = new AppForegroundMonitor();

        private InstanceHolder() {
        }

        public static AppForegroundMonitor getInstance() {
            return instance;
        }
    }

    /**
     * Kept in a field so postDelayed and removeCallbacks get the same Runnable object, which
     * callback removal matches against.
     */
    private Runnable delayedTask = () -> scheduleCheck();

    // Re-posts itself every 10 seconds while counting up the elapsed seconds
    private void scheduleCheck() {
        // Each run adds 10 to match the 10000 ms repost delay, so after three runs tickCount is
        // 30.
        tickCount += 10;

        String str = StringCipher.decode(new byte[]{}, new byte[]{});
        String str2 = StringCipher.decode(new byte[]{}, new byte[]{}) + tickCount;

        MainThread.postDelayed(delayedTask, 10000L);
    }

    /**
     * Post-increment, so the returned value is the count before this call; callers read the new
     * count with getActivityCount.
     */
    public static int incrementActivityCount(
            AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.activityCount++;
    }

    public static long setLastStartTime(
            AppForegroundMonitor appForegroundMonitor, long timestamp) {
        return appForegroundMonitor.lastStartTime = timestamp;
    }

    public static Runnable getDelayedTask(AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.delayedTask;
    }

    public static long setLastStopTime(AppForegroundMonitor appForegroundMonitor, long timestamp) {
        return appForegroundMonitor.lastStopTime = timestamp;
    }

    public static long getLastStopTime(AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.lastStopTime;
    }

    public static AppForegroundMonitor getInstance() {
        return instance;
    }

    private static final List<String> excludedActivities = new ArrayList<>();


    /**
     * Post-decrement like incrementActivityCount, returning the count before this call.
     */
    public static int decrementActivityCount(
            AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.activityCount--;
    }

    public static long getLastStartTime(AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.lastStartTime;
    }

    static {
        excludedActivities.add(StringCipher.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringCipher.decode(new byte[]{},
                new byte[]{}));
        excludedActivities.add(StringCipher.decode(new byte[]{},
                new byte[]{}));
        excludedActivities.add(StringCipher.decode(new byte[]{}, new byte[]{}));
        excludedActivities.add(StringCipher.decode(new byte[]{},
                new byte[]{}));
        excludedActivities.add(StringCipher.decode(new byte[]{},
                new byte[]{}));
        excludedActivities.add(StringCipher.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Two checks run in order: an exact match of the local class name against the list, then a
     * reflective static call that takes the activity and returns a Boolean, made only when the
     * full class name contains the configured keyword.
     */
    private boolean isExcluded(Activity activity) {
        if (excludedActivities.contains(activity.getLocalClassName())) {
            return true;
        }
        if (activity.getClass().getName().contains(AppConfig.SDK_ACTIVITY_KEYWORD)) {
            try {
                Class<?> clazz = Class.forName(AppConfig.SDK_HELPER_CLASS);
                Method method = clazz.getMethod(
                        StringCipher.decode(new byte[]{}, new byte[]{}),
                        Activity.class);
                return (Boolean) method.invoke(null, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Runnable getPendingRunnable(
            AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.pendingRunnable;
    }

    public static int getActivityCount(AppForegroundMonitor appForegroundMonitor) {
        return appForegroundMonitor.activityCount;
    }

    public void registerCallbacks(Application application) {
        // Every registration adds another listener, so calling this twice would count each start
        // and stop twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                String str = StringCipher.decode(new byte[]{},
                        new byte[]{});
                String str2 = StringCipher.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                String localClassName = activity.getLocalClassName();
                if (localClassName.contains(StringCipher.decode(new byte[]{},
                        new byte[]{})) ||
                        localClassName.contains(StringCipher.decode(new byte[]{},
                                new byte[]{}))) {
                    // The launch activity returns here, which also skips the MainActivity handling
                    // below for it.
                    if (TextUtils.equals(ComponentManager.Companion.getInstance().getAppProvider().getLaunchActivityName(), localClassName)) {
                        return;
                    }
                    ActivityStack.getInstance().addActivity(activity);
                }
                if (activity instanceof MainActivity) {
                    // Clears any recorded stop so a return gap is not measured against a
                    // background period from before the main screen was created.
                    setLastStopTime(AppForegroundMonitor.this, -1);

                    if (!AppPrefs.getInstance().isDefaultOffSetting()) {
                        AppInitializer.getInstance().start();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

                StringCipher.decode(new byte[]{}, new byte[]{});
                String str = StringCipher.decode(new byte[]{},
                        new byte[]{}) + activity.getLocalClassName();
                // Counts rise on start and fall on stop, so only the change from 0 to 1 marks a
                // return to foreground.
                incrementActivityCount(AppForegroundMonitor.this);

                if (getActivityCount(AppForegroundMonitor.this) == 1) {

                    UsageTimer.getInstance().resume();

                    // Set before the gap check below, which subtracts lastStopTime from this
                    // value.
                    lastStartTime = System.currentTimeMillis();

                    if (getLastStopTime(AppForegroundMonitor.this) != -1) {

                        String str2 = StringCipher.decode(new byte[]{},
                                new byte[]{}) + checkExcluded(AppForegroundMonitor.this, activity);
                        if (!checkExcluded(AppForegroundMonitor.this, activity)) {
                            long thresholdSeconds = AppPrefs.getInstance().getMemoryInt();
                            // The preference is in seconds; 30 becomes 30000 ms. Only a negative
                            // value takes the default, so 0 means any gap qualifies.
                            long effectiveThreshold = thresholdSeconds * 1000;
                            // Fall back to the default threshold when none is configured
                            if (effectiveThreshold < 0) {
                                effectiveThreshold = AppConfig.DEFAULT_BACKGROUND_THRESHOLD;
                            }
                            // With a 30000 ms threshold, a stop at t=0 and a start at t=45000
                            // gives 45000 > 30000, so the route runs if both preferences are true
                            // and no resume page is already showing.
                            if (getLastStartTime(AppForegroundMonitor.this) - getLastStopTime(AppForegroundMonitor.this)
                                    > effectiveThreshold && AppPrefs.getInstance().isSettingOnByDefault()
                                    && AppPrefs.getInstance().isDefaultOffSetting()) {


                                String str3 = StringCipher.decode(new byte[]{},
                                        new byte[]{});
                                String str4 = StringCipher.decode(new byte[]{},
                                        new byte[]{});

                                if (!ComponentManager.Companion.getInstance().getLifecycleProvider().isResumePageShowing()) {
                                    ARouter.getInstance().build(StringCipher.decode(new byte[]{},
                                            new byte[]{})).withTransition(0,0).navigation(activity);
                                }
                            }
                        }
                        // Reset after every check, excluded or not, so one background period
                        // triggers at most one comparison.
                        setLastStopTime(AppForegroundMonitor.this, -1);
                    }

                    // Both background tasks are cancelled on each foreground transition, so the
                    // tick and pending task run only while the app stays in background.
                    MainThread.cancel(getPendingRunnable(AppForegroundMonitor.this));
                    MainThread.removeCallbacks(getDelayedTask(AppForegroundMonitor.this));

                    if (!checkExcluded(AppForegroundMonitor.this, activity)){
                        ComponentManager.Companion.getInstance().getLifecycleProvider().onAppForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityStack.getInstance().setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

                StringCipher.decode(new byte[]{}, new byte[]{});
                String str = StringCipher.decode(new byte[]{},
                        new byte[]{}) + activity.getLocalClassName();
                AppForegroundMonitor.decrementActivityCount(AppForegroundMonitor.this);
                // Reaching 0 means no started activity remains, which is the background
                // transition.
                if (AppForegroundMonitor.getActivityCount(AppForegroundMonitor.this) == 0) {

                    UsageTimer.getInstance().stop();

                    AppForegroundMonitor.setLastStopTime(AppForegroundMonitor.this, System.currentTimeMillis());

                    PreferenceStore prefsStore = PreferenceStore.openSession(AppUtils2.getApplication());
                    boolean agreed = prefsStore.getBoolean(
                            StringCipher.decode(new byte[]{},
                            new byte[]{})
                            , false);
                    int timeOff = prefsStore.getInt(
                            StringCipher.decode(new byte[]{},
                            new byte[]{}), 0);

                    StringCipher.decode(new byte[]{}, new byte[]{});
                    String str2 = StringCipher.decode(new byte[]{},
                            new byte[]{}) + agreed + timeOff;

                    if (!agreed && !AppPrefs.getInstance().isAgreed() && timeOff > 0) {
                        // Runs only when neither stored agreement flag is set and a positive delay
                        // exists; timeOff is in seconds, so 5 schedules the task after 5000 ms and
                        // also starts the ten-second tick.
                        MainThread.schedule(getPendingRunnable(AppForegroundMonitor.this), timeOff * 1000);
                        MainThread.postDelayed(getDelayedTask(AppForegroundMonitor.this), 10000L);
                    }

                    ComponentManager.Companion.getInstance().getLifecycleProvider().onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal runs for every destroyed activity, even those never added because their
                // names did not match in onActivityCreated.
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
    }

    /**
     * Static wrapper so the anonymous listener can reach the private isExcluded through the
     * monitor instance.
     */
    public static boolean checkExcluded(AppForegroundMonitor monitor, Activity activity) {
        return monitor.isExcluded(activity);
    }
}
