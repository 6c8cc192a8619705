/*
 * Adds an "open address" item to the debug panel. Its edit dialog takes an address, trims it and
 * passes it to RouteNavigator.navigate with the dialog's context.
 */
package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.RouteNavigator;

/**
 * 调试面板：按地址打开网页或页面
 */
public class DebugCreateJump {

    /**
     * The item starts empty each time the panel is built, because defaultValue returns an empty
     * string and nothing is stored.
     */
    public DebugModel getDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "打开地址")
                .appendItem(new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
                    @Override
                    public String defaultValue() {
                        return "";
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "地址";
                    }

                    @Override
                    public boolean onChangeValue(Context context, String url) {
                        // Empty or null input returns false without navigating; otherwise
                        // navigation happens and the item returns true.
                        if (TextUtils.isEmpty(url)) {
                            return false;
                        }
                        RouteNavigator.navigate(url.trim(), context);
                        return true;
                    }

                    @Override
                    public String rightButtonShow() {
                        return "打开";
                    }

                    @Override
                    public String showTitle() {
                        return "打开地址";
                    }
                }));
    }
}
