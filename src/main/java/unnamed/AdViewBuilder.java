/*
 * Inflates the given layout into a new view on each build call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按布局资源创建原生广告视图
 */
public class AdViewBuilder {
    private final Context context;
    private final ViewGroup parent;
    private final int layoutRes;

    public AdViewBuilder(Context context, ViewGroup parent, int layoutRes) {
        this.context = context;
        this.parent = parent;
        this.layoutRes = layoutRes;
    }

    public View build() {
        // attachToRoot is false, so the parent supplies the layout parameters but the caller must
        // add the returned view to a parent itself.
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }
}
