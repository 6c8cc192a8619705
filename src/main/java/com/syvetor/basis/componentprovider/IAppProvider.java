package com.syvetor.basis.componentprovider;

import androidx.annotation.Nullable;

import com.talratra.guang.debugtools.model.DebugModel;

/**
 * 应用信息：用户 id/令牌、渠道、设备标识、启动页、组件信息等
 */
public interface IAppProvider {

    /** 拼在 H5 地址后的公共参数 */
    String getCommonParams();

    @Nullable
    String getChannelGroupId();

    @Nullable
    String getGlobalChannel();

    @Nullable
    String getUserId();

    @Nullable
    String userToken();

    /** 应用已启动（首个页面已出现） */
    void notifyAppStarted();

    /** 启动页（闪屏）的类名 */
    @Nullable
    String getLaunchActivityName();

    void setLaunchActivityName(String name);

    /** 隐私协议同意状态的调试覆盖值，没有覆盖时为 null */
    @Nullable
    Boolean getAgreementOverride();

    @Nullable
    String getPrimaryIdentifier();

    @Nullable
    String getSecondaryIdentifier();

    @Nullable
    String getOrderId();

    String getComponentId();

    /** 业务组件的调试面板 */
    @Nullable
    DebugModel getDebugModel();
}
