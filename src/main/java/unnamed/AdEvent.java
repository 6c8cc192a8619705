/*
 * An immutable pair of an integer event type and an optional load result, used as the argument of
 * AdListener.onAdEvent.
 */
package unnamed;

/**
 * 广告过程中的附加事件（加载结果、详情等）
 */
public class AdEvent {
    private final int type;
    private final AdLoadResult result;

    public AdEvent(int type, AdLoadResult result) {
        this.type = type;
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public AdLoadResult getResult() {
        return result;
    }
}
