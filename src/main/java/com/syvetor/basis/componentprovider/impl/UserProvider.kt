/*
 * Implements IUserProvider with no state of its own, reaching the AppConfigManager singleton,
 * UserApiClient or the SDK provider on every call. The user id and token come from the cached auth
 * info, while the callback form of getUserInfo and getBoundAccount use the cached app config.
 * Login and binding turn synchronous exceptions into a VolleyError, so the error callback is the
 * single failure path.
 */
package com.syvetor.basis.componentprovider.impl

import android.content.Context
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.IUserProvider
import org.json.JSONObject
import unnamed.AdResult
import unnamed.AppConfigManager
import unnamed.ConfigCallback
import unnamed.LoadCallback
import unnamed.MainThread
import unnamed.Response2
import unnamed.UserApiClient
import unnamed.UserInfo2

/**
 * 用户与账号：用户信息与账号配置由 AppConfigManager 缓存和请求，授权走 LoginHelper，登录/绑定走 UserApiClient
 */
class UserProvider : IUserProvider {

    private val configManager: AppConfigManager
        get() = AppConfigManager.getInstance()

    override fun getUserId(): String? = configManager.getCachedAuthInfo()?.userId

    override fun getUserInfo(): UserInfo2 = configManager.getCachedAuthInfo() ?: UserInfo2()

    override fun getUserInfo(callback: ConfigCallback?, useCache: Boolean) {
        // With useCache true and a config already cached, the config is delivered through
        // MainThread.post instead of a direct call; with useCache false, or with nothing cached,
        // both the request and the callback go to fetchConfig.
        val cached = if (useCache) configManager.getAppConfig() else null
        if (cached != null) {
            // A null callback still posts a task, which then does nothing.
            MainThread.post { callback?.onSuccess(cached) }
            return
        }
        configManager.fetchConfig(callback)
    }

    override fun fetchUserInfo(callback: ConfigCallback?, useCache: Boolean) {
        getUserInfo(callback, useCache)
    }

    override fun refreshUserState() {
        configManager.fetchConfig(null)
    }

    override fun refresh() {
        configManager.getAuthInfo(null)
    }

    override fun getAccountId(): String? = ComponentManager.instance.getSdkProvider().getAccountId()

    override fun getBoundAccount(): String? = configManager.getAppConfig()?.bindToken

    override fun authorize(context: Context, callback: LoadCallback) {
        configManager.loginWithAuth(context, callback)
    }

    override fun login(
        result: AdResult,
        success: Response2.SuccessCallback<JSONObject>,
        error: Response2.ErrorCallback
    ) {
        // An exception thrown synchronously by requestAdResult is wrapped in a VolleyError and
        // handed to error, and success is not called; bindAccount handles its request the same
        // way.
        try {
            UserApiClient.getInstance().requestAdResult(result, success, error)
        } catch (e: Exception) {
            error.onError(VolleyError(e))
        }
    }

    override fun bindAccount(
        result: AdResult,
        success: Response2.SuccessCallback<JSONObject>,
        error: Response2.ErrorCallback
    ) {
        try {
            UserApiClient.getInstance().requestAdStatus(result, success, error)
        } catch (e: Exception) {
            error.onError(VolleyError(e))
        }
    }

    /** 登录成功后刷新账号信息 */
    override fun onLoginResult(accessible: Boolean, loggedIn: Boolean) {
        if (loggedIn) {
            refreshUserState()
        }
    }

    override fun onLoginTimeout() {
    }
}
