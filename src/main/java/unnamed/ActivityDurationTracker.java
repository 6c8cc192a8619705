/*
 * Measures how long news-detail and draw-play activities live, from onActivityCreated to
 * onActivityDestroyed, and reports each lifetime as an event sent through HummerTracker. Creation
 * stores a timestamp per activity class. Destruction reads that timestamp back, computes the
 * duration and sends it with the config last passed to setConfig. The other lifecycle callbacks do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.talratra.guang.content.base.model.ContentConfig;

import java.util.HashMap;
import java.util.Map;

public final class ActivityDurationTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every tracker instance sends whichever config was set last, including null if
     * setConfig was never called.
     */
    private static ContentConfig config;

    /**
     * Keyed by class name rather than by instance, so a second instance of the same activity
     * overwrites the first one's start time.
     */
    private final Map<String, Long> enterTimes = new HashMap<>();

    public static void setConfig(ContentConfig config) {
        ActivityDurationTracker.config = config;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof DPNewsDetailActivity || activity instanceof DPDrawPlayActivity) {
            enterTimes.put(activity.getClass().getName(), System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof DPNewsDetailActivity || activity instanceof DPDrawPlayActivity) {
            Long enteredAt = enterTimes.get(activity.getClass().getName());
            // If no start time was stored, the start defaults to 0, so the reported duration
            // equals the current epoch milliseconds.
            enteredAt = enteredAt == null ? 0L : enteredAt;
            long duration = System.currentTimeMillis() - enteredAt;
            HummerTracker.newEvent(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .withConfig(config)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), duration).send();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
