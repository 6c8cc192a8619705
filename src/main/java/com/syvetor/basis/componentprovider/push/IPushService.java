/*
 * Push service contract with a single init step that takes the Application.
 */
package com.syvetor.basis.componentprovider.push;

import android.app.Application;

/**
 * 推送服务
 */
public interface IPushService {

    void init(Application application);
}
