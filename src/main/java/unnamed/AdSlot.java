/*
 * A mutable holder returned by AdItem.getSlot. All three values are null until they are set.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 信息流广告位参数：宿主页面、广告位 id 与承载容器
 */
public class AdSlot {
    private Activity activity;
    private String slotId;
    private ViewGroup container;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
