/*
 * Registers a Kuaishou ad source with AdSourceRegistry when androidx.startup runs this
 * initializer. create builds an AdSourceInfo that names KuaishouLoader and KuaishouFeedLoader as
 * its loader classes and fixes its version fields, then returns true. The empty dependency list
 * lets startup run it without ordering it after any other initializer.
 */
package com.talratra.guang.adsource.kuaishousource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSourceInfo;
import unnamed.AdSourceRegistry;
import unnamed.KuaishouFeedLoader;
import unnamed.KuaishouLoader;

public class KuaishouSourceInitializer implements Initializer<Boolean> {

    private AdSourceInfo newAdSourceInfo() {
        AdSourceInfo info = new AdSourceInfo();
        info.appId = "";
        info.loaderClass = KuaishouLoader.class;
        info.feedLoaderClass = KuaishouFeedLoader.class;
        info.versionCode = 30002;
        info.versionName = "3.0.0.2";
        return info;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        AdSourceRegistry.register(newAdSourceInfo());
        return true;
    }
}
