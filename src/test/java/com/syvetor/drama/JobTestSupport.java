package com.syvetor.drama;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.hostservice.AppServerStandIn;
import com.syvetor.main.App;
import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;

import unnamed.ApplicationHolder;

/**
 * What the job tests share. The app's own Application (com.syvetor.main.App) stops in its onCreate on a hidden
 * system-service name (see the README), so the tests run on a plain Application (robolectric.properties) and make
 * the joins App makes before that point: the application holders, the key-value store, ARouter with its generated
 * route tables; and they bring up the app server's stand-in.
 */
public final class JobTestSupport {

    private static boolean routerStarted;

    private JobTestSupport() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.getInstance().setApplication(app);
        Utils.init(app);
        MMKV.initialize(app);
        if (!routerStarted) {
            App.loadRouteTables();
            ARouter.init(app);
            routerStarted = true;
        }
        try {
            AppServerStandIn.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }
}
