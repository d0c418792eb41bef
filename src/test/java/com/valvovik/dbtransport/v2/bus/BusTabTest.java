/*
 * Drives the Bus tab of MainActivity under Robolectric the way a user would. Each test sets a
 * local time, starts a fresh activity, edits the sample SQLite data, then taps views and reads
 * back what the screen shows. Timetable, line, route, station and special-day tables are edited
 * through DataDatabaseHelper, and app state such as data_update and favourite_list through
 * DataBaseHelper. The private helpers at the bottom turn view trees into plain strings: a line as
 * "number badge ends", a timetable row as hour, minutes and hex background, a station with a
 * "(photo)" mark. The activity field is set only by startAt, so every test calls startAt before
 * any other helper.
 */
package com.valvovik.dbtransport.v2.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.melnykov.fab.FloatingActionButton;
import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.fragment.bus.BusContainerFragment;
import com.valvovik.dbtransport.v2.fragment.bus.BusFragment;
import com.valvovik.dbtransport.v2.fragment.bus.BusRouteDetailContainerFragment;
import com.valvovik.dbtransport.v2.fragment.bus.BusRouteDetailTimetableFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Bus tab as a user taps it, on the backend stand-in's sample data: the lines and their search,
 * a line's timetable, stations, fares and remark, and the favourites. The local time of day is set
 * by moving the default time zone, so no test depends on the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTabTest {
    /**
     * Page titles in pager order; tests predict arrow moves with modulo 3, so today at index 1
     * ("Sat") and one right arrow gives index 2, "Sun & public holidays".
     */
    private static final List<String> PAGES = Arrays.asList("Mon-Fri", "Sat", "Sun & public holidays");
    /**
     * Null until startAt runs; every helper that looks up views or databases reads it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The value backend() returns is dropped here; the ETA test calls backend() again when it
        // needs its port.
        AppHost.freshProcess();
        AppHost.backend();
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test failed, so the time set by startAt's
        // setLocalTime is always paired with this call.
        AppHost.restoreLocalTime();
    }

    @Test
    public void linesShowTheirBadgeAndEndsAndTheSearchBoxFiltersThem() {
        startAt(12, 0);
        openBusTab();

        // bus_type 0 wears the green badge, the others the blue one; circular N1 runs Pier to Pier
        assertEquals(Arrays.asList("N1 green Pier <> Pier", "1 green Pier <> North Plaza",
                "2A blue North Plaza <> Lakeside Village"), lines(page(0)));
        search("a");
        assertEquals(Collections.singletonList("2A blue North Plaza <> Lakeside Village"), lines(page(0)));
        // Lower-case "n" matches the "N" of N1, and not North Plaza in the other rows' ends.
        search("n");
        assertEquals(Collections.singletonList("N1 green Pier <> Pier"), lines(page(0)));
        // An empty search brings back all three lines.
        search("");
        assertEquals(3, lines(page(0)).size());

        // Narrowing to 2A first puts its row on screen, since row() only finds rows that are laid
        // out.
        search("2");
        tapLine(page(0), "2A");
        assertEquals("2A", text(R.id.bus_number));
        assertEquals("North Plaza", text(R.id.location_from));
        assertEquals("Lakeside Village", text(R.id.location_to));
    }

    @Test
    public void aLongLineNumberShowsBrokenAndIsFoundAsTyped() {
        startAt(12, 0);
        // The number is changed before the tab opens, so the list is built with EXP101 from the
        // start.
        data().execSQL("UPDATE bus_line SET bus_num=? WHERE bus_num=?", new Object[]{"EXP101", "2A"});
        openBusTab();
        // Typed in lower case, the search still finds the upper-case number.
        search("exp101");
        // The number text breaks after five characters, "EXP10" then "1"; lines() removes newlines
        // only from the ends, so the break stays in the expected string.
        assertEquals(Collections.singletonList("EXP10\n1 blue North Plaza <> Lakeside Village"), lines(page(0)));
    }

    @Test
    public void aLineWithOnlyItsWayBackShowsNoEndsInARowThatShowedAnother() {
        startAt(12, 0);
        // line 2A keeps only its way back
        data().execSQL("UPDATE bus_route SET \"return\"=? WHERE bus_line_id=?", new Object[]{1, 2});
        openBusTab();
        // the search puts 2A in the first row, which showed N1
        search("a");
        // The trailing space is the empty ends text, so the row reused from N1 must have dropped
        // "Pier <> Pier".
        assertEquals(Collections.singletonList("2A blue "), lines(page(0)));
    }

    @Test
    public void timetableShowsTodaysPageWithTheNextBusAndPagesThroughTheOthers() {
        // At 14:20 the next bus falls in the 14 hour on every day type, so the test need not know
        // the weekday.
        startAt(14, 20);
        // With no special days, today's page depends only on the day of the week, which dayPage
        // computes the same way.
        data().execSQL("DELETE FROM special_day");
        openBusTab();
        tapLine(page(0), "1");

        assertEquals("Pier", text(R.id.location_from));
        assertEquals("North Plaza", text(R.id.location_to));
        // Index of today's page in PAGES, used below to predict the page each arrow brings.
        int today = PAGES.indexOf(dayPage());
        assertEquals(PAGES.get(today), text(R.id.title));
        // whichever day it is, the 14:xx buses include one at 14:20 or later
        String[] next = marked(rows());
        // marked() demands exactly one non-white row; hour 14 and pink_blue mean the 14:xx row is
        // the one marked as next.
        assertEquals("14", next[0]);
        assertEquals(colour(R.color.pink_blue), next[2]);

        // swapping shows the way back on the same page: North Plaza's buses leave at 10, 25, 40 and 55 on
        // weekdays, 10, 30 and 50 on Saturdays, 10 and 40 on Sundays, so at 14:20 a 14:xx bus is next
        tap(detail().findViewById(R.id.change_btn));
        assertEquals("North Plaza", text(R.id.location_from));
        assertEquals("Pier", text(R.id.location_to));
        assertEquals(PAGES.get(today), text(R.id.title));
        List<String[]> rows = rows();
        // Each row of the way back must start with minute 10, proving the timetable switched to
        // North Plaza and not just the ends.
        for (String[] row : rows) {
            assertTrue(Arrays.toString(row), row[1].startsWith("10 "));
        }
        assertEquals("14", marked(rows)[0]);

        // the other pages are not today's, so no bus is marked there
        tap(detail().findViewById(R.id.right_arrow_container));
        assertEquals(PAGES.get((today + 1) % 3), text(R.id.title));
        for (String[] row : rows()) {
            // Off today's page every row keeps the white background.
            assertEquals(colour(R.color.white), row[2]);
        }
        // Two steps left from today + 1 land on today - 1, which modulo 3 is (today + 2) % 3; from
        // 0: right to 1, left to 0, left to 2.
        tap(detail().findViewById(R.id.left_arrow_container));
        tap(detail().findViewById(R.id.left_arrow_container));
        assertEquals(PAGES.get((today + 2) % 3), text(R.id.title));
        assertTrue(rows().get(0)[1].startsWith("10 "));
    }

    @Test
    public void aBusSpecialDayTodayShowsTheHolidayTimetable() {
        startAt(12, 0);
        // a special day for the ferry only leaves the buses on their day of the week
        AppHost.specialDayToday(data(), "Ferry day", "0", "1");
        openBusTab();
        tapLine(page(0), "1");
        // The ferry-only special day leaves the page for today's weekday.
        assertEquals(dayPage(), text(R.id.title));

        // Marks that special day for buses too, then back() and a fresh tap make the timetable
        // read the changed row.
        data().execSQL("UPDATE special_day SET holiday_bus=? WHERE special_day_id=?", new Object[]{"1", 9});
        back();
        tapLine(page(0), "1");
        assertEquals("Sun & public holidays", text(R.id.title));
        // today's page: at 12:00 the 12:00 bus is next
        String[] next = marked(rows());
        assertEquals("12", next[0]);
        // At exactly 12:00 the 12:00 bus still counts as next, so a bus leaving at the current
        // minute is marked.
        assertTrue(next[1], next[1].startsWith("00"));

        // the arrows step from the page shown: today's, and the same page after a swap
        tap(detail().findViewById(R.id.right_arrow_container));
        // Holiday page is index 2; one step right wraps to index 0, "Mon-Fri".
        assertEquals("Mon-Fri", text(R.id.title));
        tap(detail().findViewById(R.id.left_arrow_container));
        tap(detail().findViewById(R.id.change_btn));
        assertEquals("Sun & public holidays", text(R.id.title));
        tap(detail().findViewById(R.id.left_arrow_container));
        // After the swap the page stays at 2, and left from there gives 1, "Sat".
        assertEquals("Sat", text(R.id.title));
    }

    @Test
    public void timetablesWithoutBusesAreLeftOut() {
        startAt(12, 0);
        // no buses left on Saturdays and Sundays from the Pier
        data().execSQL("UPDATE bus_timetable_time SET status=? WHERE bus_timetable_id IN (?, ?)", new Object[]{0, 2, 3});
        openBusTab();
        tapLine(page(0), "1");

        assertEquals("Mon-Fri", text(R.id.title));
        // With a single page both arrows are INVISIBLE rather than GONE, so the layout keeps their
        // space.
        assertEquals(View.INVISIBLE, detail().findViewById(R.id.left_arrow).getVisibility());
        assertEquals(View.INVISIBLE, detail().findViewById(R.id.right_arrow).getVisibility());
        // Eighteen items on the one remaining Mon-Fri page.
        assertEquals(18, rows().size());

        // no buses left at all from the Pier, and the line's other route made an outward one: that
        // route is shown
        back();
        // Timetable 1 also loses its times, so the Pier route has no buses on any day.
        data().execSQL("UPDATE bus_timetable_time SET status=? WHERE bus_timetable_id=?", new Object[]{0, 1});
        // Route 2 turns from a way back into an outward route, the one the line can still show.
        data().execSQL("UPDATE bus_route SET \"return\"=? WHERE bus_route_id=?", new Object[]{0, 2});
        tapLine(page(0), "1");
        assertEquals("North Plaza", text(R.id.location_from));
        // The North Plaza route keeps more than one page, so the right arrow shows.
        assertEquals(View.VISIBLE, detail().findViewById(R.id.right_arrow).getVisibility());
        // The first row's minutes start with 10, as the North Plaza times do.
        assertTrue(rows().get(0)[1].startsWith("10 "));
    }

    @Test
    public void theTimetableReadAgainAfterTheInboxKeepsOneMinuteTimer() {
        startAt(12, 0);
        AppHost.specialDayToday(data(), "Bus day", "1", "0");
        openBusTab();
        tapLine(page(0), "1");
        // The special day marked for buses puts the holiday page first.
        assertEquals("Sun & public holidays", text(R.id.title));
        // Exactly one queued runnable for the timetable fragment: the minute timer.
        assertEquals(1, AppHost.pendingRunnables(BusRouteDetailTimetableFragment.class));

        // an update while the inbox is open drops the holiday timetable: back, no page is today's
        openInbox();
        data().execSQL("UPDATE bus_timetable SET status=? WHERE bus_timetable_id=?", new Object[]{0, 3});
        back();
        // With the holiday timetable dropped and no special day for buses, the page falls back to
        // "Mon-Fri".
        assertEquals("Mon-Fri", text(R.id.title));
        // Reading the timetable again leaves one timer, not a second one beside the first.
        assertEquals(1, AppHost.pendingRunnables(BusRouteDetailTimetableFragment.class));

        // after a swap it is the timetable shown that is read again
        tap(detail().findViewById(R.id.change_btn));
        // Whatever page shows after the swap must come back after the inbox, and in North Plaza's
        // direction.
        String shown = text(R.id.title);
        openInbox();
        back();
        assertEquals("North Plaza", text(R.id.location_from));
        assertEquals(shown, text(R.id.title));
        assertEquals(1, AppHost.pendingRunnables(BusRouteDetailTimetableFragment.class));
    }

    @Test
    public void stationsFollowTheDirectionAndAStopShowsItsPhoto() throws Exception {
        startAt(12, 0);
        openBusTab();
        tapLine(page(0), "1");
        // This button switches the detail from the timetable to the stations.
        tap(floating(R.id.float_btn_route_timetable_switch));

        // Only the Pier has a photo, so only it is marked.
        assertEquals(Arrays.asList("Pier (photo)", "Central Clinic", "North Plaza"), stations());
        View pier = station("Pier");
        // Tapping the camera icon chooses the stop and opens its bubble.
        tap(pier.findViewById(R.id.ic_photo));
        // the chosen stop shows its photo in a bubble, loaded from the server's link
        pier = station("Pier");
        assertEquals(View.VISIBLE, pier.findViewById(R.id.bubble_img).getVisibility());
        ImageView bubble = pier.findViewById(R.id.bus_stop_image);
        // The picture loads asynchronously; runUntil polls for up to 10000 ms before the assertion
        // fails.
        assertTrue("no photo in the bubble", AppHost.runUntil(() -> bubble.getDrawable() != null, 10000));

        tap(pier.findViewById(R.id.bubble_img));
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertEquals("Pier", ((TextView) photo.findViewById(R.id.bus_stop_name)).getText().toString());
        ImageView image = photo.findViewById(R.id.bus_stop_image);
        // The dialog's image must become a BitmapDrawable; a non-null drawable of another kind
        // does not pass.
        assertTrue("no photo", AppHost.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        Drawable picture = image.getDrawable();
        // the sample photo is 64 x 48, fitted to the dialog's width
        assertEquals(picture.getIntrinsicWidth() * 3, picture.getIntrinsicHeight() * 4);
        tap(photo.findViewById(R.id.org_x));
        assertFalse(photo.isShowing());

        tap(detail().findViewById(R.id.change_btn));
        assertEquals("North Plaza", text(R.id.location_from));
        assertEquals("Pier", text(R.id.location_to));
        // After the swap the stations are read in the reverse order.
        assertEquals(Arrays.asList("North Plaza", "Central Clinic", "Pier (photo)"), stations());
    }

    @Test
    public void aStopWithoutAPhotoTakesNoTapInARowThatShowedOne() {
        startAt(12, 0);
        // twenty more stops after North Plaza, so the list scrolls
        for (int i = 0; i < 20; i++) {
            // Twenty stops, ids 100 to 119 and seq 10 to 29, on route 1 with an empty image, so
            // none of them has a photo.
            data().execSQL("INSERT INTO bus_station (bus_station_id, name, name_zh, image, start_date, end_date, seq, bus_route_id, status)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{100 + i, "Stop " + i, "Stop " + i, "", "2020-01-01", "2099-12-31", 10 + i, 1, 1});
        }
        openBusTab();
        tapLine(page(0), "1");
        tap(floating(R.id.float_btn_route_timetable_switch));
        assertTrue(stations().contains("Pier (photo)"));

        // scrolled down, the rows that showed the Pier and its neighbours show other stops
        RecyclerView list = detail().findViewById(R.id.bus_route_container).findViewById(R.id.listview);
        // Ten scrolls of a quarter of the list's height each, two and a half screens, with a
        // settle so each scroll is laid out.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, list.getHeight() / 4);
            AppHost.settle(100);
        }
        List<String> shown = stations();
        // The rows now on screen show neither the Pier nor the first new stop, so any of them may
        // be a row that showed the Pier.
        assertFalse(shown.toString(), shown.contains("Pier (photo)") || shown.contains("Stop 0"));
        for (String name : shown) {
            // Tapping each visible stop's name must not choose a stop left from the row's earlier
            // binding.
            tap(station(name).findViewById(R.id.txt_bus_name));
        }
        // back at the Pier: none of those taps chose it
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Lets the scroll lay out the rows before they are read.
        AppHost.settle(300);
        // isShown also needs every ancestor visible, so an unbound or hidden bubble counts as not
        // chosen.
        assertFalse("the Pier was chosen", station("Pier").findViewById(R.id.bubble_img).isShown());
    }

    @Test
    public void theEtaPageShowsWhenLocationIsRefusedForGoodOrItsReasonIsCancelled() throws Exception {
        startAt(12, 0);
        // The ETA page is served on the local port that backend() reports.
        String eta = "http://127.0.0.1:" + AppHost.backend().port() + "/pages/eta.html";
        openBusTab();
        // the version the tab fetched turns the web ETA on, and line 1 has a page for its way out
        assertTrue(AppHost.runUntil(() -> Pref.getLastTimeCheckExistVersion(activity) > 0, 10000));
        // The web ETA flag lives in DataBaseHelper's database, not the timetable data.
        DataBaseHelper.getInstance(activity).getDB().execSQL("UPDATE data_update SET webpage_eta=?", new Object[]{1});
        data().execSQL("UPDATE bus_line SET bus_go_eta_url_en=? WHERE bus_num=?", new Object[]{eta, "1"});
        tapLine(page(0), "1");
        tap(floating(R.id.float_btn_route_timetable_switch));

        // location is asked for and refused for good: not asked again, the page shows without it
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // Two denials, one for each entry of the request, mean location was refused outright.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.settle(300);
        // assertSame proves no second request was made after the denial.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(eta, shadowOf((WebView) detail().findViewById(R.id.webViewEta)).getLastLoadedUrl());

        // refused before, the reason is given first; cancelling it shows the page too
        back();
        // Refused before: the rationale flag now asks the app to explain before asking again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        tapLine(page(0), "1");
        tap(floating(R.id.float_btn_route_timetable_switch));
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        // The negative button cancels the reason dialog without a permission request.
        tap(reason.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(eta, shadowOf((WebView) detail().findViewById(R.id.webViewEta)).getLastLoadedUrl());
    }

    @Test
    public void aCircularLineShowsItsRouteAfterASwapOnAnotherLine() {
        startAt(12, 0);
        openBusTab();
        tapLine(page(0), "1");
        tap(detail().findViewById(R.id.change_btn));
        assertEquals("North Plaza", text(R.id.location_from));
        back();

        tapLine(page(0), "N1");
        assertEquals("Pier", text(R.id.location_from));
        assertEquals("Pier", text(R.id.location_to));
        // A circular line's swap button takes no clicks.
        assertFalse("a circular line has no way back", detail().findViewById(R.id.change_btn).isClickable());
        List<String> hours = new ArrayList<>();
        for (String[] row : rows()) {
            hours.add(row[0]);
        }
        // The overnight hours come in the timetable's order, 23 after 02, not sorted.
        assertEquals(Arrays.asList("00", "01", "02", "23"), hours);
        tap(floating(R.id.float_btn_route_timetable_switch));
        // The circular route begins and ends at the Pier, so it appears twice, both times with its
        // photo.
        assertEquals(Arrays.asList("Pier (photo)", "Marina", "Golf Club", "Pier (photo)"), stations());
    }

    @Test
    public void fareDialogListsTheLinesFaresAndCloses() {
        startAt(12, 0);
        openBusTab();
        tapLine(page(0), "1");
        tap(floating(R.id.float_btn_fare));

        Dialog fares = ShadowDialog.getLatestDialog();
        assertTrue(fares.isShowing());
        TableLayout table = fares.findViewById(R.id.table_fare_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Each table row becomes its visible texts joined by "|", the header first.
            rows.add(String.join("|", AppHost.visibleTexts(table.getChildAt(i))));
        }
        // line 1's fare and the fare under it (parent_id 1); the overnight fare is N1's
        assertEquals(Arrays.asList("Adult|Senior|Child", "Adult/Senior/Child|$10.0|$5.0|$5.0",
                "Stored-value card|$9.5|$4.7|$4.7"), rows);
        // the cells use the fonts from the assets
        TextView name = (TextView) ((ViewGroup) table.getChildAt(1)).getChildAt(0);
        // In a fare row child 0 is the fare's name and child 2 its first price.
        TextView price = (TextView) ((ViewGroup) table.getChildAt(1)).getChildAt(2);
        assertNotNull(name.getTypeface());
        assertNotNull(price.getTypeface());

        tap(fares.findViewById(R.id.imV_cross));
        assertFalse(fares.isShowing());
        // After closing, the floating buttons show again.
        assertTrue(detail().findViewById(R.id.float_btn_container).isShown());
    }

    @Test
    public void remarkDialogShowsTheLinesRemark() {
        startAt(12, 0);
        openBusTab();
        tapLine(page(0), "2A");
        tap(detail().findViewById(R.id.btn_remark_container));

        Dialog remark = ShadowDialog.getLatestDialog();
        assertTrue(remark.isShowing());
        // Reads every visible text in the dialog's window; containsAll lets other texts such as
        // the button label be present.
        List<String> texts = AppHost.visibleTexts(remark.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Remarks", "North Plaza to Lakeside Village via Hillside Court.")));
        tap(remark.findViewById(R.id.ok_btn));
        assertFalse(remark.isShowing());
    }

    @Test
    public void favouritesAreAddedAndRemovedFromALinesDetailAndFromTheList() {
        startAt(12, 0);
        openBusTab();
        tapLine(page(0), "1");
        // The heart is org while the line is not a favourite and dark_red once it is.
        assertEquals(colour(R.color.org), heart());
        tap(floating(R.id.float_btn_fav));
        assertEquals(colour(R.color.dark_red), heart());
        back();
        tapLine(page(0), "2A");
        tap(floating(R.id.float_btn_fav));
        back();

        openFavourites();
        assertEquals(Arrays.asList("1 green Pier <> North Plaza", "2A blue North Plaza <> Lakeside Village"), lines(page(1)));
        // The bin on a favourite's row removes it at once, both from the list and from the
        // database.
        tap(row(page(1), "1").findViewById(R.id.recyclebin));
        assertEquals(Collections.singletonList("2A blue North Plaza <> Lakeside Village"), lines(page(1)));
        assertFalse(DataBaseHelper.getInstance(activity).checkBusFav("1", 1));

        tapLine(page(1), "2A");
        assertEquals("2A", text(R.id.bus_number));
        // A line opened from the favourites shows its heart already filled.
        assertEquals(colour(R.color.dark_red), heart());
        tap(floating(R.id.float_btn_fav));
        assertEquals(colour(R.color.org), heart());
        back();
        // Removing 2A from its detail empties the list after back(), and the empty text shows.
        assertEquals(Collections.emptyList(), lines(page(1)));
        assertTrue(page(1).findViewById(R.id.emptyText).isShown());
        assertEquals(0, DataBaseHelper.getInstance(activity).getBusFavCount());
    }

    @Test
    public void atMostTenLinesAreFavourites() {
        startAt(12, 0);
        // Ten bus favourites, fav_type 1, for buslines "90" to "99" fill the limit before the tab
        // opens.
        for (int i = 0; i < 10; i++) {
            DataBaseHelper.getInstance(activity).getDB().execSQL("INSERT INTO favourite_list (fav_type, fav_id, uploaded, busline)"
                    + " VALUES (?, ?, ?, ?)", new Object[]{1, 90 + i, 1, String.valueOf(90 + i)});
        }
        openBusTab();
        tapLine(page(0), "1");
        tap(floating(R.id.float_btn_fav));
        // An eleventh favourite is refused with a toast, and the heart stays org.
        assertEquals("You can save up to 10 favourite routes", ShadowToast.getTextOfLatestToast());
        assertEquals(colour(R.color.org), heart());
        assertEquals(10, DataBaseHelper.getInstance(activity).getBusFavCount());

        DataBaseHelper.getInstance(activity).getDB().execSQL("DELETE FROM favourite_list WHERE busline=?", new Object[]{"99"});
        tap(floating(R.id.float_btn_fav));
        assertEquals(colour(R.color.dark_red), heart());
        assertEquals(10, DataBaseHelper.getInstance(activity).getBusFavCount());
    }

    @Test
    public void aFavouriteLineNoLongerRunIsShownNotAvailable() {
        startAt(12, 0);
        openBusTab();
        tapLine(page(0), "1");
        tap(floating(R.id.float_btn_fav));
        back();
        tapLine(page(0), "2A");
        tap(floating(R.id.float_btn_fav));
        back();
        // a timetable update drops line 2A and suspends line 1
        data().execSQL("DELETE FROM bus_line WHERE bus_num=?", new Object[]{"2A"});
        data().execSQL("UPDATE bus_line SET status=? WHERE bus_num=?", new Object[]{0, "1"});

        openFavourites();
        // 2A keeps the ends stored when it was added
        assertEquals(Arrays.asList("1 Pier <> North Plaza (not available)",
                "2A North Plaza <> Lakeside Village (not available)"), lines(page(1)));
        // The 2A row shows the ends stored with the favourite, since its line row is deleted.
        View gone = row(page(1), "2A");
        assertEquals("Not available", ((TextView) gone.findViewById(R.id.not_ava)).getText().toString());
        // A tap on a line not available opens nothing, so the Bus tab's top stays the list.
        tap(gone.findViewById(R.id.container));
        assertTrue("no detail opens", topOfBusTab() instanceof BusFragment);

        // The bin still works on a line not available.
        tap(gone.findViewById(R.id.recyclebin));
        assertEquals(Collections.singletonList("1 Pier <> North Plaza (not available)"), lines(page(1)));
        assertFalse(DataBaseHelper.getInstance(activity).checkBusFav("2A", 1));
    }

    // ---- the user's steps and what the screen shows ----

    /** Starts the app at about hh:mm local time: the sample data imported, the inbox over the tabs. */
    private void startAt(int hour, int minute) {
        // The time is set before the activity starts, so whatever the app reads at start sees it.
        AppHost.setLocalTime(hour, minute);
        activity = AppHost.startFresh();
    }

    /**
     * The timetable data: lines, routes, stations, timetables and special days.
     */
    private SQLiteDatabase data() {
        return DataDatabaseHelper.getInstance(activity).getDB();
    }

    private static String dayPage() {
        // Calendar.getInstance uses the default time zone, the one startAt moved, so this matches
        // the app's day; special days are ignored, which is why tests clear or set them.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY ? "Sat" : day == Calendar.SUNDAY ? "Sun & public holidays" : "Mon-Fri";
    }

    private void tap(View view) {
        // A hidden or off-screen view fails the test instead of taking a click a user could not
        // make.
        assertTrue("not on screen: " + view, view.isShown());
        view.performClick();
        // Lets the click's posted work and layout run before the next step.
        AppHost.settle(300);
    }

    private void back() {
        activity.onBackPressed();
        // the lists ignore a tap within a second of the last one they took
        AppHost.settle(1000);
    }

    private void openBusTab() {
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.basic_tabs);
        // Tab 1 of the main strip is the Bus tab.
        tap(tabs.getTabsContainer().getChildAt(1));
    }

    private void openInbox() {
        // The inbox opens from the toolbar's menu view; opening and closing it makes the detail
        // read its timetable again.
        tap(activity.findViewById(R.id.toolbar).findViewById(R.id.menu));
    }

    /** The timetable's minute timers waiting on the main looper. */
    private void openFavourites() {
        // Tab 1 of the Bus tab's own strip is the favourites page.
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.bus_container).findViewById(R.id.tabs);
        tap(tabs.getTabsContainer().getChildAt(1));
    }

    private void search(String text) {
        ((EditText) page(0).findViewById(R.id.txt_search)).setText(text);
        // Lets the filter run on the text change before rows are read.
        AppHost.settle(300);
    }

    /** A page of the Bus tab's pager: 0 the lines, 1 the favourites. */
    private View page(int index) {
        ViewPager pager = activity.findViewById(R.id.bus_container).findViewById(R.id.viewpager);
        // Reads the view of the fragment the pager's adapter returns for that position.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private Object topOfBusTab() {
        // The cast assumes the Bus tab is the tab shown.
        return ((BusContainerFragment) activity.getMainFragment().getCurrentTabFragment()).getCurrentFragment();
    }

    /** The page on top of the Bus tab: a line's detail. */
    private View detail() {
        Object top = topOfBusTab();
        // Fails with the fragment actually on top, which names a tap that opened nothing.
        assertTrue("no line detail open: " + top, top instanceof BusRouteDetailContainerFragment);
        return ((BusRouteDetailContainerFragment) top).getView();
    }

    private String text(int id) {
        // Looks only inside the open detail, so it also fails when no detail is open.
        return ((TextView) detail().findViewById(id)).getText().toString();
    }

    private View floating(int id) {
        return detail().findViewById(id);
    }

    private String heart() {
        // The heart's colour as hex, so it compares with colour().
        return Integer.toHexString(((FloatingActionButton) detail().findViewById(R.id.float_btn_fav)).getColorNormal());
    }

    private String colour(int id) {
        // Same Integer.toHexString format as the rows and the heart, for example opaque white as
        // "ffffffff".
        return Integer.toHexString(ContextCompat.getColor(activity, id));
    }

    private void tapLine(View page, String number) {
        tap(row(page, number).findViewById(R.id.container));
        // Checks at once that the tap opened a line's detail.
        detail();
    }

    /** The rows of a list of lines, top to bottom. */
    private static List<View> rowViews(View page) {
        // Only rows laid out on screen are children, and child order need not follow screen
        // position.
        RecyclerView list = page.findViewById(R.id.listview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        // Sorting by top gives the order a user sees.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    private static View row(View page, String number) {
        for (View row : rowViews(page)) {
            // An exact match, so a broken number such as "EXP10\n1" is found only with its
            // newline.
            if (((TextView) row.findViewById(R.id.bus_number)).getText().toString().equals(number)) {
                return row;
            }
        }
        throw new AssertionError("no line " + number);
    }

    /** Each line as shown: number, badge colour and ends, or number and ends marked not available. */
    private List<String> lines(View page) {
        List<String> lines = new ArrayList<>();
        for (View row : rowViews(page)) {
            TextView number = row.findViewById(R.id.bus_number);
            // The ends may wrap onto two lines; one space keeps the expected strings on one line.
            String ends = ((TextView) row.findViewById(R.id.location)).getText().toString().replace("\n", " ");
            // a line not available is covered, badge and all
            lines.add(number.getText() + " " + (row.findViewById(R.id.not_ava).isShown()
                    ? ends + " (not available)" : badge(number.getBackground()) + " " + ends));
        }
        return lines;
    }

    private String badge(Drawable background) {
        // The badge's solid colour is compared with those of the two known badge drawables.
        int colour = ((GradientDrawable) background).getColor().getDefaultColor();
        for (String name : new String[]{"green", "blue"}) {
            Drawable known = ContextCompat.getDrawable(activity, name.equals("green") ? R.drawable.bus_number_green : R.drawable.bus_number);
            if (((GradientDrawable) known).getColor().getDefaultColor() == colour) {
                return name;
            }
        }
        // A colour neither badge uses is returned as hex, so a failure shows it.
        return Integer.toHexString(colour);
    }

    /** The timetable page shown: hour, minutes, background colour of each row. */
    private List<String[]> rows() {
        ViewPager pager = detail().findViewById(R.id.timetable_viewpager);
        assertNotNull("no timetable page", pager.getAdapter());
        // Only the page at the pager's current item is read.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.listview);
        ListAdapter items = list.getAdapter();
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            // A new row is built for every item, so rows off screen are read too.
            View row = items.getView(i, null, list);
            rows.add(new String[]{((TextView) row.findViewById(R.id.txt_hour)).getText().toString(),
                    ((TextView) row.findViewById(R.id.txt_min)).getText().toString(),
                    Integer.toHexString(((ColorDrawable) row.findViewById(R.id.container).getBackground()).getColor())});
        }
        return rows;
    }

    /** The one row marked as the next bus. */
    private String[] marked(List<String[]> rows) {
        String[] found = null;
        for (String[] row : rows) {
            // Any row not white counts as marked; a second one fails.
            if (!row[2].equals(colour(R.color.white))) {
                assertEquals("more than one row marked", null, found);
                found = row;
            }
        }
        assertNotNull("no row marked", found);
        return found;
    }

    /** The station rows of the line shown, top to bottom. */
    private List<View> stationViews() {
        RecyclerView list = detail().findViewById(R.id.bus_route_container).findViewById(R.id.listview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding a txt_bus_name count as stations.
            if (list.getChildAt(i).findViewById(R.id.txt_bus_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    /** The stations as shown, a stop with a photo marked by its camera icon. */
    private List<String> stations() {
        List<String> names = new ArrayList<>();
        for (View row : stationViews()) {
            names.add(((TextView) row.findViewById(R.id.txt_bus_name)).getText()
                    + (row.findViewById(R.id.ic_photo).isShown() || row.findViewById(R.id.bubble_img).isShown() ? " (photo)" : ""));
        }
        return names;
    }

    private View station(String name) {
        for (View row : stationViews()) {
            // Exact name match; the first row with that name is returned, so for a circular route
            // that is the top one.
            if (((TextView) row.findViewById(R.id.txt_bus_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no station " + name);
    }
}
