/*
 * Builds the editable debug section with two items. The first item shows
 * DeviceInfoCollector.getSuffix(true) as its starting value and saves the trimmed input through
 * OaidStore, followed by a restart notice. The second item stores a mock login balance in
 * KeyValueStore under KEY_BALANCE, and getBalance reads it back. An empty stored balance means no
 * mocking.
 */
package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItem;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.DeviceInfoCollector;
import unnamed.KeyValueStore;
import unnamed.MessageHelper;
import unnamed.OaidStore;

/**
 * 调试面板：可修改的调试值（服务器地址、模拟登录余额）
 */
public final class InformationEdit {

    private static final String KEY_BALANCE = "debug_mock_balance";

    private InformationEdit() {
    }

    public static DebugModel getDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "信息修改")
                .appendItem(createDebugItem(context))
                .appendItem(createEditItem(context));
    }

    /** 服务器地址（调试包生效） */
    public static DebugModelItem createDebugItem(Context context) {
        return new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                // The debug suffix is always requested here, whatever the current build type.
                return DeviceInfoCollector.getSuffix(true);
            }

            @Override
            public String editDialogTitleShow() {
                return "服务器地址";
            }

            @Override
            public boolean onChangeValue(Context context, String value) {
                // A null input is saved as an empty string, and other input is trimmed before
                // saving.
                OaidStore.getInstance().setOaid(value == null ? "" : value.trim());
                // The notice says the change applies after restart, and this item does nothing to
                // apply it sooner.
                MessageHelper.showMessage(context, "重启应用后生效");
                return true;
            }

            @Override
            public String rightButtonShow() {
                return "保存";
            }

            @Override
            public String showTitle() {
                return "服务器地址";
            }
        });
    }

    /** 模拟登录的余额，为空时不模拟 */
    public static DebugModelItem createEditItem(Context context) {
        return new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                // The dialog opens with the stored balance, or empty when none was saved.
                return getBalance();
            }

            @Override
            public String editDialogTitleShow() {
                return "模拟余额";
            }

            @Override
            public boolean onChangeValue(Context context, String value) {
                // Empty input skips the check and is stored, which turns mocking off.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Parsing only validates. For example, "12.5" passes and "abc" is rejected
                        // with a prompt and returns false. The original text is stored as typed,
                        // not the parsed number and not trimmed.
                        Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        MessageHelper.showMessage(context, "请输入数字");
                        return false;
                    }
                }
                KeyValueStore.getInstance().put(KEY_BALANCE, value == null ? "" : value);
                return true;
            }

            @Override
            public String rightButtonShow() {
                return "保存";
            }

            @Override
            public String showTitle() {
                return "模拟余额";
            }
        });
    }

    public static String getBalance() {
        return KeyValueStore.getInstance().get(KEY_BALANCE, "");
    }
}
