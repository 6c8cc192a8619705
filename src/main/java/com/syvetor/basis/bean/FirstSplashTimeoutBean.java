package com.syvetor.basis.bean;

/**
 * 首次开屏超时配置：某个用户分组使用的超时秒数
 */
public class FirstSplashTimeoutBean {

    public Integer userGroup;

    public Integer timeout;
}
