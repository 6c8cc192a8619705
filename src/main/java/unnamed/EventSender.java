/*
 * Wraps the Sensors Analytics SDK. initSensorsData configures and starts the SDK, registers super
 * properties, writes the device profile and records the installation. The other static methods
 * send events, profile values and WebView bridging through SensorsDataAPI.sharedInstance(), so the
 * SDK should be started by initSensorsData before they are called. Property keys, the event name
 * and both server addresses come from StringDecoder.decode. Every profile write goes through
 * sendProfile, which stamps the object with a formatted time and then chooses between set-once and
 * overwrite.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：事件工具类
 */

public class EventSender {
    /**
     * The event goes to the SDK first. In debug builds the id and properties are also wrapped in
     * one JSON object and formatted with JsonUtils; a JSONException there is swallowed, so debug
     * formatting cannot break tracking.
     */
    public static void trackEvent(String eventId, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventId, properties);
        if (DebugConfig.isDebug()) {
            try {
                JSONObject jo = new JSONObject();
                jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), eventId);
                jo.put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), properties);
                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                JsonUtils.formatJson(jo.toString());
            } catch (JSONException e) {
                //ignore
            }
        }
    }

    /** 无操作 */
    public static void noop() {
    }

    /**
     * Despite its name, this stores eventId as a set-once user profile property through
     * sendProfile instead of tracking an event, so only the first value stored under that key is
     * kept.
     */
    public static void trackSimpleEvent(String eventId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), eventId);
            sendProfile(jo, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the installation under a decoded event name. initSensorsData calls this last, after
     * the SDK has started and super properties are registered.
     */
    public static void trackInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation(
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
    }

    /**
     * Writes two profile batches: channel and product identifiers as set-once values, then version
     * code and the feature flag as overwriting values.
     */
    public static void trackDeviceInfo(Context context) {
        String channelGroupId = ComponentManager.Companion.getInstance().getAppProvider().getChannelGroupId();
        String fusionSubId = ChannelReader.getChannel(context);
        // TextUtils.isEmpty treats null and "" alike, so an empty group id falls back to the
        // channel read from the package; for example, group id "" and channel "abc" give "abc".
        String oppoGroup = TextUtils.isEmpty(channelGroupId) ? fusionSubId : channelGroupId;

        try {
            JSONObject deviceJo = new JSONObject();
            deviceJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), AppConfig4.channel);
            deviceJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), AppConfig4.subChannel);
            deviceJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), fusionSubId);
            deviceJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), oppoGroup);
            deviceJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), AppConfig4.productId);
            // Set-once keeps the first stored channel values, so later launches with different
            // channel data do not replace them.
            sendProfile(deviceJo, true);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // A separate try block, so a JSONException in the first batch does not skip this one.
        try {
            JSONObject byteJo = new JSONObject();

            byteJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), SystemUtils.getVersionCode(context,
                    context.getPackageName()));
            byteJo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ReflectiveFeatureChecker.isFeatureAvailable());

            // profileSet overwrites, so the version code and feature flag are refreshed on every
            // call, for example after an app update.
            sendProfile(byteJo, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null WebView is ignored instead of being passed to the SDK.
     */
    public static void enableWebViewTracking(WebView webView) {
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
        }
    }

    public static void initSensorsData(Application application) {
        // The decoded server address used depends on whether AppConfig4.deviceMode equals the
        // suffix returned for the current debug state.
        String prodSuffix = DeviceInfoCollector.getSuffix(DebugConfig.isDebug());
        String serverUrl = !AppConfig4.deviceMode.equals(prodSuffix)
                ? StringDecoder.decode(new byte[]{},
                new byte[]{}) : StringDecoder.decode(new byte[]{},
                new byte[]{});
        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        saConfigOptions.setAutoTrackEventType(3);
        saConfigOptions.enableLog(DebugConfig.isDebug());
        // Collection is disabled unless AppPrefs reports isDefaultOffSetting as true.
        if (!AppPrefs.getInstance().isDefaultOffSetting()) {
            saConfigOptions.disableDataCollect();
        }
        // The SDK must be started here before sharedInstance() is used below, or the super
        // properties and profile calls that follow would have no configured instance.
        SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), AppConfig4.channel);
            jo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ChannelReader.getChannel(application));
            jo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), SystemUtils.getVersionCode(application,
                    application.getPackageName()));
            jo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), AppConfig4.productId);
            jo.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), Build.VERSION.SDK_INT);
            // Super properties are attached to every later event. Any exception while building
            // them is ignored, so startup still goes on to the profile and install calls.
            SensorsDataAPI.sharedInstance().registerSuperProperties(jo);
        } catch (Exception ex) {
            //ignore
        }

        // Runs after the super properties are registered, so the device profile and the install
        // event are sent by a started SDK.
        trackDeviceInfo(application);

        trackInstall();
    }

    /**
     * True when AppConfig4.channel equals either of two decoded names. equals is called on the
     * channel, so it must not be null.
     */
    private static boolean isDomesticChannel() {
        String appChannel = AppConfig4.channel;
        return appChannel.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}))
                || appChannel.equals(StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * A null profile is ignored. Otherwise the time is added under a decoded key, and isOnce
     * chooses profileSetOnce, which keeps values already stored, or profileSet, which overwrites
     * them.
     */
    public static void sendProfile(JSONObject profile, boolean isOnce) {
        if (profile == null) {
            return;
        }
        // The time is written into the caller's JSONObject, so the object passed in is modified.
        String formatTime = DateUtils2.formatDefaultTime();
        try {
            profile.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), formatTime);
            if (isOnce) {
                SensorsDataAPI.sharedInstance().profileSetOnce(profile);
            } else {
                SensorsDataAPI.sharedInstance().profileSet(profile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void preInit() {
    }
}
