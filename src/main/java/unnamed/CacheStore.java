/*
 * Stores one string in an MMKV store and reads it back; loadConfig parses that string as JSON into
 * AdStatsData, and both reading and writing look up the same store id and key.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

// 缓存
public class CacheStore {

    private static final String mmkvId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String valueKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Any exception thrown while parsing is caught and null is returned instead.
     */
    public static AdStatsData loadConfig() {
        String respJsonStr = readValue();
        try {
            return JSON.parseObject(respJsonStr, AdStatsData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If the provider returns no store, the value is dropped without any error.
     */
    public static void saveValue(String value) {
        MMKV kv = StorageProvider.getInstance().getStore(mmkvId);
        if (kv != null) {
            kv.encode(valueKey, value);
        }
    }

    public static String readValue() {
        MMKV kv = StorageProvider.getInstance().getStore(mmkvId);
        // Returns the empty string both when the key is absent and when no store is available, so
        // callers never get null.
        if (kv!=null)  return kv.decodeString(valueKey, "");
        return "";
    }

}
