/*
 * Decides whether an ad placement may be shown, using a JSON array of placement entries kept in an
 * MMKV store. updateConfig parses new JSON into an in-memory map at once and writes the raw string
 * to storage on a background task. The first shouldShow call with no map loaded reads and parses
 * the stored string instead. Only entries with a user-group tag that CodeUtils.containsCurrentCode
 * accepts enter the map, keyed by placement name, and shouldShow checks that entry's day and count
 * limits against the user's account age and a stored show count.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPlacementConfig {

    /**
     * 单条广告位配置
     */

    public static class PlacementEntry {
        @JSONField(name = "adPlacement")
        public String adPlacement;

        @JSONField(name = "userGroup")
        public String userGroup; // 原始字符串，包含多个用户分组标签

        /**
         * Two integers joined by a separator: a day limit, then a show-count limit where -1 means
         * unlimited; shouldShow parses it.
         */
        @JSONField(name = "dayAndTimes")
        public String dayAndTimes;

        /**
         * Splits the raw tag string on a decoded separator; a null userGroup yields null rather
         * than an empty array.
         */
        public String[] getUserGroups() {
            if (userGroup != null) {
                return userGroup.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return null;
        }
    }

    private static final String tagPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String storeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + AdPlacementConfig.class.getSimpleName();

    private final MMKV storage;
    /**
     * Filled lazily from storage by getPlacementMap or replaced by updateConfig; stays null until
     * some JSON parses into a list.
     */
    private Map<String, PlacementEntry> placementMap = null;

    private AdPlacementConfig() {
        storage = KeyValueStore2.getInstance().getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private Map<String, PlacementEntry> getPlacementMap() {
        // While the map stays null, each call reads and parses the stored string again.
        if (placementMap == null) {
            String str = storage.decodeString(storeKey, "");
            parseConfig(str);
        }

        return placementMap;
    }

    private void parseConfig(String json) {
        if (json == null) {
            return;
        }

        try {

            // fastjson binds the array items to PlacementEntry through the @JSONField names.
            List<PlacementEntry> entries = JSON.parseArray(json, PlacementEntry.class);
            if (entries == null) {
                return;
            }
            // A null list returns before this point, so the previous map is kept in that case.
            placementMap = new HashMap<String, PlacementEntry>();
            for (PlacementEntry e : entries) {
                String[] userGroups = e.getUserGroups();
                for (String userGroup : userGroups) {
                    // One matching tag is enough to keep an entry; a later entry with the same
                    // placement overwrites an earlier one.
                    if (CodeUtils.containsCurrentCode(userGroup)) {
                        placementMap.put(e.adPlacement, e);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static AdPlacementConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private static final class InstanceHolder {
        private InstanceHolder() {
        }

        /**
         * Created on the first getInstance call, when the JVM initializes this holder class.
         */
        private static final AdPlacementConfig INSTANCE = new AdPlacementConfig();

        public static AdPlacementConfig getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 判断广告位是否展示
     *
     */
    public boolean shouldShow(String placement) {
        String logtag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String checkMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
        Map<String, PlacementEntry> placementMap = getPlacementMap();
        // No config has been loaded, so the placement is hidden.
        if (placementMap == null) {
            String reasonMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
        // Config parsed, but no entry matched the current user's groups.
        if (placementMap.isEmpty()) {
            String reasonMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
        if (placementMap.containsKey(placement)) {
            PlacementEntry entry = placementMap.get(placement);
            if (entry != null) {
                String foundMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
                String dayAndTimes = entry.dayAndTimes;
                try {
                    String[] split = dayAndTimes.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Example: "7" and "3" give shown while the account is under 7 days old and
                    // the stored count is at most 3; a missing or non-numeric part throws and
                    // lands in the catch below.
                    int baseDay = Integer.parseInt(split[0]);
                    int times = Integer.parseInt(split[1]);
                    String baseDayMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseDay;
                    String timesMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + times;

                    UserInfo2 userInfo = ComponentManager.Companion.getInstance().getDataManager().getUserInfo();
                    long probeTime = System.currentTimeMillis();
                    if (userInfo != null) {
                        // Account age is counted from userCtime; without user info it is measured
                        // from the current time.
                        probeTime = userInfo.userCtime;
                    }
                    long exposureDay = DateUtils2.daysBetweenDates(probeTime, System.currentTimeMillis());
                    String exposureMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            exposureDay +
                            StringDecoder.decode(new byte[]{}, new byte[]{});


                    if (exposureDay < baseDay) {  // 曝光时间小于限制时间，允许显示
                        String withinDaysMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + exposureDay;
                        // -1 skips the count check, so only the day limit applies.
                        if (times == -1) {
                            String unlimitedMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + times;
                            String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            return true;
                        }

                        // The count is read without the placement name; the check below is
                        // inclusive, so a count of 3 with a limit of 3 still shows.
                        long todayShowTimes = AppPrefs.getStoredLong();
                        String todayTimesMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + todayShowTimes + StringDecoder.decode(new byte[]{}, new byte[]{});


                        if (todayShowTimes <= times) {  // 曝光次数未超过限制次数，允许显示
                            String withinTimesMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + times;
                            String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            return true;
                        }

                        String overTimesMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + exposureDay;
                        String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        return false;
                    }


                    // Account is as old as the day limit or older, so the placement is hidden
                    // whatever the count.
                    String overDaysMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + exposureDay;
                    String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                } catch (Exception e) {

                    String errorMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString();
                    String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                }
            }
            // The key is present but maps to a null entry.
            String reasonMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
            String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
        // The placement has no entry for this user's groups.
        String reasonMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
        String resultMessage = placement + StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return false;
    }

    /**
     * 更新配置（传入新 JSON 字符串）
     *
     * @param json 原始 JSON 字符串
     */
    public void updateConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The map is replaced synchronously so later shouldShow calls see the new config before
        // the write finishes.
        parseConfig(json);

        // The raw string is stored even when it did not parse, and is parsed again on the next
        // cold load.
        TaskExecutor.getInstance().execute(() -> persist(json));
    }

    private void persist(String json) {
        try {
            // A failed write is ignored; the in-memory map still holds the new config for this
            // process.
            storage.encode(storeKey, json);
        } catch (Exception ignored) {

        }
    }
}
