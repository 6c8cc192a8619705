/*
 * Content platforms, each carrying its lowercased name; for example, CSJ_INFO gives "csj_info".
 */
package com.talratra.guang.content.base.model;

/**
 * 内容平台
 */
public enum ContentConfigPlatform {
    CSJ_INFO;

    public final String platform = name().toLowerCase();
}
