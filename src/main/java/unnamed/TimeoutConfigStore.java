/*
 * Resolves an ad-load timeout for the current user group. JSON lists of AdLoadManager.AdConfig are
 * parsed, and each config with a user group accepted by CodeUtils.containsCurrentCode sets
 * timeoutMillis. The raw JSON is saved to MMKV so that a later getTimeoutMillis can rebuild the
 * value. A separate integer, storedTimeout, is cached and saved under its own key. The single
 * instance comes from InstanceHolder.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class TimeoutConfigStore {

    private static final String KEY_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_CONFIG_JSON = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_TIMEOUT = StringDecoder.decode(new byte[]{}, new byte[]{});
    public final String KEY_SNAPSHOT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int DEFAULT_TIMEOUT_MS = 12000;
    /**
     * -1 means no matching config has been applied yet; getTimeoutMillis returns
     * DEFAULT_TIMEOUT_MS while it stays -1.
     */
    private int timeoutMillis = -1;
    // Loaded lazily from MMKV on first read
    private Integer storedTimeout = null;
    private final MMKV mmkv = StorageProvider.getDefault().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{}));

    private TimeoutConfigStore() {

    }

    public void updateFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<AdLoadManager.AdConfig> configs = JSON.parseArray(json, AdLoadManager.AdConfig.class);
            if (configs != null) {
                applyConfigs(configs);
            }
        } catch (Exception e) {
        }
        // Saving runs on TaskExecutor after the parse and happens even when parsing failed, so
        // JSON that could not be parsed still replaces the previously saved copy.
        TaskExecutor.getInstance().execute(() -> saveJson(json));
    }

    public void setStoredTimeout(int msTimeout) {
        this.storedTimeout = msTimeout;
        mmkv.encode(KEY_TIMEOUT, msTimeout);
    }

    public int getTimeoutMillis() {
        // Saved JSON is reparsed only while no value is set, so after a match later calls skip
        // MMKV. If nothing matches, it is reparsed on every call.
        if (timeoutMillis == -1) {
            String json = mmkv.decodeString(KEY_CONFIG_JSON, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<AdLoadManager.AdConfig> configs = JSON.parseArray(json, AdLoadManager.AdConfig.class);
                    if (configs != null) {
                        applyConfigs(configs);
                    }
                } catch (Exception e) {
                }
            }
        }
        if (timeoutMillis == -1) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // Example: with no saved JSON, or no matching group, this returns 12000 ms.
            return DEFAULT_TIMEOUT_MS;
        }
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + timeoutMillis + StringDecoder.decode(new byte[]{}, new byte[]{});
        return timeoutMillis;
    }

    public int getStoredTimeout() {
        if (storedTimeout == null) {
            // An absent key yields -1, which is then cached like any other value.
            storedTimeout = mmkv.decodeInt(KEY_TIMEOUT, -1);
        }
        return storedTimeout;
    }

    private void saveJson(String json) {
        try {
            mmkv.encode(KEY_CONFIG_JSON, json);
        } catch (Exception e) {
        }
    }

    // Configured timeout is in seconds; stored in milliseconds
    private void applyConfigs(List<AdLoadManager.AdConfig> configs) {
        // Configs that match nothing leave the previous timeoutMillis in place rather than
        // resetting it.
        for (AdLoadManager.AdConfig config : configs) {
            String[] userGroups = config.getUserGroups();
            // The break leaves only this inner loop, so later matching configs overwrite earlier
            // ones. For example, matching configs with timeouts 10 and 15 give 15000 ms.
            for (String group : userGroups) {
                if (CodeUtils.containsCurrentCode(group)) {
                    timeoutMillis = config.timeout * 1000;
                    break;
                }
            }
        }
    }

    public static TimeoutConfigStore getInstance() {
        return TimeoutConfigStore.InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialized, which JVM class initialization runs
         * once.
         */
        private static final TimeoutConfigStore INSTANCE = new TimeoutConfigStore();

        private InstanceHolder() {

        }

        public static TimeoutConfigStore getInstance() {
            return INSTANCE;
        }
    }
}
