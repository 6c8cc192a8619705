/*
 * Builds the app information section of the debug panel. Each entry is a button labelled "label:
 * value", and tapping it copies only the value to the clipboard. All values are read once, when
 * the model is built.
 */
package com.syvetor.main.debug;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItem;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemButtonFac;

import unnamed.ChannelReader;
import unnamed.DebugConfig;
import unnamed.DeviceInfoCollector;
import unnamed.MessageHelper;

/**
 * 调试面板：应用与设备信息，点击一项复制其值
 */
public final class InformationDisplay {

    private InformationDisplay() {
    }

    public static DebugModel getDebugModel(Context context) {
        return createDebugModel(context);
    }

    /**
     * Device id, channel, version as "name (code)", user id and the server suffix for the current
     * build type are added in that order.
     */
    public static DebugModel createDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "应用信息")
                .appendItem(infoItem("设备ID", DeviceInfoCollector.getDeviceId(context)))
                .appendItem(infoItem("渠道", ChannelReader.getChannel(context)))
                .appendItem(infoItem("版本", AppUtils.getAppVersionName() + " (" + AppUtils.getAppVersionCode() + ")"))
                .appendItem(infoItem("用户ID", ComponentManager.Companion.getInstance().getUserProvider().getUserId()))
                .appendItem(infoItem("服务器", DeviceInfoCollector.getSuffix(DebugConfig.isDebug())));
    }

    private static DebugModelItem infoItem(String label, String value) {
        // A null value shows and copies as an empty string rather than the text "null".
        final String text = value == null ? "" : value;
        return new DebugModelItemButtonFac().create(new DebugModelItemButtonFac.MISettingButton(label + ": " + text) {
            @Override
            public void onClick(Context context) {
                // Only the value is copied, without the label, so it can be pasted directly.
                ClipboardUtils.copyText(text);
                MessageHelper.showMessage(context, "已复制");
            }
        });
    }
}
