/*
 * Asks for a permission with the request page shown full screen. Once it is granted, builds a
 * debug panel on the application context holding two models: general information, and an SDK entry
 * that opens the SDK display. When it is denied, it may show a dialog first and then always
 * notifies the denial.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.SdkInformationDisplay;
import com.talratra.guang.debugtools.model.DebugModel;

import java.util.List;

/**
 * 调试面板启动器
 */
public class DebugPanelLauncher2 {

    /**
     * Returns at once. The panel only appears later, from the permission callback, which keeps
     * hostActivity for the models and dialogs.
     */
    public static void showDebugPanel(Activity hostActivity) {
        // The rationale handler always answers again(true), so the request goes on after each
        // rationale prompt.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{},
                        new byte[]{}))
                .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        DebugModel informationModel = InformationDisplay.createDebugModel(hostActivity);

                        // Choosing this entry runs the lambda, which opens the SDK display on the
                        // host activity.
                        DebugModel debugSdkModel = DebugModel.newDebugModel(hostActivity, StringDecoder.decode(new byte[]{},
                                new byte[]{}), () -> {
                            SdkInformationDisplay.show(hostActivity);
                        });

                        // The panel is built on the application context while both models keep
                        // hostActivity. The models are added in this order.
                        DebugPanelBuilder.with(AppUtils2.getApplication())
                                .addModel(informationModel)
                                .addModel(debugSdkModel)
                                .show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // The finishable dialog appears only when at least one permission is
                        // denied forever. The notifier below runs for every denial.
                        if (permissionsDeniedForever.size() != 0) {
                            AppUtils2.showFinishableDialog(hostActivity, StringDecoder.decode(new byte[]{},
                                    new byte[]{}), false);
                        }

                        DeniedNotifier.notifyDenied(hostActivity, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                })
                // 以全屏方式显示权限请求页
                .theme(ScreenUtils::setFullScreen)
                .request();
    }
}
