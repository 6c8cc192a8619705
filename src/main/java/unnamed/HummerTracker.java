/*
 * Builds one analytics event: a name plus an org.json property object, filled by config and put
 * and passed to EventSender by send. create, event and newEvent are the same factory, the three
 * config names share one method, and report calls send. Methods return this so calls can be
 * chained.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 内容 SDK（资讯、小视频、百度内容）的统计事件：事件名 + 内容配置 + 附加属性，经 EventSender 上报。
 */
public class HummerTracker {
    private final String eventName;
    private final org.json.JSONObject properties = new org.json.JSONObject();

    private HummerTracker(String eventName) {
        this.eventName = eventName;
    }

    public static HummerTracker create(String eventName) {
        return new HummerTracker(eventName);
    }

    public static HummerTracker event(String eventName) {
        return new HummerTracker(eventName);
    }

    public static HummerTracker newEvent(String eventName) {
        return new HummerTracker(eventName);
    }

    /** 把内容配置的各字段加入事件属性 */
    public HummerTracker config(Object contentConfig) {
        if (contentConfig != null) {
            // fastjson turns the bean into a map. A config that does not become a JSON object,
            // such as a string or a number, adds nothing.
            Object json = JSON.toJSON(contentConfig);
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                    // Keys from later calls overwrite earlier ones, so a put after config replaces
                    // a config field of the same name.
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public HummerTracker withConfig(Object contentConfig) {
        return config(contentConfig);
    }

    public HummerTracker setConfig(Object contentConfig) {
        return config(contentConfig);
    }

    public HummerTracker put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (org.json.JSONException ignored) {
            // 属性名为空时忽略该属性
        }
        return this;
    }

    public void send() {
        EventSender.trackEvent(eventName, properties);
    }

    public void report() {
        send();
    }
}
