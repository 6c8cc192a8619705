/*
 * Immutable pair of a notification channel's id and display name.
 */
package unnamed;

/**
 * 通知渠道: id 与显示名.
 */
public class ChannelConfig {

    public final String id;
    public final String name;

    public ChannelConfig(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
