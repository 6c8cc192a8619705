/*
 * JSONObject with put variants that return this, so calls can be chained. Both delegate to put and
 * pass on its JSONException, for example for a null key.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 对象: {@link #putInt} 写入整数, {@link #putValue} 写入任意值.
 */
public class ChainedJSONObject extends JSONObject {

    public ChainedJSONObject putInt(String key, int value) throws JSONException {
        put(key, value);
        return this;
    }

    public ChainedJSONObject putValue(String key, Object value) throws JSONException {
        put(key, value);
        return this;
    }
}
