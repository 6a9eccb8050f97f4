/*
 * Checks DateUtils.subtractDay, which gives current minus date in whole days as the first array
 * element, and isCurrentInTimeScope, which tests an hour and minute against a begin and an end
 * that may cross midnight.
 */
package com.zenvatra.yntx.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    /** current − date in days: the tide calendar makes offsets −14..0 clickable. */
    @Test
    public void subtractDayCountsWholeDaysAcrossMonths() {
        assertEquals(0, DateUtils.subtractDay("2021-02-18", "2021-02-18")[0]);
        // February 2021 has 28 days: 10 days from the 18th to the 28th plus 1 to March 1 gives 11,
        // negative because the date is later than current.
        assertEquals(-11, DateUtils.subtractDay("2021-02-18", "2021-03-01")[0]);
        assertEquals(1, DateUtils.subtractDay("2021-03-01", "2021-02-28")[0]);
        // 2022 is not a leap year, so one calendar year is 365 days.
        assertEquals(-365, DateUtils.subtractDay("2021-03-28", "2022-03-28")[0]);
        // Blank padding cells must not throw nor land in the clickable range.
        assertTrue(DateUtils.subtractDay("2021-02-18", "")[0] < -14);
    }

    @Test
    public void timeScopeIncludesBothEnds() {
        assertTrue(DateUtils.isCurrentInTimeScope(6, 30, 6, 30, 18, 0));
        assertTrue(DateUtils.isCurrentInTimeScope(18, 0, 6, 30, 18, 0));
        assertTrue(DateUtils.isCurrentInTimeScope(12, 5, 12, 0, 12, 10));
        assertFalse(DateUtils.isCurrentInTimeScope(6, 29, 6, 30, 18, 0));
        assertFalse(DateUtils.isCurrentInTimeScope(18, 1, 6, 30, 18, 0));
        // An end before the begin spans midnight.
        assertTrue(DateUtils.isCurrentInTimeScope(23, 55, 23, 50, 0, 0));
        assertFalse(DateUtils.isCurrentInTimeScope(12, 0, 23, 50, 0, 0));
    }
}
