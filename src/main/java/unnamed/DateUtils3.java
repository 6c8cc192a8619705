/*
 * Formats, parses, detects, shifts and compares dates for SimpleDateFormat patterns and DateStyle
 * values. Every pattern goes through getFormat, which keeps one formatter per thread and
 * re-applies the requested pattern on each call. String-taking methods first call detectStyle,
 * which tries every non-display style on the input and chooses among the matches with
 * findClosestTimestamp. The results are then handed to the Date-based helpers. Most methods return
 * null, 0 or -1 instead of throwing when input is null or cannot be parsed.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.syvetor.basis.utils.date.DateStyle;
import com.ibalife.ibaboss.utils.date.Week;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils3 {
    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state and cannot be shared
     * between threads at the same time.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<SimpleDateFormat>();
    private static final String defaultPattern = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final Object lock = new Object();

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getFormat(String pattern)
            throws RuntimeException {
        SimpleDateFormat dateFormat = formatCache.get();
        if (dateFormat == null) {
            synchronized (lock) {
                dateFormat = new SimpleDateFormat(pattern);
                dateFormat.setLenient(false);
                formatCache.set(dateFormat);
            }
        }
        dateFormat.applyPattern(pattern);
        return dateFormat;
    }

    /**
     * Returns null for a null date, or when formatting throws, for example for an invalid pattern.
     */
    public static String format2(Date date, String pattern) {
        String ret = null;
        if (date != null) {
            try {
                ret = getFormat(pattern).format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns null for a null string, or when the text does not parse under the pattern, since the
     * formatter is not lenient.
     */
    public static Date parseWithPattern(String date, String pattern) {
        Date ret = null;
        if (date != null) {
            try {
                ret = getFormat(pattern).parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * A failed parse gives null, and format2 then returns null as well, so any failure in the
     * chain comes back as null.
     */
    public static String convertFormat(String date, String from, String to) {
        return format2(parseWithPattern(date, from), to);
    }

    public static String convertFromPattern(String date, String fromPattern, DateStyle toStyle) {
        return toStyle != null ? convertFormat(date, fromPattern, toStyle.getValue()) : null;
    }

    @SuppressWarnings("ConstantConditions")
    private static Date findClosestTimestamp(List<Long> timeArr) {
        long target = 0;
        if (timeArr != null && timeArr.size() > 0) {
            if (timeArr.size() == 1) {
                target = timeArr.get(0);
            } else {
                // 差值数组
                List<Long> diffs = new ArrayList<Long>();
                // [差值,[原数据一,原数据二]]
                Map<Long, long[]> map = new HashMap<Long, long[]>();
                for (int i = 0; i < timeArr.size(); i++) {
                    for (int j = i + 1; j < timeArr.size(); j++) {

                        long diff = timeArr.get(i) - timeArr.get(j);
                        diff = diff >= 0 ? diff : -diff;
                        diffs.add(diff);
                        map.put(diff, new long[]{timeArr.get(i), timeArr
                                .get(j)});
                    }
                }
                long min;
                if (!diffs.isEmpty()) {
                    min = diffs.get(0);
                    for (int i = 1; i < diffs.size(); i++) {
                        if (min > diffs.get(i)) {
                            min = diffs.get(i);
                        }
                    }
                } else {
                    min = -1;
                }
                if (min != -1) {
                    // 获取两个数组
                    long[] times = map.get(min);
                    // 取较大值
                    target = times[0];
                    long t0 = times[1];
                    target = Math.abs(target) > Math.abs(t0) ? target : t0;
                } else {
                    target = 0;
                }
            }
        }
        return target != 0 ? new Date(target) : null;
    }

    public static boolean isValidDate(String str) {
        return str != null && detectStyle(str) != null;
    }

    /**
     * Returns the style whose parse result survives findClosestTimestamp, or null when no style
     * matches. Two styles that yield the same millisecond value share one map entry, and the later
     * style in values() order replaces the earlier one.
     */
    public static DateStyle detectStyle(String dateStr) {
        DateStyle style = null;
        Map<Long, DateStyle> diffs = new HashMap<Long, DateStyle>();
        List<Long> l = new ArrayList<Long>();
        Date date = null;
        long time;
        DateStyle[] arr = DateStyle.values();
        // collect every style that parses the whole string, then pick one by closest timestamps
        for (DateStyle atArr : arr) {
            // Styles marked show-only are used for output and never tried for detection.
            if (atArr.isShowOnly()) {
                continue;
            }
            date = null;
            if (dateStr != null) {
                try {
                    ParsePosition pp = new ParsePosition(0);
                    SimpleDateFormat format = getFormat(atArr.getValue());
                    date = format.parse(dateStr, pp);
                    // Requires the parse to consume the whole string, so a prefix match such as a
                    // date-only pattern matching the start of a date-time string is rejected.
                    if (pp.getIndex() != dateStr.length()) {
                        date = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (date != null) {
                time = date.getTime();
                l.add(time);
                diffs.put(time, atArr);
            }
        }
        Date date2 = findClosestTimestamp(l);
        if (date2 != null) {
            style = diffs.get(date2.getTime());
        }

        return style;
    }

    public static String formatDate(Date date, DateStyle dateStyle) {
        return dateStyle != null ? format2(date, dateStyle.getValue()) : null;
    }

    public static String formatDate(String date, DateStyle dateStyle) {
        return convertStyle(date, dateStyle);
    }

    public static String convertStyle(String date, DateStyle toStyle) {
        return reformatDate(date, detectStyle(date), toStyle);
    }

    /**
     * Splits a millisecond duration into days, hours, minutes and seconds, dropping leftover
     * milliseconds. For example, 90061000 gives 1 day (86400000), then 1 hour, 1 minute and 1
     * second from the remaining 3661000.
     */
    public static long[] splitDuration(long durationMs) {
        final long days = durationMs / (24 * 60 * 60 * 1000);
        final long hours = durationMs % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        final long minutes = durationMs % (60 * 60 * 1000) / (60 * 1000);
        final long seconds = durationMs % (60 * 1000) / 1000;
        return new long[]{days, hours, minutes, seconds};
    }

    /**
     * Round-trips the time through a decoded pattern, so any field the pattern does not print
     * comes back at its parse default. If this fails, the input is returned unchanged.
     */
    public static long normalizeMillis(long time) {
        long ret = time;
        try {
            String pattern = StringDecoder.decode(new byte[]{}, new byte[]{});
            SimpleDateFormat format = getFormat(pattern);
            String fmt = format.format(new Date(time));
            ret = format.parse(fmt).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Date parseDate(String date, DateStyle dateStyle) {
        return dateStyle != null ? parseWithPattern(date, dateStyle.getValue())
                : null;
    }

    public static String reformatDate(String date, DateStyle fromDateStyle, DateStyle toDateStyle) {
        return fromDateStyle != null && toDateStyle != null ? convertFormat(
                date, fromDateStyle.getValue(), toDateStyle.getValue()) : null;
    }

    public static Date parseDate(String date) {
        return parseDate(date, detectStyle(date));
    }

    public static String convertToPattern(String sourceDate, String toPattern) {
        return convertToPattern(sourceDate, detectStyle(sourceDate), toPattern);
    }

    public static String convertToPattern(String sourceDate, DateStyle fromStyle, String toPattern) {
        return fromStyle != null ? convertFormat(sourceDate, fromStyle
                .getValue(), toPattern) : null;
    }

    /**
     * Returns 0 for a null date, which the public getters pass through, so 0 also stands for an
     * unparsable string.
     */
    private static int getField(Date date, int field) {
        int ret = 0;
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
            ret = c.get(field);
        }
        return ret;
    }

    private static Date addField(Date source, int field, int amount) {
        Date ret = null;
        if (source != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(source);
            c.add(field, amount);
            ret = c.getTime();
        }
        return ret;
    }

    /**
     * Keeps the detected style of the source, so the shifted result is printed in the same layout
     * as the input, or is null when no style matches.
     */
    private static String addFieldToString(String source, int field, int amount) {
        String ret = null;
        DateStyle style = detectStyle(source);
        if (style != null) {
            Date date = parseDate(source, style);
            Date now = addField(date, field, amount);
            ret = formatDate(now, style);
        }
        return ret;
    }

    public static int getSecond(String date) {
        return getSecond(parseDate(date));
    }

    public static int getSecond(Date date) {
        return getField(date, Calendar.SECOND);
    }

    public static int getMinute(String date) {
        return getMinute(parseDate(date));
    }

    public static int getMinute(Date date) {
        return getField(date, Calendar.MINUTE);
    }

    public static int getHour(String date) {
        return getHour(parseDate(date));
    }

    public static int getHour(Date date) {
        return getField(date, Calendar.HOUR_OF_DAY);
    }

    public static int getDay(String date) {
        return getDay(parseDate(date));
    }

    public static int getDay(Date date) {
        return getField(date, Calendar.DATE);
    }

    public static int getMonth(String date) {
        return getMonth(parseDate(date));
    }

    public static int getMonth(Date date) {
        // Calendar months are zero-based, so 1 is added to give January as 1.
        return getField(date, Calendar.MONTH) + 1;
    }

    public static int getYear(String date) {
        return getYear(parseDate(date));
    }

    public static int getYear(Date date) {
        return getField(date, Calendar.YEAR);
    }

    public static Week getWeek(String date) {
        Week week = null;
        DateStyle style = detectStyle(date);
        if (style != null) {
            Date d = parseDate(date, style);
            week = getWeek(d);
        }
        return week;
    }

    public static Week getWeek(Date date) {
        Week ret = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and subtracting 1 maps it onto cases 0
        // to 6.
        int weekNumber = cal.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekNumber) {
            case 0:
                ret = Week.SUNDAY;
                break;
            case 1:
                ret = Week.MONDAY;
                break;
            case 2:
                ret = Week.TUESDAY;
                break;
            case 3:
                ret = Week.WEDNESDAY;
                break;
            case 4:
                ret = Week.THURSDAY;
                break;
            case 5:
                ret = Week.FRIDAY;
                break;
            case 6:
                ret = Week.SATURDAY;
                break;
        }
        return ret;
    }

    public static Date addYears(Date date, int amount) {
        return addField(date, Calendar.YEAR, amount);
    }

    public static Date addMonths(Date date, int amount) {
        return addField(date, Calendar.MONTH, amount);
    }

    public static Date addDays(Date date, int amount) {
        return addField(date, Calendar.DATE, amount);
    }

    public static Date addHours(Date date, int amount) {
        return addField(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMinutes(Date date, int amount) {
        return addField(date, Calendar.MINUTE, amount);
    }

    public static Date addSeconds(Date date, int amount) {
        return addField(date, Calendar.SECOND, amount);
    }

    public static String addYears(String date, int amount) {
        return addFieldToString(date, Calendar.YEAR, amount);
    }

    public static String addMonths(String date, int amount) {
        return addFieldToString(date, Calendar.MONTH, amount);
    }

    public static String addDays(String date, int amount) {
        return addFieldToString(date, Calendar.DATE, amount);
    }

    public static String addHours(String date, int amount) {
        return addFieldToString(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static String addMinutes(String date, int amount) {
        return addFieldToString(date, Calendar.MINUTE, amount);
    }

    public static String addSeconds(String date, int amount) {
        return addFieldToString(date, Calendar.SECOND, amount);
    }

    public static String formatTime(Date date) {
        return formatDate(date, DateStyle.HH_MM_SS);
    }

    public static String formatDay(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD);
    }

    public static String formatDate(String date) {
        return convertStyle(date, DateStyle.YYYY_MM_DD);
    }

    public static String formatTime(String date) {
        return convertStyle(date, DateStyle.HH_MM_SS);
    }

    public static int daysBetween(String smdate, String bdate) {
        return daysBetween(parseDate(smdate), parseDate(bdate));
    }

    /**
     * 计算两个日期之间相差的天数
     *
     * @param smdate 较小的时间
     * @param bdate  较大的时间
     * @return 相差天数
     */
    public static int daysBetween(Date smdate, Date bdate) {
        // 获取单纯的日期,去除毫秒时间
        String smpattern = formatDay(smdate);
        DateStyle style = DateStyle.YYYY_MM_DD;
        Date smdate2 = parseDate(smpattern, style);
        Date bdate2 = parseDate(formatDay(bdate), style);
        if (smdate2 == null || bdate2 == null) {
            return -1;
        }
        // Rounding rather than truncating absorbs midnights that are 23 or 25 hours apart across a
        // daylight-saving change: 23 hours is 0.958 days and rounds to 1.
        long cal = Math.round(Math.abs(smdate2.getTime() - bdate2.getTime()) / (1000d * 60 * 60 * 24));
        return (int) cal;
    }


    /**
     * 转化为天
     */
    public static long toDays(long millis) {
        // Integer division truncates toward zero, so 1.5 days of milliseconds gives 1 and negative
        // spans round up toward 0.
        return millis / (1000 * 60 * 60 * 24);
    }

    /**
     * Unlike the Date overload, this is signed and truncated: it is negative when bmillis precedes
     * smillis and does not round partial days.
     */
    public static int daysBetween(long smillis, long bmillis) {
        return (int) ((bmillis - smillis) / (1000 * 60 * 60 * 24));
    }

}
