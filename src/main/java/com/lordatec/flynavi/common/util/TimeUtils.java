/*
 * Static helpers that turn times into Chinese display text and convert between dates and strings.
 * formatDate and parseDate share one SimpleDateFormat cache keyed by pattern, and each format
 * object is locked while it is used. formatTimestamp and formatRelativeDate build on formatDate.
 * The duration helpers round anything under a minute up to one minute.
 */
package com.lordatec.flynavi.common.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间与日期格式化处理工具类
 *
 */
public final class TimeUtils {

    /**
     * 日期转换缓存，避免不必要的创建
     */
    private static Map<String, SimpleDateFormat> formatCache = new HashMap<String, SimpleDateFormat>();

    /**
     * 将当前时间转换为小时：分钟
     */
    public static String currentTimeText() {
        // Reads the device's current local wall-clock time; the hour and minute are each passed
        // through NumberUtils.formatTwoDigits and joined with a colon.
        Time time = new Time();
        time.setToNow();
        StringBuilder sb = new StringBuilder();
        sb.append(NumberUtils.formatTwoDigits(time.hour)).append(":");
        sb.append(NumberUtils.formatTwoDigits(time.minute));
        return sb.toString();
    }

    /**
     * 将秒转换为小时及分钟，如：170秒转换后为2分钟。
     */
    public static String formatDuration(long seconds) {
        StringBuffer duration = new StringBuffer();
        // The cast binds to seconds before the division, so this is truncating integer division.
        int hours = (int) seconds / 3600;
        if (hours != 0) {
            duration.append(hours).append("小时");
        }
        // Only the minutes left after whole hours are counted; for example, 3720 s gives 1 hour
        // and 2 minutes.
        int minutes = (int) (seconds % 3600) / 60;
        // Under a minute with no hours is raised to 1, so 30 s reads "1分钟". Whole hours keep 0, so
        // 3600 s reads just "1小时".
        minutes = minutes > 0 || hours != 0 ? minutes : 1;
        if (minutes != 0) {
            // The shorter unit "分" follows an hour count, so 3720 s gives "1小时2分".
            duration.append(minutes).append(hours > 0 ? "分" : "分钟");
        }
        return duration.toString();
    }

    /**
     * 给定时间戳（绝对值，非相对），格式化为字符串 注意：时间戳为绝对值时间戳
     */
    public static String formatTimestamp(Long t, String pattern) {
        // The parameter is a boxed Long, so a null argument throws on unboxing.
        Date date = new Date(t);
        date.toGMTString();
        return formatDate(date, pattern);
    }

    // ================================================================
    // 以下为常用日期格式化应用方法
    // ================================================================

    /**
     * 日期格式化
     *
     * @see SimpleDateFormat#applyPattern(String)
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // Format objects are reused per pattern string, so every call with the same pattern shares
        // one instance.
        SimpleDateFormat sdf = formatCache.get(pattern);
        if (sdf == null) {
            // Locale.CHINA fixes month and day names whatever the device locale is.
            sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            formatCache.put(pattern, sdf);
        }
        // The lock is needed because SimpleDateFormat keeps mutable parse and format state, and
        // one cached instance can be used by several threads.
        synchronized (sdf) {
            return sdf.format(date);
        }
    }

    /**
     * 日期解析
     *
     * @see SimpleDateFormat#applyPattern(String)
     */
    public static Date parseDate(String dateStr, String pattern) {
        // A null or empty input returns null without looking up a formatter.
        if (dateStr == null || "".equals(dateStr)) {
            return null;
        }
        SimpleDateFormat sdf = formatCache.get(pattern);
        if (sdf == null) {
            sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            formatCache.put(pattern, sdf);
        }
        try {
            synchronized (sdf) {
                return sdf.parse(dateStr);
            }
        } catch (ParseException e) {
            // A string that does not match the pattern is logged and returns null, so callers must
            // check for null rather than catch an exception.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将相对时间转为人为可读日期文本
     *
     * @param offset
     *            接口回传日期与当前日期差值
     * @return 相对时间可读字符串
     */
    @SuppressWarnings("deprecation")
    public static String formatRelativeDate(final long offset) {
        // The offset is in milliseconds relative to now. The result is "HH:mm", with "明天 " before
        // it when the target is one calendar day later and "后天 " when it is two days later. Any
        // other day difference gives "dd日 HH:mm".
        long absSysDate = System.currentTimeMillis();
        String timestampStr = null;
        long t;
        t = Long.valueOf(absSysDate + offset);
        Date date = new Date(t);
        date.toGMTString();
        timestampStr = formatDate(date, "HH:mm");
        StringBuilder sb = new StringBuilder(timestampStr);

        Calendar nowCal = Calendar.getInstance();
        Calendar targetCal = Calendar.getInstance();
        // A second "now" is read here, so the day comparison uses a moment a few milliseconds
        // after the one used for the time text.
        targetCal.setTimeInMillis(nowCal.getTimeInMillis() + offset);
        int nowDayOfYear = nowCal.get(Calendar.DAY_OF_YEAR);
        int targetDayOfYear = targetCal.get(Calendar.DAY_OF_YEAR);
        int diff = 0;
        // Within one year the difference is the gap between day-of-year numbers; an earlier target
        // gives a negative value and falls to the default case.
        if (nowCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR)) {
            diff = targetDayOfYear - nowDayOfYear;
        } else {
            // Across a year boundary it counts the days left in the current year plus the target's
            // day. For example, now on day 365 of a 365-day year and target on day 1 gives 0 + 1 =
            // 1, so the prefix is "明天".
            diff = (nowCal.getActualMaximum(Calendar.DAY_OF_YEAR) - nowDayOfYear) + targetDayOfYear;
        }
        switch (diff) {
            case 0:
                break;
            case 1:
                sb = sb.insert(0, "明天 ");
                break;
            case 2:
                sb = sb.insert(0, "后天 ");
                break;
            default:
                // Drops the already formatted "HH:mm" and rebuilds the text with the day of month
                // in front.
                sb.delete(0, sb.length());
                t = Long.valueOf(absSysDate + offset);
                date = new Date(t);
                date.toGMTString();
                sb.append(formatDate(date, "dd日 HH:mm"));
                break;
        }
        return sb.toString();
    }

    /**
     * 格式化分钟数,并转成含"天"的格式
     */
    public static String formatDurationWithDays(long totalMinutes) {
        // The input is minutes, not seconds. For example, 1500 gives 1 day, 1 hour and 0 minutes,
        // so the result is "1天1小时".
        StringBuffer duration = new StringBuffer();
        int days = (int) (totalMinutes / 1440);
        if (days != 0) {
            duration.append(days).append("天");
        }
        // The cast applies to the remainder, which is below 1440, so it fits an int before the
        // division by 60.
        int hours = (int) (totalMinutes % 1440) / 60;
        if (hours != 0) {
            duration.append(hours).append("小时");
        }
        int minutes = (int) totalMinutes % 60;
        // Zero minutes is raised to 1 only when no days or hours were written, so an input of 0
        // gives "1分钟".
        minutes = minutes != 0 || duration.length() != 0 ? minutes : 1;
        if (minutes != 0) {
            duration.append(minutes).append("分钟");
        }
        return duration.toString();
    }

    /**
     * 将秒数转换为分钟数。（最小为1分钟）
     */
    public static int toMinutes(long seconds) {
        // Truncates to whole minutes with a floor of 1; for example, 30 gives 1 and 125 gives 2.
        int m = (int) seconds / 60;
        return m > 0 ? m : 1;
    }

    /**
     * 分离出小时和分钟数字
     *
     * @param seconds
     *            秒数
     * @return 返回数组，0为小时，1为分钟
     */
    public static int[] splitHoursMinutes(long seconds) {
        // Same split and rounding as formatDuration, returned as numbers: 3720 gives {1, 2} and 20
        // gives {0, 1}.
        int hours = (int) seconds / 3600;
        int mins = (int) (seconds % 3600) / 60;
        mins = mins > 0 || hours != 0 ? mins : 1;


        return new int[]{hours, mins};

    }

}
