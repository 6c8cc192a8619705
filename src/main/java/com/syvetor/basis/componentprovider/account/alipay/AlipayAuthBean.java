/*
 * Both fields are public and set by the constructor, but stay mutable, so any holder can overwrite
 * them.
 */
package com.syvetor.basis.componentprovider.account.alipay;

/**
 * 支付宝授权结果：支付宝用户 id 与授权码
 */
public class AlipayAuthBean {

    public String aliUserId;

    public String aliOpenId;

    public AlipayAuthBean(String aliUserId, String aliOpenId) {
        this.aliUserId = aliUserId;
        this.aliOpenId = aliOpenId;
    }
}
