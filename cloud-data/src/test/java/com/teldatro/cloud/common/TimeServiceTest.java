/*
 * Calls the static TimeService helpers directly, with no Spring context, on fixed inputs whose
 * results can be worked out by hand. Where a helper depends on today's date, the checks compare
 * the shape of the result and not a fixed value.
 */
package com.teldatro.cloud.common;

import org.junit.jupiter.api.Test;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The time helpers the watch records, reports and OCR results rest on.
 */
class TimeServiceTest {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    void computeTimeGivesSecondsAndFormatDurationSpellsThemOut() {
        // 23:00:00 to 00:02:05 the next day is 3600 + 120 + 5 = 3725 seconds, and the interval
        // runs into 29 February of a leap year.
        assertEquals(3725L, TimeService.computeTime("2024-02-28 23:00:00", "2024-02-29 00:02:05"));
        assertEquals("1小时2分5秒", TimeService.formatDuration(3725L));
        // Under a minute, the hours and minutes parts are left out entirely.
        assertEquals("45秒", TimeService.formatDuration(45L));
    }

    @Test
    void periodBoundsAreWholeDaysWeeksAndMonths() {
        assertEquals("2024-02-01 00:00:00", TimeService.getMonthFirstDay(2024, 2));
        // 2024 is a leap year, so the month ends on the 29th at the last second of the day.
        assertEquals("2024-02-29 23:59:59", TimeService.getMonthEndDay(2024, 2));
        // The week from getFirstWeekTimeByNum(-1) must start on a Monday and end 7 days less one
        // second after its start, which holds whatever today is.
        LocalDateTime weekStart = LocalDateTime.parse(TimeService.getFirstWeekTimeByNum(-1), FORMAT);
        LocalDateTime weekEnd = LocalDateTime.parse(TimeService.getEndWeekTimeByNum(-1), FORMAT);
        assertEquals(DayOfWeek.MONDAY, weekStart.getDayOfWeek());
        assertEquals(weekStart.plusDays(7).minusSeconds(1), weekEnd);
        // Only the first 10 characters, the date part, are compared, so today's start and end must
        // fall on the same calendar day.
        assertEquals(TimeService.getStartTimeDay().substring(0, 10), TimeService.getEndTimeDay().substring(0, 10));
    }

    @Test
    void normalizeDateReadsTheOcrDateForms() {
        assertEquals("1990-01-02", TimeService.normalizeDate("19900102"));
        assertEquals("1990-01-02", TimeService.normalizeDate("1990年1月2日"));
        assertEquals("1990-01-02", TimeService.normalizeDate("1990.01.02"));
        // Text in none of the known date forms comes back unchanged.
        assertEquals("unknown", TimeService.normalizeDate("unknown"));
    }

    @Test
    void getDateAndGetStringByDateRoundTrip() {
        assertEquals("2024-05-06 07:08:09", TimeService.getStringByDate(TimeService.getDate("2024-05-06 07:08:09")));
    }
}
