/*
 * Holds one drama entry that fastjson reads and writes, backed by either a gzdpDrama script or a
 * gzKsDrama cover, and derives viewing progress from its episode list. The accessors for id,
 * title, code, cover URL, heat type and episode count try gzdpDrama first, then gzKsDrama, then
 * fall back to a default. copyDrama copies the script and each episode, shares the other
 * references, and then recomputes the finished counters from the copy. The counters and maxima
 * scan episodes and treat a null list as empty.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DramaItem {

    /**
     * Keeps the last four decimal digits of the absolute value, e.g. -98765 gives 8765 and 123456
     * gives 3456.
     */
    public static long normalizeHeatNum(int heatNum) {
        return Math.abs(heatNum) % 10000;
    }

    public static DramaItem copyDrama(DramaItem sourceItem) {
        DramaItem copy = new DramaItem();
        // The script is copied through DramaScript.copy, while unlockEpisodes, finishedEpisodes
        // and gzKsDrama below are assigned by reference and stay shared with sourceItem.
        copy.gzdpDrama = sourceItem.gzdpDrama != null ? DramaScript.copy(sourceItem.gzdpDrama) : null;
        // A zero heat is replaced by a value derived from the hash of a name: the copied script's
        // title if there is a script, otherwise the source's getTitle(); any nonzero heat is kept.
        copy.heatNum = sourceItem.heatNum == 0 ? normalizeHeatNum((copy.gzdpDrama != null ? copy.gzdpDrama.title : sourceItem.getTitle()).hashCode()) : sourceItem.heatNum;
        copy.heatType = sourceItem.heatType;
        copy.lastViewNo = sourceItem.lastViewNo;
        copy.lastViewTime = sourceItem.lastViewTime;
        copy.unlockEpisodes = sourceItem.unlockEpisodes;
        copy.finishedEpisodes = sourceItem.finishedEpisodes;
        copy.indexUnlock = sourceItem.indexUnlock;
        copy.gzType = sourceItem.gzType;
        copy.receiveFinishAwardNo = sourceItem.receiveFinishAwardNo;
        // Episodes are copied one by one, so changing a copy's lock or finished flag leaves the
        // source untouched; a null list stays null.
        copy.episodes = sourceItem.episodes != null ? new ArrayList<>() : null;
        if (sourceItem.episodes != null) {
            for (Episode ep : sourceItem.episodes) {
                copy.episodes.add(Episode.copyOf(ep));
            }
        }
        // Runs after the episode copy because both counters read the copy's own episodes; the
        // source's stored finishedNum and finishedMaxNum are not carried over.
        copy.finishedNum = copy.countFinishedEpisodes();
        copy.finishedMaxNum = copy.maxFinishedEpisode();
        copy.viewOrder = sourceItem.viewOrder;
        copy.gzKsDrama = sourceItem.gzKsDrama;
        copy.dramaSourceType = sourceItem.dramaSourceType;
        return copy;
    }

    /**
     * Counts episodes whose locked flag is false; a null list gives 0.
     */
    public int countUnlockedEpisodes() {
        int count = 0;
        if (this.episodes != null) {
            for (Episode ep : this.episodes) {
                if (!ep.locked) {
                    count++;
                }
            }
        }
        return count;
    }
    @JSONField(name = "heatNum")
    public long heatNum;
    @JSONField(name = "lastViewNo")
    public int lastViewNo;
    @JSONField(name = "unLockEpisodes")
    public List<String> unlockEpisodes;
    @JSONField(name = "gzdpDrama")
    public DramaScript gzdpDrama;
    @JSONField(name = "gzKSDrama")
    public DramaCoverInfo gzKsDrama;
    /**
     * Serialized under the key episode; getEpisode and isEpisodeLocked read episode number i at
     * list position i-1.
     */
    @JSONField(name = "episode")
    public List<Episode> episodes;
    /**
     * Stays -1 when the JSON omits this key.
     */
    @JSONField(name = "receiveFinishAwardNo")
    public int receiveFinishAwardNo = -1;

    @JSONField(name = "lastViewTime")
    public String lastViewTime;
    @JSONField(name = "indexUnlock")
    public int indexUnlock;
    @JSONField(name = "gzType")
    public int gzType;
    @JSONField(name = "finishEpisodes")
    public List<String> finishedEpisodes;

    /**
     * Stored results of countFinishedEpisodes and maxFinishedEpisode; in this class only copyDrama
     * refreshes them.
     */
    @JSONField(name = "isFinishedNum")
    public int finishedNum;
    @JSONField(name = "isFinishedMaxNum")
    public int finishedMaxNum;
    @JSONField(name = "viewOrder")
    public int viewOrder;

    @JSONField(name = "heatType")
    public int heatType;

    /**
     * Stays 1 when the JSON omits this key.
     */
    @JSONField(name = "dramaSourceType")
    public int dramaSourceType = 1;
    
    /**
     * This field and the next two are left out when writing JSON but can still be filled when
     * reading it.
     */
    @JSONField(serialize = false)
    public String transientKey;
    @JSONField(serialize = false)
    public String transientTag;
    @JSONField(serialize = false)
    public Integer localViewCount;

    /** 穿山甲剧本，即 gzdpDrama */
    @JSONField(serialize = false, deserialize = false)
    public DramaScript getDrama() {
        return gzdpDrama;
    }

    /**
     * Reads gzdpDrama.current or gzKsDrama.detail.heatType, not this item's own heatType field,
     * and gives 0 when neither source is set.
     */
    public int getHeatType() {
        if (gzdpDrama != null) {
            return gzdpDrama.current;
        }
        if (gzKsDrama != null) {
            return gzKsDrama.detail.heatType;
        }
        return 0;
    }

    public static class Episode implements Comparable<Episode>{

        /**
         * Sets the index and lock flag and builds the label around the index; finished starts
         * false.
         */
        public static Episode create(int index, boolean lock) {
            Episode ep = new Episode();
            ep.episodeIndex = index;
            ep.episodeLabel = StringDecoder.decode(new byte[]{}, new byte[]{})  + index + StringDecoder.decode(new byte[]{}, new byte[]{});
            ep.locked = lock;
            return ep;
        }

        @Override
        public int compareTo(Episode o) {
            // Orders by episodeIndex; both episodes need a non-null index, or the comparison
            // throws NullPointerException.
            return episodeIndex.compareTo(o.episodeIndex);
        }

        @JSONField(name = "episodeIndex")
        public Integer episodeIndex;
        @JSONField(name = "episode")
        public String episodeLabel;
        @JSONField(name = "isFinished")
        public boolean finished;
        @JSONField(name = "isLock")
        public boolean locked;


        /**
         * Copies all four fields; they are primitives or immutable Integer and String values, so
         * the copy shares nothing mutable.
         */
        public static Episode copyOf(Episode episode) {
            Episode copy = new Episode();
            copy.episodeIndex = episode.episodeIndex;
            copy.episodeLabel = episode.episodeLabel;
            copy.locked = episode.locked;
            copy.finished = episode.finished;
            return copy;
        }
        @Override
        public String toString() {
            return StringDecoder.decode(new byte[]{}, new byte[]{})  + episodeIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + locked +
                    '}';
        }
    }

    /**
     * -1 marks an item that has neither source.
     */
    public long getDramaId() {
        if (gzdpDrama != null) {
            return gzdpDrama.id;
        }
        if (gzKsDrama != null) {
            return gzKsDrama.detail.getDramaId();
        }
        return -1;
    }

    /**
     * Uses the script's description as the title; the script's title field is what getDramaCode
     * returns.
     */
    public String getTitle() {
        if (gzdpDrama != null && gzdpDrama.description != null) {
            return gzdpDrama.description;
        }
        if (gzKsDrama != null && gzKsDrama.detail != null && gzKsDrama.detail.getTitle() != null) {
            return gzKsDrama.detail.getTitle();
        }

        return "";
    }

    /**
     * Highest index among finished episodes, e.g. 3 when episodes 1 and 3 of 1..4 are finished; 0
     * when none are finished or the list is null.
     */
    public int maxFinishedEpisode() {
        int max = 0;
        if (this.episodes != null) {
            for (Episode ep : this.episodes) {
                if (ep.finished && ep.episodeIndex > max) {
                    max = ep.episodeIndex;
                }
            }
        }
        return max;
    }

    /**
     * Same scan as maxFinishedEpisode, but over episodes whose locked flag is false.
     */
    public int maxUnlockedEpisode() {
        int max = 0;
        if (this.episodes != null) {
            for (Episode ep : this.episodes) {
                if (!ep.locked && ep.episodeIndex > max) {
                    max = ep.episodeIndex;
                }
            }
        }
        return max;
    }

    public Episode getEpisode(int index) {
        // Index counts from 1: getEpisode(1) returns list element 0, while 0, negative numbers and
        // numbers past the size give null.
        if (this.episodes != null && index - 1 >= 0 && this.episodes.size() > index - 1) {
            return this.episodes.get(index - 1);
        }
        return null;
    }

    /**
     * A script-backed item counts its local episode list; a cover-backed item takes the count from
     * its detail.
     */
    public int getEpisodeCount() {
        if (gzdpDrama != null) {
            return episodes == null ? 0 : episodes.size();
        }
        if (gzKsDrama != null) {
            return gzKsDrama.detail.getEpisodeCount();
        }
        return 0;
    }

    public String getDramaCode() {

        if (gzdpDrama != null) {
            return gzdpDrama.title;
        }

        if (gzKsDrama != null) {
            return gzKsDrama.detail.getCode();
        }
        return "";
    }

    public boolean isEpisodeLocked(int index) {
        // The index must run from 1 to the list size, because get is called without getEpisode's
        // bounds check; a null list reads as unlocked.
        return this.episodes != null && this.episodes.get(index - 1).locked;
    }

    public String getDramaUrl() {
        // Prefers the script's cover image, then the detail URL, else an empty string.
        if (gzdpDrama != null && gzdpDrama.coverImage != null) {
            return gzdpDrama.coverImage;
        }
        if (gzKsDrama != null && gzKsDrama.detail != null && gzKsDrama.detail.getUrl() != null) {
            return gzKsDrama.detail.getUrl();
        }

        return "";
    }

    /**
     * Counts episodes flagged finished; copyDrama stores this in finishedNum.
     */
    public int countFinishedEpisodes() {
        int finished = 0;
        if (this.episodes != null) {
            for (Episode ep : this.episodes) {
                if (ep.finished) {
                    finished += 1;
                }
            }
        }
        return finished;
    }

    @Override
    public String toString() {
        // Joins the script, heat, last view number and time, unlock list, indexUnlock and the
        // episodes.
        return StringDecoder.decode(new byte[]{}, new byte[]{})  + gzdpDrama +
                StringDecoder.decode(new byte[]{}, new byte[]{})  + heatNum +
                StringDecoder.decode(new byte[]{}, new byte[]{})  + lastViewNo +
                StringDecoder.decode(new byte[]{}, new byte[]{})  + lastViewTime + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{})  + unlockEpisodes +
               StringDecoder.decode(new byte[]{}, new byte[]{})   + indexUnlock +
               StringDecoder.decode(new byte[]{}, new byte[]{})   + episodes +
                '}';
    }
}
