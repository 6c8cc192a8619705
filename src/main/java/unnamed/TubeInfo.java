/*
 * Holds one video series record that fastjson maps through the JSON key on each field. copy
 * duplicates every field except the untyped detail parameter, and toString prints all of them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频剧集信息
 */
public class TubeInfo {
    @JSONField(name = "authorId")
    public String authorId;
    @JSONField(name = "authorName")
    public String authorName;
    @JSONField(name = "tubeId")
    public long tubeId;
    @JSONField(name = "tubeName")
    public String tubeName;
    /**
     * Several Java names differ from their JSON keys, as here and on finished and freeEpisodes, so
     * code must use the field name while JSON uses the key.
     */
    @JSONField(name = "totalEpisodeCount")
    public int totalEpisodes;
    @JSONField(name = "playCount")
    public long playCount;
    @JSONField(name = "coverUrl")
    public String coverUrl;
    @JSONField(name = "isFinished")
    public boolean finished;
    @JSONField(name = "freeEpisodeCount")
    public int freeEpisodes;
    @JSONField(name = "unlockEpisodeCount")
    public int unlockEpisodeCount;
    /**
     * Untyped, so it holds whatever fastjson parses for this key; copy never sets it, leaving it
     * null in the new object.
     */
    @JSONField(name = "kSTubeDetailParam")
    public Object detailParam;

    /** Copies the given tube info; the detail parameter is not copied. */
    public static TubeInfo copy(TubeInfo m) {
        // m must not be null, since reading m.authorId would throw NullPointerException.
        TubeInfo ti = new TubeInfo();
        ti.authorId = m.authorId;
        ti.authorName = m.authorName;
        ti.tubeId = m.tubeId;
        ti.tubeName = m.tubeName;
        ti.totalEpisodes = m.totalEpisodes;
        ti.playCount = m.playCount;
        ti.coverUrl = m.coverUrl;
        ti.finished = m.finished;
        ti.freeEpisodes = m.freeEpisodes;
        // Fields are copied one by one, so a field added to the class is dropped from copies
        // unless it is also assigned here.
        ti.unlockEpisodeCount = m.unlockEpisodeCount;
        return ti;
    }

    @Override
    public String toString() {
        // Puts a label from StringDecoder.decode before each field, closes string fields with a
        // single quote, and prints detailParam through string concatenation, which gives "null"
        // when it is unset.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + authorId + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + authorName + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeId +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + tubeName + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + totalEpisodes +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + playCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + coverUrl + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + finished +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + freeEpisodes +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + unlockEpisodeCount +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + detailParam + "}";
    }
}
