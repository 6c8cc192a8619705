// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

/** A drama series of the catalogue. */
public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    /** 1 on show, 0 taken off. */
    public int status;
    /** Number of episodes. */
    public int total;
    /** The episode to play (from 1). */
    public int index;
    public String type;
    public String desc;
    public String scriptName;
    public String scriptAuthor;
}
