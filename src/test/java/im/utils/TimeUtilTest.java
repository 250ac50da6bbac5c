/*
 * Checks TimeUtil.getTimeStr on timestamps in seconds. Today shows the time of day and yesterday a
 * fixed label. Earlier dates this year show month and day, earlier years the full date, and 0 an
 * empty string.
 */
package im.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The times the conversation, contact and system-message lists show. */
public class TimeUtilTest {

    static long seconds(Calendar c) {
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void dayBuckets() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        // 00:05 today; taking away 10 minutes gives 23:55 on the previous day.
        c.set(Calendar.MINUTE, 5);
        assertEquals("00:05", TimeUtil.getTimeStr(seconds(c)));
        c.add(Calendar.MINUTE, -10);
        assertEquals("昨天", TimeUtil.getTimeStr(seconds(c)));
        c.add(Calendar.DAY_OF_YEAR, -1);
        // Two days back can fall in the previous year early in January, so the expected pattern is
        // chosen by year.
        String pattern = c.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        assertEquals(new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime()), TimeUtil.getTimeStr(seconds(c)));
        c.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()), TimeUtil.getTimeStr(seconds(c)));
        assertEquals("", TimeUtil.getTimeStr(0));
    }
}
