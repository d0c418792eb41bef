package com.valvovik.dbtransport.v2.ferry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.module.SpecialDay;
import com.valvovik.dbtransport.v2.module.TimeTable.FerryTimeSlot;
import com.valvovik.dbtransport.v2.module.TimeTable.TimeSlot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The rules the Ferry timetable rests on: which slot is the next departure (also across midnight)
 * and whether today is a special day. "Now" is set by moving the default time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class FerryRulesTest {

    @After
    public void tearDown() {
        AppHost.restoreLocalTime();
    }

    /** A day like the sample's: overnight sailings first, then the day's. */
    private static ArrayList<TimeSlot> day() {
        ArrayList<TimeSlot> slots = new ArrayList<>();
        String[][] times = {{"00", "30"}, {"01", "30"}, {"03", "00"}, {"06", "00"}, {"07", "00 30"}, {"23", "00"}};
        for (String[] t : times) {
            slots.add(new FerryTimeSlot(t[0], t[1], 1, 0, t[0].compareTo("06") < 0, 0));
        }
        return slots;
    }

    /** The next departure's index at hh:mm local time (repeated if the minute turned meanwhile). */
    private static int nextAt(int hour, int minute) {
        while (true) {
            AppHost.setLocalTime(hour, minute);
            int next = Util.checkNextFerryBus(day());
            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.HOUR_OF_DAY) == hour && now.get(Calendar.MINUTE) == minute) {
                return next;
            }
        }
    }

    @Test
    public void nextDepartureAcrossMidnight() {
        assertEquals("after the day's last sailing: the first overnight one", 0, nextAt(23, 30));
        assertEquals(0, nextAt(0, 10));
        assertEquals("a sailing at this very minute is still next", 0, nextAt(0, 30));
        assertEquals(1, nextAt(0, 31));
        assertEquals("an hour without sailings", 2, nextAt(2, 0));
        assertEquals("a later minute in the same hour", 4, nextAt(7, 15));
        assertEquals(5, nextAt(7, 31));
    }

    @Test
    public void todayIsASpecialDayWithinAnEntrysDaysBothEndsIncluded() {
        AppHost.setLocalTime(12, 0);
        assertTrue(special(day(0, 0)));
        assertTrue(special(day(-3, 0)));
        assertTrue(special(day(0, 3)));
        assertTrue(special(day(-1, 1)));
        assertFalse(special(day(1, 3)));
        assertFalse(special(day(-3, -1)));
        assertTrue("a later entry counts", special(day(-9, -8), day(-1, 0)));
        assertTrue(special(day(0, 0), day(5, 6)));
        assertFalse(special());
    }

    private static boolean special(SpecialDay... days) {
        return Util.includeSpecialDay(new ArrayList<>(Arrays.asList(days)));
    }

    /** A special day from today+from to today+to. */
    private static SpecialDay day(int from, int to) {
        return new SpecialDay(1, "day", date(from), date(to));
    }

    private static String date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
