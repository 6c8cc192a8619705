/*
 * Holds build-time constants and exposes the signed-in user's numeric id, which it reads from the
 * component manager's user provider, and the app's channel, which ChannelReader reads from the
 * application.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

public final class AppBuildConfig {
    public static final String CONFIG_PRIMARY   = StringDecoder.decode(
    		new byte[]{}, new byte[]{});
    public static final String CONFIG_SECONDARY = StringDecoder.decode(
    		new byte[]{}, new byte[]{});
    public static final String CONFIG_TERTIARY  = StringDecoder.decode(
    		new byte[]{}, new byte[]{});

    public static final boolean DEBUG_MODE = false;
    public static final int VERSION_CODE = 5010100;

    /** 当前登录用户的数字 id, 未登录或不是数字时为 0. */
    public long getUserId() {
        String userId = ComponentManager.Companion.getInstance().getUserProvider().getUserId();
        try {
            // Long.parseLong also rejects values outside the long range, so an overflowing id
            // lands in the catch below and yields 0 too.
            return userId == null || userId.isEmpty() ? 0L : Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 应用渠道号. */
    public String getChannelId() {
        return ChannelReader.getChannel(AppUtils2.getApplication());
    }
}
