/*
 * Holds one ad slot key. It is decoded once when the shared INSTANCE is created and returned
 * unchanged on each call.
 */
package unnamed;

/**
 * 新版短剧广告位 key
 */
public final class NewDramaAdKey {
    public static final NewDramaAdKey INSTANCE = new NewDramaAdKey();

    private final String tabkey20 = StringDecoder.decode(new byte[]{}, new byte[]{});

    private NewDramaAdKey() {
    }

    /** Tab 切换插屏广告位 */
    public String getTabkey20() {
        return tabkey20;
    }
}
