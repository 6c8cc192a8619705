/*
 * Collects app and device details into JSONObjects for request bodies and builds request URLs that
 * carry shared query parameters. buildDeviceInfo gathers every field fresh on each call unless
 * setCacheEnabled(true) was called; in that case it hands off to buildCachedInfo, which fills the
 * static cachedInfo once with slow-changing values, refreshes the per-call fields, and returns a
 * parsed copy. Both paths end by stamping the current time and an MD5 over the app id, an optional
 * device id and that same time. Host choice goes through getSuffix and getSecondaryHost, which in
 * debug mode read a value stored in OaidStore and otherwise use AppConfig4 defaults. Most of the
 * later public methods simply forward to these.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息采集工具类
 * 负责收集设备相关信息，并拼接带公共参数的请求地址
 */
public class DeviceInfoCollector {

    // 缓存模式下复用的设备信息
    private static boolean cacheEnabled = false;
    /**
     * Created lazily and then changed in place by buildCachedInfo, the only method that touches
     * it; callers normally get a copy made at the end of that method.
     */
    private static JSONObject cachedInfo = null;
    private static StringBuilder sharedBuilder = null;
    // 缓存的转换后设备标识
    private static String oaidCache;

    /**
     * 地址中尚未包含时间戳参数时，追加当前时间戳
     */
    public static String appendTimestamp(String url) {
        // A null url is returned unchanged. The contains check stops a second timestamp parameter
        // from being added; otherwise the parameter key and the current epoch milliseconds are
        // appended to the end.
        return url != null && !url.contains(StringDecoder.decode(new byte[0], new byte[0]))
                ? url + StringDecoder.decode(new byte[0], new byte[0])
                + System.currentTimeMillis() : url;
    }

    /**
     * 获取备用域名，调试模式下根据已保存的域名选择
     */
    public static String getSecondaryHost(boolean isDebug) {
        // Only debug mode looks at the stored value; release builds always get
        // AppConfig4.DEFAULT_SECONDARY_HOST.
        if (isDebug) {
            String stored = OaidStore.getInstance().getStoredValue();
            if (!stored.isEmpty()) {
                // The stored value is checked against three markers in order and the first match
                // picks its paired host. If none match, or the stored value is empty, the default
                // secondary host is used.
                return stored.contains(StringDecoder.decode(new byte[0], new byte[0]))
                        ? StringDecoder.decode(new byte[0], new byte[0])
                        : stored.contains(StringDecoder.decode(new byte[0], new byte[0]))
                        ? StringDecoder.decode(new byte[0], new byte[0])
                        : stored.contains(StringDecoder.decode(new byte[0], new byte[0]))
                        ? StringDecoder.decode(new byte[0], new byte[0])
                        : AppConfig4.DEFAULT_SECONDARY_HOST;
            }
        }
        return AppConfig4.DEFAULT_SECONDARY_HOST;
    }

    /**
     * 使用当前域名构建带公共参数的地址
     */
    public static String buildHostUrl(String query, String path, boolean isDebug) {
        // The host comes from getSuffix, so in debug mode a non-empty stored host replaces the
        // default host.
        return buildUrlWithParams(getSuffix(isDebug), query, path, isDebug);
    }

    /**
     * 构建带公共参数的地址
     * 格式：host + path + query + 参数(是否非调试) + 参数(0) + 时间戳
     */
    public static String buildUrlWithParams(String host, String query, String path, boolean isDebug) {
        // Segments are joined in a fixed order. The flag is 1 outside debug mode and 0 in debug
        // mode, so isDebug=false gives host+path+query, the flag key, "1", a key with "0", and
        // then the millisecond timestamp. The timestamp makes each URL differ from the last.
        return host + path + query + StringDecoder.decode(new byte[0], new byte[0])
                + (!isDebug ? 1 : 0) + StringDecoder.decode(new byte[0], new byte[0]) + "0"
                + StringDecoder.decode(new byte[0], new byte[0])
                + System.currentTimeMillis();
    }

    /**
     * 构建设备信息 JSONObject
     */
    public static JSONObject buildDeviceInfo(Context context, boolean still, boolean withDeviceId) {
        // Cache mode returns early, so the timing and fresh collection below are skipped on that
        // path.
        if (cacheEnabled) {
            return buildCachedInfo(context, still, withDeviceId);
        }
        long startTime = SystemClock.elapsedRealtime();

        JSONObject info = new JSONObject();
        // A null context skips all collection and returns an empty object rather than throwing.
        if (context != null) {
            try {
                info.put(StringDecoder.decode(new byte[0], new byte[0]), getConfigId());

                // The raw device id field is written only when both flags are true.
                if (still && withDeviceId) {
                    info.put(StringDecoder.decode(new byte[0], new byte[0]), getDeviceId(context));
                }

                if (withDeviceId) {
                    // The encoded id is tried first. If the provider throws, the raw id is stored
                    // under the same key, so the key is present whenever withDeviceId is true.
                    // getDeviceId may return an empty string when device ids are not allowed.
                    try {
                        info.put(StringDecoder.decode(new byte[0], new byte[0]),
                                ComponentManager.Companion.getInstance().getMdidProvider()
                                        .encodeId(getDeviceId(context)));
                    } catch (Exception e) {
                        info.put(StringDecoder.decode(new byte[0], new byte[0]), getDeviceId(context));
                    }
                }

                info.put(StringDecoder.decode(new byte[0], new byte[0]), Build.MODEL);
                info.put(StringDecoder.decode(new byte[0], new byte[0]),
                        SystemUtils.getVersionName(context, context.getPackageName()));
                info.put(StringDecoder.decode(new byte[0], new byte[0]),
                        SystemUtils.getVersionCode(context, context.getPackageName()));
                info.put(StringDecoder.decode(new byte[0], new byte[0]), ChannelReader.getChannel(context));

                String primaryKey = StringDecoder.decode(new byte[0], new byte[0]);
                ComponentManager.Companion companion = ComponentManager.Companion;
                // The companion is kept in a local because it is used again for the MDID lookup
                // further down.
                info.put(primaryKey, companion.getInstance().getAppInfoProvider().getPrimaryIdentifier());

                info.put(StringDecoder.decode(new byte[0], new byte[0]), Build.VERSION.SDK_INT);
                info.put(StringDecoder.decode(new byte[0], new byte[0]), Build.VERSION.RELEASE);
                // These four fields are always sent as -1 on this path and on the cached path.
                info.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                info.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                info.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                info.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                info.put(StringDecoder.decode(new byte[0], new byte[0]),
                        StringDecoder.decode(new byte[0], new byte[0]));

                // appId is held in a local because it is also the second part of the hash input
                // below.
                String appIdKey = StringDecoder.decode(new byte[0], new byte[0]);
                String appId = AppConfig4.APP_ID;
                info.put(appIdKey, appId);

                info.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo.getNetworkType());
                info.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo.getOperatorName());
                info.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getScreenSize(context));
                info.put(StringDecoder.decode(new byte[0], new byte[0]), getSecondaryIdentifier());
                info.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getAndroidId(context));
                info.put(StringDecoder.decode(new byte[0], new byte[0]), Build.MANUFACTURER);
                info.put(StringDecoder.decode(new byte[0], new byte[0]),
                        DeviceInfo2.getFirstInstallTime(context));

                // OAID is added only when the provider reports a non-null oaid, and its value
                // comes from getOaid, so a debug override can replace it. CDID is copied as given.
                MdidInfoBean mdidInfo = companion.getInstance().getMdidProvider().getMdidInfo();
                if (mdidInfo != null) {
                    if (mdidInfo.getOaid() != null) {
                        info.put(StringDecoder.decode(new byte[0], new byte[0]), getOaid(context));
                    }
                    if (mdidInfo.getCdid() != null) {
                        info.put(StringDecoder.decode(new byte[0], new byte[0]), mdidInfo.getCdid());
                    }
                }

                info.put(StringDecoder.decode(new byte[0], new byte[0]), ResourceHelper.getInstance()
                        .getResourceValue(AppUtils2.getApplication().getResources()));

                // 生成请求时间与签名
                long now = System.currentTimeMillis();
                // The same now value goes into both this field and the hash input, so the two
                // always agree.
                info.put(StringDecoder.decode(new byte[0], new byte[0]), now);

                // Hash input order: a fixed segment, appId, a segment, the device id only when
                // withDeviceId, a segment, now, then two more segments. Leaving out the device id
                // changes the hash, not just the missing field.
                StringBuilder hashInput = new StringBuilder();
                hashInput.append(StringDecoder.decode(new byte[0], new byte[0]));
                hashInput.append(appId);
                hashInput.append(StringDecoder.decode(new byte[0], new byte[0]));
                if (withDeviceId) {
                    hashInput.append(getDeviceId(context));
                }
                hashInput.append(StringDecoder.decode(new byte[0], new byte[0]));
                hashInput.append(now);
                hashInput.append(StringDecoder.decode(new byte[0], new byte[0]));
                hashInput.append(StringDecoder.decode(new byte[0], new byte[0]));

                // Lowercasing keeps the hex digest lowercase whatever case Md5Utils produces.
                String hash = Md5Utils.md5(hashInput.toString()).toLowerCase();
                info.put(StringDecoder.decode(new byte[0], new byte[0]), hash);

            } catch (JSONException e) {
                // A JSON error is only logged, and the fields written so far are still returned.
                e.printStackTrace();
            }
        }

        StringDecoder.decode(new byte[0], new byte[0]);
        StringDecoder.decode(new byte[0], new byte[0]);
        String costMessage = StringDecoder.decode(new byte[0], new byte[0])
                + (SystemClock.elapsedRealtime() - startTime);
        return info;
    }

    /**
     * 获取设备信息并包装为一层 JSONObject
     */
    public static JSONObject buildWrappedDeviceInfo(Context context, boolean still) {
        JSONObject wrapper = new JSONObject();
        try {
            // The still argument is passed as withDeviceId, and still is forced to false. For
            // example, buildWrappedDeviceInfo(ctx, true) calls buildDeviceInfo(ctx, false, true),
            // which gives the encoded id and hash with the device id but no raw device id field.
            wrapper.put(StringDecoder.decode(new byte[0], new byte[0]),
                    buildDeviceInfo(context, false, still));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    /**
     * 获取基础设备信息
     */
    public static JSONObject getDefaultDeviceInfo(Context context) {
        // Equivalent to buildDeviceInfo(context, false, true): the encoded id is included, the raw
        // id is not.
        return getDeviceInfo(context, false);
    }

    /**
     * 获取包装后的设备信息
     */
    public static JSONObject getWrappedDeviceInfo(Context context) {
        return buildWrappedDeviceInfo(context, true);
    }

    /**
     * 获取包含设备标识的设备信息
     */
    public static JSONObject getDeviceInfo(Context context, boolean still) {
        // withDeviceId is always true here, so still alone decides whether the raw device id is
        // added.
        return buildDeviceInfo(context, still, true);
    }

    /**
     * 添加两个标志位并包装数据，失败时返回原数据
     */
    public static ChainedJSONObject wrapWithFlags(ChainedJSONObject data, boolean isDebug) {
        // The root gets two int fields, 0 and a release flag (1 when not debug), with data nested
        // under a third key. If any put throws, the unwrapped data is returned, so callers may
        // receive either shape.
        ChainedJSONObject root = new ChainedJSONObject();
        try {
            root.putInt(StringDecoder.decode(new byte[0], new byte[0]), 0);
            int val = isDebug ? 0 : 1;
            root.putInt(StringDecoder.decode(new byte[0], new byte[0]), val);
            root.putValue(StringDecoder.decode(new byte[0], new byte[0]), data);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 添加两个标志位并包装数据，失败时返回原数据
     */
    public static JSONObject wrapJsonWithFlags(JSONObject data, boolean isDebug) {
        // Same layout as wrapWithFlags, using plain JSONObject. On failure the original object
        // comes back, not the wrapper.
        JSONObject root = new JSONObject();
        try {
            root.put(StringDecoder.decode(new byte[0], new byte[0]), 0);
            int val = isDebug ? 0 : 1;
            root.put(StringDecoder.decode(new byte[0], new byte[0]), val);
            root.put(StringDecoder.decode(new byte[0], new byte[0]), data);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 启用或关闭设备信息缓存
     */
    public static void setCacheEnabled(boolean enable) {
        // This only switches which path buildDeviceInfo takes. cachedInfo is not cleared, so
        // turning caching back on reuses the values built earlier.
        cacheEnabled = enable;
    }

    /**
     * 清空缓存的设备标识
     */
    public static void resetOaidCache() {
        // After this, the next buildCachedInfo call with withDeviceId encodes the device id again
        // instead of reusing the old result.
        oaidCache = "";
    }

    /**
     * 构建缓存的设备信息，返回其副本
     */
    public static synchronized JSONObject buildCachedInfo(Context context, boolean still, boolean withDeviceId) {
        // synchronized keeps concurrent callers of this method from changing cachedInfo and
        // oaidCache at the same moment.
        long startTime = SystemClock.elapsedRealtime();
        if (context != null) {
            try {
                // Built once per process: config id, model, version name and code, channel, SDK
                // level, release, the fixed -1 fields, app id, network type, operator, screen size
                // and manufacturer. Later calls keep these first values.
                if (cachedInfo == null) {
                    cachedInfo = new JSONObject();
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), getConfigId());
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), Build.MODEL);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                            SystemUtils.getVersionName(context, context.getPackageName()));
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                            SystemUtils.getVersionCode(context, context.getPackageName()));
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                            ChannelReader.getChannel(context));
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), Build.VERSION.SDK_INT);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), Build.VERSION.RELEASE);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), -1);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                            StringDecoder.decode(new byte[0], new byte[0]));
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), AppConfig4.APP_ID);
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo.getNetworkType());
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo.getOperatorName());
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                            DeviceInfo2.getScreenSize(context));
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), Build.MANUFACTURER);
                }

                // The old entry is removed first, so a raw device id added by an earlier call is
                // not left behind when this call's flags are false.
                cachedInfo.remove(StringDecoder.decode(new byte[0], new byte[0]));
                if (still && withDeviceId) {
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), getDeviceId(context));
                }

                // Removed for the same reason: a call with withDeviceId=false must not carry the
                // encoded id from an earlier call.
                cachedInfo.remove(StringDecoder.decode(new byte[0], new byte[0]));
                if (withDeviceId) {
                    String deviceId = getDeviceId(context);
                    // Encoding happens only while oaidCache is empty and a device id exists, and
                    // the result is then reused. If oaidCache is still null, org.json's put with a
                    // null value removes the key instead of storing it.
                    if (TextUtils.isEmpty(oaidCache) && !TextUtils.isEmpty(deviceId)) {
                        oaidCache = ComponentManager.Companion.getInstance().getMdidProvider().encodeId(deviceId);
                    }
                    try {
                        cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), oaidCache);
                    } catch (Exception e) {
                        cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), deviceId);
                    }
                }

                // The primary identifier is looked up only while the stored value is empty, so
                // once it is non-empty it is kept for later calls.
                if (TextUtils.isEmpty(cachedInfo.optString(StringDecoder.decode(new byte[0], new byte[0]), ""))) {
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                            ComponentManager.Companion.getInstance().getAppInfoProvider().getPrimaryIdentifier());
                }
                // Same fill-once rule for the secondary identifier.
                if (TextUtils.isEmpty(cachedInfo.optString(StringDecoder.decode(new byte[0], new byte[0]), ""))) {
                    cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), getSecondaryIdentifier());
                }
                // Android ID and first install time are removed and written again on every call.
                cachedInfo.remove(StringDecoder.decode(new byte[0], new byte[0]));
                cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), DeviceInfo2.getAndroidId(context));
                cachedInfo.remove(StringDecoder.decode(new byte[0], new byte[0]));
                cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]),
                        DeviceInfo2.getFirstInstallTime(context));

                // Unlike the fields above, OAID and CDID are put without a remove first, so values
                // from an earlier call stay when the provider later reports null.
                MdidInfoBean mdidInfo = ComponentManager.Companion.getInstance().getMdidProvider().getMdidInfo();
                if (mdidInfo != null) {
                    if (mdidInfo.getOaid() != null) {
                        cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), getOaid(context));
                    }
                    if (mdidInfo.getCdid() != null) {
                        cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), mdidInfo.getCdid());
                    }
                }
                cachedInfo.remove(StringDecoder.decode(new byte[0], new byte[0]));
                cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), ResourceHelper.getInstance()
                        .getResourceValue(AppUtils2.getApplication().getResources()));

                long currentTime = System.currentTimeMillis();
                // The timestamp is replaced on each call and then used in the hash input below.
                cachedInfo.remove(StringDecoder.decode(new byte[0], new byte[0]));
                cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), currentTime);

                // Hash input here: a segment, app id and a segment, the device id if withDeviceId,
                // a segment, currentTime, and one trailing segment. The fresh path appends two
                // trailing segments.
                StringBuilder hashInput = new StringBuilder(StringDecoder.decode(new byte[0], new byte[0])
                        + AppConfig4.APP_ID + StringDecoder.decode(new byte[0], new byte[0]));
                if (withDeviceId) {
                    hashInput.append(getDeviceId(context));
                }

                String hash = Md5Utils.md5(hashInput.append(StringDecoder.decode(new byte[0], new byte[0]))
                        .append(currentTime)
                        .append(StringDecoder.decode(new byte[0], new byte[0]))
                        .toString()).toLowerCase();
                cachedInfo.put(StringDecoder.decode(new byte[0], new byte[0]), hash);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long costTime = SystemClock.elapsedRealtime() - startTime;
        JSONObject cachedObject;
        try {
            // Serializing and parsing again gives the caller an independent deep copy. If parsing
            // fails, the shared cachedInfo itself is returned.
            cachedObject = new JSONObject(cachedInfo.toString());
        } catch (JSONException e) {
            return cachedInfo;
        }
        StringDecoder.decode(new byte[0], new byte[0]);
        StringDecoder.decode(new byte[0], new byte[0]);
        String costMessage = StringDecoder.decode(new byte[0], new byte[0]) + costTime;
        return cachedObject;
    }

    /**
     * 使用当前域名构建请求地址
     */
    public static String buildPrimaryUrl(int code, String path, boolean isDebug) {
        // The host comes from getSuffix, so a stored debug host applies here too.
        return buildRequestUrl(code, path, getSuffix(isDebug), isDebug);
    }

    /**
     * 使用备用域名构建请求地址
     */
    public static String buildSecondaryUrl(int code, String path, boolean isDebug) {
        // Same URL layout as buildPrimaryUrl, but with the host picked by getSecondaryHost.
        return buildRequestUrl(code, path, getSecondaryHost(isDebug), isDebug);
    }

    public static String getFixedHost(boolean isDebug) {
        return StringDecoder.decode(new byte[0], new byte[0]);
    }

    /**
     * 获取当前域名，调试模式下优先使用已保存的域名
     */
    public static String getSuffix(boolean isDebug) {
        // Debug mode with a non-empty stored value returns that value. Debug mode with an empty
        // one returns a fixed host string. Release returns AppConfig4.DEFAULT_HOST.
        if (isDebug) {
            String host = OaidStore.getInstance().getStoredValue();
            if (!host.isEmpty()) {
                return host;
            }
            return StringDecoder.decode(new byte[0], new byte[0]);
        }
        return AppConfig4.DEFAULT_HOST;
    }

    /**
     * 获取域名，调试模式下对已保存的域名做替换
     */
    public static String resolveHost(boolean isDebug) {
        // A stored value equal to one marker is swapped for another string before use. Unlike
        // getSuffix, an empty result falls back to DEFAULT_HOST here.
        if (isDebug) {
            String host = OaidStore.getInstance().getStoredValue();
            if (StringDecoder.decode(new byte[0], new byte[0]).equals(host)) {
                host = StringDecoder.decode(new byte[0], new byte[0]);
            }
            if (!host.isEmpty()) {
                return host;
            }
        }
        return AppConfig4.DEFAULT_HOST;
    }

    /**
     * 按当前调试状态构建请求地址
     */
    public static String buildDefaultUrl(int code, String path) {
        // The debug state is read from DebugConfig itself. Unlike buildRequestUrl, no release flag
        // or "0" segment is added, only the code and the timestamp.
        return getSuffix(DebugConfig.isDebug()) + path + StringDecoder.decode(new byte[0], new byte[0])
                + StringDecoder.decode(new byte[0], new byte[0])
                + code + StringDecoder.decode(new byte[0], new byte[0])
                + StringDecoder.decode(new byte[0], new byte[0])
                + System.currentTimeMillis();
    }

    public static String prependHost(String path, boolean isDebug) {
        // No parameters or timestamp are added, only the host chosen by getSuffix.
        return getSuffix(isDebug) + path;
    }

    public static String buildFixedHostUrl(int code, String path, boolean isDebug) {
        // getFixedHost returns the same string whatever isDebug is, but isDebug still sets the
        // release flag in the URL.
        return buildRequestUrl(code, path, getFixedHost(isDebug), isDebug);
    }

    public static int getConfigId() {
        // Release builds always use the constant config id; only debug builds read it from
        // AppPrefs.
        if (!DebugConfig.isDebug()) {
            return AppConfig4.DEFAULT_CONFIG_ID;
        }
        return AppPrefs.getInstance().getConfigId();
    }

    public static boolean isCurrentHostSecondary() {
        // Exact equality with a fixed host, unlike the contains matching in getSecondaryHost.
        return getSuffix(DebugConfig.isDebug())
                .equals(StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static boolean isCurrentHostPrimary() {
        return getSuffix(DebugConfig.isDebug())
                .equals(StringDecoder.decode(new byte[0], new byte[0]));
    }

    public static boolean isCurrentHostTertiary() {
        return getSuffix(DebugConfig.isDebug())
                .equals(StringDecoder.decode(new byte[0], new byte[0]));
    }

    /**
     * 构建请求地址
     * 格式：host + path + 参数(code) + 参数(是否非调试) + 参数(0) + 时间戳
     */
    public static String buildRequestUrl(int code, String path, String host, boolean isDebug) {
        // Order: host, path, code key and code, release flag, a key with "0", then the timestamp.
        // For example code=3 and isDebug=true puts "3" and then a flag of 0 before the timestamp.
        return host + path + StringDecoder.decode(new byte[0], new byte[0])
                + StringDecoder.decode(new byte[0], new byte[0])
                + code + StringDecoder.decode(new byte[0], new byte[0])
                + (!isDebug ? 1 : 0) + StringDecoder.decode(new byte[0], new byte[0]) + "0"
                + StringDecoder.decode(new byte[0], new byte[0])
                + System.currentTimeMillis();
    }

    /**
     * 获取设备标识，调试模式下优先使用手动设置的值
     */
    public static String getDeviceId(Context context) {
        // In debug mode a value saved in MediaStorePrefs wins. Null, the default, and an empty
        // value both count as not set.
        if (DebugConfig.isDebug()) {
            String deviceId = MediaStorePrefs.getInstance()
                    .get(StringDecoder.decode(new byte[0], new byte[0]), null);
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }
        // When device ids are not allowed this returns an empty string, never null, which is why
        // callers can append it to the hash input directly.
        if (AppPrefs.getInstance().isDeviceIdAllowed()) {
            return DeviceInfo.getDeviceId(context);
        }
        return "";
    }

    /**
     * 获取 OAID，调试模式下优先使用手动设置的值
     */
    public static String getOaid(Context context) {
        // Same override rules as getDeviceId, read from a different MediaStorePrefs key.
        if (DebugConfig.isDebug()) {
            String oaid = MediaStorePrefs.getInstance()
                    .get(StringDecoder.decode(new byte[0], new byte[0]), null);
            if (!TextUtils.isEmpty(oaid)) {
                return oaid;
            }
        }
        if (AppPrefs.getInstance().isDeviceIdAllowed()) {
            // getMdidInfo() is used without a null check. Both device-info builders call this
            // method only after checking that getMdidInfo() and its oaid are non-null.
            return ComponentManager.Companion.getInstance().getMdidProvider().getMdidInfo().getOaid();
        }
        return "";
    }

    public static String getSecondaryIdentifier() {
        // Looked up on every call, with no caching here.
        return ComponentManager.Companion.getInstance().getAppInfoProvider().getSecondaryIdentifier();
    }

    /** 以当前域名构建带公共参数的地址 (见 {@link #buildHostUrl}). */
    public static String buildParamStringWithPrefix(String query, String path, boolean isDebug) {
        // Plain alias of buildHostUrl.
        return buildHostUrl(query, path, isDebug);
    }

    /** 构建带公共参数的地址 (见 {@link #buildUrlWithParams}). */
    public static String formatParamString(String host, String query, String path, boolean isDebug) {
        // Plain alias of buildUrlWithParams.
        return buildUrlWithParams(host, query, path, isDebug);
    }

    /** 包装后的完整设备信息, 请求参数在此基础上添加. */
    public static JSONObject getFullDeviceInfo(Context context) {
        // Same as buildWrappedDeviceInfo(context, true): the encoded id is included, but no raw
        // device id field.
        return getWrappedDeviceInfo(context);
    }

    public static JSONObject buildWrappedInfo(Context context, boolean still) {
        // The still value ends up as withDeviceId in buildDeviceInfo, as in
        // buildWrappedDeviceInfo.
        return buildWrappedDeviceInfo(context, still);
    }

    /** 添加标志位并包装请求数据 (见 {@link #wrapJsonWithFlags}). */
    public static JSONObject wrapJsonObject(JSONObject data, boolean isDebug) {
        // On failure the unwrapped input is returned, as in wrapJsonWithFlags.
        return wrapJsonWithFlags(data, isDebug);
    }

    /** 应用与设备的基础信息. */
    public static JSONObject collectAppInfo(Context context) {
        // Same as buildDeviceInfo(context, false, true).
        return getDefaultDeviceInfo(context);
    }

    /** 地址中的应用段 (包名). */
    public static String getPathSegment(Context context) {
        // context must be non-null here, because no null check is made.
        return context.getPackageName();
    }

    public static String getDeviceKey(Context context) {
        // Same debug override and permission rules as getDeviceId.
        return getDeviceId(context);
    }

    /** 内容 SDK 使用的用户标识 (设备标识). */
    public static String getUserId(Context context) {
        // Returns exactly what getDeviceId returns, so it may be an empty string.
        return getDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        // Read straight from DeviceInfo2 on each call, with no caching.
        return DeviceInfo2.getAndroidId(context);
    }

    /** 设备信息的签名 (设备标识, Android ID 与型号的 MD5), 用于判断设备信息是否变化. */
    public static String getDeviceInfoSignature(Context context) {
        // The three values are joined with no separator. When device ids are not allowed, the id
        // part is empty, so only the Android ID and model affect the hash.
        return Md5Utils.md5(getDeviceId(context) + DeviceInfo2.getAndroidId(context) + Build.MODEL);
    }

    public static boolean isSuffixMatched() {
        // Same result as isCurrentHostSecondary.
        return isCurrentHostSecondary();
    }

    public static boolean isSuffixMatchedThird() {
        // Same result as isCurrentHostTertiary.
        return isCurrentHostTertiary();
    }
}
