/*
 * Gates tasks on the privacy-agreed flag in AppPrefs: runWhenInitAllowed runs a task at once on
 * the caller's thread when the flag is set and queues it otherwise. notifyInitAllowed does nothing
 * while the flag is unset; once it is set, it drains the queue into one main-thread post that runs
 * the tasks in insertion order.
 */
package com.syvetor.basis.componentprovider.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.IInitController
import unnamed.AppPrefs
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 初始化许可：以用户是否同意隐私协议为准；未同意前的任务排队，同意后在主线程依次执行
 */
class InitController : IInitController {

    private val pending = CopyOnWriteArrayList<Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun isInitAllowed(): Boolean = AppPrefs.getInstance().isPrivacyAgreed()

    override fun runWhenInitAllowed(context: Context?, runnable: Runnable) {
        // The check and the add share the lock that notifyInitAllowed takes to drain, so a task
        // seen as not allowed is added before any drain that follows the flag change.
        synchronized(pending) {
            if (!isInitAllowed()) {
                pending.add(runnable)
                return
            }
        }
        runnable.run()
    }

    override fun notifyInitAllowed() {
        if (!isInitAllowed()) {
            return
        }
        val tasks = synchronized(pending) {
            val copy = ArrayList(pending)
            pending.clear()
            copy
        }
        mainHandler.post {
            for (task in tasks) {
                task.run()
            }
        }
    }
}
