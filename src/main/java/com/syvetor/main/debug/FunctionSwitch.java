/*
 * Builds a debug panel section with one switch that turns Sensors Analytics SDK logging on or off.
 * The switch state is stored as the text "true" or "false" in KeyValueStore under KEY_SENSORS_LOG.
 * Toggling it writes that text and applies the setting to the SDK at once.
 */
package com.syvetor.main.debug;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import unnamed.AppUtils2;
import unnamed.KeyValueStore;

/**
 * 调试面板：功能开关
 */
public final class FunctionSwitch {

    private static final String KEY_SENSORS_LOG = "debug_sensors_log";

    private FunctionSwitch() {
    }

    public static DebugModel getDebugModel() {
        return DebugModel.newDebugModel(AppUtils2.getApplication(), "功能开关")
                .appendItem(new DebugModelItemSwitchFac().create(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
                    @Override
                    public boolean defaultValue() {
                        // Boolean.parseBoolean gives true only for the text "true" in any letter
                        // case; a missing key falls back to "false", so the switch starts off.
                        return Boolean.parseBoolean(KeyValueStore.getInstance().get(KEY_SENSORS_LOG, "false"));
                    }

                    @Override
                    public void onChangeValue(Context context, boolean enable) {
                        // The store is written before the SDK call, so the panel shows the new
                        // state the next time it is built.
                        KeyValueStore.getInstance().put(KEY_SENSORS_LOG, Boolean.toString(enable));
                        SensorsDataAPI.sharedInstance().enableLog(enable);
                    }

                    @Override
                    public String showTitle() {
                        return "神策埋点日志";
                    }

                    @Override
                    public boolean canClick() {
                        return true;
                    }
                }));
    }
}
