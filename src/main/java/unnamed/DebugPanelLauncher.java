/*
 * Asks for a runtime permission through PermissionUtils and, once it is granted, builds and shows
 * a debug panel. On grant it collects DebugModel sections from several debug providers and adds
 * them to a DebugPanel built on the application context. It also adds a section from the component
 * provider when that provider returns one, and only then shows the panel. On denial it may show a
 * dialog and always sends a denial notice. Nothing happens until the closing request() call in the
 * builder chain runs.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.DebugCreateJump;
import com.syvetor.main.debug.DebugCreateJumpAd;
import com.syvetor.main.debug.DebugCreateRoute;
import com.syvetor.main.debug.FunctionSwitch;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.InformationEdit;
import com.talratra.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPanelLauncher {

    public static void showDebugPanel(Activity activity) {

        // The permission name is decoded at run time. The rationale, callback and theme settings
        // all configure this one request.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((utilsActivity, shouldRequest) -> {
                    // When a rationale would be shown, the request is simply repeated without
                    // showing any explanation first.
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Every section is built from the calling activity before the panel
                        // exists, so each provider can read activity state.
                        DebugModel debugModelInfo = InformationDisplay.getDebugModel(activity);
                        DebugModel debugModelRoute = new DebugCreateRoute().getDebugModel(activity);
                        DebugModel debugModelJump = new DebugCreateJump().getDebugModel(activity);
                        DebugModel debugModelJumpAd = new DebugCreateJumpAd().getDebugModel(activity);
                        DebugModel debugModelEdit = InformationEdit.getDebugModel(activity);

                        // The first section is built inline from a decoded title and a single edit
                        // item from InformationEdit. The other sections are appended in the order
                        // of these calls.
                        DebugPanel debugPanel = DebugPanelBuilder.create(AppUtils2.getApplication())
                                .addDebugModel(DebugModel.newDebugModel(AppUtils2.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .appendItem(InformationEdit.createEditItem(activity)))
                                .addDebugModel(debugModelJumpAd)
                                .addDebugModel(debugModelInfo)
                                .addDebugModel(debugModelRoute)
                                .addDebugModel(debugModelJump)
                                .addDebugModel(debugModelEdit)
                                .addDebugModel(FunctionSwitch.getDebugModel());

                        // The component provider may have no debug section. In that case it
                        // returns null and the panel goes without one.
                        DebugModel componentDebugModel = ComponentManager.Companion.getInstance().getComponentProvider().getDebugModel();
                        if (componentDebugModel != null) {
                            debugPanel.addDebugModel(componentDebugModel);
                        }

                        // show() is called last, after every section has been added.
                        debugPanel.show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        // The dialog appears only when at least one permission was denied
                        // permanently. An ordinary denial skips it.
                        if (!permissionsDeniedForever.isEmpty()) {
                            AppUtils2.showFinishableDialog(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        }
                        // The denial notice is sent on every denial, whether or not the dialog was
                        // shown.
                        DeniedNotifier.notifyDenied(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                })
                .theme((screenUtilsActivity) -> {
                    // Runs on the activity that hosts the permission request and makes it full
                    // screen.
                    ScreenUtils.setFullScreen(screenUtilsActivity);
                })
                .request();
    }
}
