/*
 * Holds advertising configuration in two parts. The per-display part (container, view factory and
 * extras) has plain setters and can be changed on any instance. The global part covers app,
 * channel and device values and is written only through the nested builder. builder() wraps one
 * fresh AdConfig; each builder call writes one field and returns the builder, and build hands back
 * that same instance. No value is validated, so anything never set stays null, 0 or false.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talratra.guang.base.log.LogConfigE;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * 广告配置。
 * <p>
 * 全局部分（应用、渠道、设备等）用于广告 SDK 初始化，经 {@link #builder()} 构建；
 * 单次展示部分（容器、原生广告视图、附加参数）随每次请求传入。
 */
public class AdConfig {
    // ---------- 单次展示 ----------
    private ViewGroup container;
    /**
     * Stays null unless setViewFactory is called; the ViewFactory interface below defines how a
     * native ad view is created.
     */
    private ViewFactory viewFactory;
    /**
     * The caller's map is stored as given, so later changes to that map show through getExtras.
     */
    private Map<String, Object> extras;

    // ---------- 全局 ----------
    private String appId;
    /**
     * Like buildCode, emulatorFlag and retryCount, this stays 0 when its setter is never called.
     */
    private int mode;
    private String productId;
    private String versionName;
    private String packageName;
    private String appName;
    private String secretKey;
    private String channel;
    private String channelId;
    private int buildCode;
    private String buildChannel;
    private String appKey;
    private String appLabel;
    /**
     * Kept as a supplier so that getUserId evaluates it on every call rather than storing a
     * snapshot.
     */
    private Supplier<String> userIdSupplier;
    private String appSecret;
    /**
     * Same approach as the user id: getDeviceInfo runs this supplier on each call.
     */
    private Supplier<JSONObject> deviceInfoSupplier;
    /**
     * A separate flag from debug below; each has its own setter and getter, and nothing here ties
     * the two together.
     */
    private boolean debugEnabled;
    private String buildFlavor;
    private String extra;
    private String privacyUrl;
    private String termsUrl;
    private String userAgent;
    private String serverUrl;
    private String metaData;
    private String region;
    private String locale;
    private String vendor;
    private boolean debug;
    private boolean logEnabled;
    private Class<?> logUploadService;
    private boolean packageValid;
    private int emulatorFlag;
    private int retryCount;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<String> suspiciousApps;
    private Task initTask;
    private boolean initEnabled;
    private String channelName;
    private String manufacturerKey;
    /**
     * The caller's array is kept by reference, so later writes to it show through getLogConfigs.
     */
    private LogConfigE[] logConfigs;
    private String oaidCert;

    /** 原生广告视图的创建方式 */
    public interface ViewFactory {
        /**
         * adType is an int and ad is a plain Object, so implementations must cast the ad
         * themselves.
         */
        View createView(int adType, Context context, ViewGroup parent, Object ad);
    }

    /**
     * Each call returns a new builder with its own fresh AdConfig; builders never share an
     * instance.
     */
    public static AdConfigBuilder builder() {
        return new AdConfigBuilder();
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The per-display setters live on AdConfig itself rather than on the builder, so they also
     * work on an already built config.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getAppId() {
        return appId;
    }

    public int getMode() {
        return mode;
    }

    public String getProductId() {
        return productId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getBuildCode() {
        return buildCode;
    }

    public String getBuildChannel() {
        return buildChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getUserId() {
        // Returns null when no supplier was set; otherwise it runs the supplier on every call,
        // with no caching.
        return userIdSupplier != null ? userIdSupplier.get() : null;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public JSONObject getDeviceInfo() {
        // Returns null without a supplier; otherwise it returns whatever the supplier produces on
        // this call.
        return deviceInfoSupplier != null ? deviceInfoSupplier.get() : null;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getBuildFlavor() {
        return buildFlavor;
    }

    public String getExtra() {
        return extra;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getMetaData() {
        return metaData;
    }

    public String getRegion() {
        return region;
    }

    public String getLocale() {
        return locale;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public Class<?> getLogUploadService() {
        return logUploadService;
    }

    public boolean isPackageValid() {
        return packageValid;
    }

    public int getEmulatorFlag() {
        return emulatorFlag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public List<String> getSuspiciousApps() {
        return suspiciousApps;
    }

    public Task getInitTask() {
        return initTask;
    }

    public boolean isInitEnabled() {
        return initEnabled;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getManufacturerKey() {
        return manufacturerKey;
    }

    public LogConfigE[] getLogConfigs() {
        // Returns the stored array itself, so a caller that writes into it changes the config.
        return logConfigs;
    }

    /** OAID SDK 证书，未配置时为 null */
    public String getOaidCert() {
        return oaidCert;
    }

    /**
     * Writes directly into one AdConfig instance; nothing is copied at build time.
     */
    public static class AdConfigBuilder {
        /**
         * The single instance that build returns, created together with the builder.
         */
        private final AdConfig config = new AdConfig();

        public AdConfigBuilder appId(String appId) {
            // Repeated calls overwrite the field, so the last value wins; for example,
            // appId("a").appId("b") leaves "b".
            config.appId = appId;
            return this;
        }

        public AdConfigBuilder setMode(int mode) {
            config.mode = mode;
            return this;
        }

        public AdConfigBuilder setProductId(String productId) {
            config.productId = productId;
            return this;
        }

        public AdConfigBuilder setVersionName(String versionName) {
            config.versionName = versionName;
            return this;
        }

        public AdConfigBuilder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public AdConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public AdConfigBuilder setSecretKey(String secretKey) {
            config.secretKey = secretKey;
            return this;
        }

        public AdConfigBuilder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public AdConfigBuilder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public AdConfigBuilder setBuildCode(int buildCode) {
            config.buildCode = buildCode;
            return this;
        }

        public AdConfigBuilder setBuildChannel(String buildChannel) {
            config.buildChannel = buildChannel;
            return this;
        }

        public AdConfigBuilder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public AdConfigBuilder setAppLabel(String appLabel) {
            config.appLabel = appLabel;
            return this;
        }

        public AdConfigBuilder setUserIdSupplier(Supplier<String> userIdSupplier) {
            // The supplier is stored but not called here; passing null makes getUserId return
            // null.
            config.userIdSupplier = userIdSupplier;
            return this;
        }

        public AdConfigBuilder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public AdConfigBuilder setDeviceInfoSupplier(Supplier<JSONObject> deviceInfoSupplier) {
            // The supplier is stored but not called here; passing null makes getDeviceInfo return
            // null.
            config.deviceInfoSupplier = deviceInfoSupplier;
            return this;
        }

        public AdConfigBuilder setDebugEnabled(boolean debugEnabled) {
            config.debugEnabled = debugEnabled;
            return this;
        }

        public AdConfigBuilder setBuildFlavor(String buildFlavor) {
            config.buildFlavor = buildFlavor;
            return this;
        }

        public AdConfigBuilder setExtra(String extra) {
            config.extra = extra;
            return this;
        }

        public AdConfigBuilder setPrivacyUrl(String privacyUrl) {
            config.privacyUrl = privacyUrl;
            return this;
        }

        public AdConfigBuilder setTermsUrl(String termsUrl) {
            config.termsUrl = termsUrl;
            return this;
        }

        public AdConfigBuilder setUserAgent(String userAgent) {
            config.userAgent = userAgent;
            return this;
        }

        public AdConfigBuilder setServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public AdConfigBuilder setMetaData(String metaData) {
            config.metaData = metaData;
            return this;
        }

        public AdConfigBuilder setRegion(String region) {
            config.region = region;
            return this;
        }

        public AdConfigBuilder setLocale(String locale) {
            config.locale = locale;
            return this;
        }

        public AdConfigBuilder setVendor(String vendor) {
            config.vendor = vendor;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public AdConfigBuilder setLogEnabled(boolean logEnabled) {
            config.logEnabled = logEnabled;
            return this;
        }

        public AdConfigBuilder setLogUploadService(Class<?> logUploadService) {
            // Stores only the class object; nothing in this class creates an instance of it.
            config.logUploadService = logUploadService;
            return this;
        }

        public AdConfigBuilder setPackageValid(boolean packageValid) {
            config.packageValid = packageValid;
            return this;
        }

        public AdConfigBuilder setEmulatorFlag(int emulatorFlag) {
            config.emulatorFlag = emulatorFlag;
            return this;
        }

        public AdConfigBuilder setRetryCount(int retryCount) {
            config.retryCount = retryCount;
            return this;
        }

        public AdConfigBuilder setSuspiciousApps(List<String> suspiciousApps) {
            // Keeps the caller's list reference, so later edits to that list change the config.
            config.suspiciousApps = suspiciousApps;
            return this;
        }

        public AdConfigBuilder setInitTask(Task initTask) {
            // Stored as is; nothing in this class runs the task.
            config.initTask = initTask;
            return this;
        }

        public AdConfigBuilder setInitEnabled(boolean initEnabled) {
            config.initEnabled = initEnabled;
            return this;
        }

        public AdConfigBuilder setChannelName(String channelName) {
            config.channelName = channelName;
            return this;
        }

        public AdConfigBuilder setManufacturerKey(String manufacturerKey) {
            config.manufacturerKey = manufacturerKey;
            return this;
        }

        public AdConfigBuilder setLogConfigs(LogConfigE[] logConfigs) {
            // Keeps the caller's array reference, without copying it.
            config.logConfigs = logConfigs;
            return this;
        }

        public AdConfigBuilder setOaidCert(String oaidCert) {
            config.oaidCert = oaidCert;
            return this;
        }

        public AdConfig build() {
            // Returns the same instance on every call, and setter calls made after build still
            // change it. For example, calling build(), then setMode(2), then getMode() on the
            // built config returns 2.
            return config;
        }
    }
}
