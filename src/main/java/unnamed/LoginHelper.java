/*
 * Single login entry point that sends requests to AlipayAuthHelper or WeixinAuthHelper once it has
 * found a usable Activity and a precondition holds. authorize, loginByCallback and openLogin each
 * get the Activity from the Context and fall back to the top of ActivityStack. If none is found
 * they return without any callback. login wraps loginByCallback: it reports the WEIXIN style
 * first, then turns cancel or error into a bare onError on the optional LoginCallback. The private
 * constructor and holder class keep one shared instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;

/**
 * 融合登录 统一入口
 */
public class LoginHelper implements LoginStarter, AccountLogin, WeChatLogin {
        public static LoginHelper getInstance() {
            return LoginHelperHolder.getInstance();
        }

        private LoginHelper() {
        }


        /**
         * A null context returns without calling back, and callback is not null-checked before
         * use.
         */
        @Override
        public void authorize(Context context, AuthCallback callback) {
            if (context == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                // 获取栈顶的ACTIVITY
                activity = ActivityStack.getInstance().getTopActivity();
                if (activity == null) {
                    return;
                }
            }

            // When notifications are not allowed, the callback gets onError with a decoded message
            // and authentication never starts.
            if (!AppUtils2.isNotificationAllowed()) {
                callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            AlipayAuthHelper.authenticate(activity, callback);
        }

        @Override
        public void cancelLogin(Context context, AuthCallback callback) {

        }

        @Override
        public void loginByCallback(Context context, LoadCallback loadCallback) {

            if (context == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                // 获取栈顶的ACTIVITY
                activity = ActivityStack.getInstance().getTopActivity();
                if (activity == null) {
                    return;
                }
            }

            // A missing permission for the resolved Activity reports onError instead of fetching
            // user info.
            if (!AppUtils2.isPermissionGrantedFor(activity)) {
                loadCallback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            WeixinAuthHelper.fetchUserInfo(activity, loadCallback);

        }

        @Override
        public void login(String adScene, Context context, @Nullable LoginCallback loginCallback) {
            // Unlike loginByCallback, a failed permission check here returns without notifying
            // loginCallback.
            if (!AppUtils2.isPermissionGrantedFor(context)) {
                return;
            }

            // The WEIXIN style is reported before the login runs, so callers see onLoaded even if
            // login then fails.
            if (loginCallback != null) {
                loginCallback.onLoaded(LoginCallback.LOGIN_STYLE.WEIXIN);
            }

            loginByCallback(context, new DefaultLoginListener() {
                @Override
                public void onLoaded(AdResult adResult) {
                    // Success only runs the default listener behaviour; loginCallback gets no
                    // further call.
                    super.onLoaded(adResult);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    // Cancel and error both end up as loginCallback.onError with no message, so
                    // callers can't tell them apart.
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }

                @Override
                public void onError(@Nullable String msg) {
                    super.onError(msg);
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }
            });


        }


        @Override
        public void openLogin(Context context, LoadCallback loadCallback) {
            if (context == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                // 获取栈顶的ACTIVITY
                activity = ActivityStack.getInstance().getTopActivity();
                if (activity == null) {
                    return;
                }
            }

            // This path does no permission check before calling logoutWeixin.
            WeixinAuthHelper.logoutWeixin(activity, loadCallback);
        }


        /**
         * The instance is created when the holder class first loads, and class initialization
         * makes that thread-safe without locking.
         */
        public static class LoginHelperHolder {
            private static final LoginHelper INSTANCE = new LoginHelper();

            private LoginHelperHolder() {
            }

            public static LoginHelper getInstance() {
                return INSTANCE;
            }
        }

}
