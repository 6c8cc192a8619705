package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 对象: {@link #il1lili1i} 写入整数, {@link #lilll1} 写入任意值.
 */
public class I1i1lllII extends JSONObject {

    public I1i1lllII il1lili1i(String key, int value) throws JSONException {
        put(key, value);
        return this;
    }

    public I1i1lllII lilll1(String key, Object value) throws JSONException {
        put(key, value);
        return this;
    }
}
