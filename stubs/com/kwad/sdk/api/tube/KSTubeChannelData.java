// Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), not served here: only the members this app calls.
package com.kwad.sdk.api.tube;

/** One drama of the channel. */
public class KSTubeChannelData {
    public String authorId;
    public String authorName;
    public long tubeId;
    public String tubeName;
    public int totalEpisodeCount;
    public long playCount;
    public String coverUrl;
    public boolean isFinished;
    public int freeEpisodeCount;
    public int unlockEpisodeCount;
}
