// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

/** Which drama (and episode) the player page shows. */
public class DPWidgetDramaDetailParams {

    private long id;
    private int index = 1;
    private DPDramaDetailConfig detailConfig;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        return this;
    }
}
