/*
 * Checks DateUtils across a leap day: 28 Feb to 1 Mar 2024 is 2 days, -2 reversed and 0 with a
 * null date. Unparsable text throws, and dateToString gives yyyy-MM-dd or an empty string.
 */
package com.wellano.poster;

import static org.junit.Assert.*;

import com.wellano.poster.base.DateUtils;

import org.junit.Test;

import java.util.Date;

public class DateUtilsTest extends AppTest {

    @Test
    public void datesParseFormatAndCountDays() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        Date leap = DateUtils.parseDate("2024-02-28 12:00:00", pattern);
        Date march = DateUtils.parseDate("2024-03-01 12:00:00", pattern);
        assertEquals(2, DateUtils.differentDays(leap, march));
        assertEquals(-2, DateUtils.differentDays(march, leap));
        assertEquals(0, DateUtils.differentDays(null, march));
        assertThrows(RuntimeException.class, () -> DateUtils.parseDate("soon", pattern));

        assertEquals("2024-03-01", DateUtils.dateToString("2024-03-01 08:09:10", "yyyy-MM-dd"));
        assertEquals("2024-03-01", DateUtils.dateToString("2024-3-1"));
        assertEquals("2024-03-01", DateUtils.dateToString("2024-03-01", null));
        // A date without a time part does not fit the full pattern, so the result is empty rather
        // than an exception.
        assertEquals("", DateUtils.dateToString("2024-03-01", pattern));
        assertEquals("", DateUtils.dateToString("", pattern));
    }
}
