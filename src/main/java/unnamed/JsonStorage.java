/*
 * Keeps string values in one MMKV instance, which KeyValueStore2 looks up by a decoded id. The
 * JSON-driven methods read a store key, and a value or a default, from fields of the given
 * JSONObject and put a decoded prefix before the key. getJsonValue reads MMKV first and falls back
 * to PreferenceStore when MMKV gives back the default. saveString and getString skip the JSON and
 * the prefix and take the key as given.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class JsonStorage {
    /**
     * Id of the MMKV instance that every method here opens, so all reads and writes go to the same
     * store.
     */
    private static final String mmkvId = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void removeJsonValue(JSONObject jsonObject){
        // optString returns an empty string when the field is missing, so a JSONObject without it
        // still produces a key made of the prefix alone.
        String storeKey = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // If KeyValueStore2 has no instance for the id, nothing is removed and the call returns
        // silently.
        MMKV mmkv = KeyValueStore2.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            mmkv.remove(StringDecoder.decode(new byte[]{}, new byte[]{}) + storeKey);
        }
    }

    public static boolean saveJsonValue(JSONObject jsonObject){
        String storeKey = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String value = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        MMKV mmkv = KeyValueStore2.getInstance().getMmkv(mmkvId);
        if (mmkv!=null) {
            // The result is MMKV's own encode result; the method returns false as well when no
            // MMKV instance is available.
            boolean encode = mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}) + storeKey, value);
            return encode;
        }
        return false;
    }

    public static String getJsonValue(JSONObject jsonObject){
        String storeKey = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The default falls back to an empty string when the field is absent, so later comparisons
        // never see null.
        String defaultValue = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String value = "";
        MMKV mmkv = KeyValueStore2.getInstance().getMmkv(mmkvId);
        if (mmkv!=null) {
            value =  mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}) + storeKey, defaultValue);
        }
        // A stored value equal to the default looks the same as a missing one, so both cases fall
        // through to PreferenceStore. For example, with default "x" and nothing in MMKV, the
        // result is the preference under the prefixed key, or "x".
        if(defaultValue.equals(value)){
            value = PreferenceStore.openDefault(AppContextHolder.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + storeKey, defaultValue);
        }
        return value;
    }

    /** 按 JSON 描述读取保存的值 (见 {@link #getJsonValue}). */
    public static String load(JSONObject jsonObject) {
        return getJsonValue(jsonObject);
    }

    public static String query(JSONObject jsonObject) {
        return getJsonValue(jsonObject);
    }

    /** 按键保存文本. */
    public static boolean saveString(String key, String value) {
        MMKV mmkv = KeyValueStore2.getInstance().getMmkv(mmkvId);
        // The key is used as given, with no prefix added; false when no MMKV instance exists.
        return mmkv != null && mmkv.encode(key, value);
    }

    /** 按键读取文本, 没有时为默认值. */
    public static String getString(String key, String defaultValue) {
        MMKV mmkv = KeyValueStore2.getInstance().getMmkv(mmkvId);
        // Returns defaultValue without touching storage when the MMKV instance is missing.
        return mmkv == null ? defaultValue : mmkv.decodeString(key, defaultValue);
    }
}
