/*
 * Keeps the process's Application in one volatile field. Startup code stores it through
 * setApplication, and BaseStartupTask does so in its constructor. When nothing has been set,
 * getApplication falls back to the utility library's Utils.getApp and keeps that result.
 */
package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 持有应用的 Application 对象. 由应用启动时 ({@code Application.onCreate}) 设入;
 * 尚未设入时取当前进程的 Application.
 */
public final class ApplicationHolder {

    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private volatile Application application;

    private ApplicationHolder() {
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        // Lazy fallback: once the field is filled, later reads skip Utils.getApp until
        // setApplication replaces the value.
        if (application == null) {
            application = Utils.getApp();
        }
        return application;
    }
}
