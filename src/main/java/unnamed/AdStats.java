/*
 * A mutable holder for a request id and a source type. AdController keeps one per controller and
 * refreshes only the request id from the loader's ad info on each getStats call.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 一次广告请求的统计信息
 */
public class AdStats {
    private String requestId;
    private AdSourceType sourceType;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public AdSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(AdSourceType sourceType) {
        this.sourceType = sourceType;
    }
}
