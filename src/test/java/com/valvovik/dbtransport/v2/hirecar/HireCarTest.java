/*
 * Drives the Hire car tab of MainActivity under Robolectric along the path a user takes, against a
 * local backend run through AppHost: signing in through APImodule calls, starting the app, tapping
 * the tab, filling the booking form and reading the history. The tab's nested screens are reached
 * through the static HireCar.childfm and looked up by fragment tag, while the log-in, price table
 * and booking detail screens sit on the activity's own fragment manager. The tap helpers advance
 * the main looper before each click and settle it after, so the screens' tap guards and any server
 * replies have finished before the next check. What the server holds is read back through the same
 * booking list call the app makes, and each change a test makes to the server is undone in a
 * finally block.
 */
package com.valvovik.dbtransport.v2.hirecar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.setting.LoginFragment;
import com.valvovik.dbtransport.v2.module.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Hire car tab as a user works it, from MainActivity against the backend stand-in. The sample
 * account (stubs/backend/data/accounts.json) signs in through APImodule.login/authCode before the
 * app starts. Other tests may have left bookings for it on the server, so each check looks for its
 * own booking.
 */
@RunWith(RobolectricTestRunner.class)
public class HireCarTest {
    /**
     * The number the sample account signs in with; logIn passes it both to the login call and to
     * the User built from the reply.
     */
    private static final int PHONE = 91234567;
    /**
     * Set in setUp and used for the APImodule and Pref calls that run before, or outside, any
     * activity.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // A fresh process comes first and the backend after it; the application context is taken
        // only once both are in place.
        AppHost.freshProcess();
        AppHost.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedOutTheTabAsksToLogInAndLeadsToTheLogIn() {
        // No logIn here, so the tab shows its logged-out welcome.
        MainActivity activity = startOnHireCarTab();
        List<String> texts = AppHost.visibleTexts(hireCar(activity));
        assertTrue(texts.toString(), texts.containsAll(List.of("Welcome", "Please log in to book a hire car.", "Log in")));

        // The welcome's ok_btn opens LoginFragment on the activity's fragment manager under the
        // tag "Login", not inside the tab's child manager.
        tap(hireCar(activity).findViewById(R.id.ok_btn));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Login") instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void maintenanceAnnouncedByTheServerShowsTheSorryScreenAndHistoryStaysOneScreen() throws Exception {
        // the back office announces maintenance from an hour ago to an hour ahead, and ends it after
        DateTimeFormatter sql = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // A LinkedHashMap keeps the keys in insertion order when the map is published as JSON.
        Map<String, Object> maintenance = new LinkedHashMap<>();
        maintenance.put("hire_car_maintenance_id", 70);
        maintenance.put("type", 2);
        // The window is built around the current time, so it is current whenever the test runs: at
        // 12:00 it spans 11:00 to 13:00 in the sql pattern.
        maintenance.put("start_datetime", LocalDateTime.now().minusHours(1).format(sql));
        maintenance.put("end_datetime", LocalDateTime.now().plusHours(1).format(sql));
        maintenance.put("status", 1);
        // publish replaces the server's hire_car_maintenance.json; the finally block publishes it
        // again with status 0 so later tests see no maintenance.
        AppHost.backend().publish("hire_car_maintenance.json", maintenance);
        try {
            logIn();
            MainActivity activity = startOnHireCarTab();
            // bookingForm opens the form even during maintenance; the sorry text is then checked
            // inside the tab container.
            bookingForm(activity);
            List<String> texts = AppHost.visibleTexts(hireCar(activity));
            assertTrue(texts.toString(), texts.containsAll(List.of("Sorry", "Hire car service is temporarily unavailable.")));
            assertFalse(texts.contains("Log in"));
            // While maintenance is on, the first-use notes dialog never appears.
            assertNull(HireCar.childfm.findFragmentByTag("HireCarRequestLogin"));

            // the toolbar's booking history: one screen, not piled on the form and the sorry screen
            tap(activity.findViewById(R.id.home_rl));
            assertNotNull(HireCar.childfm.findFragmentByTag("History"));
            // A single back stack entry shows the history replaced what was there instead of being
            // stacked on top of it.
            assertEquals(1, HireCar.childfm.getBackStackEntryCount());
            assertTrue(AppHost.visibleTexts(hireCar(activity)).containsAll(List.of("In progress", "Past")));
        } finally {
            // Runs even when an assertion above fails, so a failed test cannot leave maintenance
            // on for the others.
            maintenance.put("status", 0);
            AppHost.backend().publish("hire_car_maintenance.json", maintenance);
        }
    }

    @Test
    public void bookingFromTheFormIsMadeOnTheServerAndShownInTheHistory() throws Exception {
        logIn();
        MainActivity activity = startOnHireCarTab();
        View form = bookingForm(activity);

        // first use: the hire-car notes, until "Do not show again"
        DialogFragment notes = (DialogFragment) HireCar.childfm.findFragmentByTag("HireCarRequestLogin");
        assertNotNull(notes);
        assertTrue(AppHost.visibleTexts(notes.getView()).containsAll(List.of("Book ahead", "Be on time")));
        tap(notes.getView().findViewById(R.id.dont_show_again));
        assertFalse(notes.isAdded());
        assertFalse(Pref.isFirstTimeHireCar(activity));

        // places from the suggestions as the user types, then swapped
        RecyclerView suggestions = form.findViewById(R.id.suggest_list);
        EditText from = form.findViewById(R.id.from_location);
        EditText to = form.findViewById(R.id.to_location);
        // tapField gives the field focus before the click, so the suggestion list that opens
        // belongs to this field.
        tapField(from);
        from.setText("Lake");
        // The 200 ms settle lets the filtered suggestions lay out: "Lake" matches Lakeside Village
        // but not Golf Club.
        AppHost.settle(200);
        assertTrue(AppHost.visibleTexts(suggestions).contains("Lakeside Village"));
        assertFalse(AppHost.visibleTexts(suggestions).contains("Golf Club"));
        tapSuggestion(suggestions, "Lakeside Village");
        tapField(to);
        // With the drop-off field focused, the place already picked for pick-up is no longer
        // offered.
        assertFalse(AppHost.visibleTexts(suggestions).contains("Lakeside Village"));
        tapSuggestion(suggestions, "Pier");
        // Once both places are picked, the suggestion list is hidden.
        assertFalse(form.findViewById(R.id.suggest_list).isShown());
        tap(form.findViewById(R.id.change_btn));
        assertEquals("Pier", from.getText().toString());
        assertEquals("Lakeside Village", to.getText().toString());

        // counters and options
        tap(form.findViewById(R.id.passenger_ll).findViewById(R.id.plus_btn_passenger));
        tap(form.findViewById(R.id.goods_ll).findViewById(R.id.plus_btn_passenger));
        tap(form.findViewById(R.id.pets_ll).findViewById(R.id.plus_btn_passenger));
        tap(form.findViewById(R.id.pets_ll).findViewById(R.id.less_btn_passenger));
        // Ticking the exclusive option opens the HireCarExclusiveCharge dialog, and OK keeps the
        // option, which is what adds " (Exclusive)" to the time shown later.
        tap(form.findViewById(R.id.excl_service));
        DialogFragment charge = (DialogFragment) HireCar.childfm.findFragmentByTag("HireCarExclusiveCharge");
        assertTrue(AppHost.visibleTexts(charge.getView()).containsAll(List.of("Exclusive Service Charge", "An exclusive car costs $50 more.")));
        tap(charge.getView().findViewById(R.id.ok_btn));
        // The wheelchair tick opens an appcompat AlertDialog, and its positive button keeps the
        // tick.
        tap(form.findViewById(R.id.tick_use_wheelchair));
        AlertDialog wheelchair = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wheelchair bookings need 30 minutes of preparation.",
                ((TextView) wheelchair.findViewById(android.R.id.message)).getText().toString());
        tap(wheelchair.getButton(DialogInterface.BUTTON_POSITIVE));

        // tomorrow, from the picker's day wheel
        tap(form.findViewById(R.id.time_picker));
        DialogFragment picker = (DialogFragment) HireCar.childfm.findFragmentByTag("DateTimePicker");
        // One row up on the day wheel moves the date to the next day, so the form's text must then
        // start with tomorrow().
        swipeOneRowUp(picker.getView().findViewById(R.id.day_picker));
        tap(picker.getView().findViewById(R.id.ok_btn));
        String when = ((TextView) form.findViewById(R.id.date_time)).getText().toString();
        assertTrue(when, when.startsWith(tomorrow()));

        // Book now: the price table first (goods), "don't show again", then the confirm dialog
        tap(form.findViewById(R.id.fare_tv));
        Fragment table = activity.getSupportFragmentManager().findFragmentByTag("HireCarPriceTable");
        assertNotNull(table);
        assertTrue(table.getView().findViewById(R.id.dont_show).isShown());
        tap(table.getView().findViewById(R.id.dont_show));
        assertFalse(Pref.showPriceTable(activity));
        tap(table.getView().findViewById(R.id.ok_btn));
        DialogFragment confirm = (DialogFragment) HireCar.childfm.findFragmentByTag("HireCarDialog");
        // The first 16 visible texts of the confirm dialog, in order: title, time, places,
        // counters, wheelchair line and both buttons.
        assertEquals(List.of("Confirm booking", when + " (Exclusive)", "From", "Pier", "To", "Lakeside Village",
                        "Passengers", "2", "Goods", "1", "Pets", "0", "Wheelchair", "Passenger uses a wheelchair", "Cancel", "OK"),
                AppHost.visibleTexts(confirm.getView()).subList(0, 16));
        tap(confirm.getView().findViewById(R.id.ok_btn));
        // Allows up to 10 s for the server to answer and the history to replace the form.
        assertTrue(AppHost.runUntil(() -> HireCar.childfm.findFragmentByTag("History") != null, 10000));

        // made on the server as the form said
        int id = Pref.getLastBookingId(activity);
        JSONObject booking = serverBooking(id);
        // After the swap, the server's origin is the Pier and its destination Lakeside Village,
        // stored by their ids.
        assertEquals(1, booking.getInt("origin_id"));
        assertEquals(4, booking.getInt("des_id"));
        assertEquals(2, booking.getInt("num_passengers"));
        assertEquals(1, booking.getInt("num_goods"));
        assertEquals(1, booking.getInt("wheelchair"));
        assertEquals(1, booking.getInt("exclusive"));
        assertEquals(1, booking.getInt("booking_status_id"));
        // The server keeps seconds while the form shows only minutes, so ":00" is appended to the
        // form's text.
        assertEquals(when + ":00", booking.getString("passenger_datetime"));

        // stored here too, so the history lists it at once, as an advance booking not yet seen
        assertEquals(1, HireCar.childfm.getBackStackEntryCount());
        View active = historyList(0);
        assertTrue(AppHost.visibleTexts(active).containsAll(List.of(when + " (Exclusive)", "Pending")));
        // The "1" between the two tab titles is the count of bookings in progress not yet seen.
        assertEquals(List.of("In progress", "1", "Past"), AppHost.visibleTexts(historyTabs()));
    }

    @Test
    public void historyListsTheBookingItsDetailCancelsItAndItMovesToPast() throws Exception {
        logIn();
        // a booking already made: tomorrow 09:41 from Central Clinic to Marina
        makeHireCarBooking made = new makeHireCarBooking();
        // The booking is made through APImodule before the app starts, so the tab has a booking to
        // show when it opens.
        made.setFrom_id(3);
        made.setTo_id(7);
        made.setPax_no(3);
        // pax_datetime uses ISO form with a "T", while the history row shows the same moment as
        // "yyyy-MM-dd HH:mm".
        made.setPax_datetime(tomorrow() + "T09:41:00");
        made.setUDID(java.util.UUID.randomUUID().toString());
        // A one-element array lets the lambda write back a result; 1 is the only value the wait
        // accepts.
        int[] result = {0};
        APImodule.getInstance(app).makebooking(made, (tag, r, json) -> result[0] = r);
        assertTrue(AppHost.runUntil(() -> result[0] == 1, 10000));
        int id = Pref.getLastBookingId(app);
        String row = tomorrow() + " 09:41";

        // Started after the booking exists, so the tab opens on the history instead of the form.
        MainActivity activity = startOnHireCarTab();
        // with a booking the tab opens on the history: in progress with one not yet seen
        assertNotNull(HireCar.childfm.findFragmentByTag("History"));
        assertEquals(List.of("In progress", "1", "Past"), AppHost.visibleTexts(historyTabs()));
        RecyclerView activeList = historyList(0).findViewById(R.id.listview);
        assertTrue(AppHost.visibleTexts(activeList).containsAll(List.of(row, "Pending")));
        // Index 1 is the past list; the new booking must appear only in progress.
        assertFalse(AppHost.visibleTexts(historyList(1)).contains(row));

        // its detail
        tap(rowOf(activeList, row));
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("Detail");
        // Fields the booking does not have yet, such as car and pick-up estimate, read "---".
        assertEquals(List.of(row, "From", "Central Clinic", "To", "Marina", "Passengers", "3", "Goods", "0", "Pets", "0",
                        "Wheelchair", "---", "Car", "---", "Estimated pick-up", "---", "Status", "Pending", "View price table", "Cancel booking"),
                AppHost.visibleTexts(detail.getView()));

        // cancel it: confirmed, cancelled on the server, and back on the history it is past
        tap(detail.getView().findViewById(R.id.cancel_btn));
        // This confirmation is a framework android.app.AlertDialog, not appcompat's, so its
        // message is read through the shadow.
        android.app.AlertDialog sure = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel this booking?", shadowOf(sure).getMessage().toString());
        tap(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        // The toast is the sign that the server's reply to the cancel has arrived.
        assertTrue(AppHost.runUntil(() -> "Booking cancelled".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Detail"));
        // The server now reports booking_status_id 9 for this booking.
        assertEquals(9, serverBooking(id).getInt("booking_status_id"));
        assertFalse(AppHost.visibleTexts(historyList(0)).contains(row));
        List<String> past = AppHost.visibleTexts(historyList(1));
        // In the past list, the status text comes right after the row's date text.
        assertEquals("Cancelled by customer", past.get(past.indexOf(row) + 1));
        // With nothing left in progress, no count is shown between the tab titles.
        assertEquals(List.of("In progress", "Past"), AppHost.visibleTexts(historyTabs()));

        // pulled to refresh while the server is away: the spinner stops all the same (what the
        // layout does when the pull ends: its spinner on, the list told)
        AppHost.stopBackend();
        try {
            SwipeRefreshLayout pull = (SwipeRefreshLayout) historyList(0);
            // Sets the spinner on by hand, as the layout does when a pull ends, then calls
            // onRefresh on the first child of History, the in-progress list; the spinner must
            // still turn off after the request fails.
            pull.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) HireCar.childfm.findFragmentByTag("History")
                    .getChildFragmentManager().getFragments().get(0)).onRefresh();
            assertTrue(AppHost.runUntil(() -> !pull.isRefreshing(), 10000));
        } finally {
            AppHost.backend();
        }
    }

    @Test
    public void invalidFormShowsTheAppsMessageAndSendsNothing() {
        logIn();
        MainActivity activity = startOnHireCarTab();
        View form = bookingForm(activity);
        DialogFragment notes = (DialogFragment) HireCar.childfm.findFragmentByTag("HireCarRequestLogin");
        // The first-use notes are dismissed first so they do not cover the form.
        tap(notes.getView().findViewById(R.id.dont_show_again));

        // no place chosen
        tap(form.findViewById(R.id.fare_tv));
        assertEquals("Please choose the pick-up and drop-off places from the list", ShadowToast.getTextOfLatestToast());
        assertNull(HireCar.childfm.findFragmentByTag("HireCarDialog"));

        // a place typed but not picked from the list
        EditText from = form.findViewById(R.id.from_location);
        choose(form, from, "Nor", "North Plaza");
        choose(form, form.findViewById(R.id.to_location), "Golf", "Golf Club");
        tapField(from);
        // Editing a picked place leaves text that matches no place on the list; tapping black_view
        // closes the suggestions without picking one.
        from.setText("North Plaz");
        tap(form.findViewById(R.id.black_view));
        // The toast record is cleared before each check so an earlier toast with the same text
        // cannot pass it.
        ShadowToast.reset();
        tap(form.findViewById(R.id.fare_tv));
        assertEquals("Please choose the pick-up and drop-off places from the list", ShadowToast.getTextOfLatestToast());
        choose(form, from, "Nor", "North Plaza");

        // swapped, then the field still in focus edited without a tap
        tap(form.findViewById(R.id.change_btn));
        // After the swap the pick-up field still has focus, so typing into it without a tap must
        // also unset the place.
        from.setText("Golf Clu");
        ShadowToast.reset();
        tap(form.findViewById(R.id.fare_tv));
        assertEquals("Please choose the pick-up and drop-off places from the list", ShadowToast.getTextOfLatestToast());
        choose(form, from, "Golf", "Golf Club");

        // seven passengers, then a wheelchair user: Book now first moves the time on by the
        // preparation, then (at a time chosen tomorrow) it is refused
        for (int i = 0; i < 7; i++) {
            tap(form.findViewById(R.id.passenger_ll).findViewById(R.id.plus_btn_passenger));
        }
        tap(form.findViewById(R.id.tick_use_wheelchair));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowToast.reset();
        // Taken before and after the tap and either value accepted, so the check holds when the
        // clock crosses a minute boundary during the tap.
        String before = inMinutes(45);
        tap(form.findViewById(R.id.fare_tv));
        String moved = ((TextView) form.findViewById(R.id.date_time)).getText().toString();
        assertTrue(moved, moved.equals(before) || moved.equals(inMinutes(45)));
        // The first Book now only moves the time on; it shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.time_picker));
        DialogFragment picker = (DialogFragment) HireCar.childfm.findFragmentByTag("DateTimePicker");
        // With a time chosen for tomorrow, the time no longer needs moving, so Book now reaches
        // the passenger limit and is refused.
        swipeOneRowUp(picker.getView().findViewById(R.id.day_picker));
        tap(picker.getView().findViewById(R.id.ok_btn));
        tap(form.findViewById(R.id.fare_tv));
        assertEquals("Maximum 5 passengers with a wheelchair", ShadowToast.getTextOfLatestToast());

        // Nothing was sent: no confirm dialog, no price table, and the last booking id is still 0.
        assertNull(HireCar.childfm.findFragmentByTag("HireCarDialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HireCarPriceTable"));
        assertEquals(0, Pref.getLastBookingId(activity));
    }

    // ------------------------------------------------------------------ a user's steps

    /** Signs the sample account in as the log-in screens do (code from the server's reply). */
    private void logIn() {
        JSONObject[] reply = new JSONObject[1];
        // Asks for the sign-in code for PHONE; the wait only needs some reply, and its mobile_user
        // object supplies user_id and auth_code.
        APImodule.getInstance(app).login(PHONE, (tag, result, json) -> reply[0] = json);
        assertTrue(AppHost.runUntil(() -> reply[0] != null, 10000));
        try {
            JSONObject mobileUser = reply[0].getJSONObject("mobile_user");
            User user = new User(mobileUser.getInt("user_id"), PHONE);
            user.setAuthCode(mobileUser.getString("auth_code"));
            int[] result = {0};
            // Sends the code back as the log-in screens do; the sign-in counts as done only when
            // the result is 1.
            APImodule.getInstance(app).authCode(user, (tag, r, json) -> result[0] = r);
            assertTrue(AppHost.runUntil(() -> result[0] == 1, 10000));
        } catch (org.json.JSONException e) {
            // Turns a JSON parsing error into a test failure, since the callers declare no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    /** Starts the app as the launcher does and, once it is up, taps the Hire car tab. */
    private MainActivity startOnHireCarTab() {
        // Tab index 2 of the strip is Hire car; the 500 ms settle lets the tab build its first
        // screen.
        MainActivity activity = AppHost.startFresh();
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.basic_tabs);
        tap(tabs.getTabsContainer().getChildAt(2));
        AppHost.settle(500);
        return activity;
    }

    private static View hireCar(MainActivity activity) {
        return activity.findViewById(R.id.hirecar_main_container);
    }

    /** The booking form; a user with bookings lands on the history and taps the toolbar's arrow. */
    private View bookingForm(MainActivity activity) {
        // A user with bookings lands on the history, so the toolbar's home arrow is tapped to
        // reach the form.
        if (HireCar.childfm.findFragmentByTag("History") != null) {
            tap(activity.findViewById(R.id.home));
        }
        Fragment form = HireCar.childfm.findFragmentByTag("Booking");
        assertNotNull(form);
        return form.getView();
    }

    private static View historyTabs() {
        // The tab strip of History; its visible texts are the tab titles with any count between
        // them.
        return HireCar.childfm.findFragmentByTag("History").getView().findViewById(R.id.tabs);
    }

    /** One of the history's two lists: 0 in progress, 1 past. */
    private static View historyList(int index) {
        Fragment history = HireCar.childfm.findFragmentByTag("History");
        // History holds its two lists as child fragments, in progress at index 0 and past at index
        // 1.
        return history.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** Taps with the pause a user leaves, so the screens' one-second tap guards let it through. */
    private static void tap(View view) {
        // Advances the looper clock 1.1 s so a one-second guard against double taps lets the click
        // through; the isShown check stops a test from clicking a hidden view.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(view.isShown());
        view.performClick();
        // Lets the work the click posted run before the caller checks anything.
        AppHost.settle(300);
    }

    private static void tapField(EditText field) {
        // performClick alone does not move focus, so focus is requested first, as a finger on the
        // field would give it.
        field.requestFocus();
        tap(field);
    }

    /** Taps the field, types, and taps the place among the suggestions. */
    private static void choose(View form, EditText field, String typed, String name) {
        tapField(field);
        field.setText(typed);
        AppHost.settle(200);
        // The settle before the tap lets the filtered list lay out its rows.
        tapSuggestion(form.findViewById(R.id.suggest_list), name);
    }

    private static void tapSuggestion(RecyclerView list, String name) {
        tap(rowOf(list, name));
    }

    private static View rowOf(RecyclerView list, String text) {
        // Only rows currently laid out are searched, so a row scrolled out of view is not found
        // and the failure lists what was visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + AppHost.visibleTexts(list));
    }

    /** Drags a picker wheel up by one row (its rows are 1.6 times its 20sp text) and lets go. */
    static void swipeOneRowUp(View wheel) {
        // 20sp is converted to pixels, truncated to an int, then multiplied by 1.6 and rounded: at
        // density 1 and font scale 1, 20 px gives a 32 px row.
        int row = Math.round((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                wheel.getResources().getDisplayMetrics()) * 1.6f);
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // The first move goes one pixel past the touch slop so the wheel starts dragging; the
        // second completes the row, and the events are 1 s apart.
        int slop = android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - slop - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - row, 0));
        AppHost.settle(200);
    }

    private static String inMinutes(int minutes) {
        // minutes * 60000L is computed in long, so large minute counts do not overflow int; the
        // text is in the default time zone, as the form shows it.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(System.currentTimeMillis() + minutes * 60000L);
    }

    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so the last day of a month gives the
        // first of the next.
        day.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    /** The booking as the server holds it now, asked for as the app asks for its booking list. */
    private JSONObject serverBooking(int id) throws Exception {
        // Empties the stored bookingListUT preference before the list request is made.
        Pref.editSharedPreferences(app, 1, "bookingListUT", "");
        JSONObject[] reply = new JSONObject[1];
        APImodule.getInstance(app).getbookinglist((tag, result, json) -> reply[0] = json);
        assertTrue(AppHost.runUntil(() -> reply[0] != null, 10000));
        JSONArray bookings = reply[0].getJSONArray("booking");
        for (int i = 0; i < bookings.length(); i++) {
            if (bookings.getJSONObject(i).getInt("booking_id") == id) {
                return bookings.getJSONObject(i);
            }
        }
        // Fails with the whole booking array, so it is clear what the server did hold.
        throw new AssertionError("booking " + id + " not on the server: " + bookings);
    }
}
