/*
 * Requests one runtime permission for the held Activity through PermissionUtils and reacts to the
 * result. When a rationale is due, the request is simply repeated. A grant builds and shows a
 * debug panel with one model holding an information-edit item, while a denial shows a finishable
 * dialog and a notice. detectDeviceType separately maps the current suffix to a value.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationEdit;
import com.talratra.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPermissionRequester {
    /**
     * Set once by the constructor; the callbacks below read it through getActivity.
     */
    private Activity activity;

    public DebugPermissionRequester(Activity activity) {
        this.activity = activity;
    }

    // Maps the current suffix to its matching value, or "" when none matches.
    public static String detectDeviceType() {
        String s = DeviceInfoCollector.getSuffix(true);
        // Candidates are compared in order and the first match wins, so if two candidates were
        // equal the later one's value could never be returned; the second candidate is
        // AppConfig4.altSuffix.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(s) ?
                StringDecoder.decode(new byte[]{}, new byte[]{}) :
                AppConfig4.altSuffix.equals(s) ? StringDecoder.decode(new byte[]{}, new byte[]{}) :
                        StringDecoder.decode(new byte[]{}, new byte[]{}).equals(s) ? StringDecoder.decode(new byte[]{}, new byte[]{}) :
                                StringDecoder.decode(new byte[]{}, new byte[]{}).equals(s) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
    }

    /**
     * Static accessor the anonymous callback uses with DebugPermissionRequester.this to reach the
     * private field.
     */
    public static Activity getActivity(DebugPermissionRequester requester) {
        return requester.activity;
    }

    public void requestPermission() {
        // The chain also applies ScreenUtils::setFullScreen as the theme of the request screen
        // before request() starts it.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((activity, shouldRequest) -> {
                    // Passing true goes straight on with the request, so no explanation is shown
                    // first.
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                        // The dialog appears only when the denied list has entries, but the
                        // notifier below runs on every denial callback.
                        if (!deniedPermissions.isEmpty()) {
                            AppUtils2.showFinishableDialog(getActivity(DebugPermissionRequester.this), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        }
                        DeniedNotifier.notifyDenied(getActivity(DebugPermissionRequester.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onGranted(List<String> grantedPermissions) {

                        // The panel and the model are built on the Application, while the item
                        // gets the Activity held here.
                        DebugPanelBuilder.create(AppUtils2.getApplication())
                                .addModel(DebugModel.newDebugModel(AppUtils2.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                        .appendItem(InformationEdit.createDebugItem(getActivity(DebugPermissionRequester.this))))
                                .show();
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();
    }
}
