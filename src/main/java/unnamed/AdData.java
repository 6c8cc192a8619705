/*
 * A content item that also exposes the raw Baidu content data it came from.
 */
package unnamed;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * 内容联盟（百度 CPU）返回的一条资讯数据
 */
public interface AdData extends ContentItem {
    IBasicCPUData getCpuData();
}
