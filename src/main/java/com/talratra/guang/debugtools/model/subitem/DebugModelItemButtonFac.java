/*
 * Wraps a MISettingButton into a debug panel item. The item takes its title from the setting, and
 * click forwards to the setting's onClick with the caller's context.
 */
package com.talratra.guang.debugtools.model.subitem;

import android.content.Context;

/**
 * 生成按钮类调试项
 */
public class DebugModelItemButtonFac {

    /**
     * No null check is made here; a null setting fails at the first getTitle or click.
     */
    public DebugModelItem create(MISettingButton setting) {
        return new DebugModelItemButton(setting);
    }

    public static class DebugModelItemButton extends DebugModelItem {

        private final MISettingButton setting;

        public DebugModelItemButton(MISettingButton setting) {
            this.setting = setting;
        }

        @Override
        public String getTitle() {
            return setting.getTitle();
        }

        public void click(Context context) {
            setting.onClick(context);
        }
    }

    /**
     * Subclasses supply onClick. The title is fixed when the setting is constructed.
     */
    public abstract static class MISettingButton {

        private final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public abstract void onClick(Context context);
    }
}
