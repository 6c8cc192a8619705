/*
 * Contract for one feed entry of any kind. Getters expose display text, images, video length,
 * counts and time, plus package, version, publisher and URL fields for promoted apps. onClick and
 * onImpression let the entry react to the view it is shown in.
 */
package unnamed;

import android.view.View;

import com.talratra.guang.content.base.ContentType;
import com.talratra.guang.content.base.info.InfoType;

import java.util.List;

/**
 * 资讯内容条目（新闻、视频、应用推广等）
 */
public interface ContentItem {
    String getId();

    ContentType getType();

    InfoType getInfoType();

    boolean isVideo();

    String getTitle();

    String getSummary();

    String getDescription();

    String getLabel();

    String getAuthor();

    String getCoverUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    int getVideoDuration();

    int getReadCount();

    int getCommentCount();

    long getTimestamp();

    String getUpdateTime();

    String getAppPackageName();

    String getAppVersion();

    String getAppPublisher();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    void onClick(View view);

    /** 条目可见时上报曝光 */
    void onImpression(View view);
}
