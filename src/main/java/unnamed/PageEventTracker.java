/*
 * Sends page enter, exit and stay analytics events to the SensorsData SDK. Each public method
 * builds a shared base property object from the member goods, adds the page entry string and a
 * fixed marker, then passes the result to one sender. A JSONException at any step drops that event
 * silently.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PageEventTracker {
    private static JSONObject buildBaseProperties(final UserInfo2.MemberInfo.MemberGoods memberGoods) throws JSONException {
        // Starts from the properties PopTracker builds for the goods. App version and commodity id
        // are added only when memberGoods is non-null, while the first fixed property is always
        // set.
        final JSONObject trackProperties = PopTracker.buildProperties(memberGoods);
        trackProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (memberGoods != null) {
            trackProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), AppConfig4.appVersion);
            trackProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), memberGoods.commodityId);
        }
        return trackProperties;
    }
    
    public static void trackPageEnter(final UserInfo2.MemberInfo.MemberGoods memberGoods, final String activityPageEntry) {
        try {
            final JSONObject baseProperties = buildBaseProperties(memberGoods);
            // Unlike exit and stay, enter puts the entry first and the fixed value second under
            // its own keys.
            baseProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityPageEntry);
            baseProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            sendTrackEvent(baseProperties);
        }
        catch (JSONException ex) {}
    }
    
    public static void trackPageExit(final UserInfo2.MemberInfo.MemberGoods memberGoods, final String activityPageEntry) {
        try {
            final JSONObject baseProperties = buildBaseProperties(memberGoods);
            baseProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            baseProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityPageEntry);
            sendTrackEvent(baseProperties);
        }
        catch (JSONException ex) {}
    }
    
    public static void trackPageStay(final UserInfo2.MemberInfo.MemberGoods memberGoods, final String activityPageEntry) {
        try {
            final JSONObject baseProperties = buildBaseProperties(memberGoods);
            baseProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            baseProperties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityPageEntry);
            sendTrackEvent(baseProperties);
        }
        catch (JSONException ex) {}
    }
    
    private static void sendTrackEvent(final JSONObject jsonObject) {
        // All three page events share one event name and differ only in their properties.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        // In debug mode the properties are also pretty-printed with JsonUtils.formatJson behind a
        // prefix string.
        if (DebugConfig.isDebugEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            final String string = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(jsonObject.toString());
        }
    }
}
