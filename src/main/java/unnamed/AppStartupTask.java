/*
 * Runs the app's startup sequence. It starts a StartupTask, lets the base task run, then fills an
 * InitConfig and passes it to the init component obtained from ComponentManager. The
 * restricted-channel flag stays false unless DeviceBrandChecker places the application in channel
 * group two and BuildConfig.CHANNEL differs from a decoded constant.
 */
package unnamed;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;

/**
 * 描述：App初始化
 */
public class AppStartupTask extends BaseStartupTask {

    public AppStartupTask(Application application) {
        super(application);
    }

    @Override
    public void run() {
        new StartupTask().execute();

        super.run();

        InitConfig initConfig = new InitConfig();
        initConfig.restrictedChannel = false;
        if (DeviceBrandChecker.isChannelGroupTwo((application))) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(BuildConfig.CHANNEL)) {
                initConfig.restrictedChannel = false;
            } else {
                initConfig.restrictedChannel = true;
            }
        }
        initConfig.debugEnabled = DebugConfig.isEnabled();
        initConfig.startupFlags = new StartupCollector();
        initConfig.startupFlags.enableCore();
        ComponentManager.Companion.getInstance().getInitComponent().init(initConfig);
    }
}
