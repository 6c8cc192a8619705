/*
 * Static helpers: the channel name comes from ChannelReader, and the manufacturer key is
 * Build.MANUFACTURER in lower case.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 渠道名与厂商标识
 */
public class ChannelInfoHelper {
    public static String getChannelName(Context context) {
        return ChannelReader.getChannel(context);
    }

    public static String getManufacturerKey() {
        String manufacturer = Build.MANUFACTURER;
        // Locale.ROOT keeps the result independent of the device language; a null manufacturer
        // yields an empty string.
        return manufacturer == null ? "" : manufacturer.toLowerCase(Locale.ROOT);
    }
}
