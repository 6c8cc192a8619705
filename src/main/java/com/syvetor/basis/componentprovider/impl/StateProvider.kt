/*
 * Keeps a single volatile flag for the resume splash page, returned by both isActive and
 * isResumePageShowing. setResumePageShowing calls every registered listener on the caller's
 * thread, but only when the value actually changes. Foreground and background events are not
 * stored here; they are forwarded to the main business service.
 */
package com.syvetor.basis.componentprovider.impl

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.IStateProvider
import unnamed.BooleanCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 前后台状态：热启动闪屏显示中时 isActive 为 true，显示状态变化时通知监听者；
 * 进入前台/退到后台转给主业务服务
 */
class StateProvider : IStateProvider {

    private val listeners = CopyOnWriteArrayList<BooleanCallback<Boolean>>()

    @Volatile
    private var resumePageShowing = false

    override fun isActive(): Boolean = resumePageShowing

    /**
     * Null listeners and listeners that are already registered are ignored.
     */
    override fun addStateListener(listener: BooleanCallback<Boolean>?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeStateListener(listener: BooleanCallback<Boolean>?) {
        listeners.remove(listener)
    }

    override fun isResumePageShowing(): Boolean = resumePageShowing

    override fun setResumePageShowing(showing: Boolean) {
        // Calling setResumePageShowing(true) twice in a row notifies listeners once, with true.
        if (resumePageShowing == showing) {
            return
        }
        resumePageShowing = showing
        for (listener in listeners) {
            listener.onResult(showing)
        }
    }

    override fun onAppForeground() {
        ComponentManager.instance.getMainBusinessService().onAppEnter()
    }

    override fun onAppBackground() {
        ComponentManager.instance.getMainBusinessService().onAppLeave()
    }
}
