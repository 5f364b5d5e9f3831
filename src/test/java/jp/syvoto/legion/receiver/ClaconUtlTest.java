/*
 * Checks ClaconUtl's time and message helpers against a clock pinned through setTestCurrentDate.
 * setNow fixes the date to one Wednesday at a chosen hour and minute, and tearDown clears it so
 * that other tests see the real clock.
 */
package jp.syvoto.legion.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

@SuppressWarnings("deprecation")
public class ClaconUtlTest {

    /** Sets the current time to 2026-12-16, a Wednesday, at hour:minute. */
    private static void setNow(int hour, int minute) {
        Calendar now = Calendar.getInstance(Locale.JAPAN);
        // Calendar.set leaves the milliseconds as they were, which is harmless here because
        // assertTime compares only the date, the hour and the minute.
        now.set(2026, Calendar.DECEMBER, 16, hour, minute, 0);
        ClaconUtl.setTestCurrentDate(now);
    }

    private static void assertTime(int day, int hour, int minute, Calendar actual) {
        assertEquals(day, actual.get(Calendar.DATE));
        assertEquals(hour, actual.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, actual.get(Calendar.MINUTE));
    }

    @After
    public void tearDown() {
        ClaconUtl.setTestCurrentDate(null);
    }

    @Test
    public void nextClaconTimeIsTheMoveTimeThenTheStartThenTomorrowsMoveTime() {
        // Worked cases: at 10:00 "1:4" gives 11:25 the same day, and at 15:00 it gives 20:55. At
        // 21:00 the day's times have passed, so it rolls to 11:25 on the 17th.
        setNow(10, 0);
        assertTime(16, 11, 25, ClaconUtl.getNextClaconTime("1:4"));
        assertTime(16, 12, 10, ClaconUtl.getNextClaconTime("2:5"));
        setNow(15, 0);
        assertTime(16, 20, 55, ClaconUtl.getNextClaconTime("1:4"));
        assertTime(16, 22, 55, ClaconUtl.getNextClaconTime("3:6"));
        setNow(21, 0);
        assertTime(17, 11, 25, ClaconUtl.getNextClaconTime("1:4"));
    }

    @Test
    public void malformedTimingGivesNull() {
        // A timing must have exactly two colon-separated parts; one or three give null.
        assertNull(ClaconUtl.getNextClaconTime("1"));
        assertNull(ClaconUtl.getNextClaconTime("1:4:5"));
    }

    @Test
    public void notificationMessageFollowsTheWeekdayAndTheHour() {
        // The expected message changes between 14:59 and 15:00 on the same weekday.
        setNow(14, 59);
        assertEquals("即将进行骑士团战第一回战！在这关键之役的时刻，让我们写下历史的一页吧！",
                ClaconUtl.getNotificationMessage());
        setNow(15, 0);
        assertEquals("即将进行骑士团战第二回战！好了，从现在开始就是我的时间了！", ClaconUtl.getNotificationMessage());
    }
}
