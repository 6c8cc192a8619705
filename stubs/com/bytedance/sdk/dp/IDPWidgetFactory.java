// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/** Creates the content pages and answers the drama catalogue queries. */
public interface IDPWidgetFactory {

    /** Page {@code page} (from 1) of the catalogue, {@code count} dramas a page; an empty list past the end. */
    void requestAllDrama(int page, int count, boolean flag, DramaCallback callback);

    /** The dramas of the catalogue with the given ids, in the order asked. */
    void requestDrama(List<Long> ids, DramaCallback callback);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    interface DramaCallback {
        void onSuccess(List<DPDrama> dataList, Map<String, Object> info);

        void onError(int code, String msg);
    }
}
