/*
 * Base for startup Runnables. Constructing one stores the Application in ApplicationHolder
 * immediately, before run, and run does nothing by default.
 */
package unnamed;

import android.app.Application;

/**
 * 应用启动任务的基类: 持有 Application 并登记到 {@link ApplicationHolder}.
 */
public abstract class BaseStartupTask implements Runnable {

    protected final Application application;

    public BaseStartupTask(Application application) {
        this.application = application;
        ApplicationHolder.getInstance().setApplication(application);
    }

    /** 启动工作; 基类没有额外的工作. */
    @Override
    public void run() {
    }
}
