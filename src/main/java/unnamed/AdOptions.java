/*
 * An immutable holder of the placement id that AdController passes into its loader params.
 */
package unnamed;

/**
 * 广告请求的广告位
 */
public class AdOptions {
    private final String placementId;

    public AdOptions(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
