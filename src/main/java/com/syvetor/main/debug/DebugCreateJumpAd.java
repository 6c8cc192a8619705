/*
 * Adds an ad-slot item to the debug panel. Entering a slot id builds an AdDisplayController for it
 * and requests an ad. When the ad loads, it is shown on whatever activity is on top at that
 * moment, and a failure shows the message through MessageHelper.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.AdDisplayController;
import unnamed.AdListenerAdapter;
import unnamed.MessageHelper;

/**
 * 调试面板：按广告位 id 加载并展示广告
 */
public class DebugCreateJumpAd {

    /**
     * Kept as a field so the load callback can reach the controller created with it; each new
     * request replaces it.
     */
    private AdDisplayController controller;

    public DebugModel getDebugModel(Context context) {
        return DebugModel.newDebugModel(context, "广告位调试")
                .appendItem(new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
                    @Override
                    public String defaultValue() {
                        return "";
                    }

                    @Override
                    public String editDialogTitleShow() {
                        return "广告位 id";
                    }

                    @Override
                    public boolean onChangeValue(Context context, String positionId) {
                        // Empty or null input returns false without requesting an ad; the id is
                        // trimmed before use.
                        if (TextUtils.isEmpty(positionId)) {
                            return false;
                        }
                        showAd(context, positionId.trim());
                        return true;
                    }

                    @Override
                    public String rightButtonShow() {
                        return "展示";
                    }

                    @Override
                    public String showTitle() {
                        return "广告位调试";
                    }
                }));
    }

    private void showAd(Context context, String positionId) {
        controller = new AdDisplayController(context, positionId, new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                // The top activity is looked up when the ad loads rather than taken from the
                // context, so the ad shows on the screen in front at that time.
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null && controller != null) {
                    controller.show(activity);
                }
            }

            @Override
            public void onAdFailed(String message) {
                MessageHelper.showMessage(context, "广告加载失败: " + message);
            }
        });
        // The request starts only after the controller is assigned, so the callback's null check
        // sees this controller.
        controller.requestAd();
    }
}
