/*
 * Wraps an Android Dialog around a layout that is inflated once, in the constructor, so callers
 * can reach its views through contentView or getContentView before the dialog is shown. onCreate
 * then installs that same view. show and dismiss swallow exceptions thrown by the platform. onStop
 * records that the dialog has stopped, and isStopped reports it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.syvetor.basis.R;

public class CustomDialog extends Dialog {
    public View contentView;

    private boolean stopped;

    private int layoutResId;

    public CustomDialog(Activity activity, int themeId, int layoutResId) {
        super(activity, themeId);
        this.layoutResId = layoutResId;

        // Inflating with a null parent means layout params declared on the root of the resource
        // are not applied against any container.
        contentView = LayoutInflater.from(getContext()).inflate(this.layoutResId, null);
    }

    public CustomDialog(Activity activity, int layoutResId) {
        this(activity, R.style.customDialog, layoutResId);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }
        catch (Exception e) {
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    @Override
    public void onStop() {
        // The flag is set before super.onStop and is never cleared, so isStopped stays true even
        // if the dialog is shown again.
        stopped = true;
        super.onStop();
    }

    @Override
    public void show() {
        try {
            super.show();
        }
        catch (Exception e) {
            // The failure is logged only when debugging is enabled; otherwise it is dropped and
            // show returns normally.
            if (DebugConfig.isDebugEnabled()) {
                LogWriter2.log(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            }
        }
    }
}
