/*
 * Holds one Kuaishou short-drama item as read by fastjson: content id, position, episode duration
 * and a Detail with the series data. Every getter is marked for fastjson to skip, so getters
 * neither add nor read JSON keys. getTuBeData, getDramaInfo and getCover all return the same
 * Detail, and getEpisode builds a fresh Episode from it on each call.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 快手短剧的一集内容（剧集信息 + 当前集）
 */
public class DramaCoverInfo {
    /** 内容 id */
    public String id;
    /** 在内容页中的位置 */
    public int position;
    /** 当前集时长（毫秒） */
    public long videoDuration;
    public Detail detail;
    /** 快手 SDK 的原始内容对象 */
    @JSONField(serialize = false, deserialize = false)
    public Object contentItem;

    /** 当前集时长（毫秒） */
    @JSONField(serialize = false, deserialize = false)
    public long getDurationMs() {
        return videoDuration;
    }

    /** 剧集信息 */
    @JSONField(serialize = false, deserialize = false)
    public Detail getTuBeData() {
        return detail;
    }

    @JSONField(serialize = false, deserialize = false)
    public Detail getDramaInfo() {
        return detail;
    }

    @JSONField(serialize = false, deserialize = false)
    public Detail getCover() {
        return detail;
    }

    /** 当前集，未关联剧集信息时为 null */
    @JSONField(serialize = false, deserialize = false)
    public Episode getEpisode() {
        if (detail == null) {
            return null;
        }
        // A new object on every call, so changes made to it never reach this item.
        Episode episode = new Episode();
        episode.dramaId = detail.getDramaId();
        episode.episodeNo = detail.episodeNumber;
        // episodeNo and localEpisodeNo both take the Detail's episodeNumber. episodeCode is this
        // item's content id, not the series id.
        episode.localEpisodeNo = detail.episodeNumber;
        episode.episodeCode = id;
        // A locked episode is reported as needing a reward.
        episode.needReward = detail.locked;
        return episode;
    }

    /** 剧集信息 */
    public static class Detail {
        public long id;
        public String title;
        public String recommendation;
        public String coverUrl;
        public int heatType;

        public String authorId;
        public String authorName;
        public long tubeId;
        public String tubeName;
        public int episodeNumber;
        public int totalEpisodes;
        public long playCount;
        public boolean finished;
        public boolean locked;
        public int freeEpisodes;
        public int unlockEpisodeCount;

        @JSONField(serialize = false, deserialize = false)
        public long getDramaId() {
            // Prefers tubeId and falls back to id only when tubeId is 0: tubeId 0 with id 42 gives
            // 42.
            return tubeId != 0 ? tubeId : id;
        }

        @JSONField(serialize = false, deserialize = false)
        public int getEpisodeCount() {
            return totalEpisodes;
        }

        @JSONField(serialize = false, deserialize = false)
        public String getTitle() {
            // Falls back to tubeName only when title is null; an empty title is returned as is.
            return title != null ? title : tubeName;
        }

        @JSONField(serialize = false, deserialize = false)
        public String getUrl() {
            return coverUrl;
        }

        @JSONField(serialize = false, deserialize = false)
        public String getCode() {
            // Uses the same id rule as getDramaId, as a decimal string: tubeId 7 gives the string
            // 7.
            return String.valueOf(getDramaId());
        }
    }

    /** 由服务端数据构建的剧集信息 */
    public static class Builder extends Detail {
    }

    /** 一集 */
    public static class Episode {
        public long dramaId;
        public int episodeNo;
        public int localEpisodeNo;
        public String episodeCode;
        /** 需要解锁（看广告或影票）才能观看 */
        public boolean needReward;
    }
}
