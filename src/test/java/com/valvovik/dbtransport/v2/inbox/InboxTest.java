/*
 * Tests the inbox of announcements and data updates, the version check run on tab switches, the
 * import of a new version, and push notifications, each launching MainActivity through AppHost
 * against a local BackendServer. The server field, set by start or directly, is used to publish
 * JSON files, give the port for links, change a booking's status and read stored push tokens;
 * freshBackend stops and restarts it after every test so nothing published carries over. Screens
 * are found by walking the view tree with shown, which skips hidden views, and every wait goes
 * through AppHost.runUntil with a timeout. A few tests call DataBaseHelper or the list adapter
 * directly, with no activity, to check listing, ordering, row display and unread counting.
 */
package com.valvovik.dbtransport.v2.inbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.messaging.RemoteMessage;
import com.thefinestartist.finestwebview.FinestWebViewActivity;
import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.FCM.NotificationReceive;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.adapter.AnnouncementListAdapter;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.module.Announcement;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * The inbox (announcements, updates), the data update from a tab and push, as a user meets them,
 * against the backend stand-in; the back office's part is played through the server object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class InboxTest {
    private static final int PHONE = 91234567; // the sample account of stubs/backend/data/accounts.json
    /**
     * Date and time in the form the server uses, for the announcement dates built here.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Taken when the test instance is created; each test method gets a new instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until start or the token test sets it.
     */
    private BackendServer server;

    @After
    public void freshBackend() throws Exception {
        // what a test published must not reach the next test or test class
        AppHost.stopBackend();
        AppHost.backend();
    }

    @Test
    public void announcementsNewestFirstUnreadCountedAndLinkOpensWebView() throws Exception {
        // start returns only once the first inbox lists its three announcements.
        ActivityController<MainActivity> first = start();
        ListView firstInbox = announcementList(first.get());
        // a fresh install: the first inbox lists the three announcements newest first
        assertEquals(List.of("Route 2A stop change", "Ferry sailings on public holidays", "Welcome"), titles(firstInbox));
        // The list shows the date as day/month/year with hours and minutes.
        assertEquals("01/02/2024 08:00", ((TextView) firstInbox.getChildAt(0).findViewById(R.id.dateTime)).getText().toString());
        // Destroyed before the new announcement is published, so it can only arrive on the next
        // start.
        first.pause().stop().destroy();

        // The link points at the local server's port, so the web view intent carries an address
        // that can be reached.
        String link = "http://127.0.0.1:" + server.port() + "/pages/ferry_holiday.html";
        server.publish("announcement.json", announcement(4, 2, "Extra sailings tonight", link));
        MainActivity activity = restart();
        // The bus banner reading up to date marks that the startup check has finished.
        assertTrue(AppHost.runUntil(() -> banner(activity, R.id.bus_container).startsWith("Data is up to date"), 15000));
        // the next start brought the new one: the speaker counts it as unread, the others are read
        tapTab(activity, 1);
        // Only the new announcement counts as unread; the three the first inbox showed are read.
        assertTrue(AppHost.runUntil(() -> "1".equals(badge(activity)), 5000));

        speaker(activity).performClick();
        assertTrue(AppHost.runUntil(() -> titles(announcementList(activity)).size() == 4, 10000));
        ListView list = announcementList(activity);
        assertEquals(List.of("Extra sailings tonight", "Route 2A stop change", "Ferry sailings on public holidays", "Welcome"), titles(list));

        // A row with a link starts FinestWebViewActivity with the link in its URL extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(FinestWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("com.thefinestartist.finestwebview.URL"));

        // The home arrow closes the inbox, and the badge is then hidden.
        activity.findViewById(R.id.toolbar).findViewById(R.id.home).performClick();
        assertTrue(AppHost.runUntil(() -> announcementList(activity) == null, 5000));
        assertEquals("", badge(activity));
    }

    @Test
    public void updatesTabListsTheNewVersionAndDownloadsIt() throws Exception {
        MainActivity activity = start().get();
        tapTab(activity, 1);
        // A check time above 0 means the tab switch has asked the server once.
        assertTrue(AppHost.runUntil(() -> Pref.getLastTimeCheckExistVersion(app) > 0, 10000));
        tapTab(activity, 0);
        // Null links: the version's files are those of its data folder on the server.
        server.publish("transport_version.json", version(2, null));

        // the inbox asks the server: the updates tab lists version 2, with its dot
        speaker(activity).performClick();
        assertTrue(AppHost.runUntil(() -> updateTitles(activity).contains("Timetables and fares, March"), 10000));
        // The dot on the updates tab marks an update waiting.
        assertEquals(View.VISIBLE, updatesTabDot(activity).getVisibility());
        activity.findViewById(R.id.toolbar).findViewById(R.id.home).performClick();
        AppHost.settle(500);

        // within the minute: the bus tab offers the update (no download of its own)
        tapTab(activity, 1);
        assertTrue(AppHost.runUntil(() -> banner(activity, R.id.bus_container).startsWith("New data update available"), 5000));
        // Tapping the banner opens the same updates list the inbox shows.
        shown(activity.findViewById(R.id.bus_container), R.id.tv_update).get(0).performClick();
        assertTrue(AppHost.runUntil(() -> updateTitles(activity).contains("Timetables and fares, March"), 10000));

        ShadowToast.reset();
        // The first update button in view: a progress dialog shows "Downloading…" until the toast,
        // after which it is closed.
        shown(activity.getWindow().getDecorView(), R.id.update).get(0).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(progress.getWindow().getDecorView()).contains("Downloading…"), 10000));
        assertTrue(AppHost.runUntil(() -> "Data updated".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(progress.isShowing());
        // The imported ferry_fare file now gives oct_adult of row 1 as $42.0.
        assertEquals("$42.0", fare("oct_adult"));
        assertTrue(AppHost.runUntil(() -> texts(activity).contains("Last update: 01/03/2025"), 5000));
        // With the only waiting update imported, the updates list shows "No records" and its dot
        // is INVISIBLE, not GONE.
        assertTrue(texts(activity).contains("No records"));
        assertEquals(View.INVISIBLE, updatesTabDot(activity).getVisibility());

        activity.findViewById(R.id.toolbar).findViewById(R.id.home).performClick();
        assertTrue(AppHost.runUntil(() -> updateTitles(activity).isEmpty(), 5000));
        // Both tabs' banners now name the imported version.
        assertEquals("Data is up to date\nCurrent version: 01/03/2025", banner(activity, R.id.bus_container));
        tapTab(activity, 0);
        assertTrue(AppHost.runUntil(() -> banner(activity, R.id.ferry_container).equals("Data is up to date\nCurrent version: 01/03/2025"), 5000));
    }

    @Test
    public void updatesListShowsWhatWaitsBeforeTheServerAnswersAndDropsWhatWasImported() throws Exception {
        MainActivity activity = start().get();
        tapTab(activity, 1);
        assertTrue(AppHost.runUntil(() -> Pref.getLastTimeCheckExistVersion(app) > 0, 10000));
        tapTab(activity, 0);
        // two versions wait, both active
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("table_name", "ferry_fare");
        file.put("link", "http://127.0.0.1:" + server.port() + "/transport/2/ferry_fare.csv");
        Map<String, Object> march = version(2, List.of(file));
        Map<String, Object> april = version(3, List.of(file));
        april.put("title", "Fares, April");
        // UpdateData writes both versions straight into the local database, as if they had come
        // from the server.
        DataBaseHelper.getInstance(app).UpdateData(new JSONArray().put(new JSONObject(march)).put(new JSONObject(april)));

        // the inbox's own question to the server is not answered yet: the list shows both
        APImodule.getInstance(app).getRequestQueue().stop();
        speaker(activity).performClick();
        assertTrue(AppHost.runUntil(() -> updateTitles(activity).equals(List.of("Timetables and fares, March", "Fares, April")), 10000));

        // March imported: only April is left to tap
        ShadowToast.reset();
        // The first button belongs to the first version, so the latest update id becomes 2.
        shown(activity.getWindow().getDecorView(), R.id.update).get(0).performClick();
        assertTrue(AppHost.runUntil(() -> "Data updated".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(2, DataBaseHelper.getInstance(app).getLatestUpdateId());
        // Once March is imported it drops out of the list, leaving April.
        assertTrue(AppHost.runUntil(() -> updateTitles(activity).equals(List.of("Fares, April")), 5000));
    }

    @Test
    public void tabSwitchChecksAtMostOnceAMinuteAndImportsTheNewVersion() throws Exception {
        MainActivity activity = start().get();
        tapTab(activity, 1);
        assertTrue(AppHost.runUntil(() -> Pref.getLastTimeCheckExistVersion(app) > 0, 10000));
        // Kept both to check that no new request changes it and as the base for minuteLater.
        long checked = Pref.getLastTimeCheckExistVersion(app);
        server.publish("transport_version.json", version(2, null));
        server.publish("announcement.json", announcement(4, 2, "New timetables from March", ""));

        // within the minute the tab asks nothing
        tapTab(activity, 0);
        AppHost.settle(1500);
        // An unchanged check time shows that the switch within the minute made no request.
        assertEquals(checked, Pref.getLastTimeCheckExistVersion(app));
        assertEquals(1, DataBaseHelper.getInstance(app).getLatestUpdateId());
        // the hire-car tab's request brings the news in, unread
        tapTab(activity, 2);
        // The hire-car tab's own request is what brings the published announcement into the
        // database.
        assertTrue(AppHost.runUntil(() -> DataBaseHelper.getInstance(app).getAnnouncementCount() == 2, 10000));

        // Sets the check time 61 s back, so the next tab switch sees more than a minute has
        // passed.
        minuteLater(checked);
        ShadowToast.reset();
        tapTab(activity, 0);
        // This switch checks again, finds version 2 and imports it.
        assertTrue(AppHost.runUntil(() -> "Data updated".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(2, DataBaseHelper.getInstance(app).getLatestUpdateId());
        // the import shows the inbox with the news, which a tab closes
        assertTrue(AppHost.runUntil(() -> titles(announcementList(activity)).contains("New timetables from March"), 10000));
        // After the import the inbox is open, showing the new announcement.
        assertEquals(View.VISIBLE, activity.inbox_container.getVisibility());
        tapTab(activity, 0);
        assertTrue(AppHost.runUntil(() -> announcementList(activity) == null, 5000));
        assertEquals("Data is up to date\nCurrent version: 01/03/2025", banner(activity, R.id.ferry_container));
    }

    @Test
    public void aFailedDownloadFromTheTabShowsTheError() throws Exception {
        MainActivity activity = start().get();
        tapTab(activity, 1);
        assertTrue(AppHost.runUntil(() -> Pref.getLastTimeCheckExistVersion(app) > 0, 10000));
        long checked = Pref.getLastTimeCheckExistVersion(app);
        // version 2 names two files the server does not have
        List<Object> missing = new ArrayList<>();
        for (String table : List.of("special_day", "ferry_fare")) {
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("table_name", table);
            file.put("link", "http://127.0.0.1:" + server.port() + "/transport/9/" + table + ".csv");
            missing.add(file);
        }
        server.publish("transport_version.json", version(2, missing));

        minuteLater(checked);
        ShadowToast.reset();
        tapTab(activity, 0);
        // The failure shows as a toast, the progress dialog closes, and the database stays at
        // version 1.
        assertTrue(AppHost.runUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, DataBaseHelper.getInstance(app).getLatestUpdateId());
        // the inbox is shown as the fallback, the update waiting in its updates tab
        assertTrue(AppHost.runUntil(() -> titles(announcementList(activity)).size() == 3, 10000));
        assertEquals(View.VISIBLE, activity.inbox_container.getVisibility());
        // once, though both files failed
        AppHost.settle(1500);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InboxFragment).count());
    }

    @Test
    public void bookingPushOpensTheBookingInTheHireCarTabWhetherTheAppRunsOrNot() throws Exception {
        // The controller is kept so the test can deliver a new intent and end the activity's
        // lifecycle.
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        tapTab(activity, 1);
        signIn();
        int booking = book();
        // The status is changed on the server directly, before the push about it arrives.
        server.setBookingStatus(booking, 3);

        Notification notification = push(booking + "", "Your booking " + booking + " is confirmed.");
        // The notification's content intent is delivered to the running activity, as when the user
        // taps it.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());

        assertTrue(AppHost.runUntil(() -> "Confirmed".equals(bookingStatus(activity)), 15000));
        // View pager item 2 is the Hire car tab.
        assertEquals(2, activity.getMainFragment().mViewPager.getCurrentItem());
        controller.pause().stop().destroy();

        server.setBookingStatus(booking, 4);
        // This time the activity is destroyed and the process is fresh, so the notification's
        // intent launches the app cold.
        AppHost.freshProcess();
        notification = push(booking + "", "Your car has picked you up.");
        // the booking's new notification takes the place of its earlier one
        assertEquals(1, notifications().size());
        MainActivity opened = AppHost.launch(shadowOf(notification.contentIntent).getSavedIntent()).get();
        assertTrue(AppHost.runUntil(() -> "Picked up".equals(bookingStatus(opened)), 15000));
        assertEquals(2, opened.getMainFragment().mViewPager.getCurrentItem());
    }

    @Test
    public void announcementPushOpensTheInboxWhetherTheAppRunsOrNot() throws Exception {
        start().pause().stop().destroy();
        server.publish("announcement.json", announcement(4, 3, "Pier closed tonight", ""));

        AppHost.freshProcess(); // the push wakes the app's process
        // A push without an id is an announcement; opening its notification shows the inbox with
        // the new one first.
        Notification notification = push(null, "Pier closed tonight");
        ActivityController<MainActivity> controller = AppHost.launch(shadowOf(notification.contentIntent).getSavedIntent());
        MainActivity activity = controller.get();
        assertTrue(AppHost.runUntil(() -> titles(announcementList(activity)).size() == 4, 15000));
        assertEquals("Pier closed tonight", titles(announcementList(activity)).get(0));

        server.publish("announcement.json", announcement(5, 1, "Route 1 diverted", ""));
        // Delivered to the running activity, the second push's intent refreshes the inbox to five
        // items.
        controller.newIntent(shadowOf(push(null, "Route 1 diverted").contentIntent).getSavedIntent());
        assertTrue(AppHost.runUntil(() -> titles(announcementList(activity)).size() == 5, 15000));
        assertEquals("Route 1 diverted", titles(announcementList(activity)).get(0));
    }

    @Test
    public void aNewTokenIsStoredAndSentToTheServerForTheSignedInUser() throws Exception {
        AppHost.freshProcess();
        server = AppHost.backend();
        // Signed in first, so the server can tie the token to the account.
        signIn();
        NotificationReceive service = Robolectric.buildService(NotificationReceive.class).create().get();
        service.onNewToken("token-of-this-phone");
        assertEquals("token-of-this-phone", Pref.getPushToken(app));
        assertTrue(AppHost.runUntil(() -> server.pushToken("token-of-this-phone") != null, 10000));
        // The server stores three values with the token, the last of them the phone number.
        assertEquals(List.of("0", "2", String.valueOf(PHONE)), List.of(server.pushToken("token-of-this-phone")));
    }

    @Test
    public void announcementRowsShowTypeAndReadStateAndTheLinkOnlyWhenThereIsOne() {
        // Types 1, 2 and 3; only the second has a link and is marked read, and the third has a
        // date that cannot be parsed.
        ArrayList<Announcement> rows = new ArrayList<>(List.of(
                new Announcement(1, "Bus", "", "2024-02-01 08:00:00", "", 1, false),
                new Announcement(2, "Ferry", "", "2024-01-15 10:00:00", "http://example.org/", 2, true),
                new Announcement(3, "General", "", "not a date", "", 3, false)));
        AnnouncementListAdapter adapter = new AnnouncementListAdapter(app, rows);
        ListView parent = new ListView(app);
        List<Integer> icons = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        List<Integer> more = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // A null convertView makes the adapter build a new row for each position.
            View row = adapter.getView(i, null, parent);
            // getCreatedFromResId gives the drawable resource each row's icon was built from.
            icons.add(shadowOf(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getCreatedFromResId());
            dates.add(((TextView) row.findViewById(R.id.dateTime)).getText().toString());
            more.add(row.findViewById(R.id.moreinfo_rl).getVisibility());
        }
        assertEquals(List.of(R.drawable.ic_bus_org, R.drawable.ic_ferry_blue, R.drawable.speaker_org), icons);
        // A date that cannot be parsed is shown as it was given.
        assertEquals(List.of("01/02/2024 08:00", "15/01/2024 10:00", "not a date"), dates);
        // The more-info row shows only for the announcement with a link.
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE), more);
    }

    @Test
    public void announcementsListedWhenDueAndActiveAndCountedUnreadUpToFivePlusAWaitingUpdate() throws Exception {
        AppHost.freshProcess();
        DataBaseHelper db = DataBaseHelper.getInstance(app);
        JSONArray items = new JSONArray();
        // Ids 1 to 7 are dated now minus (10 - id) minutes, so a higher id is newer.
        for (int id = 1; id <= 7; id++)
            items.put(new JSONObject(announcement(id, 3, "News " + id, "")));
        // Index 6 (News 7) is moved into the future and index 5 (News 6) made inactive, which
        // leaves News 1 to 5 listed.
        items.getJSONObject(6).put("announcement_date", LocalDateTime.now().plusDays(1).format(STAMP));
        items.getJSONObject(5).put("status", 0);
        db.Announcement(items);
        // due and active only, newest first
        List<String> listed = new ArrayList<>();
        for (Announcement announcement : db.getAnnouncement())
            listed.add(announcement.getTitle());
        assertEquals(List.of("News 5", "News 4", "News 3", "News 2", "News 1"), listed);
        // unread is counted to at most 5
        assertEquals(5, db.getAnnouncementCount());
        // Marks every announcement read.
        db.setAnnouncementRead();
        assertEquals(0, db.getAnnouncementCount());
        // the same announcements sent again stay read; a new one is unread
        items.put(new JSONObject(announcement(8, 1, "News 8", "")));
        // The same ids sent again keep their read state; News 8 is dated 2 minutes ago and so is
        // listed first.
        db.Announcement(items);
        assertEquals(1, db.getAnnouncementCount());
        assertEquals("News 8", db.getAnnouncement().get(0).getTitle());
        // a data update waiting counts one more
        db.UpdateData(new JSONArray().put(new JSONObject(version(db.getLatestUpdateId() + 1, new ArrayList<>()))));
        assertEquals(2, db.getAnnouncementCount());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> start() throws Exception {
        // A fresh process, a backend and a launcher intent, then up to 30 s for the first inbox to
        // list three announcements.
        AppHost.freshProcess();
        server = AppHost.backend();
        ActivityController<MainActivity> controller = AppHost.launch(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class));
        MainActivity activity = controller.get();
        assertTrue("first inbox", AppHost.runUntil(() -> titles(announcementList(activity)).size() == 3, 30000));
        return controller;
    }

    /** The app opened again in a new process, on the data the first run stored. */
    private MainActivity restart() throws Exception {
        // A new process only; the backend keeps running with what the test published.
        AppHost.freshProcess();
        return AppHost.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class)).get();
    }

    /** A minute has passed since the last check of the server's version. */
    private void minuteLater(long checked) {
        // Stores the check time 61000 ms, a minute and a second, before the last real check.
        Pref.editSharedPreferences(app, 5, "LastTimeCheckPublishVersion", checked - 61000);
    }

    /** The system hands a message to the app's messaging service; its notification is returned. */
    private Notification push(String id, String message) {
        Bundle data = new Bundle();
        // The Bundle becomes the RemoteMessage's data: a sender, an optional booking id and the
        // message text.
        data.putString("from", "1234567890");
        if (id != null)
            data.putString("id", id);
        data.putString("message", message);
        Robolectric.buildService(NotificationReceive.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Several notifications may be posted, so the one returned is found by its text.
        for (Notification notification : notifications())
            if (message.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()))
                return notification;
        throw new AssertionError("no notification: " + message);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void signIn() throws Exception {
        APImodule api = APImodule.getInstance(app);
        // call waits for each reply and requires result 1; once authCode succeeds, a stored token
        // must be non-empty.
        JSONObject mobileUser = call(cb -> api.login(PHONE, cb)).getJSONObject("mobile_user");
        User user = new User(mobileUser.getInt("user_id"), PHONE);
        user.setAuthCode(mobileUser.getString("auth_code"));
        call(cb -> api.authCode(user, cb));
        assertFalse(Pref.getToken(app).isEmpty());
    }

    private int book() throws Exception {
        makeHireCarBooking booking = new makeHireCarBooking();
        booking.setFrom_id(1);
        booking.setTo_id(2);
        // Tomorrow at the current time, from place 1 to place 2, with one passenger.
        booking.setPax_datetime(LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        booking.setPax_no(1);
        booking.setUDID(UUID.randomUUID().toString());
        JSONObject reply = call(cb -> APImodule.getInstance(app).makebooking(booking, cb));
        // status 1 is required before the booking_id is taken.
        assertEquals(1, reply.getInt("status"));
        return reply.getInt("booking_id");
    }

    /** Makes the call and runs the main looper, where Volley answers, until the callback ran. */
    private static JSONObject call(Consumer<OnApiCallBack> request) {
        JSONObject[] reply = new JSONObject[1];
        // -1 marks that no reply has come yet, so the wait can tell any result code from none;
        // only 1 then passes.
        int[] result = {-1};
        request.accept((tag, code, json) -> {
            result[0] = code;
            reply[0] = json;
        });
        assertTrue(AppHost.runUntil(() -> result[0] != -1, 10000));
        assertEquals(1, result[0]);
        return reply[0];
    }

    private static Map<String, Object> announcement(int id, int type, String title, String link) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("announcement_id", id);
        item.put("type", type);
        item.put("title", title);
        item.put("title_zh", title);
        item.put("summary", title + ".");
        item.put("summary_zh", title + ".");
        item.put("link", link);
        item.put("link_zh", link);
        // a later id is a newer one
        item.put("announcement_date", LocalDateTime.now().minusMinutes(10 - id).format(STAMP));
        item.put("status", 1);
        return item;
    }

    /** A transport version as the back office publishes it; null links: those of its data folder. */
    private static Map<String, Object> version(int id, List<Object> links) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("transport_version_id", id);
        // Every version gets this title; a test that needs another sets it afterwards.
        item.put("title", "Timetables and fares, March");
        item.put("title_zh", "三月時間表及票價");
        item.put("msg", "New ferry fares.");
        item.put("msg_zh", "新渡輪票價。");
        item.put("publish_date", "2025-03-01 00:00:00");
        item.put("status", 1);
        item.put("webpage_eta", 0);
        // With links left out, the version's files are those of its data folder.
        if (links != null)
            item.put("links", links);
        return item;
    }

    private String fare(String column) {
        // The column name is put into the query text; try-with-resources closes the cursor, and
        // row 1 must exist.
        try (Cursor c = DataDatabaseHelper.getInstance(app).customSelect("SELECT " + column + " FROM ferry_fare WHERE ferry_fare_id=1", null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    private static View speaker(MainActivity activity) {
        // The speaker is the toolbar's menu view, which holds the unread count.
        return activity.findViewById(R.id.toolbar).findViewById(R.id.menu);
    }

    /** The speaker's count as shown, or "" when it is hidden. */
    private static String badge(MainActivity activity) {
        TextView count = speaker(activity).findViewById(R.id.count);
        // Returns "" both when the count view is missing and when it is hidden.
        return count != null && count.isShown() ? count.getText().toString() : "";
    }

    private static void tapTab(MainActivity activity, int index) {
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.basic_tabs);
        tabs.getTabsContainer().getChildAt(index).performClick();
        // Running the main looper after the click lets the tab switch and its posted work finish.
        shadowOf(getMainLooper()).idle();
    }

    /** The update banner of the ferry or bus tab. */
    private static String banner(MainActivity activity, int container) {
        List<View> found = shown(activity.findViewById(container), R.id.tv_update);
        // Only a banner that is shown counts; otherwise "" is returned.
        return found.isEmpty() ? "" : ((TextView) found.get(0)).getText().toString();
    }

    /** The status on the booking's page, or null when it is not shown. */
    private static String bookingStatus(MainActivity activity) {
        List<View> found = shown(activity.getWindow().getDecorView(), R.id.booking_status);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    private static List<String> texts(MainActivity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The announcement list that is shown, or null. */
    private static ListView announcementList(MainActivity activity) {
        // The updates list shares the list_view id but is a RecyclerView, so only a ListView is
        // taken as the announcement list.
        for (View view : shown(activity.getWindow().getDecorView(), R.id.list_view))
            if (view instanceof ListView)
                return (ListView) view;
        return null;
    }

    private static List<String> updateTitles(MainActivity activity) {
        List<String> out = new ArrayList<>();
        // Reads the title of every row the updates RecyclerView has laid out.
        for (View view : shown(activity.getWindow().getDecorView(), R.id.list_view))
            if (view instanceof RecyclerView)
                for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++)
                    out.add(((TextView) ((RecyclerView) view).getChildAt(i).findViewById(R.id.title)).getText().toString());
        return out;
    }

    /** The dot of the inbox's updates tab. */
    private static View updatesTabDot(MainActivity activity) {
        // Other tab strips also use the id tabs; the inbox's is the one whose first title is
        // "Announcements", and its second tab holds the dot.
        for (View view : shown(activity.getWindow().getDecorView(), R.id.tabs)) {
            ViewGroup tabs = ((PagerSlidingTabStrip) view).getTabsContainer();
            if (((TextView) tabs.getChildAt(0).findViewById(R.id.title)).getText().toString().equals("Announcements"))
                return tabs.getChildAt(1).findViewById(R.id.org_dot);
        }
        throw new AssertionError("no inbox tabs");
    }

    private static List<View> shown(View root, int id) {
        List<View> out = new ArrayList<>();
        // A hidden view is skipped together with its whole subtree, so matches inside a hidden
        // parent are never returned.
        if (root == null || !root.isShown())
            return out;
        if (root.getId() == id)
            out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(shown(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // A null list gives an empty result, so waits on the titles' size can run before the inbox
        // exists.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return out;
    }

}
