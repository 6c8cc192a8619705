// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

/** Settings that may change after start: personalised recommendation on or off. */
public final class DPUpdate {

    private static volatile boolean personalRec = true;

    private DPUpdate() {
    }

    public static void setPersonalRec(boolean enabled) {
        personalRec = enabled;
    }

    public static boolean getPersonRec() {
        return personalRec;
    }
}
