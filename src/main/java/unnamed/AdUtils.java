/*
 * Helpers for showing native ad data. One turns a parsed timestamp into an elapsed-time label,
 * bucketed by minute, hour, day, 30-day month and 365-day year. One checks that a response of
 * action type 2 carries a version, a publisher and both links. One shortens counts of ten thousand
 * and up into a ten-thousands figure plus one thousands digit. Each method is static and stands
 * alone, and all text pieces come from StringDecoder.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdUtils {

    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 3600;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    private static final long SECONDS_PER_MONTH = 30 * SECONDS_PER_DAY;
    private static final long SECONDS_PER_YEAR = 365 * SECONDS_PER_DAY;

    /**
     * Returns the input unchanged if it fails to parse, parses to null, lies in the future, or
     * anything throws. Otherwise it picks the largest unit that fits: a gap of 7,500 seconds is
     * under a day, so 7500 / 3600 gives 2 and the hour suffix is appended.
     */
    public static String getRelativeTime(String before) {
        String now = before;
        try {
            Date birth = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US).parse(before);
            if (birth == null) {
                return now;
            }
            long beforeTime = birth.getTime();
            long nowTime = System.currentTimeMillis();
            if (nowTime < beforeTime) {
                return now;
            }
            long gap = (nowTime - beforeTime) / 1000L;
            if (gap < SECONDS_PER_MINUTE) {
                now = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (gap < SECONDS_PER_HOUR) {
                now = (int) (gap / SECONDS_PER_MINUTE) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (gap < SECONDS_PER_DAY) {
                now = (int) (gap / SECONDS_PER_HOUR) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (gap < SECONDS_PER_MONTH) {
                now = (int) (gap / SECONDS_PER_DAY) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else if (gap < SECONDS_PER_YEAR) {
                now = (int) (gap / SECONDS_PER_MONTH) + StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                now = (int) (gap / SECONDS_PER_YEAR) + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Throwable ignore) {
        }
        return now;
    }

    /**
     * True only when the action type is 2 and all four fields are non-empty.
     */
    public static boolean hasAppInfo(NativeResponse response) {
        return response.getAdActionType() == 2 &&
                !TextUtils.isEmpty(response.getAppVersion()) &&
                !TextUtils.isEmpty(response.getPublisher()) &&
                !TextUtils.isEmpty(response.getAppPermissionLink()) &&
                !TextUtils.isEmpty(response.getAppPrivacyLink());
    }

    /**
     * Negative counts give 0, and counts below 10,000 are written as they are. For 123,456 it
     * writes 12, then the remainder 3,456 adds a separator and 3, then the unit suffix. A
     * remainder under 1,000, such as 500, still adds the separator and a 0.
     */
    public static String formatCount(int count) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (count < 0) {
            sb.append(0);
        } else if (count < 10 * 1000) {
            sb.append(count);
        } else {
            sb.append(count / 10000);
            int thousands = (count % 10000);
            if (thousands > 0) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(thousands / 1000);
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return sb.toString();
    }
}
