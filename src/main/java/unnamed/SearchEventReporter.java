/*
 * Sends search-related analytics to Sensors. Each public report method starts from
 * buildBaseProperties, which copies ticket and balance figures from DataCenter's cached UserInfo2.
 * It then adds an integer code and a decoded string, plus keywords, source and result count where
 * given. The object goes to trackEvent, which tracks every report under the same decoded event
 * name. A JSONException at any step drops the event silently.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEventReporter {
    
    public static void reportSearchResult(String searchKeywords, String searchSource, int searchResultNum) {
        try {
            JSONObject props = buildBaseProperties();
            // Result reports use code 4, versus 1 for entry, 2 for close and 3 for submit. The
            // result count is stored as an int, so a search with zero results is still reported.
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 4);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchKeywords);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchSource);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchResultNum);
            trackEvent(props);
        } catch (JSONException e) {}
    }
    
    /** 点击搜索入口 */
    public static void reportSearchClick() {
        // Click and entry produce identical events, since this only delegates to
        // reportSearchEntry.
        reportSearchEntry();
    }

    public static void reportSearchEntry() {
        try {
            JSONObject props = buildBaseProperties();
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            trackEvent(props);
        } catch (JSONException e) {}
    }
    
    /**
     * Like reportSearchResult but without a result count. With org.json, putting a null keywords
     * or source value removes that key instead of failing.
     */
    public static void reportSearchSubmit(String searchKeywords, String searchSource) {
        try {
            JSONObject props = buildBaseProperties();
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchKeywords);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), searchSource);
            trackEvent(props);
        } catch (JSONException e) {}
    }
    
    private static JSONObject buildBaseProperties() throws JSONException {
        JSONObject props = new JSONObject();
        
        // With no cached config the base object stays empty, and events are still sent without
        // user fields.
        UserInfo2 userInfo = DataCenter.Companion.getInstance().getCachedConfig();
        if (userInfo != null) {
            int drawnCount = userInfo.currMovieTicket;
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), drawnCount);
            
            UserInfo2.BalanceInfo balanceInfo = userInfo.balanceInfo;
            if (balanceInfo != null) {
                // Balance is added only when balanceInfo exists, so events for users without it
                // lack that key.
                double balance = balanceInfo.balance;
                props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), balance);
            }
            
            // currMovieTicket is written again here under a decoded key, after the drawnCount copy
            // above.
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userInfo.currMovieTicket);
        }
        
        return props;
    }
    
    public static void reportSearchClose() {
        try {
            JSONObject props = buildBaseProperties();
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            trackEvent(props);
        } catch (JSONException e) {}
    }
    
    private static void trackEvent(final JSONObject properties) {
        // All search events share one decoded event name; they differ only in the properties each
        // caller adds.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String formatted = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
