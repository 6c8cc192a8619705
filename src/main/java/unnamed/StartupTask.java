package unnamed;

/**
 * 启动任务开始前必须完成的初始化 (见 {@link EarlyInitializer}).
 */
public class StartupTask {

    public void execute() {
        EarlyInitializer.getInstance().init();
    }
}
