/*
 * LOGIN_STYLE has a single value, WEIXIN, so onLoaded can only report that style.
 */
package com.syvetor.basis.componentprovider.account.other;

/**
 * 登录入口回调：开始用某种方式登录、登录失败
 */
public interface LoginCallback {

    void onLoaded(LOGIN_STYLE style);

    void onError();

    enum LOGIN_STYLE {
        WEIXIN
    }
}
