/*
 * One shared instance that sends named events with JSON properties through SensorsDataAPI's shared
 * instance.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * 统计事件上报 (神策).
 */
public final class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventName, JSONObject properties) {
        // Any exception from the SDK is printed and swallowed, so a failed track never reaches the
        // caller.
        try {
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
