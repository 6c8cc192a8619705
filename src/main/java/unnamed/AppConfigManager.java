/*
 * Singleton that keeps the app config and the user's auth info in memory and also stores each as
 * JSON in an MMKV store, so later reads can restore them. Config flows from fetchConfig through
 * handleConfigResponse into saveAppConfig, and getAppConfig lazily reads it back under the same
 * key. Auth info is requested through getAuthInfo, which runs requestAuthInfo via MainThread.
 * Callers wait in a shared queue while the requesting flag allows only one record request at a
 * time. The dispatch methods then reset that flag and notify and clear the queue. Login calls are
 * forwarded to LoginHelper, and user ID changes are tracked and saved to session preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.push.IPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AppConfigManager {
    /**
     * Volatile so that getInstance's double-checked locking never hands another thread a partly
     * built instance.
     */
    private static volatile AppConfigManager instance;
    /**
     * In-memory config; null until fetched or read from storage by getAppConfig.
     */
    private AppConfig2 appConfig;
    /**
     * Non-null auth info lets requestAuthInfo answer at once without a network call.
     */
    private UserInfo2 authInfo;
    private final IPushService pushService = ComponentManager.Companion.getInstance().getPushService();
    /**
     * True while a record request is in flight; each of dispatchSuccess, dispatchFailure and
     * dispatchError sets it back to false.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Callers waiting for the in-flight request; every dispatch method notifies all of them once
     * and then empties the list.
     */
    private List<InfoCallback> pendingCallbacks = new ArrayList<>();

    private AppConfigManager() {
    }

    /**
     * Later getInstance calls build a fresh manager with empty caches and an empty queue;
     * references already held keep the old object.
     */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Updates the memory cache first, then writes the JSON under a prefix plus suffix.hashCode(),
     * the same key getAppConfig reads. A suffix hashing to 12345 gives the prefix followed by
     * "12345".
     */
    private void saveAppConfig(AppConfig2 config) {
        appConfig = config;
        MMKV mmkv = StorageProvider.getProvider().openStore(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        String json = JSON.toJSON(appConfig).toString();

        String suffix = DeviceInfoCollector.getSuffix(DebugConfig.isDebug());
        mmkv.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix.hashCode(), json);
    }

    public void onCachedLoaded(String cachedData) {

    }

    private void refreshSession() {
        EventSender.noop();
        ComponentManager.Companion.getInstance().getSessionService().refresh();
    }

    /**
     * A network error reaches callback.onError on the main thread with the Volley message, but an
     * exception while issuing the request calls onError directly on the calling thread; callback
     * may be null.
     */
    public void fetchConfig(ConfigCallback callback) {
        try {
            UserApiClient.getInstance().requestDefault(response -> handleConfigResponse(callback, response), error -> {
                if (callback != null) {
                    MainThread.post(() -> callback.onError(error.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * optString gives an empty string for a missing field, which parses to null and is reported as
     * an error. Otherwise the config is saved before onSuccess is posted, so getAppConfig already
     * returns it inside the callback.
     */
    private void handleConfigResponse(ConfigCallback callback, JSONObject response) {
        String configData = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppConfig2 config = JSON.parseObject(configData, AppConfig2.class);
        if (config == null) {
            if (callback != null) {
                MainThread.post(() -> callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } else {
            saveAppConfig(config);
            if (callback != null) {
                MainThread.post(() -> callback.onSuccess(config));
            }
        }
    }

    /**
     * The storage key hashes the device ID with MD5, or the suffix when the ID is empty;
     * getCachedAuthInfo looks up only the suffix-based key.
     */
    private void saveAuthInfo(String deviceId, UserInfo2 info) {
        authInfo = info;
        EventSender.trackSimpleEvent(info.userId);
        MMKV mmkv = StorageProvider.getProvider().openStore(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        String json = JSON.toJSON(info).toString();
        String key = TextUtils.isEmpty(deviceId) ? DeviceInfoCollector.getSuffix(DebugConfig.isDebug()) : deviceId;
        mmkv.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + Md5Utils.md5(key), json);
    }

    /**
     * Null is ignored, but an empty ID is still stored. The analytics event fires only for a
     * non-empty ID that differs from the one the user service currently reports.
     */
    public void updateUserId(String userId) {
        if (userId == null)
            return;
        String oldUserId = ComponentManager.Companion.getInstance().getUserService().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            if (!userId.equals(oldUserId)) {
                try {
                    JSONObject props = new JSONObject();
                    props.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
                    SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), props);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        PreferenceStore store = PreferenceStore.openSession(AppUtils2.getApplication());
        store.putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                userId
        );
        store.commit2();
    }

    /**
     * Each event is passed through unchanged; callback is dereferenced without a null check, so it
     * must be non-null.
     */
    public void loginWithAuth(Context context, LoadCallback callback) {
        LoginHelper.getInstance().loginByCallback(context, new LoadCallback() {
            @Override
            public void onLoaded(AdResult result) {
                callback.onLoaded(result);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /**
     * Same pass-through as loginWithAuth, for the authorization result; callback must be non-null.
     */
    public void loginWithAlipay(Context context, AuthCallback callback) {
        LoginHelper.getInstance().authorize(context, new AuthCallback() {
            @Override
            public void onSuccess(AlipayAuthBean authBean) {
                callback.onSuccess(authBean);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /**
     * When nothing is stored, getString returns null and parsing gives null, so appConfig stays
     * null and storage is read again on the next call.
     */
    public AppConfig2 getAppConfig() {
        if (appConfig == null) {
            String suffix = DeviceInfoCollector.getSuffix(DebugConfig.isDebug());

            MMKV mmkv = StorageProvider.getProvider().openStore(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            String json = mmkv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix.hashCode(), null);
            appConfig = JSON.parseObject(json, AppConfig2.class);
        }
        return appConfig;
    }

    /**
     * An empty value is read once more after 2000 ms; whatever that second read returns, even
     * null, goes to onCachedLoaded. The try block only covers the first read, because the delayed
     * runnable runs later.
     */
    public void refreshConfig() {
        try {
            String cachedData = PreferenceStore.openLocal(AppUtils2.getApplication()).getString(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    null
            );
            if (TextUtils.isEmpty(cachedData)) {
                // Nothing stored yet: read again after a short delay.
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String cachedData = PreferenceStore.openLocal(AppUtils2.getApplication()).getString(
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                null
                        );
                        onCachedLoaded(cachedData);
                    }
                }, 2000L);
            } else {
                onCachedLoaded(cachedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAuthInfo(InfoCallback callback) {
        MainThread.postWithFlag(() -> requestAuthInfo(callback), false);
    }

    /**
     * With no cached info, three calls made before the response give one request, and all three
     * callbacks are notified when it finishes.
     */
    private void requestAuthInfo(InfoCallback callback) {
        UserInfo2 info = authInfo;
        if (info != null) {
            if (callback != null) {
                callback.onSuccess(info);
            }
            return;
        }
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // Only one request runs at a time; later callers wait in pendingCallbacks.
        if (requesting.compareAndSet(false, true)) {
            try {
                // Both outcomes are reposted to the main thread, where the queue is drained.
                UserApiClient.getInstance().requestRecord(
                        response -> postResponse(response),
                        error -> postError(error)
                );
            } catch (Exception e) {
                // Dispatching a failure clears the flag, so a later call can start a new request.
                MainThread.post(() -> dispatchFailure());
            }
        }
    }

    private void postResponse(JSONObject response) {
        MainThread.post(() -> dispatchSuccess(response));
    }

    /**
     * Saving before the flag reset and the loop means callbacks that call getAuthInfo again get
     * authInfo at once instead of starting another request.
     */
    private void dispatchSuccess(JSONObject response) {
        String userInfoStr = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String deviceId = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        UserInfo2 info = JSON.parseObject(userInfoStr, UserInfo2.class);
        if (info == null) {
            // A missing or unparsable user-info field goes down the generic failure path.
            dispatchFailure();
            return;
        }
        saveAuthInfo(deviceId, info);
        requesting.set(false);
        for (InfoCallback cb : pendingCallbacks) {
            if (cb != null) {
                cb.onSuccess(info);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Every waiting caller gets the same fixed error message.
     */
    private void dispatchFailure() {
        requesting.set(false);
        for (InfoCallback cb : pendingCallbacks) {
            if (cb != null) {
                cb.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        pendingCallbacks.clear();
    }

    private void postError(VolleyError error) {
        MainThread.post(() -> dispatchError(error));
    }

    /**
     * Every waiting caller gets the Volley error's message.
     */
    private void dispatchError(VolleyError error) {
        requesting.set(false);
        for (InfoCallback cb : pendingCallbacks) {
            if (cb != null) {
                cb.onError(error.getMessage());
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Tries the MD5-of-suffix key written by saveAuthInfo first; the result is kept in memory, so
     * storage is only read while authInfo is null.
     */
    public UserInfo2 getCachedAuthInfo() {
        if (authInfo == null) {
            String suffix = DeviceInfoCollector.getSuffix(DebugConfig.isDebug());

            MMKV mmkv = StorageProvider.getProvider().openStore(
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );

            String json = mmkv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + Md5Utils.md5(suffix), null);
            authInfo = JSON.parseObject(json, UserInfo2.class);
            if (authInfo == null) {
                // Fall back to the entry keyed by the suffix's hash code.
                json = mmkv.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix.hashCode(), null);
                authInfo = JSON.parseObject(json, UserInfo2.class);
            }
        }
        return authInfo;
    }
}
