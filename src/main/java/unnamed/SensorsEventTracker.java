/*
 * Sends analytics events through SensorsDataAPI under one decoded event name. Each public method
 * starts from buildEventProperties, which fills an activity state label and number plus values
 * from DataCenter's cached user config and pending count. The method then adds its own fields and
 * passes the result to trackEvent. A JSONException drops the event without notice.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsEventTracker {

    /**
     * Both public methods track under the same event name, so the activity state fields from
     * buildEventProperties are what tell their events apart.
     */
    private static void trackEvent(JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String content = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    public static void trackWithdrawalThreshold(int thresholdOrder, double thresholdMoney, int withdrawalOrder) {
        try {
            // State value 4 with its own label, then the three threshold numbers; a NaN or
            // infinite thresholdMoney makes put throw JSONException, which ends the method without
            // tracking.
            JSONObject properties = buildEventProperties(4, StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thresholdOrder);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), thresholdMoney);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), withdrawalOrder);
            trackEvent(properties);
        } catch (JSONException ignored) {
        }
    }

    public static void trackActivityState() {
        try {
            // State value 1 with no further fields.
            JSONObject properties = buildEventProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            trackEvent(properties);
        } catch (JSONException ignored) {        }
    }

    private static JSONObject buildEventProperties(int activityStateValue, String activityState) throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        DataCenter.Companion companion = DataCenter.Companion;
        // A null cached config leaves out both user fields; the withdraw info name is added only
        // when balanceInfo and userWithdrawInfo are both non-null.
        UserInfo2 userConfig = companion.getInstance().getCachedConfig();
        if (userConfig != null) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userConfig.currMovieTicket);
            if (userConfig.balanceInfo != null && userConfig.balanceInfo.userWithdrawInfo != null) {
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userConfig.balanceInfo.userWithdrawInfo.withdrawInfoName);
            }
        }
        // Added only when above zero, so a count of 0 or below leaves the field out.
        int pendingCount = companion.getInstance().getPendingCount();
        if (pendingCount > 0) {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pendingCount);
        }
        return properties;
    }

}
