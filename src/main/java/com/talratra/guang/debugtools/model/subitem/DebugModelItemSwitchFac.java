/*
 * Wraps an ISettingSwitch into an on/off debug item. The checked state and clickability are read
 * from the setting on each call. setChecked passes the new state to the setting without storing it
 * in the item.
 */
package com.talratra.guang.debugtools.model.subitem;

import android.content.Context;

/**
 * 生成开关类调试项
 */
public class DebugModelItemSwitchFac {

    public DebugModelItem create(DebugModelItemSwitch.ISettingSwitch setting) {
        return new DebugModelItemSwitch(setting);
    }

    public static class DebugModelItemSwitch extends DebugModelItem {

        private final ISettingSwitch setting;

        public DebugModelItemSwitch(ISettingSwitch setting) {
            this.setting = setting;
        }

        @Override
        public String getTitle() {
            return setting.showTitle();
        }

        public boolean isChecked() {
            // A fresh read of defaultValue, so the item reflects the setting after each change.
            return setting.defaultValue();
        }

        public boolean isClickable() {
            return setting.canClick();
        }

        /**
         * isClickable is not consulted here; checking it is up to the caller.
         */
        public void setChecked(Context context, boolean checked) {
            setting.onChangeValue(context, checked);
        }

        public interface ISettingSwitch {
            boolean defaultValue();

            void onChangeValue(Context context, boolean enable);

            String showTitle();

            boolean canClick();
        }
    }
}
