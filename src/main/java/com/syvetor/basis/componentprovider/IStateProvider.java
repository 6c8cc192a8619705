/*
 * Contract for the foreground state and the resume splash page flag, with listeners told of
 * changes; StateProvider implements it.
 */
package com.syvetor.basis.componentprovider;

import unnamed.BooleanCallback;

/**
 * 应用前后台状态
 */
public interface IStateProvider {

    /** 应用是否处于前台 */
    boolean isActive();

    /** 前后台变化时回调（true 为进入前台） */
    void addStateListener(BooleanCallback<Boolean> listener);

    void removeStateListener(BooleanCallback<Boolean> listener);

    /** 热启动闪屏是否正在显示 */
    boolean isResumePageShowing();

    void setResumePageShowing(boolean showing);

    void onAppForeground();

    void onAppBackground();
}
