/*
 * Adds a route item to the debug panel. A path typed into its dialog is trimmed and navigated with
 * ARouter from the dialog's context.
 */
package com.syvetor.main.debug;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemEditFac;

/**
 * 调试面板：按路由路径打开页面
 */
public class DebugCreateRoute {

    public DebugModel getDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "路由跳转")
                .appendItem(new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
                    // No path is remembered between uses, so the field opens empty every time.
                    @Override
                    public String defaultValue() {
                        return "";
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "路由路径";
                    }

                    @Override
                    public boolean onChangeValue(Context context, String path) {
                        // Empty or null input returns false without navigating; any other path is
                        // built and navigated even if no route matches it, and the item returns
                        // true.
                        if (TextUtils.isEmpty(path)) {
                            return false;
                        }
                        ARouter.getInstance().build(path.trim()).navigation(context);
                        return true;
                    }

                    @Override
                    public String rightButtonShow() {
                        return "跳转";
                    }

                    @Override
                    public String showTitle() {
                        return "路由跳转";
                    }
                }));
    }
}
