/*
 * Contract for user and account work: cached and fetched user info, session refresh, third-party
 * authorization, then login or binding with the authorization result, plus login outcome hooks.
 * UserProvider implements it over AppConfigManager and UserApiClient, and AppProvider reads the
 * user id and token through it.
 */
package com.syvetor.basis.componentprovider;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import unnamed.AdResult;
import unnamed.ConfigCallback;
import unnamed.LoadCallback;
import unnamed.Response2;
import unnamed.UserInfo2;

/**
 * 用户与账号：用户信息、授权登录、账号绑定、会话
 */
public interface IUserProvider {

    @Nullable
    String getUserId();

    /** 已缓存的用户信息，尚无时为空对象 */
    UserInfo2 getUserInfo();

    /** 取用户账号信息，useCache 时先读本地缓存 */
    void getUserInfo(@Nullable ConfigCallback callback, boolean useCache);

    void fetchUserInfo(@Nullable ConfigCallback callback, boolean useCache);

    void refreshUserState();

    /** 刷新会话 */
    void refresh();

    @Nullable
    String getAccountId();

    /** 已绑定的第三方账号，未绑定时为空 */
    @Nullable
    String getBoundAccount();

    /** 第三方授权，结果回调给 callback */
    void authorize(Context context, LoadCallback callback);

    /** 用授权结果登录 */
    void login(AdResult result, Response2.SuccessCallback<JSONObject> success, Response2.ErrorCallback error);

    /** 用授权结果绑定账号 */
    void bindAccount(AdResult result, Response2.SuccessCallback<JSONObject> success, Response2.ErrorCallback error);

    /**
     * UserProvider acts only when loggedIn is true and ignores accessible.
     */
    void onLoginResult(boolean accessible, boolean loggedIn);

    void onLoginTimeout();
}
