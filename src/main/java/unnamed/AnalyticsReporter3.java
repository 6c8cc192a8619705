/*
 * Maps a position index to a label and sends it as one Sensors Data event, along with the stored
 * reward video report count when there is one. reportPosition builds the properties object and
 * hands it to trackEvent, which records it under a single decoded event name. In debug builds
 * trackEvent also builds a formatted copy of the payload.
 */
package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter3 {

    /**
     * Every event from this class goes through this one track call, so all positions share the
     * same event name and differ only in their properties.
     */
    private static void trackEvent(final JSONObject event) {
        // 神策
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), event);
        // Only debug builds pay the cost of pretty-printing the JSON payload.
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );
            String msg = StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + JsonUtils.formatJson(event.toString());
        }
    }

    public static void reportPosition(int position) {
        String positionString;
        // Only 0, 1 and 2 map to labels; any other index yields an empty string, which makes the
        // method return before any event is built.
        switch (position) {
            case 0:
                positionString = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                break;
            case 1:
                positionString = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                break;
            case 2:
                positionString = StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                );
                break;
            default:
                positionString = "";
                break;
        }
        if (TextUtils.isEmpty(positionString)) {
            return;
        }
        try {
            JSONObject propertiesObject = new JSONObject();
            propertiesObject.put(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), positionString);
            // The count comes from the shared DataCenter singleton; a zero or negative count
            // leaves the property out rather than sending 0.
            int rewardVideoReportCount = DataCenter.Companion.getInstance().getRewardVideoReportCount();
            if (rewardVideoReportCount > 0) {
                propertiesObject.put(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), rewardVideoReportCount);
            }
            // A JSONException from either put skips this call, so no event is reported for that
            // position.
            trackEvent(propertiesObject);
        } catch (JSONException exception) {
            // no op, just to catch the exception
        }
    }
}
