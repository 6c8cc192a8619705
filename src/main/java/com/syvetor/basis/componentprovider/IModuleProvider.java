package com.syvetor.basis.componentprovider;

/**
 * 业务模块（内容 SDK 等）的初始化
 */
public interface IModuleProvider {

    void initModules();
}
