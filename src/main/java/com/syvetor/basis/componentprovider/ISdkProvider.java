/*
 * Defines the lifecycle and query contract for the base SDK wrapper: a pre-init step, init
 * overloads that take the Application and/or an InitConfig, a launch step, and queries for
 * channel, identifiers, account, switches and version. AppProvider, ConfigProvider and
 * UserProvider forward their channel, identifier, switch, classify-type and account queries to it.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;

import androidx.annotation.Nullable;

import unnamed.InitConfig;

/**
 * 广告/基础 SDK 的生命周期：预初始化、初始化、启动、统计
 */
public interface ISdkProvider {

    void preInit(Application application, boolean beforeAgreement);

    void init(Application application, InitConfig config);

    /** 启动参数（渠道、调试开关、启动采集） */
    void init(InitConfig config);

    /** 启动相关初始化 */
    void init(Application application);

    void launch(Application application, InitConfig config);

    void setTestDeviceId(String deviceId);

    int getSDKVersionCode();

    String getSDKVersionName();

    /** 应用打开 */
    void openApp();

    /** 刷新登录态 */
    void refreshLogin();

    /** 回到前台 */
    void resume();

    /** 统计初始化 */
    void initialize();

    /** 应用已启动 */
    void notifyAppStarted();

    /** 拼在 H5 地址后的公共参数 */
    String getCommonParams();

    @Nullable
    String getChannelGroupId();

    @Nullable
    String getGlobalChannel();

    @Nullable
    String getPrimaryIdentifier();

    @Nullable
    String getSecondaryIdentifier();

    @Nullable
    String getOrderId();

    /** 宿主账号 id */
    @Nullable
    String getAccountId();

    /** 服务端下发的功能开关 */
    boolean isSwitchOn(String key);

    boolean isCaseNumberEnabled();

    /**
     * ConfigProvider.getVersionConfig passes this value as the only argument of
     * IConfigProvider.VersionConfig.
     */
    String getClassifyType();
}
