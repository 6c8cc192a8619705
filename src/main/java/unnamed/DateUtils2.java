/*
 * Formats and parses timestamps with SimpleDateFormat patterns produced by StringDecoder.decode,
 * and computes day and minute differences with millisecond arithmetic or Calendar. Each method
 * builds a fresh SimpleDateFormat, so no formatter instance is shared between calls or threads,
 * and each uses the JVM's default locale and time zone. Two methods read the current time from
 * TimeSource instead of the system clock.
 */
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

    public static String formatMillis(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String formatServerTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
        long serverTime = TimeSource.getInstance().currentTimeMillis();
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // boxed Long is formatted like new Date(serverTime).
        return sdf.format(Long.valueOf(serverTime));
    }

    public static boolean isSameDay(long millis1, long millis2) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Returns true exactly when both instants render to the same text under the pattern, so
        // the comparison is only as fine as the fields the pattern holds.
        return sdf.format(Long.valueOf(millis1)).equals(sdf.format(Long.valueOf(millis2)));
    }

    public static String formatCurrentTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        return simpleDateFormat.format(date);
    }

    public static String formatMillisWrapped(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static int daysBetween(Date date1, Date date2) {
        long diffInMillis = date2.getTime() - date1.getTime();
        int oneDayInMillis = 1000 * 60 * 60 * 24;
        // Raw millisecond difference, negative when date2 precedes date1; integer division
        // truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1, whatever
        // calendar days are crossed.
        return (int) (diffInMillis / oneDayInMillis);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        return sdf.format(date);
    }

    public static long parseMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        // parse stops at the first character it cannot match and ignores trailing text; when
        // nothing matches it returns null, so dateString must begin with text in the pattern or
        // getTime throws NullPointerException.
        return sdf.parse(dateString, new ParsePosition(0)).getTime();
    }

    public static String formatCurrentDateTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        return sdf.format(date);
    }

    public static Date parseDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        // Returns null instead of throwing when no text matches, and ignores anything after the
        // matched prefix.
        return sdf.parse(dateString, new ParsePosition(0));
    }

    public static String formatServerMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[] {}, new byte[] {}));
        long serverMillis = TimeSource.getInstance().currentTimeMillis();
        return sdf.format(serverMillis);
    }

    public static String formatMinutesRemainder(long millis) {
        // Drops whole days, then whole hours, leaving the milliseconds inside the current hour;
        // for 90,061,000 (1 day, 1 hour, 1 minute, 1 second) that is 3,661,000 minus 3,600,000, or
        // 61,000.
        long minutes = (millis - 1000 * 60 * 60 * 24 * (millis / (1000 * 60 * 60 * 24))) - 1000 * 60 * 60 * ((millis - 1000 * 60 * 60 * 24 * (millis / (1000 * 60 * 60 * 24))) / (1000 * 60 * 60));
        // Whole minutes only, 0 to 59 for non-negative input; 61,000 gives 1.
        minutes = minutes / (1000 * 60);
        return "" + minutes;
    }

    public static String formatDefaultTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
        return simpleDateFormat.format(date);
    }

    public static long daysBetweenDates(long startDateMillis, long endDateMillis) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date(startDateMillis));
        // Truncating both instants to local midnight counts calendar-day boundaries, so 23:00 on
        // one day and 01:00 on the next give 1 although they are two hours apart.
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(new Date(endDateMillis));
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        // Math.abs makes the order of the two arguments irrelevant.
        long days = Math.abs((endCalendar.getTime().getTime() - startCalendar.getTime().getTime()) / (24 * 60 * 60 * 1000));
        return days;
    }

    public static String formatDateOnly(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
        return sdf.format(date);
    }
}
