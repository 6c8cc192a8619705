/*
 * Display styles of a news entry: one image, several images or video.
 */
package com.talratra.guang.content.base.info;

/**
 * 资讯条目的展示样式
 */
public enum InfoType {
    SINGLE_IMAGE,
    MULTI_IMAGE,
    VIDEO
}
