/*
 * Collects debug model groups and shows them as dialogs over the top activity. show lists the
 * group titles; choosing one either runs the group's click action or opens a second list of its
 * item titles. The constructor is package-private, so panels come from DebugPanelBuilder.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试面板：列出各组调试项，点击分组执行其动作或展开其中的调试项
 */
public class DebugPanel {
    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    DebugPanel(Context context) {
        this.context = context;
    }

    /**
     * Null models are ignored; groups appear in the order they were added, and the method returns
     * this for chaining.
     */
    public DebugPanel addDebugModel(DebugModel model) {
        if (model != null) {
            models.add(model);
        }
        return this;
    }

    public DebugPanel addModel(DebugModel model) {
        return addDebugModel(model);
    }

    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        // Nothing is shown when no activity is on top or no group was added.
        if (activity == null || models.isEmpty()) {
            return;
        }
        // Titles share indexes with models, so the tapped position maps straight back to its
        // group.
        String[] titles = new String[models.size()];
        for (int i = 0; i < models.size(); i++) {
            titles[i] = models.get(i).getTitle();
        }
        new AlertDialog.Builder(activity)
                .setItems(titles, (dialog, which) -> openModel(activity, models.get(which)))
                .show();
    }

    private void openModel(Activity activity, DebugModel model) {
        // A click action takes precedence over the items, which are then never shown.
        if (model.getClickAction() != null) {
            model.getClickAction().run();
            return;
        }
        List<DebugModelItem> items = model.getItems();
        if (items.isEmpty()) {
            return;
        }
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        // The item list has no click listener, so tapping an item only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(model.getTitle())
                .setItems(titles, null)
                .show();
    }

    public Context getContext() {
        return context;
    }
}
