/*
 * Records push-notification analytics events through the Sensors Data SDK. Each public method
 * builds base properties with a fixed state number, adds the caller's fields under decoded keys
 * and passes the object to sendTrack. JSON errors are swallowed, so tracking never throws to the
 * caller.
 */
package unnamed;

import com.blankj.utilcode.util.JsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送事件埋点追踪类
 */
public class PushTracker {
    
    /**
     * 推送事件埋点
     */
    public static void trackPushEvent(String pushHeadline, String pushSubtitle, String sessionId) {
        try {
            // State value 1 and its decoded name mark the plain push event, while
            // trackPushElementEvent uses 2.
            JSONObject properties = buildEventProperties(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushHeadline);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushSubtitle);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            
            sendTrack(properties);
        } catch (JSONException e) {
            // 忽略异常，避免崩溃
        }
    }
    
    /**
     * 构建基础事件属性
     * @param activityStateValue 状态值
     * @param activityState 状态名称
     */
    private static JSONObject buildEventProperties(int activityStateValue, String activityState) throws JSONException {
        // Every event starts with the same three entries: the state name, its numeric value and a
        // fixed decoded pair. Callers add their own fields afterwards, so a caller key equal to
        // one of these would replace it.
        JSONObject properties = new JSONObject();
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
        properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return properties;
    }
    
    /**
     * 推送元素事件埋点
     */
    public static void trackPushElementEvent(String pushHeadline, String pushSubtitle, String elementContent, String sessionId) {
        try {
            JSONObject properties = buildEventProperties(2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushHeadline);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pushSubtitle);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), elementContent);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            
            sendTrack(properties);
        } catch (JSONException e) {
            // 忽略异常，避免崩溃
        }
    }
    
    /**
     * 发送埋点数据
     */
    private static void sendTrack(final JSONObject properties) {
        // Both event kinds go out under the same decoded event name, and only the state entries
        // tell them apart.
        SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        // 调试模式下生成日志内容
        if (DebugConfig.isDebug()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // The formatted JSON text is assembled only when DebugConfig reports debug mode.
            String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }
}
