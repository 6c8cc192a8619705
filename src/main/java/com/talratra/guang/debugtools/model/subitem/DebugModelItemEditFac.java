/*
 * Wraps an ISettingEdit into an editable-text debug item. Every getter reads straight from the
 * setting on each call, so the shown value, dialog title and button text follow the setting's
 * current state. setValue hands the new text to the setting.
 */
package com.talratra.guang.debugtools.model.subitem;

import android.content.Context;

/**
 * 生成可编辑文本类调试项
 */
public class DebugModelItemEditFac {

    public DebugModelItem create(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEdit(setting);
    }

    public static class DebugModelItemEdit extends DebugModelItem {

        private final ISettingEdit setting;

        public DebugModelItemEdit(ISettingEdit setting) {
            this.setting = setting;
        }

        @Override
        public String getTitle() {
            return setting.showTitle();
        }

        /**
         * Reads defaultValue on every call, so after an accepted change the item shows whatever
         * the setting now returns.
         */
        public String getValue() {
            return setting.defaultValue();
        }

        public String getDialogTitle() {
            return setting.editDialogTitleShow();
        }

        public String getButtonText() {
            return setting.rightButtonShow();
        }

        /** 返回是否接受该值 */
        public boolean setValue(Context context, String value) {
            // The setting decides whether the value is accepted; the item stores nothing itself.
            return setting.onChangeValue(context, value);
        }

        public interface ISettingEdit {
            String defaultValue();

            String editDialogTitleShow();

            boolean onChangeValue(Context context, String value);

            String rightButtonShow();

            String showTitle();
        }
    }
}
