package unnamed;

import org.json.JSONObject;

/**
 * {@link JsonTokener} 读出的 JSON 对象.
 */
public class JsonObject extends JSONObject {
}
