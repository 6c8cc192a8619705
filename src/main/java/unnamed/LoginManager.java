/*
 * Singleton that decides whether the user counts as logged in and reports the outcome. isLoggedIn
 * computes the answer once and caches it. checkAndRefresh then acts on an expiry value that
 * onExpiryUpdate supplies, and the two may arrive in either order: if no expiry is stored yet,
 * refreshPending is raised and a 5-second timer starts, and whichever comes first (the update or
 * the timer) settles the check. A known expiry drives requestAuth, which loads an AdInfo through a
 * provider-built loader and posts it as JSON through SignedRequestClient. Every outcome ends in
 * postLoginStatus, which sends a sticky EventBus event and makes a login-provider callback.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.InformationEdit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登录状态管理器
 */
public class LoginManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile LoginManager instance;

    /**
     * A null value means not yet computed. Once set, nothing in this class clears it, so the first
     * answer from isLoggedIn holds for the life of the singleton.
     */
    private Boolean cachedLoggedIn;
    private Disposable timeoutDisposable;
    /**
     * The loader for the current auth attempt. releaseAuthTask cancels and drops it before each
     * new load, so only one listener stays live.
     */
    public AdLoader2 authTask;

    /**
     * A value of 0 means no expiry has been received yet, and NO_EXPIRY means the update said
     * there is none. Any other value is passed to requestAuth.
     */
    private final AtomicLong pendingExpiry = new AtomicLong(0);
    /**
     * True while checkAndRefresh waits for an expiry. Either onExpiryUpdate or onTimeout clears
     * it.
     */
    private AtomicBoolean refreshPending = new AtomicBoolean(false);

    public static final long NO_EXPIRY = -1L;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static bridges that let the anonymous loader listener reach the private methods.
     */
    public static void submitLogin(LoginManager manager, AdInfo info) {
        manager.submitLoginRequest(info);
    }

    public static void updateStatus(LoginManager manager, boolean accessible, boolean loggedIn) {
        manager.notifyStatus(accessible, loggedIn);
    }

    // ==================== 登录状态查询 ====================

    public boolean isLoggedIn() {
        // The checks run in a fixed order. A disabled feature gives false, a date-based refresh
        // gives true, and a non-empty bound account or an enabled optional setting gives false.
        // Otherwise the answer is true, so with the feature on, no refresh due, no account and the
        // option off, the user counts as logged in.
        if (cachedLoggedIn == null) {
            if (!AppPrefs.getInstance().isFeatureEnabled()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                cachedLoggedIn = false;
            } else if (AppPrefs.getInstance().shouldRefreshByDate()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                cachedLoggedIn = true;
            } else if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getAccountProvider().getBoundAccount())
                    || AppPrefs.getInstance().isOptionalSettingOn()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                cachedLoggedIn = false;
            } else {
                cachedLoggedIn = true;
            }
        }
        return cachedLoggedIn;
    }

    // ==================== 过期时间处理 ====================

    /**
     * 接收过期时间更新
     */
    public void onExpiryUpdate(long newExpiry) {
        // A check is waiting, so this consumes the flag and cancels the timer to stop onTimeout
        // from also reporting. The expiry is used directly and is not stored.
        if (refreshPending.get()) {
            refreshPending.set(false);
            cancelTimeout();

            if (newExpiry != NO_EXPIRY) {
                requestAuth(newExpiry);
            } else {
                notifyStatus(false, false);
            }
        } else {
            // No check is waiting, so the value is kept for the next checkAndRefresh.
            pendingExpiry.set(newExpiry);
        }
    }

    /**
     * 执行登录状态检查
     */
    public void checkAndRefresh() {
        if (isLoggedIn()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingExpiry.get();

            long expiry = pendingExpiry.get();

            // No expiry has arrived yet, so the outcome is deferred to onExpiryUpdate or the
            // timeout.
            if (expiry == 0) {
                // 等待过期时间更新，超时后按未登录处理
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // The flag is raised before the timer starts, so an update arriving in between is
                // still treated as the awaited one.
                refreshPending.set(true);
                scheduleTimeout();
            } else if (expiry == NO_EXPIRY) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                refreshPending.set(false);
                notifyStatus(false, false);
            } else {
                refreshPending.set(false);
                requestAuth(expiry);
            }
        } else {
            // A user who is not logged in is reported as neither accessible nor logged in, and any
            // wait is dropped.
            refreshPending.set(false);
            notifyStatus(false, false);
        }
    }

    /**
     * 取消超时任务
     */
    public void cancelTimeout() {
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
    }

    private void scheduleTimeout() {
        // A one-shot 5000 ms timer on the io scheduler, so onTimeout runs on a background thread.
        // The field keeps the Disposable so cancelTimeout can stop it.
        timeoutDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::onTimeout);
    }

    /**
     * Clearing the flag makes a late onExpiryUpdate store its value instead of acting on it. A
     * timeout is reported through onLoginTimeout rather than onLoginResult.
     */
    private void onTimeout(Long aLong) throws Exception {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        refreshPending.set(false);
        notifyLoggedOut();
    }

    // ==================== 认证流程 ====================

    private void requestAuth(long expiry) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        // When the debug path has already submitted a mock login, no loader is created.
        if (tryCachedLogin()) {
            return;
        }

        releaseAuthTask();

        AdParams params = new AdParams();
        params.setContext(AppUtils2.getApplication());
        // The expiry is passed as a decimal string, so 3600 becomes "3600".
        params.setValue(String.valueOf(expiry));

        authTask = ComponentManager.Companion.getInstance().getAdProvider().createAdLoader(params);
        authTask.setListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});

                // The task may have been released in the meantime. A missing task or missing data
                // is reported as accessible but not logged in.
                if (authTask == null) {
                    updateStatus(LoginManager.this, true, false);
                    return;
                }

                AdInfo data = authTask.getAdInfo();
                if (data == null) {
                    updateStatus(LoginManager.this, true, false);
                    return;
                }

                submitLogin(LoginManager.this, data);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // A load failure counts as reachable but not logged in.
                updateStatus(LoginManager.this, true, false);
            }
        });
        authTask.load();
    }

    private void releaseAuthTask() {
        if (authTask != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            authTask.cancel();
            authTask = null;
        }
    }

    // ==================== 登录提交 ====================

    private void submitLoginRequest(final AdInfo info) {
        try {
            // Four profile fields are put under decoded keys. A JSONException from put is caught
            // below.
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getOpenId());
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getNickname());
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getAvatarUrl());
            body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getUnionId());

            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + body.toString();
            SignedRequestClient client = SignedRequestClient.getInstance();

            // The response arrives asynchronously: success goes to onLoginSuccess and a Volley
            // error goes to onRequestError.
            client.postRequestWithTimeout(body, response -> onLoginSuccess(info, response), error -> onRequestError(error));
        } catch (Exception e) {
            e.printStackTrace();
            notifyStatus(true, false);
        }
    }

    private void onLoginSuccess(AdInfo info, JSONObject response) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        AppPrefs.getInstance().setBooleanSettingFlag(true);
        // String.valueOf stores the text "null" when the nickname is null.
        AppPrefs.getInstance().setSettingString(String.valueOf(info.getNickname()));

        notifyStatus(true, true);
    }

    private void onRequestError(VolleyError error) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        notifyStatus(true, false);
    }

    // ==================== 缓存登录 ====================

    private boolean tryCachedLogin() {
        // Runs only in debug builds. The balance must be non-empty, differ from the decoded
        // string, and parse as a double: "12.5" submits a mock login and returns true, while "abc"
        // returns false, so the real loader runs instead.
        if (DebugConfig.isEnabled()) {
            String cachedBalance = InformationEdit.getBalance();
            if (!TextUtils.isEmpty(cachedBalance)
                    && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(cachedBalance)) {
                AdInfo mockInfo = new AdInfo();
                mockInfo.setOpenId(StringDecoder.decode(new byte[]{}, new byte[]{}));
                mockInfo.setNickname(StringDecoder.decode(new byte[]{}, new byte[]{}));
                mockInfo.setAvatarUrl(StringDecoder.decode(new byte[]{}, new byte[]{}));

                try {
                    mockInfo.setBalance(Double.parseDouble(cachedBalance));
                } catch (NumberFormatException e) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return false;
                }

                submitLoginRequest(mockInfo);
                return true;
            }
        }
        return false;
    }

    // ==================== 状态通知 ====================

    private void notifyStatus(boolean accessible, boolean loggedIn) {
        // The event is posted and the user state refreshed before the login provider hears the
        // result.
        postLoginStatus(loggedIn);
        ComponentManager.Companion.getInstance().getLoginProvider().onLoginResult(accessible, loggedIn);
    }

    private void notifyLoggedOut() {
        postLoginStatus(false);
        ComponentManager.Companion.getInstance().getLoginProvider().onLoginTimeout();
    }

    private void postLoginStatus(boolean loggedIn) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String logMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + loggedIn;
        ComponentManager.Companion.getInstance().getUserProvider().refreshUserState();
        // The event is sticky, so subscribers that register later still receive the latest status.
        EventBus.getDefault().postSticky(new LoginStatusEvent(loggedIn));
    }
}
