/*
 * A mutable set of values for one ad request. AdController fills in the context, activity,
 * placement id, container and extras, and the loader keeps its callback adapter here. Every
 * placement alias reads or writes the single positionId field, and both container accessors share
 * one field, so their setters overwrite each other. Values that are never set stay null or false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 一次广告请求的参数：广告位、宿主页面、容器和回调。
 * <p>
 * 广告位 id 在各调用处有不同叫法（positionId、adId、slotId、slot、posId、placementId、codeId、
 * slotName、adPosition），都读写同一个值。
 */
public class AdParams {
    private Activity activity;
    private Context context;
    private String positionId;
    private ViewGroup container;
    private Map<String, Object> extras;
    private AdListenerAdapter listener;
    private String scene;
    private boolean splash;
    private String value;
    private boolean autoRequest;
    private Integer viewSource;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** 宿主上下文，未设置时取 Activity */
    public Context getContext() {
        // A context that was set explicitly takes priority; without one the activity is returned,
        // and with neither the result is null.
        return context != null ? context : activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getAdId() {
        return positionId;
    }

    /**
     * Any alias setter replaces an id set through another alias: setAdId("a") followed by
     * setSlotId("b") makes getPositionId, getAdId and getPlacementId all return "b".
     */
    public void setAdId(String adId) {
        this.positionId = adId;
    }

    public String getSlotId() {
        return positionId;
    }

    public void setSlotId(String slotId) {
        this.positionId = slotId;
    }

    public String getSlot() {
        return positionId;
    }

    public void setSlot(String slot) {
        this.positionId = slot;
    }

    public String getPosId() {
        return positionId;
    }

    public void setPosId(String posId) {
        this.positionId = posId;
    }

    public String getPlacementId() {
        return positionId;
    }

    public void setPlacementId(String placementId) {
        this.positionId = placementId;
    }

    public String getCodeId() {
        return positionId;
    }

    public void setCodeId(String codeId) {
        this.positionId = codeId;
    }

    public void setSlotName(String slotName) {
        this.positionId = slotName;
    }

    public void setAdPosition(String adPosition) {
        this.positionId = adPosition;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getBannerContainer() {
        return container;
    }

    /**
     * Shares its field with setContainer, so whichever of the two is called last decides which
     * view group the loader receives.
     */
    public void setBannerContainer(ViewGroup bannerContainer) {
        this.container = bannerContainer;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        // The map is stored as the same reference, so later changes made by the caller show up
        // through getExtras.
        this.extras = extras;
    }

    public AdListenerAdapter getListener() {
        return listener;
    }

    public void setListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isSplash() {
        return splash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getAutoRequest() {
        return autoRequest;
    }

    public void setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }

    /** 原生广告渲染所用的布局资源 */
    public Integer getViewSource() {
        // Boxed, so a layout that was never set stays null rather than becoming 0.
        return viewSource;
    }

    public void setViewSource(Integer viewSource) {
        this.viewSource = viewSource;
    }
}
