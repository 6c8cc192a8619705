/*
 * Loads, caches and shows ad components on behalf of a caller that describes each request as a
 * JSON object and receives progress as JSON strings through a JsCallback. Requests are keyed by an
 * id read from the JSON; loadComponent creates or reuses the loader for that id, and its listener
 * turns each ad event into a numeric status sent to the callback. The status feeds finishedFlags,
 * which gates showIfReady, and pendingRunnables, which scheduleCallback fills and onResult drains.
 * The closed flag and lastClickTime are static, so every instance of this class shares them. After
 * release(), new show and attach requests are ignored, but loads still run.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.statistics.SensorsMustangAD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityComponentLoader {

    /**
     * Static and set once, so every instance shares the same value.
     */
    private static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Static, so one value spans all instances; it is set from onDismiss only when the shared
     * closed flag was set by an earlier onDestroy.
     */
    private static long lastClickTime = 0;

    /**
     * Set by release() and read by openComponent and registerCallback; loadComponent, tryClose and
     * tryStop do not check it.
     */
    private boolean released;
    private Activity activity;

    /**
     * 保存模块广告的map
     */
    private HashMap<String, AdLoader2> components = new HashMap<>();
    /**
     * 标记广告加载完成的标记
     */
    private HashMap<String, Boolean> finishedFlags = new HashMap<>();
    /**
     * 广告返回结果后需要执行的任务
     */
    private HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    /**
     * 广告关闭标记
     */
    private static boolean closed;

    /**
     * Runs from a main-thread post, so released is checked again here in case release() happened
     * after the post. The ad is shown on the current top activity, or on the activity given to the
     * constructor when there is none; showSafety 1 routes through the shared provider's
     * showSafely, and any other value calls show() on the loader directly.
     */
    private void openComponent(int showSafety, JSONObject tui, AdLoader2 component) {
        if (released) return;
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null)  {
            topActivity = activity;
        }
        if (1 == showSafety) {
            ComponentManager.Companion.getInstance().getAdProvider().showSafely(topActivity, tui, component);
        } else {
            component.show(topActivity);
        }
    }

    public ActivityComponentLoader(Activity act) {
        this.activity = act;
    }

    /**
     * Returns null when tui is null; otherwise returns the cached or new loader for the id in tui.
     * The finished flag is reset to false before any load, so showIfReady waits for a new
     * onSuccess. A cached loader keeps the listener built on its first load, so that first call's
     * callback and params object get its events, not the ones passed on later calls. A missing id
     * reads as the empty string and is cached under it like any other id.
     */
    public AdLoader2 loadComponent(final JSONObject tui, final JsCallback callback) throws JSONException {
        if (tui == null || components == null) return null;
        final String componentId = tui.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // One params object is shared by every listener method, so each event overwrites the
        // status key in place and sends the whole object again as a JSON string.
        final JSONObject params = new JSONObject();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), componentId);

        AdLoader2 component = components.get(componentId);
        finishedFlags.put(componentId, false);

        if (component == null) {
            AdParams mAdParams = new AdParams();
            mAdParams.setActivity(activity);
            mAdParams.setSlotId(componentId);

            // Each ad event is sent as a status number: success 1, error 2, start 3, destroy 4,
            // failed result 5, dismiss 6, show 7, cancel 8, ready 9, timeout 10.
            AdListenerAdapter componentLoadingListener = new AdListenerAdapter() {
                @Override
                public void onSuccess() {
                    // Only this event marks the id as finished, which is what showIfReady requires
                    // before it shows anything.
                    finishedFlags.put(componentId, true);
                    // 广告加载完成
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTimeout() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 10);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 8);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDismiss() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 6);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A dismiss that follows an onDestroy clears the shared closed flag and stamps
                    // the time. For example, destroy then dismiss leaves closed false and
                    // lastClickTime set to now, while a dismiss on its own changes neither.
                    if (isClosed()) {
                        setClosed(false);
                        setLastClickTime(System.currentTimeMillis());
                    }
                }

                @Override
                public void onError(String codeString) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + codeString;
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onShow() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 7);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReady() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 9);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDestroy() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // The pending task is dropped without being run, so a destroy before a
                    // successful result cancels what scheduleCallback registered.
                    Runnable runnable = pendingRunnables.get(componentId);
                    if (runnable != null) {
                        pendingRunnables.remove(componentId);
                    }
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setClosed(true);

                    // Close reporting to the analytics tracker happens only for app channels that
                    // start with the prefix decoded here, and runs after the callback and the
                    // closed flag are updated.
                    if (AppConfig4.channel.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        //神策埋点：广告关闭
                        SensorsMustangAD.Companion.getInstance().reportClose(components.get(componentId));
                        SensorsMustangAD.Companion.getInstance().reportEnd(components.get(componentId));
                        SensorsMustangAD.Companion.getInstance().reportCloseWithSlot(components.get(componentId), componentId);
                    }
                }

                @Override
                public void onStart() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    try {
                        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
                        callback.call(params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResult(ResultInfo info) {
                    super.onResult(info);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // A success code runs the pending task at most once and then removes it; any
                    // other code sends status 5 and clears the shared closed flag.
                    if (info.getCode() == ComponentManager.Companion.getInstance().getResultCodes().getSuccessCode()) {
                        Runnable runnable = pendingRunnables.get(componentId);
                        if (runnable != null) {
                            runnable.run();
                            pendingRunnables.remove(componentId);
                        }
                    } else {
                        try {
                            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 5);
                            callback.call(params.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setClosed(false);
                    }
                }
            };
            //是否需要通过wid生成组件
            if (tui.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 1) {
                // 宽度占屏幕的比例
                double containerWidth = tui.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                // 高度占屏幕的比例
                double containerHeight = tui.optDouble(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                // The size path is taken only when the flag is exactly 1 and both ratios are
                // present; -1 means a key is missing. For example, a width ratio of 0.5 on a 1080
                // px wide screen gives right = 540.
                if (containerWidth != -1 && containerHeight != -1) {
                    FrameLayout container = new FrameLayout(activity);
                    container.setLeft(0);
                    container.setRight((int) (ScreenUtils.getScreenWidth() * containerWidth));
                    container.setTop(0);
                    container.setBottom((int) (ScreenUtils.getScreenHeight() * containerHeight));
                    mAdParams.setContainer(container);
                    // 通过wid生成组件
                    AdLoader2 widComponent = ComponentManager.Companion.getInstance().getAdProvider().createByWid(activity, tui, componentLoadingListener);
                    String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + componentId;
                    components.put(componentId, widComponent);
                    // This path returns without calling load(), unlike the default path below, so
                    // the returned loader has not been asked to load by this method.
                    return widComponent;
                }
            }
            component = ComponentManager.Companion.getInstance().getAdProvider().createAdLoader(mAdParams, componentLoadingListener);
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + componentId;
            components.put(componentId, component);
        }
        // Also reached for a cached id, so each call asks the same loader to load again.
        component.load();
        return component;
    }

    /**
     * Returns true only when tui has a non-empty id that has a cached loader; in every other case
     * nothing is closed and it returns false.
     */
    public boolean tryClose(final JSONObject tui) {
        if (tui == null) return false;
        String componentId = tui.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(componentId)) {
            AdLoader2 component = components.get(componentId);
            if (component != null) {
                component.close();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same rules as tryClose, but calls stop() on the cached loader.
     */
    public boolean tryStop(final JSONObject tui) {
        if (tui == null) return false;
        String componentId = tui.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(componentId)) {
            AdLoader2 component = components.get(componentId);
            if (component != null) {
                component.stop();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Does nothing unless the id already has a loader from loadComponent. The task is stored on
     * the main thread, and a later successful onResult runs it. A second call for the same id
     * replaces the earlier task.
     */
    public void scheduleCallback(JSONObject tui, Runnable runnable) {
        if (tui == null) return;
        if (components == null) return;
        String componentId = tui.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

        AdLoader2 component = components.get(componentId);
        if (component != null) {
            MainThread.post(() -> registerCallback(componentId, runnable, component), false);
        }
    }

    /**
     * Runs on the main thread; once release() has been called, the task is neither stored nor
     * attached.
     */
    private void registerCallback(String componentId, Runnable runnable, AdLoader2 component) {
        if (released) return;
        pendingRunnables.put(componentId, runnable);
        component.attach(activity);
    }

    /**
     * tui must not be null, because it is read without a check. The ad is shown only after
     * onSuccess has marked this id finished. A missing safety key reads as 0, which means a direct
     * show().
     */
    public void showIfReady(JSONObject tui) throws JSONException {
        if (components == null) return;

        final String componentId = tui.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final int showSafety = tui.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdLoader2 component = components.get(componentId);
        if (component != null && Boolean.TRUE.equals(finishedFlags.get(componentId))) {
            MainThread.post(() -> openComponent(showSafety, tui, component), false);
        }
    }

    /**
     * Static, so the value is shared across all instances; onDestroy sets it and onDismiss or a
     * failed onResult clears it.
     */
    public static boolean isClosed() {
        return closed;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setClosed(boolean closed) {
        ActivityComponentLoader.closed = closed;
        return closed;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Returns the value just stored.
     */
    public static long setLastClickTime(long lastClickTime) {
        ActivityComponentLoader.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    /**
     * Only sets the flag; the cached loaders, flags and pending tasks stay in their maps.
     */
    public void release() {
        this.released = true;
    }

    /**
     * Gives the live map, not a copy, so changes made through it affect this loader.
     */
    public static HashMap getComponents(ActivityComponentLoader component) {
        return component.components;
    }

    /**
     * Live map of finished flags; an entry set to true lets showIfReady show that id.
     */
    public static HashMap getFinishedFlags(ActivityComponentLoader component) {
        return component.finishedFlags;
    }

    /**
     * Live map of pending tasks; entries are removed when onResult runs them or onDestroy drops
     * them.
     */
    public static HashMap getPendingRunnables(ActivityComponentLoader component) {
        return component.pendingRunnables;
    }
}
