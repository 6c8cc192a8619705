/*
 * Holds one drama record that fastjson maps to and from JSON through the key named on each public
 * field. A set of read-only alias getters sits beside the fields. Every alias is excluded from
 * JSON, so only the fields travel. copy builds a new record whose current episode starts again at
 * 1.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 穿山甲短剧信息
 */
public class DramaScript {
    /**
     * Status values; status starts at STATUS_OFF (0) until JSON or code sets it.
     */
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;
    @JSONField(name = "id")
    public long id;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "coverImage")
    public String coverImage;
    @JSONField(name = "status")
    public int status = 0;
    @JSONField(name = "total")
    public int total;
    /**
     * Starts at 1, so a record built in code, or parsed from JSON without "current", points at the
     * first episode.
     */
    @JSONField(name = "current")
    public int current = 1;
    @JSONField(name = "type")
    public String type;
    /**
     * The Java name differs from its JSON key "desc"; getDesc reads it back.
     */
    @JSONField(name = "desc")
    public String description;
    @JSONField(name = "scriptName")
    public String scriptName;
    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;
    /**
     * Typed as Object, so it holds whatever fastjson parses for that key; copy assigns the same
     * reference rather than a duplicate.
     */
    @JSONField(name = "csjDPDrama")
    public Object dramaData;
    @JSONField(name = "updateTime")
    public long updateTime;
    @JSONField(name = "rewardRate")
    public double rewardRate;

    /**
     * Like every alias getter below, this is marked serialize and deserialize false, so fastjson
     * writes no extra key for it and maps none onto it.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getDesc() {
        return description;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getName() {
        return title;
    }

    @JSONField(serialize = false, deserialize = false)
    public long getDramaId() {
        return id;
    }

    /** 总集数，即 total */
    @JSONField(serialize = false, deserialize = false)
    public int getEpisodeCount() {
        return total;
    }

    /**
     * A third name for total, next to getEpisodeCount and getTotalCount, so all three always
     * return the same number.
     */
    @JSONField(serialize = false, deserialize = false)
    public int getTotalEpisodes() {
        return total;
    }

    @JSONField(serialize = false, deserialize = false)
    public int getTotalCount() {
        return total;
    }

    /** 封面地址，即 coverImage */
    @JSONField(serialize = false, deserialize = false)
    public String getCoverUrl() {
        return coverImage;
    }

    @JSONField(serialize = false, deserialize = false)
    public String getCover() {
        return coverImage;
    }

    /** Copies the given drama, resetting the current episode to 1. */
    public static DramaScript copy(DramaScript m) {
        // m must not be null, since reading m.id would throw NullPointerException.
        DramaScript ds = new DramaScript();
        ds.id = m.id;
        ds.title = m.title;
        ds.coverImage = m.coverImage;
        ds.status = m.status;
        ds.total = m.total;
        // current is reset instead of copied: a source at episode 5 of 20 yields a copy at episode
        // 1 of 20.
        ds.current = 1;
        ds.type = m.type;
        ds.description = m.description;
        ds.scriptName = m.scriptName;
        ds.scriptAuthor = m.scriptAuthor;
        ds.dramaData = m.dramaData;
        ds.updateTime = m.updateTime;
        ds.rewardRate = m.rewardRate;
        return ds;
    }

    @Override
    public String toString() {
        // Joins a label from StringDecoder.decode before each field and closes string fields with
        // a single quote; dramaData, updateTime and rewardRate are not printed.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + title + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + coverImage + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + status +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + total +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + current +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + type + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + description + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scriptName + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scriptAuthor + "'}";
    }
}
