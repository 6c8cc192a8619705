/*
 * Account authorization contract: authorize and cancelLogin each take a context and report through
 * an AuthCallback.
 */
package unnamed;

import android.content.Context;

/**
 * 支付宝账号授权
 */
public interface AccountLogin {
    void authorize(Context context, AuthCallback callback);

    void cancelLogin(Context context, AuthCallback callback);
}
