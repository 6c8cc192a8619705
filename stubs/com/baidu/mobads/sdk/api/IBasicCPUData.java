// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served here: only the members this app calls.
package com.baidu.mobads.sdk.api;

import java.util.List;

/** One item of the Baidu content feed (news, video or ad). */
public interface IBasicCPUData {
    String getType();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getVUrl();
}
