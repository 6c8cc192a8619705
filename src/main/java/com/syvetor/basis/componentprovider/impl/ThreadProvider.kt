/*
 * Dispatches work either to the main thread or to one cached thread pool that every ThreadProvider
 * instance shares and that is created on first use; the onMainThread flag set at construction
 * decides which. runWhenReady waits on the injected IInitController and then goes through execute,
 * so the readiness gate and the thread choice combine.
 */
package com.syvetor.basis.componentprovider.impl

import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.IInitController
import com.syvetor.basis.componentprovider.IThreadProvider
import unnamed.AppUtils2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 线程调度：onMainThread 为 true 时 execute 在主线程执行，否则在后台线程池执行
 */
class ThreadProvider(
    private val onMainThread: Boolean,
    private val initController: IInitController
) : IThreadProvider {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    override fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs synchronously, before this call returns; on any
        // other thread it is posted to run later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    override fun execute(runnable: Runnable) {
        if (onMainThread) {
            runOnMainThread(runnable)
        } else {
            workExecutor.execute(runnable)
        }
    }

    override fun runWhenReady(runnable: Runnable) {
        initController.runWhenInitAllowed(AppUtils2.getApplication()) { execute(runnable) }
    }

    override fun registerCallback(runnable: Runnable) {
        runWhenReady(runnable)
    }

    companion object {
        private val workExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
    }
}
