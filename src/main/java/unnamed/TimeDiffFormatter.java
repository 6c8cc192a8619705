/*
 * Formats an elapsed time as days, hours, minutes and seconds, joined with decoded unit strings.
 */
package unnamed;

import java.util.Date;

public class TimeDiffFormatter {
    private TimeDiffFormatter() {
    }

    public static String formatTimeDifference(Date startDate, Date endDate) {
        // Both dates must be non-null. An endDate earlier than startDate gives a negative
        // difference, and every part then comes out zero or negative.
        long diffInMillis = endDate.getTime() - startDate.getTime();
        return formatDuration(diffInMillis);
    }

    public static String formatDuration(long millis) {
        // For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second. Leftover
        // milliseconds are dropped.
        long days = millis / (24 * 60 * 60 * 1000);
        long hours = (millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minutes = (millis % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (millis % (60 * 1000)) / 1000;

        return days + StringDecoder.decode(new byte[]{}, new byte[]{}) + hours + StringDecoder.decode(new byte[]{}, new byte[]{}) + minutes + StringDecoder.decode(new byte[]{}, new byte[]{}) + seconds + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
