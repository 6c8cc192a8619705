package com.syvetor.basis.componentprovider;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * 应用配置与开关
 */
public interface IConfigProvider {

    /** 首页列表末尾是否显示备案号 */
    boolean isCaseNumberEnabled();

    /** 配置未加载时加载一次 */
    void checkConfig();

    void load(Context context);

    /** 完整业务功能是否开启 */
    boolean isEnabled();

    boolean isSwitchOn(String key);

    /** 模拟器判定的调试覆盖值，没有覆盖时为 null */
    @Nullable
    Boolean getEmulatorOverride();

    VersionConfig getVersionConfig();

    /**
     * 版本配置
     */
    final class VersionConfig {
        private final String classifyType;

        public VersionConfig(String classifyType) {
            this.classifyType = classifyType;
        }

        public String getClassifyType() {
            return classifyType;
        }
    }
}
