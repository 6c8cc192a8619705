package com.syvetor.basis.componentprovider;

import android.content.Context;

/**
 * 初始化许可：用户同意隐私协议后才允许初始化第三方 SDK
 */
public interface IInitController {

    boolean isInitAllowed();

    /** 已许可则立即执行，否则等到许可后执行 */
    void runWhenInitAllowed(Context context, Runnable runnable);

    /** 用户已同意隐私协议，执行等待中的任务 */
    void notifyInitAllowed();
}
