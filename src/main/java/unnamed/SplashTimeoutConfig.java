/*
 * Resolves a splash-screen timeout for the current user group from a JSON list kept both in memory
 * and in MMKV storage. setTimeoutJson saves the list; getTimeout parses it once, picks the entry
 * whose userGroup equals CodeUtils.currentCheckCode(), and caches the result, so a later
 * setTimeoutJson does not change a value already computed. Group mappings are saved the same way
 * but read only from memory by getGroupValue, which splits them into group and value pairs. The
 * single instance is created when the class first loads.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.bean.FirstSplashTimeoutBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class SplashTimeoutConfig {
    public static final String SEPARATOR = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Initializing this field loads the holder at once, so the instance is created with the outer
     * class rather than lazily on the first getInstance call.
     */
    private static final SplashTimeoutConfig INSTANCE = SingletonHolder.getInstance();
    private final MMKV storage;
    private final int noTimeoutValue = -2;
    private String groupMappings;
    private String timeoutJson;
    /**
     * -1 means not yet resolved; after getTimeout it holds either a matched entry's timeout or
     * noTimeoutValue.
     */
    private int cachedTimeout = -1;

    public static SplashTimeoutConfig getInstance() {
        return INSTANCE;
    }

    private static class SingletonHolder {
        private static final SplashTimeoutConfig INSTANCE = new SplashTimeoutConfig();

        private SingletonHolder() {
        }

        public static SplashTimeoutConfig getInstance() {
            return INSTANCE;
        }
    }

    private boolean containsCurrentGroup(final String timeoutGroups) {
        if(TextUtils.isEmpty(timeoutGroups)) {
            return false;
        }

        // The current check code is compared as decimal text with each split entry, and only an
        // exact string match counts; a split failure is swallowed and gives false.
        final String currentCodeStr = String.valueOf(CodeUtils.currentCheckCode());
        try {
            final String[] groups = timeoutGroups.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (final String group : groups) {
                if (currentCodeStr.equals(group)) return true;
            }
        }catch (Exception ignore) {
        }
        return false;
    }

    private SplashTimeoutConfig() {
        // MMKV.defaultMMKV requires MMKV to be initialized beforehand, or it throws.
        storage = MMKV.defaultMMKV();
    }

    public boolean hasTimeout() {
        // Triggers and caches the lookup; true for any matched entry, even one whose timeout is 0.
        return getTimeout() == noTimeoutValue ? false :true;
    }

    public void setTimeoutJson(final String json) {
        // Empty input is ignored, leaving both copies unchanged; the cached timeout is not reset,
        // so a value already resolved stays in force.
        if(!TextUtils.isEmpty(json)) {
            timeoutJson = json;
            storage.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        }
    }

    public String getGroupValue() {
        if(groupMappings != null) {
            final String[] groups = groupMappings.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for(String group: groups) {
                final String[] areaGroupTimeout = group.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Entries that split into fewer than two parts are skipped, and parts after the
                // second are ignored.
                if(areaGroupTimeout.length > 1) {
                    final String group_ = areaGroupTimeout[0];
                    final String groupTimeout_ = areaGroupTimeout[1];
                    // The first matching entry wins, so order in the mapping string decides
                    // between overlapping groups.
                    if(CodeUtils.containsCurrentCode(group_)) {
                        return groupTimeout_;
                    }
                }
            }
        }
        return null;
    }

    public int getTimeout() {
        if(cachedTimeout == -1) {
            // Storage is read only when nothing was set in this process, so a list passed to
            // setTimeoutJson takes precedence over the stored one.
            if(TextUtils.isEmpty(timeoutJson)) {
                timeoutJson = storage.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (timeoutJson != null && !TextUtils.isEmpty(timeoutJson)) {
                List<FirstSplashTimeoutBean> beans = null;
                try {
                    // Malformed JSON leaves beans null, which ends in noTimeoutValue.
                    beans = JSON.parseArray(timeoutJson, FirstSplashTimeoutBean.class);
                } catch (final Exception ignore) {
                }
                if (beans != null) {
                    final int code = CodeUtils.currentCheckCode();
                    for (final FirstSplashTimeoutBean bean : beans) {
                        // The null check protects the unboxing in the comparison; a matched entry
                        // without a timeout gets 5.
                        if (bean.userGroup != null && bean.userGroup == code) {
                            cachedTimeout = bean.timeout == null ? 5 : bean.timeout;
                            break;
                        }
                    }
                }
            }
        }

        // No stored list, bad JSON or no matching group all end here, and caching -2 makes later
        // calls skip parsing even if a list is set afterwards.
        if(cachedTimeout == -1) {
            cachedTimeout = noTimeoutValue;
        }
        return cachedTimeout;
    }

    public void setGroupMappings(final String groups) {
        // The mappings are written to storage, but getGroupValue reads only the field, so mappings
        // saved in an earlier process are not used until this is called again.
        if(!TextUtils.isEmpty(groups)) {
            groupMappings = groups;
            storage.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), groups);
        }
    }
}
