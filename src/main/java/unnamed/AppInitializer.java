/*
 * Drives application startup in stages on one shared singleton. onCreate does the early setup:
 * UMConfigure pre-init, a log adapter and foreground callbacks. setLaunchConfig stores the launch
 * config, sets up the component SDK and registers SDK version super properties, and it runs the
 * full start at once if privacy consent is already recorded. Otherwise start runs the same full
 * start later, guarded by a static flag. The full start, startApp, tracks the launch, initializes
 * crash reporting, may refresh login, opens the app, identifies the device to SensorsDataAPI,
 * sends a profile and initializes push.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInitializer {

    /**
     * Captured once in the private constructor from AppUtils2, so that holder must already hold
     * the application when this class is first initialized; every later use here reads this copy.
     */
    private final Application application;

    /**
     * Filled during class initialization through InstanceHolder, whose static field builds the
     * single AppInitializer; getInstance only returns it.
     */
    private static final AppInitializer instance = InstanceHolder.getInstance();
    /**
     * Static flag set by start, and by setLaunchConfig when consent is already recorded; once it
     * is true, start returns early and does not run startApp again.
     */
    private static boolean initialized = false;

    /**
     * Set by setLaunchConfig and null until then, so setupComponents and trackLaunch would throw
     * NullPointerException when assigning mainActivityClass before it is set.
     */
    private InitConfig launchConfig;

    /**
     * Pre-initializes UMConfigure with the app key read from manifest meta-data and the app
     * channel; the full UMConfigure.init happens later, in initCrashReporting.
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(DebugConfig.isDebug());

        String umengKey = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{},
                new byte[]{}
        ));

        String channel = String.valueOf(ChannelReader.getChannel(this.application));

        // 友盟预初始化
        UMConfigure.preInit(this.application, umengKey, channel);

        // Page views are collected automatically by the analytics library rather than reported
        // screen by screen.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * trackLaunch goes first and also launches the SDK provider and resumes the startup provider;
     * crash reporting then performs the full UMConfigure.init. The login refresh only happens for
     * a signed-in user (non-empty user id) whose stored date check says it is due.
     */
    private void startApp() {
        trackLaunch();

        initCrashReporting();
        if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getAppProvider().getUserId())) {
            if (AppPrefs.getInstance().shouldRefreshByDate()) {
                ComponentManager.Companion.getInstance().getLaunchProvider().refreshLogin();
            }
        }

        ComponentManager.Companion.getInstance().getLaunchProvider().openApp();

        ComponentManager.Companion.getInstance().getStatisticsProvider().initialize();

        // 神策数据-用户标识
        String deviceId = DeviceInfoCollector.getDeviceId(AppUtils2.getApplication());
        // The distinct id is ID_PREFIX, a decoded fragment and the device id concatenated; start
        // sets the same id again after enabling data collection.
        SensorsDataAPI.sharedInstance().identify(
                AppConfig4.ID_PREFIX + StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ) + deviceId
        );

        // 神策数据-用户属性
        try {
            JSONObject hashMap = new JSONObject();
            // The last-character properties are only added for a non-empty device id, which keeps
            // charAt(length - 1) in range; for a device id ending in "F" the stored character is
            // 'f'.
            if (!TextUtils.isEmpty(deviceId)) {
                char deviceIdLastChar = Character.toLowerCase(deviceId.charAt(deviceId.length() - 1));
                int deviceIdLastDigit = CodeUtils.charCheckDigit(deviceIdLastChar);
                int deviceIdCheckValue = CodeUtils.computeCheckValue(deviceId);

                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceIdLastChar);
                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceIdLastDigit);
                hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceIdCheckValue);
            }

            hashMap.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            // Any exception in this block, including one from CodeUtils, drops the whole profile
            // (manufacturer included) and is swallowed, so push init below still runs.
            EventSender.sendProfile(hashMap, true);
        } catch (Exception ignored) {}

        ComponentManager.Companion.getInstance().getPushProvider().init(application);
    }

    /**
     * Registers a log adapter with LogPrinter whose format shows no thread info and zero method
     * lines, with a method offset of 7 and a decoded tag.
     */
    private void initAdSdk() {
        LogFormatStrategy formatStrategy = LogFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .build();
        // 仅在调试模式下输出日志
        LogPrinter.addLogAdapter(new DefaultLogAdapter(formatStrategy) {
            // Priority and tag are ignored, so every message passes in a debug build and none
            // passes in a release build.
            @Override
            public boolean isLoggable(int i, @Nullable String str) {
                return DebugConfig.isDebug();
            }
        });
    }

    /**
     * Runs from setLaunchConfig before any consent check: preInit with true, then startup
     * collection, then full SDK init with launchConfig, which must already hold mainActivityClass.
     * In debug builds this device is also registered as a test device before the startup provider
     * is initialized.
     */
    private void setupComponents() {
        ComponentManager.Companion companion = ComponentManager.Companion;

        companion.getInstance().getSdkProvider().preInit(this.application, true);

        new StartupCollector().collect();
        launchConfig.mainActivityClass = MainActivity.class;

        companion.getInstance().getSdkProvider().init(this.application, launchConfig);

        if (DebugConfig.isDebug()) companion.getInstance().getSdkProvider().setTestDeviceId(DeviceInfoCollector.getDeviceId(this.application));

        companion.getInstance().getStartupProvider().init(this.application);
    }

    /**
     * Reports the launch event with the channel, then pre-initializes the SDK provider with false
     * and launches it with launchConfig. It then loads config and resumes the startup provider
     * through onAppResume. A failure while building or sending the event is printed and does not
     * stop the SDK launch.
     */
    private void trackLaunch() {
        String globalVariableChannel = ComponentManager.Companion.getInstance().getAppProvider().getGlobalChannel();

        // 未配置全局渠道时回退到应用渠道
        if (TextUtils.isEmpty(globalVariableChannel))
            globalVariableChannel = ChannelReader.getChannel(AppUtils2.getApplication());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), globalVariableChannel);
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{},
                    new byte[]{}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ComponentManager.Companion companion = ComponentManager.Companion;
        companion.getInstance().getSdkProvider().preInit(this.application, false);

        launchConfig.mainActivityClass = MainActivity.class;
        companion.getInstance().getSdkProvider().launch(this.application, launchConfig);
        companion.getInstance().getConfigProvider().load(AppUtils2.getApplication());

        onAppResume();
    }

    private void initModules() {
        ComponentManager.Companion.getInstance()
                .getModuleProvider()
                .initModules();
    }

    /**
     * Returns the instance created during class initialization, the same object for every caller.
     */
    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Its static field is built when the holder class is initialized; AppInitializer's own static
     * instance field triggers that during AppInitializer's class initialization.
     */
    public static class InstanceHolder {

        private static final AppInitializer INSTANCE = new AppInitializer();

        private InstanceHolder() {}

        public static AppInitializer getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Performs the full UMConfigure.init that follows the preInit in initUmeng, then attaches
     * version name, build number and version code (as text) to crash reports. In a debug build the
     * build number comes from AppPrefs, otherwise from AppConfig4.BUILD_NO; a stored value of 12
     * becomes "12".
     */
    private void initCrashReporting() {
        String channel = String.valueOf(ChannelReader.getChannel(AppUtils2.getApplication()));

        String versionCode = Integer.toString(SystemUtils.getVersionCode(AppUtils2.getApplication(), AppUtils2.getApplication().getPackageName()));

        String versionName = SystemUtils.getVersionName(AppUtils2.getApplication(), AppUtils2.getApplication().getPackageName());

        // 调试版使用本地配置的构建号
        String buildNo =
                Integer.toString(DebugConfig.isDebug() ? AppPrefs.getInstance().getConfiguredValue()
                                                       : AppConfig4.BUILD_NO
                );

        String umengKey = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        // 最后一个参数为推送服务的 secret
        UMConfigure.init(AppUtils2.getApplication(), umengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, AppConfig4.PUSH_SECRET);
        UMCrash.setAppVersion(versionName, buildNo, versionCode);

        // buildNo is effectively final, so the callback captures the value computed above and
        // appends it to a decoded prefix on every crash.
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {

            @Override
            public String onCallback() {
                // Crash上报扩展数据
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + buildNo;
            }
        });

        // The log upload is tagged with the same channel, version name and build number used for
        // crash reporting.
        LogWriter.getInstance().uploadLog(channel, versionName, buildNo);
    }

    /**
     * Calls repeated after the first return at once, as does a call after setLaunchConfig has
     * already started the app. Settings are enabled before startApp; data collection is enabled
     * only after startApp, and the device id is then identified again.
     */
    public void start() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppPrefs.getInstance().enableSetting();
        startApp();
        SensorsDataAPI.sharedInstance().enableDataCollect();

        SensorsDataAPI.sharedInstance().identify(
                AppConfig4.ID_PREFIX + StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceInfoCollector.getDeviceId(AppUtils2.getApplication())
        );
    }

    /**
     * Must be called before start, since startApp dereferences launchConfig. openApp runs here and
     * again inside startApp, so when consent is already recorded it is invoked twice in this call.
     */
    public void setLaunchConfig(InitConfig launchConfig) {
        this.launchConfig = launchConfig;

        ComponentManager.Companion companion = ComponentManager.Companion;
        companion.getInstance().getLaunchProvider().openApp();

        DisplayHelper.init(this.application);

        EventSender.initSensorsData(this.application);

        // The app-started notification is posted to the UI thread from inside the background task,
        // and app preferences are cleared on that background thread.
        MainThread.runAsync(() -> {
            MainThread.runOnUi(() ->
                    ComponentManager.Companion.getInstance().getAppProvider().notifyAppStarted()
            );
            PreferenceStore.clearAppPrefs();
        });

        setupComponents();

        // SDK version code and name become super properties attached to later events; a
        // JSONException on either put skips registering both.
        try {
            JSONObject sdkVerJsonObject = new JSONObject();
            sdkVerJsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), companion.getInstance().getSdkProvider().getSDKVersionCode());
            sdkVerJsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), companion.getInstance().getSdkProvider().getSDKVersionName());
            SensorsDataAPI.sharedInstance().registerSuperProperties(sdkVerJsonObject);
        } catch (JSONException ignored) {}

        // With consent already recorded, startup runs now, and the flag makes a later start() a
        // no-op.
        if (AppPrefs.getInstance().isPrivacyAgreed()) {
            initialized = true;
            startApp();
        }
        // Modules are initialized whether or not consent was given.
        initModules();
    }

    /**
     * Early stage that needs no launch config: EarlyInitializer first, then UMConfigure pre-init,
     * the log adapter and activity foreground callbacks.
     */
    public void onCreate() {
        EarlyInitializer.getInstance().init();

        initUmeng();

        initAdSdk();

        AppForegroundMonitor.getInstance().registerCallbacks(this.application);
    }

    /**
     * Also reached from trackLaunch, so each startApp resumes the startup provider once.
     */
    public void onAppResume() {
        ComponentManager.Companion.getInstance().getStartupProvider().resume();
    }

    /**
     * Private, so only InstanceHolder creates an instance.
     */
    private AppInitializer() {
        this.application = AppUtils2.getApplication();
    }


}
