package com.syvetor.basis.componentprovider;

/**
 * 线程调度
 */
public interface IThreadProvider {

    /** 投递到主线程 */
    void post(Runnable runnable);

    /** 在主线程执行（已在主线程则立即执行） */
    void runOnMainThread(Runnable runnable);

    /** 在本调度器的线程上执行 */
    void execute(Runnable runnable);

    /** 应用核心初始化（隐私同意后）完成时在主线程执行 */
    void runWhenReady(Runnable runnable);

    /** 同 runWhenReady */
    void registerCallback(Runnable runnable);
}
