package unnamed;

import org.json.JSONArray;

/**
 * {@link JsonTokener} 读出的 JSON 数组.
 */
public class JsonArray extends JSONArray {
}
