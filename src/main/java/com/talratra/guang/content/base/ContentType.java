/*
 * Kinds of content entry: news, video or ad.
 */
package com.talratra.guang.content.base;

/**
 * 内容条目类型
 */
public enum ContentType {
    NEWS,
    VIDEO,
    AD
}
