/*
 * Resolves the app's channel number as a numeric string, and stores a channel number in the
 * default shared preferences. getChannel tries sources in order: in debug mode a MediaStorePrefs
 * value; otherwise the cached static value, then ChannelSource, then a scan of the installed APK's
 * zip entry names. Any result that does not parse as an int is replaced by defaultChannelId.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取产品渠道号.
 */
public class ChannelReader {
    /**
     * Cached result of getChannel, reused outside debug mode once it is non-empty.
     */
    public static String channel;
    static final String channelKey = StringDecoder.decode(new byte[] {}, new byte[] {});
    /**
     * Null means the APK has not been scanned yet; scanApkForChannel always leaves it non-null,
     * and empty when nothing matched.
     */
    private static String cachedEntryName;
    private static int defaultChannelId = AppConfig4.DEFAULT_CHANNEL_ID;

    /**
     * 存入渠道号.
     */
    public static void saveChannelId(Context context, int channelId) {
        // A channelId of -1 is stored as defaultChannelId.
        if (channelId == -1) {
            writeIntPref(context, defaultChannelId);
        } else {
            writeIntPref(context, channelId);
        }
    }

    /**
     * 获取渠道号.
     */
    public static String getChannel(Context context) {
        if (DebugConfig.isEnabled()) {
            // Debug mode re-reads the stored value on every call and skips the cache, but the
            // numeric check below still applies.
            channel = MediaStorePrefs.getInstance().get(StringDecoder.decode(new byte[] {}, new byte[] {}), "");
        } else {
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
            channel = ChannelSource.read(context);
            if (TextUtils.isEmpty(channel)) {
                if (cachedEntryName == null) {
                    scanApkForChannel(context);
                }
                // The channel is the second piece after the split, e.g. pieces ["x", "7"] give
                // "7"; an empty name splits into one piece and leaves channel empty, which becomes
                // the default below.
                String[] strings = cachedEntryName.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
                channel = "";
                // 获取渠道号.
                if (strings.length >= 2) {
                    channel = strings[1];
                }
            }
        }
        // Null, empty or non-integer values make parseInt throw, so the string returned here
        // always parses as an int.
        try {
            Integer.parseInt(channel);
        } catch (Exception e) {
            channel = String.valueOf(defaultChannelId);
        }
        return channel;
    }

    private static void writeIntPref(Context context, int channelId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(channelKey, channelId);
        editor.apply();
    }

    /**
     * Keeps the last entry of the APK at sourceDir whose name starts with prefix. An entry
     * containing the marker string throws, and the catch turns that into an early stop that keeps
     * matches seen so far.
     */
    private synchronized static void scanApkForChannel(Context context) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourcedir = appinfo.sourceDir;
        String prefix = StringDecoder.decode(new byte[] {}, new byte[] {});
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourcedir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains(StringDecoder.decode(new byte[] {}, new byte[] {}))) {
                    throw new Exception(StringDecoder.decode(new byte[] {}, new byte[] {}));
                }
                if (entryName.startsWith(prefix)) {
                    cachedEntryName = entryName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Lets getChannel split the name without a null check, even when the zip could not be
            // opened.
            if (cachedEntryName == null) {
                cachedEntryName = "";
            }
        }

    }

    /**
     * Falls back to defaultChannelId when nothing was stored under channelKey.
     */
    private static int readIntPref(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(channelKey, defaultChannelId);
    }
}
