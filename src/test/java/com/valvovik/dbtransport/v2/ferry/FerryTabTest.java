/*
 * Drives the Ferry tab through Robolectric the way a user would: each test fixes the local time,
 * starts the app fresh, sometimes edits the sample database directly, then taps tabs, arrows and
 * the swap button and reads back what the views show. The helpers at the end find the timetable
 * and fares panels by walking up from known child views, and turn each timetable row into hour,
 * minutes, moon flag and background colour, so rows compare as plain strings. Every tap is
 * followed by AppHost.settle so the screen has caught up before the next read, and the time shift
 * set in startAt is undone after each test.
 */
package com.valvovik.dbtransport.v2.ferry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.adapter.TimeTableViewPager;
import com.valvovik.dbtransport.v2.fragment.ferry.FerryTimeTableFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The Ferry tab as a user taps it, on the backend stand-in's sample data. The local time of day is
 * set by moving the default time zone, so no test depends on the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class FerryTabTest {
    /**
     * Titles in the order the timetable pager shows them; the tests step through pages with index
     * arithmetic modulo 3, so this order must match the pager's, with the last page wrapping to
     * the first.
     */
    private static final List<String> PAGES = Arrays.asList("Mon-Fri", "Sat", "Sun & public holidays");
    /**
     * Set by startAt; every view and database helper below reads through it, so startAt must run
     * first in each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test and ahead of startAt, so each activity launched starts from the
        // same process state and sample data.
        AppHost.freshProcess();
        AppHost.backend();
    }

    @After
    public void tearDown() {
        // Undoes the time-zone shift made by startAt so that later tests in the run see the real
        // local time.
        AppHost.restoreLocalTime();
    }

    @Test
    public void timetableShowsTodayWithTheOvernightSailingNextAndPagesThroughTheOthers() {
        startAt(23, 30);
        // With no special days left, the page shown depends only on the weekday, which dayPage
        // works out from the same shifted clock.
        db().execSQL("DELETE FROM special_day");
        openFerryTab();

        assertEquals("Bay Pier", text(R.id.location_from));
        assertEquals("City Pier", text(R.id.location_to));
        // Index of today's page in PAGES; on a Saturday it is 1, so the right arrow should then
        // show index 2, "Sun & public holidays".
        int today = PAGES.indexOf(dayPage());
        assertEquals(PAGES.get(today), text(R.id.title));
        // after the last sailing of the day the first overnight sailing (00:30) is next, marked pink
        List<String[]> rows = rows();
        assertEquals(Arrays.asList("00", "30", "moon", colour(R.color.pink)), Arrays.asList(rows.get(0)));
        for (String[] row : rows.subList(1, rows.size())) {
            assertEquals(colour(R.color.white), row[3]);
        }
        // overnight sailings carry the moon
        for (String[] row : rows) {
            // The moon must show exactly on rows whose hour is below 06; the row itself is the
            // failure message so a mismatch names it.
            assertEquals(Arrays.toString(row), Integer.parseInt(row[0]) < 6, row[2].equals("moon"));
        }

        // the next page is the next timetable, not today's, so nothing is marked there
        timetable().findViewById(R.id.right_arrow_container).performClick();
        // Waits for the page change to finish before the title and rows are read.
        AppHost.settle(300);
        assertEquals(PAGES.get((today + 1) % 3), text(R.id.title));
        for (String[] row : rows()) {
            assertEquals(colour(R.color.white), row[3]);
        }
        timetable().findViewById(R.id.left_arrow_container).performClick();
        AppHost.settle(300);
        // Two left steps from today+1 land on today+2 modulo 3; starting on Saturday (1), right
        // gives 2, then left gives 1 and 0, which is (1+2)%3.
        timetable().findViewById(R.id.left_arrow_container).performClick();
        AppHost.settle(300);
        assertEquals(PAGES.get((today + 2) % 3), text(R.id.title));
        assertEquals("00", rows().get(0)[0]);
    }

    @Test
    public void swapShowsTheOtherDirectionOnTimetableAndFares() {
        startAt(6, 40);
        db().execSQL("DELETE FROM special_day");
        openFerryTab();

        // The swap button sits on the timetable panel, not on a page, so it is found from the
        // pager's parent.
        timetable().findViewById(R.id.change_btn).performClick();
        AppHost.settle(300);
        assertEquals("City Pier", text(R.id.location_from));
        assertEquals("Bay Pier", text(R.id.location_to));
        // After the swap only the direction changes; the title stays on today's page.
        assertEquals(dayPage(), text(R.id.title));
        // City Pier leaves at 00:00 and 01:45 overnight; at 06:40 the 07:30 sailing is next
        List<String[]> rows = rows();
        assertEquals("00", rows.get(0)[1]);
        assertEquals("45", rows.get(1)[1]);
        // marked fails the test unless exactly one row has a non-white background.
        String[] next = marked(rows);
        assertEquals("07", next[0]);
        // A row's minutes field can hold several minutes, such as "00 30", so the check is
        // endsWith rather than equality.
        assertTrue(next[1], next[1].endsWith("30"));
        // A daytime next sailing is marked pink_blue, while the overnight one in the first test is
        // pink.
        assertEquals(colour(R.color.pink_blue), next[3]);

        // the fares page shows the same direction, and swapping there turns the timetable back
        openFaresTab();
        assertEquals("City Pier", ((TextView) fares().findViewById(R.id.location_from)).getText().toString());
        fares().findViewById(R.id.change_btn).performClick();
        AppHost.settle(300);
        // Swapping on the fares panel flips its direction back to Bay Pier, and the timetable must
        // follow it.
        assertEquals("Bay Pier", ((TextView) fares().findViewById(R.id.location_from)).getText().toString());
        openTimetableTab();
        assertEquals("Bay Pier", text(R.id.location_from));
        // Back on the timetable the Bay Pier direction shows again; its first row has minutes 30,
        // the 00:30 sailing.
        assertEquals("30", rows().get(0)[1]);
    }

    @Test
    public void faresShowNormalAndOvernightFaresTheRemarkAndThePackages() {
        startAt(12, 0);
        openFerryTab();
        openFaresTab();

        // Ids are in the same order as the expected strings below, so each position pairs one view
        // with one price.
        int[] normal = {R.id.n_resident_oct_adult, R.id.n_resident_oct_senior, R.id.n_resident_oct_child,
                R.id.n_oct_adult, R.id.n_oct_sensor, R.id.n_oct_child, R.id.n_cash_adult, R.id.n_cash_senior,
                R.id.n_cash_child, R.id.n_tc_adult, R.id.n_tc_senior, R.id.n_tc_child};
        int[] overnight = {R.id.o_resident_oct_adult, R.id.o_resident_oct_senior, R.id.o_resident_oct_child,
                R.id.o_oct_adult, R.id.o_oct_senior, R.id.o_oct_child, R.id.o_cash_adult, R.id.o_cash_senior,
                R.id.o_cash_child, R.id.o_tc_adult, R.id.o_tc_senior, R.id.o_tc_child};
        // fareTexts keeps id order, so a failure shows which position holds the wrong price;
        // prices appear with one decimal, as in $30.0.
        assertEquals(Arrays.asList("$30.0", "$15.0", "$15.0", "$40.0", "$20.0", "$20.0", "$45.0", "$22.0", "$22.0",
                "$38.0", "$19.0", "$19.0"), fareTexts(normal));
        assertEquals(Arrays.asList("$45.0", "$22.0", "$22.0", "$60.0", "$30.0", "$30.0", "$65.0", "$32.0", "$32.0",
                "$57.0", "$28.0", "$28.0"), fareTexts(overnight));
        // the remark is shown as HTML: its text without the tags
        assertEquals("Overnight sailings (00:00 to 05:59) charge the overnight fares.",
                ((TextView) fares().findViewById(R.id.remark_txt)).getText().toString().trim());
        RecyclerView packages = fares().findViewById(R.id.package_fare_container);
        assertEquals(View.VISIBLE, packages.getVisibility());
        // containsAll ignores order and any extra texts, so the check holds whatever else the
        // package rows show.
        List<String> texts = AppHost.visibleTexts(packages);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("T-Card 10-ride pack", "Adult - 10", "$380",
                "Child - 10", "$190", "T-Card Monthly pass", "Senior - 60", "$600", "$1200")));

        // a line listed ahead of the one shown leaves the fares page on the line shown
        db().execSQL("INSERT INTO ferry_line (ferry_id, start_date, end_date, ferry_fare_id, ferry_fare_on_id, remark, remark_zh, status)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{0, "2020-01-01", "2099-12-31", 0, 0, "Another line", "Another line", 1});
        // Leaving and reopening the fares tab makes it show again with the inserted ferry_id 0
        // line present; its remark must stay that of the line on screen, not "Another line".
        openTimetableTab();
        openFaresTab();
        assertEquals("Overnight sailings (00:00 to 05:59) charge the overnight fares.",
                ((TextView) fares().findViewById(R.id.remark_txt)).getText().toString().trim());
    }

    @Test
    public void theTimetableShownAgainKeepsOneMinuteTickAndOnePageListenerAndStopsOnceRemoved() {
        startAt(12, 0);
        openFerryTab();
        openFaresTab();
        openTimetableTab();
        // Switching tabs and then swapping re-shows the timetable, the case where a second tick or
        // listener could pile up.
        tapOnTimetable(R.id.change_btn);

        // findFragment gives the fragment whose view holds the pager, so removing it tears down
        // the timetable panel.
        Fragment page = FragmentManager.findFragment(pager());
        assertEquals(1, AppHost.pendingRunnables(FerryTimeTableFragment.class));
        // The pager's listener list is private, so it is read by reflection; a count of 1 means
        // re-showing added no second listener.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(pager(), "mOnPageChangeListeners").size());
        // commitNow removes the fragment at once, so the pending-tick count can be checked on the
        // next line.
        page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
        assertEquals(0, AppHost.pendingRunnables(FerryTimeTableFragment.class));
    }

    @Test
    public void theTimetablePagerGivesTabViewsAndShowsANewPageList() {
        startAt(12, 0);
        openFerryTab();
        ViewPager pager = pager();
        // A fresh strip bound to the same pager must build one tab view per adapter page.
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        strip.setViewPager(pager);
        assertEquals(pager.getAdapter().getCount(), strip.getTabsContainer().getChildCount());

        ArrayList<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(new Fragment());
        }
        ((TimeTableViewPager) pager.getAdapter()).updateData(pages);
        AppHost.settle(300);
        assertTrue(pages.get(pager.getCurrentItem()).isAdded());
    }

    @Test
    public void aRouteWithOneTimetableShowsIt() {
        startAt(12, 0);
        // Status 0 hides every timetable after the first, leaving only Mon-Fri.
        db().execSQL("UPDATE ferry_timetable SET status=0 WHERE seq>1");
        openFerryTab();

        assertEquals("Mon-Fri", text(R.id.title));
        // With a single page both arrows are hidden but still take their space.
        assertEquals(View.INVISIBLE, timetable().findViewById(R.id.left_arrow).getVisibility());
        assertEquals(View.INVISIBLE, timetable().findViewById(R.id.right_arrow).getVisibility());
        List<String[]> rows = rows();
        // The Mon-Fri sample has 21 rows; row 4 shows two sailings in hour 07 joined by a space.
        assertEquals(21, rows.size());
        assertEquals("07", rows.get(4)[0]);
        assertEquals("00 30", rows.get(4)[1]);
    }

    @Test
    public void aFerrySpecialDayTodayShowsTheHolidayTimetable() {
        startAt(12, 0);
        // a special day for the buses only leaves the ferry on its day of the week
        AppHost.specialDayToday(db(), "Bus day", "1", "0");
        openFerryTab();
        assertEquals(dayPage(), text(R.id.title));

        // Marks the entry with special_day_id 9 as a ferry holiday; the tab switches that follow
        // make the timetable show again and read the change.
        db().execSQL("UPDATE special_day SET holiday_ferry=? WHERE special_day_id=?", new Object[]{"1", 9});
        openFaresTab();
        openTimetableTab();
        assertEquals("Sun & public holidays", text(R.id.title));
        // today's page: at 12:00 the 12:00 sailing is next
        String[] next = marked(rows());
        assertEquals("12", next[0]);
        assertEquals(colour(R.color.pink_blue), next[3]);

        // the arrows step from the page shown: today's, and the same page after a swap
        tapOnTimetable(R.id.right_arrow_container);
        assertEquals("Mon-Fri", text(R.id.title));
        tapOnTimetable(R.id.left_arrow_container);
        tapOnTimetable(R.id.change_btn);
        assertEquals("Sun & public holidays", text(R.id.title));
        tapOnTimetable(R.id.left_arrow_container);
        assertEquals("Sat", text(R.id.title));
    }

    // ---- the user's steps and what the screen shows ----

    /** Starts the app at about hh:mm local time: the sample data imported, the inbox over the tabs. */
    private void startAt(int hour, int minute) {
        // The clock is shifted before the app starts, so the app sees the chosen time from its
        // first read.
        AppHost.setLocalTime(hour, minute);
        activity = AppHost.startFresh();
    }

    private SQLiteDatabase db() {
        return DataDatabaseHelper.getInstance(activity).getDB();
    }

    private static String dayPage() {
        // Reads the shifted clock, like the app; Saturday gives "Sat", Sunday "Sun & public
        // holidays", any other day "Mon-Fri".
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY ? "Sat" : day == Calendar.SUNDAY ? "Sun & public holidays" : "Mon-Fri";
    }

    private void openFerryTab() {
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.basic_tabs);
        // Child 0 of the main tab strip is the Ferry tab.
        tabs.getTabsContainer().getChildAt(0).performClick();
        AppHost.settle(300);
    }

    private void openTimetableTab() {
        // Child 0 of the ferry strip is the timetable, child 1 the fares.
        ferryTabs().getTabsContainer().getChildAt(0).performClick();
        AppHost.settle(300);
    }

    private void openFaresTab() {
        ferryTabs().getTabsContainer().getChildAt(1).performClick();
        AppHost.settle(300);
    }

    private void tapOnTimetable(int id) {
        timetable().findViewById(id).performClick();
        AppHost.settle(300);
    }

    private PagerSlidingTabStrip ferryTabs() {
        return activity.findViewById(R.id.ferry_container).findViewById(R.id.tabs);
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.ferry_container).findViewById(R.id.timetable_viewpager);
    }

    private View timetable() {
        // The pager's parent is the timetable panel holding the title, arrows, swap button and
        // route names.
        return (View) pager().getParent();
    }

    private View fares() {
        // The fares panel is found as the parent of its remark text.
        return (View) activity.findViewById(R.id.ferry_container).findViewById(R.id.remark_txt).getParent();
    }

    private String text(int id) {
        return ((TextView) timetable().findViewById(id)).getText().toString();
    }

    private List<String> fareTexts(int[] ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) fares().findViewById(id)).getText().toString());
        }
        return texts;
    }

    private String colour(int id) {
        // Colours become hex strings in the same form rows uses, so comparisons are string
        // equality.
        return Integer.toHexString(ContextCompat.getColor(activity, id));
    }

    /** The rows of the timetable page shown: hour, minutes, "moon" when the moon shows, background colour. */
    private List<String[]> rows() {
        assertNotNull("no timetable page", pager().getAdapter());
        // Reads the view of the fragment the adapter gives for the current item.
        View page = ((FragmentStatePagerAdapter) pager().getAdapter()).getItem(pager().getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.listview);
        ListAdapter items = list.getAdapter();
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            // Each row is asked of the adapter directly, with no recycled view, rather than read
            // from the ListView's children.
            View row = items.getView(i, null, list);
            rows.add(new String[]{((TextView) row.findViewById(R.id.txt_hour)).getText().toString(),
                    ((TextView) row.findViewById(R.id.txt_min)).getText().toString(),
                    row.findViewById(R.id.ic_night).getVisibility() == View.VISIBLE ? "moon" : "",
                    Integer.toHexString(((ColorDrawable) row.findViewById(R.id.container).getBackground()).getColor())});
        }
        return rows;
    }

    /** The timetable's minute ticks waiting on the main looper. */
    /** The one row marked as the next departure. */
    private String[] marked(List<String[]> rows) {
        // Stays null until the first non-white row; a second one fails the inner assertion.
        String[] found = null;
        for (String[] row : rows) {
            if (!row[3].equals(colour(R.color.white))) {
                assertEquals("more than one row marked", null, found);
                found = row;
            }
        }
        assertNotNull("no row marked", found);
        return found;
    }
}
