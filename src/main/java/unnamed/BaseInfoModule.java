/*
 * Tracks whether the content SDK started. init calls nativeInit until one call returns true, then
 * returns true without calling it again; checkInit reports the same flag.
 */
package unnamed;

import android.app.Application;

/**
 * 资讯内容模块基类：记录内容 SDK 是否初始化成功
 */
public abstract class BaseInfoModule implements InfoModule {
    private volatile boolean initialized;

    /** 初始化模块（只在第一次成功前执行 nativeInit） */
    public boolean init(Application application, InitConfig2 params) {
        if (!initialized) {
            initialized = nativeInit(application, params);
        }
        return initialized;
    }

    protected boolean checkInit() {
        return initialized;
    }
}
