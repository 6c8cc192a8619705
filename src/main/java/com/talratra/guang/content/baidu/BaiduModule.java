/*
 * Implements the "info_baidu" content module on top of BaseInfoModule. nativeInit registers a
 * LifecycleTracker once and then runs a Baidu SdkInitializer from SdkFactory. loadInfo passes the
 * params' load listener a BaiduAdLoader together with the channel IDs to show, and createLoader
 * returns the same kind of loader directly. codeName and getCode return fixed identifiers.
 */
package com.talratra.guang.content.baidu;

import android.app.Application;
import android.content.Context;

import com.talratra.guang.content.base.model.ContentConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaiduAdLoader;
import unnamed.BaseInfoModule;
import unnamed.InfoLoadListener;
import unnamed.InfoLoader;
import unnamed.InfoModule;
import unnamed.InfoParams;
import unnamed.InitConfig2;
import unnamed.LifecycleTracker;
import unnamed.SdkFactory;
import unnamed.SdkInitializer;

public final class BaiduModule extends BaseInfoModule implements InfoModule {

    /**
     * Makes sure a LifecycleTracker is registered only once per module instance, however often
     * nativeInit runs.
     */
    private boolean firstInit = true;
    public static final String MODULE_NAME = "info_baidu";
    @Override
    public String codeName() {
        return "3.0.0.1.1.syvetor";
    }

    @Override
    public InfoLoader createLoader(Context context, InfoParams params, ContentConfig config) {
        return new BaiduAdLoader(context, params, config);
    }

    @Override
    public void loadInfo(Context context, InfoParams params, ContentConfig config) {
        // If the module is not initialized or there is no listener, it returns quietly and the
        // listener is never called.
        if (!checkInit()) {
            return;
        }
        InfoLoadListener listener = params.getLoadListener();
        if (listener == null) {
            return;
        }
        List<String> ids = config.channelIds;
        // Without configured channels, a single default channel "1090" is used.
        if (ids == null) {
            ids = new ArrayList<>();
            ids.add(String.valueOf(1090));
        }
        listener.onLoaded(new BaiduAdLoader(context, params, config), ids);
    }

    @Override
    public boolean nativeInit(Application application, InitConfig2 params) {
        if (firstInit) {
            firstInit = false;
            application.registerActivityLifecycleCallbacks(new LifecycleTracker());
        }
        // A new initializer is built on every call with a timeout of 30000, and the result of its
        // init() becomes this method's result.
        SdkInitializer init = SdkFactory.create("baidu")
                .setTimeout(30000)
                .setVersion("3.0.0.0");
        init.setContext(application);
        return init.init();
    }

    @Override
    public int getCode() {
        return 3001;
    }
}
