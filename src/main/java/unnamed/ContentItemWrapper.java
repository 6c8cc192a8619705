/*
 * Adapts an AdData object to both ContentItem and the list adapter's MultiItemEntity, so that ad
 * entries can sit in the same list as ordinary content. Nearly every getter forwards straight to
 * the wrapped source. Only getItemType works out its own value: it reads the source's CPU data to
 * pick one of the three TYPE_ layout constants. Clicks and impressions are passed on to the
 * source, and clicks are also reported to Sensors Data auto-tracking.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.talratra.guang.content.base.ContentType;
import com.talratra.guang.content.base.info.InfoType;

import java.util.List;

/**
 * 广告内容包装类。
 * 实现了ContentItem接口，并包装了AdData对象，提供了对广告内容的统一访问接口。
 */
public class ContentItemWrapper implements MultiItemEntity, ContentItem {

    /**
     * 多图类型
     */
    public final static int TYPE_MULTI_IMAGE = 0;
    /**
     * 视频类型
     */
    public final static int TYPE_VIDEO = 1;
    /**
     * 单图类型
     */
    public final static int TYPE_SINGLE_IMAGE = 2;

    /**
     * 被包装的广告对象。
     */
    private final AdData source;

    /**
     * 构造函数，接收一个AdData对象作为内容源。
     *
     * @param source AdData对象，作为内容的数据源。
     */
    public ContentItemWrapper(AdData source) {
        // The source is not null-checked here, so a null AdData fails at the first getter call
        // rather than at construction.
        this.source = source;
    }

    // 以下方法均返回广告数据中的相应字段值。

    @Override
    public List<String> getImageUrls() {
        return source.getImageUrls();
    }

    @Override
    public String getAppPackageName() {
        return source.getAppPackageName();
    }

    @Override
    public String getAppPermissionUrl() {
        return source.getAppPermissionUrl();
    }

    @Override
    public String getAppPrivacyUrl() {
        return source.getAppPrivacyUrl();
    }

    @Override
    public String getAppPublisher() {
        return source.getAppPublisher();
    }

    @Override
    public String getAppVersion() {
        return source.getAppVersion();
    }

    @Override
    public String getAuthor() {
        return source.getAuthor();
    }

    @Override
    public int getCommentCount() {
        return source.getCommentCount();
    }

    /**
     * 根据内容类型和图片数量返回对应的条目类型。
     */
    @Override
    public int getItemType() {
        // The layout is decided from the IBasicCPUData lists, not from this wrapper's own
        // getImageUrls. getCpuData() and its getType() must both be non-null, or the equals check
        // throws.
        IBasicCPUData data = source.getCpuData();
        String s = data.getType();
        List<String> imageUrls = data.getImageUrls();
        // The checks run in a fixed order: video wins first, then three or more URLs in either
        // list gives multi-image, then exactly one URL gives single-image, and anything else falls
        // back to multi-image. For example, small list 2 and image list 1 gives single-image,
        // while both lists at 2 falls through to the multi-image default.
        List<String> smallImageUrls = data.getSmallImageUrls();
        // 视频类型检查
        if (s.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || (s.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.isEmpty(data.getVUrl()))) {
            // 视频类型
            return TYPE_VIDEO;
        } else if ((smallImageUrls != null && smallImageUrls.size() >= 3) || (imageUrls != null && imageUrls.size() >= 3)) {
            // 多图类型
            return TYPE_MULTI_IMAGE;
        } else if ((smallImageUrls != null && smallImageUrls.size() == 1) || (imageUrls != null && imageUrls.size() == 1)) {
            // 单图类型
            return TYPE_SINGLE_IMAGE;
        } else {
            // 默认为多图类型
            return TYPE_MULTI_IMAGE;
        }
    }

    @Override
    public String getLabel() {
        return source.getLabel();
    }

    @Override
    public String getTitle() {
        return source.getTitle();
    }

    @Override
    public ContentType getType() {
        // This ContentType comes from the source and is separate from the int layout code that
        // getItemType returns.
        return source.getType();
    }

    @Override
    public String getUpdateTime() {
        return source.getUpdateTime();
    }

    @Override
    public int getVideoDuration() {
        return source.getVideoDuration();
    }

    // 获取原始AdData对象。
    public AdData getSource() {
        // Exposes the wrapped AdData to callers that need fields not covered by ContentItem.
        return source;
    }

    @Override
    public boolean isVideo() {
        return source.isVideo();
    }

    @Override
    public String getId() {
        return source.getId();
    }

    @Override
    public int getReadCount() {
        return source.getReadCount();
    }

    @Override
    public long getTimestamp() {
        return source.getTimestamp();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return source.getSmallImageUrls();
    }

    @Override
    public String getCoverUrl() {
        return source.getCoverUrl();
    }

    @Override
    public String getDescription() {
        return source.getDescription();
    }

    @Override
    public String getSummary() {
        return source.getSummary();
    }

    @Override
    public InfoType getInfoType() {
        return source.getInfoType();
    }

    /**
     * 点击事件处理。
     * 调用AdData的onClick方法，并使用SensorsDataAutoTrackHelper跟踪点击事件。
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The source handles the click first, and only then does Sensors Data record it, with the
        // same view.
        source.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 视图可见时的曝光事件处理。
    @Override
    public void onImpression(View view) {
        // Impressions are only forwarded; unlike clicks, they are not reported to auto-tracking.
        source.onImpression(view);
    }
}
