/*
 * Fields of a progress report. episodeNo is a second name for episodeIndex, so setting either one
 * changes the same value.
 */
package unnamed;

/**
 * 剧集进度上报请求
 */
public class DramaRequest {
    public String dramaId;
    public int episodeIndex;
    public int episodeCount;
    public int progressType;
    public String tag;
    public Integer count;

    /** 集数，即 episodeIndex */
    public int getEpisodeNo() {
        return episodeIndex;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeIndex = episodeNo;
    }
}
