/*
 * Starts a login for a named scene and reports the outcome through the given LoginCallback.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

/**
 * 按场景发起登录
 */
public interface LoginStarter {
    void login(String adScene, Context context, LoginCallback loginCallback);
}
