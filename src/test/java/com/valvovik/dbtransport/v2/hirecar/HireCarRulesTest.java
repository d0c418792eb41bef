package com.valvovik.dbtransport.v2.hirecar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.dialog.DateTimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The rules the booking form rests on: the time picker's first allowed time after the lead time,
 * and the form's place check.
 */
@RunWith(RobolectricTestRunner.class)
public class HireCarRulesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
    }

    @After
    public void tearDown() {
        AppHost.restoreLocalTime();
    }

    @Test
    public void pickerOpensOnTodaysFirstAllowedTimeAcrossTheHourAndMidnight() throws Exception {
        assertEquals("today 10:45 now", openAndOk("10:30", 15));
        // the lead reaches the next hour exactly: 11:00, not 11:45
        assertEquals("today 11:00 now", openAndOk("10:45", 15));
        assertEquals("today 11:05 now", openAndOk("10:50", 15));
        // across midnight the first allowed time is tomorrow's, never a past time today
        assertEquals("tomorrow 00:05 now", openAndOk("23:50", 15));
    }

    @Test
    public void aMinuteNearTheHoursEndStaysWhenTheDayChanges() throws Exception {
        assertEquals("today 10:55 now", openAndOk("10:40", 15));
        assertEquals("tomorrow 10:55", openAndOk("10:40", 15, R.id.day_picker));
        assertEquals("today 11:55", openAndOk("10:40", 15, R.id.hour_picker));
    }

    @Test
    public void theSamePlaceAtBothEndsIsRefusedWithTheAppsMessage() {
        Context context = RuntimeEnvironment.getApplication();
        makeHireCarBooking booking = new makeHireCarBooking();
        booking.setFrom_id(3);
        booking.setTo_id(3);
        assertFalse(booking.ChcekDatavalid(context));
        assertEquals(context.getString(R.string.plz_select_location), ShadowToast.getTextOfLatestToast());
        booking.setTo_id(7);
        assertTrue(booking.ChcekDatavalid(context));
    }

    /**
     * Opens the picker as the form does (with the lead in minutes) at the given time of day, turns
     * the given wheels one row on and taps OK: what it gives, relative to that day, and whether it
     * counts as "now".
     */
    private static String openAndOk(String timeOfDay, int lead, int... wheels) throws InterruptedException {
        String[] hm = timeOfDay.split(":");
        // away from the turn of a minute, so the clock stays on that minute while the picker opens
        while (System.currentTimeMillis() % 60000 > 55000) {
            Thread.sleep(200);
        }
        AppHost.setLocalTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar tomorrow = Calendar.getInstance();
        String today = day.format(tomorrow.getTime());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        Date[] picked = new Date[1];
        boolean[] now = new boolean[1];
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DateTimePicker picker = new DateTimePicker(lead, (text, date, isNow) -> {
            picked[0] = date;
            now[0] = isNow;
        });
        picker.show(host.getSupportFragmentManager(), "DateTimePicker");
        shadowOf(getMainLooper()).idle();
        for (int wheel : wheels) {
            HireCarTest.swipeOneRowUp(picker.getView().findViewById(wheel));
        }
        picker.getView().findViewById(R.id.ok_btn).performClick();
        shadowOf(getMainLooper()).idle();

        String date = day.format(picked[0]);
        String when = date.equals(today) ? "today" : date.equals(day.format(tomorrow.getTime())) ? "tomorrow" : date;
        return when + " " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(picked[0]) + (now[0] ? " now" : "");
    }
}
