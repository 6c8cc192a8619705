package com.syvetor.basis.componentprovider;

import androidx.annotation.Nullable;

import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean;

/**
 * 设备标识服务
 */
public interface IMdidProvider {

    /** 加密设备 id 后上报 */
    String encodeId(String deviceId);

    @Nullable
    MdidInfoBean getMdidInfo();
}
