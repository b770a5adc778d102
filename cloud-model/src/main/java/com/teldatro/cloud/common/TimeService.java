/*
 * Produces and parses time strings for queries: the current time, and day, week, month and year
 * boundaries relative to today. It also computes durations between two timestamps and normalizes
 * recognized dates. Boundaries derive from LocalDate.now() in the JVM default zone and share one
 * pattern, so start and end strings sort lexicographically in time order. getDate(String) returns
 * null and normalizeDate returns its input on bad text, while computeTime throws.
 */
package com.teldatro.cloud.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间工具，时间点均为 yyyy-MM-dd HH:mm:ss 格式的字符串
 */
public class TimeService {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every call.
     * SimpleDateFormat below is created per call instead because it is not thread-safe.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern(TIME_PATTERN);

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Captures year, month and day: four digits, then one or two digits twice, lazily skipping any
     * non-digits between. An eight-digit run therefore splits 4+2+2, and a 年/月/日 or dotted form
     * splits at its separators.
     */
    private static final Pattern DATE_PARTS = Pattern.compile("(\\d{4})\\D*?(\\d{1,2})\\D*?(\\d{1,2})");

    /**
     * 当前时间
     */
    public static String getTime() {
        // Uses the JVM default clock and zone, with second precision, since the pattern has no
        // fraction field.
        return LocalDateTime.now().format(TIME_FORMATTER);
    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getDate() {
        return LocalDate.now().format(DATE_FORMATTER);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss，为空或格式不对时返回 null
     */
    public static Date getDate(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            // A new SimpleDateFormat per call avoids sharing mutable state across threads. It is
            // lenient by default, so month 13 rolls into the next year instead of failing, and
            // text after a parsed prefix is ignored.
            return new SimpleDateFormat(TIME_PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringByDate(Date date) {
        return date == null ? null : new SimpleDateFormat(TIME_PATTERN).format(date);
    }

    /**
     * 两个时间点之间的秒数
     */
    public static Long computeTime(String startTime, String endTime) {
        // Both strings are parsed strictly; a null or malformed value throws, and an end before
        // the start gives a negative count. Example: 10:00:00 to 11:30:05 on the same day yields
        // 3600+1800+5 = 5405.
        return Duration.between(LocalDateTime.parse(startTime, TIME_FORMATTER), LocalDateTime.parse(endTime, TIME_FORMATTER)).getSeconds();
    }

    /**
     * 秒数显示为 x小时x分x秒
     */
    public static String formatDuration(Long seconds) {
        // A null argument throws on unboxing. Negative values skip both branches and print only
        // the remainder, so -5 gives -5秒.
        StringBuilder builder = new StringBuilder();
        if (seconds >= 3600) {
            builder.append(seconds / 3600).append("小时");
        }
        // Minutes are appended whenever the total reaches 60, even when they are zero. So 3600
        // prints 1小时0分0秒, 3725 gives 1小时2分5秒 and 59 gives 59秒.
        if (seconds >= 60) {
            builder.append(seconds % 3600 / 60).append("分");
        }
        return builder.append(seconds % 60).append("秒").toString();
    }

    /**
     * 今天零点
     */
    public static String getStartTimeDay() {
        return getGapDateStartTime(0);
    }

    /**
     * 今天 23:59:59
     */
    public static String getEndTimeDay() {
        return getGapDateEndTime(0);
    }

    /**
     * 相隔 gap 天那天的零点
     */
    public static String getGapDateStartTime(int gap) {
        // gap may be negative: -1 gives yesterday's 00:00:00, and getGapDateEndTime(-1) gives
        // yesterday's 23:59:59, together bounding that whole day.
        return LocalDate.now().plusDays(gap).atStartOfDay().format(TIME_FORMATTER);
    }

    /**
     * 相隔 gap 天那天的 23:59:59
     */
    public static String getGapDateEndTime(int gap) {
        return LocalDate.now().plusDays(gap).atTime(23, 59, 59).format(TIME_FORMATTER);
    }

    /**
     * 相隔 num 天那天的零点
     */
    public static String getFirstTimeByNum(int num) {
        return getGapDateStartTime(num);
    }

    /**
     * 相隔 num 周那周周一的零点
     */
    public static String getFirstWeekTimeByNum(int num) {
        // Shifts by num weeks first, then moves back to that week's Monday, or stays put if the
        // day already is one. num 0 gives this week's Monday and -1 gives last week's.
        return LocalDate.now().plusWeeks(num).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay().format(TIME_FORMATTER);
    }

    /**
     * 相隔 num 周那周周日的 23:59:59
     */
    public static String getEndWeekTimeByNum(int num) {
        // Moves forward to Sunday, so paired with the Monday method for the same num it spans
        // Monday to Sunday. On a Sunday, num 0 gives today at 23:59:59.
        return LocalDate.now().plusWeeks(num).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).atTime(23, 59, 59).format(TIME_FORMATTER);
    }

    /**
     * 本月第一天零点
     */
    public static String getMonthFirstTime() {
        return LocalDate.now().withDayOfMonth(1).atStartOfDay().format(TIME_FORMATTER);
    }

    /**
     * 今年第一天零点
     */
    public static String getYearFirstTime() {
        return LocalDate.now().withDayOfYear(1).atStartOfDay().format(TIME_FORMATTER);
    }

    /**
     * 明年第一天零点
     */
    public static String getNextYearFirstTime() {
        return LocalDate.now().plusYears(1).withDayOfYear(1).atStartOfDay().format(TIME_FORMATTER);
    }

    /**
     * 相隔 gap 年的年份
     */
    public static int getYear(int gap) {
        // gap may be negative; the year is read after the shift, so -1 gives last year.
        return LocalDate.now().plusYears(gap).getYear();
    }

    /**
     * 相隔 gap 月的月份 1-12
     */
    public static int getMonth(int gap) {
        // plusMonths rolls across years, so getMonth(-1) in January returns 12 and getMonth(1) in
        // December returns 1.
        return LocalDate.now().plusMonths(gap).getMonthValue();
    }

    /**
     * 某年某月第一天零点
     */
    public static String getMonthFirstDay(Integer year, Integer month) {
        // Throws DateTimeException for a month outside 1-12, and NullPointerException on a null
        // argument through unboxing.
        return LocalDate.of(year, month, 1).atStartOfDay().format(TIME_FORMATTER);
    }

    /**
     * 某年某月最后一天 23:59:59
     */
    public static String getMonthEndDay(Integer year, Integer month) {
        // lastDayOfMonth accounts for month length and leap years, so month 2 ends on day 29 in a
        // leap year and on 28 otherwise.
        return LocalDate.of(year, month, 1).with(TemporalAdjusters.lastDayOfMonth()).atTime(LocalTime.of(23, 59, 59)).format(TIME_FORMATTER);
    }

    /**
     * 识别出的日期(如 19900102、1990年1月2日、1990.1.2)转为 yyyy-MM-dd，无法识别时原样返回
     */
    public static String normalizeDate(String date) {
        if (date == null) {
            return null;
        }
        Matcher matcher = DATE_PARTS.matcher(date);
        // find searches anywhere in the string, so a leading label before the digits is skipped.
        if (!matcher.find()) {
            return date;
        }
        try {
            // Single-digit month and day are padded to two digits by the yyyy-MM-dd formatter.
            return LocalDate.of(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3))).format(DATE_FORMATTER);
        } catch (RuntimeException e) {
            // A DateTimeException from an impossible month or day, such as 13 or 32, lands here,
            // and the original string is returned unchanged.
            return date;
        }
    }
}
