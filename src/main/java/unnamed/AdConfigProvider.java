/*
 * Builds the one AdConfig the app uses and caches it in a singleton provider. The first
 * buildConfig call reads its InitConfig, fills a builder from AppConfig4 constants, device and
 * environment checks, channel readers, the current application and decoded strings, and stores the
 * result. Every later call returns that stored object. The startup flags carried by the InitConfig
 * decide which log categories the config turns on, through getEnabledLogConfigs.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.syhsdk.R;
import com.talratra.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置提供器，单例模式
 * 负责构建 AdConfig 配置对象。
 *
 */
public class AdConfigProvider {
    /**
     * Taken from the nested holder, so getInstance here and SingletonHolder.getInstance return the
     * same object.
     */
    private static final AdConfigProvider instance = SingletonHolder.getInstance();

    /**
     * 获取单例实例
     *
     * @return AdConfigProvider
     */
    public static AdConfigProvider getInstance() {
        return instance;
    }

    public static class SingletonHolder {
        private static final AdConfigProvider instance = new AdConfigProvider();

        private SingletonHolder() {
        }

        public static AdConfigProvider getInstance() {
            return instance;
        }
    }

    /**
     * Result of the first buildConfig call; null until then, and never replaced afterwards.
     */
    private AdConfig config;

    private AdConfigProvider() {
    }

    /**
     * 构建AdConfig配置接口
     *
     * @param adConfig 初始配置
     * @return 最终配置
     */
    public AdConfig buildConfig(@NonNull InitConfig adConfig) {
        // Builds only once: when config is already set, the InitConfig argument is not read at
        // all, so values passed on later calls have no effect.
        if (config == null) {
            // Mode is 0 when isSuffixMatchedThird is true, otherwise 2 when isSuffixMatched is
            // true, otherwise 1, so the first check wins when both match. App name is filled from
            // packageName. The device-info supplier passes the inverse of CoreSettings'
            // personalized setting as its third argument. Logging is forced on and the retry count
            // is set to 0.
            AdConfig.AdConfigBuilder builder = AdConfig.builder().appId(adConfig.appId)
                    .setMode(DeviceInfoCollector.isSuffixMatchedThird() ? 0 : DeviceInfoCollector.isSuffixMatched() ? 2 : 1)
                    .setProductId(AppConfig4.productId)
                    .setVersionName(AppConfig4.versionName)
                    .setPackageName(AppConfig4.packageName)
                    .setAppName(AppConfig4.packageName)
                    .setSecretKey(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setChannel(AppConfig4.appFolder)
                    .setChannelId(ChannelReader.getChannel(AppUtils2.getApplication()))
                    .setBuildCode(AppConfig4.buildCode)
                    .setBuildChannel(AppConfig4.buildChannel)
                    .setAppKey(AppConfig4.appKey)
                    .setAppLabel(AppUtils2.getApplication().getResources().getString(R.string.app_name))
                    .setUserIdSupplier(() -> {
                        // The supplier runs each time it is called, so it returns the user id
                        // current at that moment rather than the one at build time.
                        String userId = ComponentManager.Companion.getInstance().getUserProvider().getUserId();
                        return userId;
                    })
                    .setAppSecret(AppConfig4.appSecret)
                    .setDeviceInfoSupplier(() -> DeviceInfoCollector.buildDeviceInfo(AppUtils2.getApplication(), false, !CoreSettings.getInstance().isPersonalized()))
                    .setDebugEnabled(AppConfig4.debugEnabled)
                    .setBuildFlavor(AppConfig4.buildFlavor)
                    .setExtra(AppConfig4.extra)
                    .setPrivacyUrl(AppConfig4.privacyUrl)
                    .setTermsUrl(AppConfig4.termsUrl)
                    .setUserAgent(AppConfig4.userAgent)
                    .setServerUrl(AppConfig4.serverUrl)
                    .setMetaData(MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setRegion(AppConfig4.region)
                    .setLocale(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setVendor(adConfig.vendor)
                    .setDebug(DebugConfig.isDebug())
                    .setLogEnabled(true)
                    .setLogUploadService(LogUploadService.class)
                    .setPackageValid(EnvironmentChecker.checkPackageName())
                    .setEmulatorFlag(EnvironmentChecker.isEmulator() ? 1 : 0)
                    .setRetryCount(0)
                    .setSuspiciousApps(EnvironmentChecker.getSuspiciousApps())
                    .setInitTask(new InitTask())
                    .setInitEnabled(adConfig.initEnabled)
                    .setChannelName(ChannelInfoHelper.getChannelName(AppUtils2.getApplication()))
                    .setManufacturerKey(ChannelInfoHelper.getManufacturerKey())
                    .setLogConfigs(getEnabledLogConfigs(adConfig.startupFlags));
            // Stored so every later call returns this same instance.
            config = builder.build();
        }

        return config;
    }

    /**
     * 根据启动配置结果，获取启用的日志配置列表
     *
     * @param startupFlags 启动配置结果
     * @return 启用的日志配置数组
     */
    private LogConfigE[] getEnabledLogConfigs(StartupCollector startupFlags) {
        // 如果没有配置结果，返回默认的两个日志
        if (startupFlags == null) {
            // With no startup flags, AD_LOAD and AD_SOURCE are enabled, the same result that flags
            // E and K alone would give.
            return new LogConfigE[] {
                    LogConfigE.AD_LOAD,
                    LogConfigE.AD_SOURCE
            };
        }
        
        // Each flag from A to M adds its own category independently, in a fixed order. For
        // example, only B and F set yields [AD_STAT_UPLOAD_TAG, HIGH_ECPM]. With no flag set the
        // array is empty, unlike the null case above.
        List<LogConfigE> enabledLogs = new ArrayList<>();

        // Flag A -> USER_TAG
        if (startupFlags.isFlagA()) {
            enabledLogs.add(LogConfigE.USER_TAG);
        }
        // Flag B -> AD_STAT_UPLOAD_TAG
        if (startupFlags.isFlagB()) {
            enabledLogs.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        }
        // Flag C -> AD_STATIST_LOG
        if (startupFlags.isFlagC()) {
            enabledLogs.add(LogConfigE.AD_STATIST_LOG);
        }
        // Flag D -> RECORD_AD_SHOW_COUNT
        if (startupFlags.isFlagD()) {
            enabledLogs.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        }
        // Flag E -> AD_LOAD
        if (startupFlags.isFlagE()) {
            enabledLogs.add(LogConfigE.AD_LOAD);
        }
        // Flag F -> HIGH_ECPM
        if (startupFlags.isFlagF()) {
            enabledLogs.add(LogConfigE.HIGH_ECPM);
        }
        // Flag G -> NET_REQUEST
        if (startupFlags.isFlagG()) {
            enabledLogs.add(LogConfigE.NET_REQUEST);
        }
        // Flag H -> INNER_SENSORS_DATA
        if (startupFlags.isFlagH()) {
            enabledLogs.add(LogConfigE.INNER_SENSORS_DATA);
        }
        // Flag I -> WIND_CONTROL
        if (startupFlags.isFlagI()) {
            enabledLogs.add(LogConfigE.WIND_CONTROL);
        }
        // Flag J -> BEHAVIOR
        if (startupFlags.isFlagJ()) {
            enabledLogs.add(LogConfigE.BEHAVIOR);
        }
        // Flag K -> AD_SOURCE
        if (startupFlags.isFlagK()) {
            enabledLogs.add(LogConfigE.AD_SOURCE);
        }
        // Flag L -> PUSH
        if (startupFlags.isFlagL()) {
            enabledLogs.add(LogConfigE.PUSH);
        }
        // Flag M -> AD_LOADER_INTERCEPT
        if (startupFlags.isFlagM()) {
            enabledLogs.add(LogConfigE.AD_LOADER_INTERCEPT);
        }
        
        // 转换为数组
        return enabledLogs.toArray(new LogConfigE[0]);
    }
}
