/*
 * Drives the My Account tab through its screens the way a user does, against the local backend.
 * readTheSms tees System.out for the whole class, passing every byte on while collecting the
 * one-time codes the backend prints into sms. Before each test the process is reset, the backend
 * restarted and MainActivity launched; the test then waits for the import and the inbox and opens
 * the fourth tab. The tests act through tap, type, key and pick and read back through screenTexts,
 * listTexts and text. Each of these finds the topmost shown view with an id and lets the looper
 * settle, and the sign-in steps wait in sms for the printed code. tearDown settles so requests
 * started in a test finish inside it.
 */
package com.valvovik.dbtransport.v2.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.TimerUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The My Account tab's jobs as a user does them, against the backend stand-in: register, log in,
 * edit the profile, favourite buses and saved places, the language, the terms and notes pages,
 * deleting the account and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    /** The one-time codes the backend prints (its stand-in for the SMS), by phone. */
    private static final Map<String, String> sms = new ConcurrentHashMap<>();

    /**
     * The original System.out, kept so stopReading can restore it at the end of the class.
     */
    private static PrintStream console;

    /** Reads the codes off the backend's printout, as the user reads the SMS. */
    @BeforeClass
    public static void readTheSms() {
        // out is taken before setOut replaces the stream, so write forwards to the real console
        // and not into itself.
        PrintStream out = console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                Matcher m = Pattern.compile("sign-in code for (\\d+): (\\d+)").matcher(line.toString());
                if (m.find()) {
                    // A newer code for the same phone replaces the older one; tests remove an
                    // entry once they use it, so a later wait sees only a fresh code.
                    sms.put(m.group(1), m.group(2));
                }
                line.reset();
            }
        }, true));
    }

    @AfterClass
    public static void stopReading() {
        System.setOut(console);
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        // the server's sample account as it ships, whatever other test classes did with it
        AppHost.stopBackend();
        AppHost.backend();
        controller = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity = controller.get();
        // Waits up to 30 seconds for update 1 and the inbox, the starting state every test assumes
        // before openMyAccount.
        assertTrue(AppHost.runUntil(() -> DataBaseHelper.getInstance(activity).getLatestUpdateId() == 1
                && activity.inbox_container.getVisibility() == View.VISIBLE, 30000));
        openMyAccount();
    }

    /** Lets the requests the test started finish within it, not in the next test's new process. */
    @After
    public void tearDown() {
        AppHost.settle(1000);
    }

    @Test
    public void register() {
        tap(R.id.non_login);
        tap(R.id.not_register);
        ((Spinner) view(R.id.spinner)).setSelection(2);
        AppHost.settle(200);
        assertEquals("Ms.", text(R.id.title_name));
        type(R.id.last_name_edit, "Lee");
        // Only the last name is filled in, so Next must refuse with the missing_info toast.
        tap(R.id.next_btn);
        assertEquals(activity.getString(R.string.missing_info), ShadowToast.getTextOfLatestToast());
        type(R.id.first_name_edit, "Mei");
        tap(R.id.next_btn);

        // the field takes digits only, eight of them, shown as "#### ####"
        key(R.id.mobile_no_edit, "6100-00012");
        // Traced: from "6100-00012" the hyphen is dropped, the digits 6,1,0,0,0,0,0,1 fill the
        // eight places, the final 2 is refused, and the field shows "6100 0001".
        assertEquals("6100 0001", text(R.id.mobile_no_edit));
        tap(R.id.register_btn);
        assertEquals(activity.getString(R.string.plz_agree), ShadowToast.getTextOfLatestToast());
        // the terms page opens from the link and agreeing ticks the box
        tap(R.id.tc);
        assertTrue(screenTexts().toString(), screenTexts().stream().anyMatch(t -> t.startsWith("Terms of use")));
        tap(R.id.agree_btn);
        // back to the names and on again: the new page shows the box unticked and asks again
        tap(bar(R.id.home));
        tap(R.id.next_btn);
        // Cleared so the plz_agree check below cannot pass on the toast already shown.
        ShadowToast.reset();
        type(R.id.mobile_no_edit, "61000001");
        tap(R.id.register_btn);
        assertEquals(activity.getString(R.string.plz_agree), ShadowToast.getTextOfLatestToast());
        tap(R.id.tc_tick);
        // The sample account's number: registration must stop at the toast and never open the code
        // screen.
        type(R.id.mobile_no_edit, "91234567");
        tap(R.id.register_btn);
        assertTrue(AppHost.runUntil(() -> "This mobile number is already registered. Please log in.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, view(R.id.code_edit));
        type(R.id.mobile_no_edit, "61000001");
        tap(R.id.register_btn);
        assertTrue(AppHost.runUntil(() -> view(R.id.code_edit) != null, 5000));
        assertEquals("A verification code has been sent.", ShadowToast.getTextOfLatestToast());

        // enterCode waits for the code the backend printed for this phone, types it and waits for
        // the logged-in view.
        enterCode("61000001");
        assertEquals("Logged in successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(screenTexts().toString(), screenTexts().contains("Ms. Mei Lee"));
        assertTrue(screenTexts().contains("6100 0001"));
    }

    @Test
    public void logInWithAPhone() {
        logIn("91234567");
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Mr. Tai Man Chan") && texts.contains("9123 4567"));
        assertTrue(texts.contains(activity.getString(R.string.logout)));
        // the server's saved places and favourite bus come back
        assertEquals(List.of("Pier", "Central Clinic"), listTexts(R.id.myplace_recycler));
        // A favourite row gives two texts in order: the bus number, then its route written as
        // start, a "<>" line and end.
        assertEquals(List.of("1", "Pier\n<>\nNorth Plaza"), listTexts(R.id.myfav_recycler));
    }

    @Test
    public void editProfile() {
        // Title position 0 is "Mr."; position 3, chosen below, shows as "Miss".
        register("61000002", 0, "Siu Ming", "Wong");
        tap(R.id.edit_info);
        assertEquals("Wong", text(R.id.last_name_edit));
        ((Spinner) view(R.id.spinner)).setSelection(3);
        type(R.id.first_name_edit, "Mei Mei");
        type(R.id.last_name_edit, "Ho");
        // The tool bar's right button saves; the wait covers the server's reply before the new
        // name shows.
        tap(bar(R.id.menu));
        assertTrue(AppHost.runUntil(() -> screenTexts().contains("Miss Mei Mei Ho"), 5000));
        assertEquals(activity.getString(R.string.edit_succes), ShadowToast.getTextOfLatestToast());
        // the server has the new name: it comes back at the next log-in
        tap(R.id.logout_btn_rl);
        logIn("61000002");
        assertTrue(screenTexts().toString(), screenTexts().contains("Miss Mei Mei Ho"));
    }

    @Test
    public void favouriteBusesAndSavedPlaces() throws Exception {
        register("61000003", 1, "Ka Yan", "Cheung");
        tap(R.id.add_fav);
        tap(row(R.id.bus_list, "2A"));
        tap(row(R.id.bus_list, "N1"));
        tap(bar(R.id.menu));
        assertTrue(AppHost.runUntil(() -> listTexts(R.id.myfav_recycler).contains("N1"), 5000));
        // The list shows N1 before 2A even though 2A was ticked first, and each bus gives two
        // texts: number, then route.
        assertEquals(List.of("N1", "Pier\n<>\nPier", "2A", "North Plaza\n<>\nLakeside Village"), listTexts(R.id.myfav_recycler));
        tap(R.id.add_place);
        type(R.id.edit_search, "pla");
        tap(row(R.id.location_list, "North Plaza"));
        type(R.id.edit_search, "");
        tap(row(R.id.location_list, "Pier"));
        tap(bar(R.id.menu));
        assertTrue(AppHost.runUntil(() -> listTexts(R.id.myplace_recycler).size() == 2, 5000));
        assertEquals(List.of("North Plaza", "Pier"), listTexts(R.id.myplace_recycler));

        // removing them: the bins on My Account
        // a second tap on a bin while its row slides away removes nothing more
        View favBin = row(R.id.myfav_recycler, "N1").findViewById(R.id.recyclebin);
        favBin.performClick();
        favBin.performClick();
        View bin = row(R.id.myplace_recycler, "Pier").findViewById(R.id.delete_bin);
        bin.performClick();
        bin.performClick();
        // Lets the row slide-outs finish before the lists are read.
        AppHost.settle(300);
        assertEquals(List.of("2A", "North Plaza\n<>\nLakeside Village"), listTexts(R.id.myfav_recycler));
        assertEquals(List.of("North Plaza"), listTexts(R.id.myplace_recycler));
        // the next start uploads the change; a new log-in then brings back from the server only
        // what is left
        restart();
        tap(R.id.logout_btn_rl);
        logIn("61000003");
        assertEquals(List.of("2A", "North Plaza\n<>\nLakeside Village"), listTexts(R.id.myfav_recycler));
        assertEquals(List.of("North Plaza"), listTexts(R.id.myplace_recycler));

        // and unticking the last ones on the Add pages
        tap(R.id.add_fav);
        tap(row(R.id.bus_list, "2A"));
        tap(bar(R.id.menu));
        tap(R.id.add_place);
        tap(row(R.id.location_list, "North Plaza"));
        tap(bar(R.id.menu));
        // Only the places list is awaited; the emptied favourites are checked after the next
        // login, which reads both lists from the server.
        assertTrue(AppHost.runUntil(() -> listTexts(R.id.myplace_recycler).isEmpty(), 5000));
        tap(R.id.logout_btn_rl);
        logIn("61000003");
        assertEquals(List.of(), listTexts(R.id.myfav_recycler));
        assertEquals(List.of(), listTexts(R.id.myplace_recycler));
    }

    @Test
    public void changeTheLanguage() throws Exception {
        // Kept so the test can read the push tokens the backend has stored.
        BackendServer backend = AppHost.backend();
        logIn("91234567");
        // the push service has given the app its token
        Pref.editSharedPreferences(activity, 1, "PushToken", "push-token-61");
        tap(R.id.languages);
        assertEquals("Language", barTitle());

        tap(R.id.chinese_rl);
        languageChanged();
        assertEquals("語言", barTitle());
        assertTrue(screenTexts().toString(), screenTexts().contains("English"));
        // pushToken gives an array: its first element reads 1 after the switch to Chinese and 0
        // after the switch back, and its third holds the phone.
        assertTrue(AppHost.runUntil(() -> backend.pushToken("push-token-61") != null, 5000));
        assertEquals("1", backend.pushToken("push-token-61")[0]);
        assertEquals("91234567", backend.pushToken("push-token-61")[2]);
        tap(bar(R.id.home));
        List<String> texts = screenTexts();
        // In Chinese the family name comes first and the title follows the name.
        assertTrue(texts.toString(), texts.contains("Chan Tai Man 先生") && texts.contains(activity.getString(R.string.logout)));
        assertEquals("登出", activity.getString(R.string.logout));
        // The saved places come back under their Chinese names.
        assertEquals(List.of("碼頭", "中央診所"), listTexts(R.id.myplace_recycler));

        tap(R.id.languages);
        tap(R.id.english_rl);
        languageChanged();
        assertEquals("Language", barTitle());
        assertTrue(AppHost.runUntil(() -> "0".equals(backend.pushToken("push-token-61")[0]), 5000));
        tap(bar(R.id.home));
        assertTrue(screenTexts().toString(), screenTexts().contains("Mr. Tai Man Chan") && screenTexts().contains("Log out"));
        assertEquals(List.of("Pier", "Central Clinic"), listTexts(R.id.myplace_recycler));
    }

    @Test
    public void termsAndServiceReminder() {
        tap(R.id.policy);
        assertEquals(activity.getString(R.string.policy), barTitle());
        assertTrue(screenTexts().toString(), screenTexts().stream().anyMatch(t -> t.startsWith("Terms of use")));
        // Reached from My Account, the terms page has no Agree button, unlike the one opened while
        // registering.
        assertFalse(screenTexts().contains(activity.getString(R.string.agree)));
        tap(bar(R.id.home));
        tap(R.id.reminder);
        assertEquals(activity.getString(R.string.reminder), barTitle());
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Book ahead") && texts.contains("Be on time")
                && texts.contains("The car waits 5 minutes at the pick-up place."));
        tap(bar(R.id.home));
        assertTrue(screenTexts().contains(activity.getString(R.string.login_register)));
    }

    @Test
    public void deleteTheAccount() {
        register("61000004", 0, "Chi Wai", "Lam");
        tap(R.id.accountManagementTv);
        // Next stays disabled while the reason is empty or only spaces.
        assertFalse(view(R.id.tvShopNext).isEnabled());
        type(R.id.deleteEd, "   ");
        assertFalse(view(R.id.tvShopNext).isEnabled());
        type(R.id.deleteEd, "Moving away");
        tap(R.id.tvShopNext);
        assertEquals("To delete your account, type \"DELETE\" below.", text(R.id.confirmText));
        assertFalse(view(R.id.deleteBtn).isEnabled());
        // Lowercase "delete" leaves the button disabled and shows the warning; only the exact
        // uppercase word enables it.
        type(R.id.deleteEd, "delete");
        assertFalse(view(R.id.deleteBtn).isEnabled());
        assertTrue(screenTexts().contains(activity.getString(R.string.delete_input_warning)));
        type(R.id.deleteEd, "DELETE");
        tap(R.id.deleteBtn);
        // the activity is recreated, logged out
        assertTrue(AppHost.runUntil(() -> controller.get() != activity, 5000));
        activity = controller.get();
        assertTrue(AppHost.runUntil(() -> view(R.id.basic_tabs) != null, 10000));
        openMyAccount();
        assertTrue(screenTexts().toString(), screenTexts().contains(activity.getString(R.string.login_register)));
        // the server no longer knows the number
        tap(R.id.non_login);
        type(R.id.mobile_no_edit, "61000004");
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> "This mobile number is not registered.".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void logOut() {
        logIn("91234567");
        tap(R.id.logout_btn_rl);
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.login_register)));
        assertFalse(texts.contains("Mr. Tai Man Chan"));
        assertFalse(texts.contains(activity.getString(R.string.logout)));
        assertFalse(texts.contains(activity.getString(R.string.account_management_title)));
        assertEquals(List.of(), listTexts(R.id.myfav_recycler));
    }

    // ------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void theLogInCodeChecks() throws Exception {
        tap(R.id.non_login);
        // Seven digits are refused with plz_input_mobile_no before any request is made.
        type(R.id.mobile_no_edit, "9123 456");
        tap(R.id.login_btn);
        assertEquals(activity.getString(R.string.plz_input_mobile_no), ShadowToast.getTextOfLatestToast());
        // As in register, "9876-543210" becomes "9876 5432"; the extra digits are dropped.
        key(R.id.mobile_no_edit, "9876-543210");
        assertEquals("9876 5432", text(R.id.mobile_no_edit));
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> "This mobile number is not registered.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, view(R.id.code_edit));

        type(R.id.mobile_no_edit, "91234567");
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> view(R.id.code_edit) != null && sms.containsKey("91234567"), 5000));
        String code = sms.remove("91234567");
        // Tapping with the code field empty gives cant_empty.
        tap(R.id.login_btn);
        assertEquals(activity.getString(R.string.cant_empty), ShadowToast.getTextOfLatestToast());
        // Chooses a code that is sure to differ from the real one, whatever the server sent.
        type(R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> "The verification code is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Pref.getToken(activity).isEmpty());

        // back and log in again within 30 seconds: the same code screen, no new code
        tap(bar(R.id.home));
        assertEquals(null, view(R.id.code_edit));
        tap(R.id.login_btn);
        assertNotNull(view(R.id.code_edit));
        AppHost.settle(500);
        // After half a second no new entry has appeared in sms, showing that returning to the code
        // screen sent no new code.
        assertFalse(sms.containsKey("91234567"));
        // send again only after 30 seconds; it sends a new code and the old one no longer works
        assertFalse(view(R.id.send_again).isEnabled());
        thirtySecondsPass();
        tap(R.id.send_again);
        assertTrue(AppHost.runUntil(() -> sms.containsKey("91234567"), 5000));
        String newCode = sms.remove("91234567");
        assertFalse(view(R.id.send_again).isEnabled());
        // The old code is tried only if it differs; if the server sent the same code again, it
        // would still be valid.
        if (!newCode.equals(code)) {
            type(R.id.code_edit, code);
            tap(R.id.login_btn);
            assertTrue(AppHost.runUntil(() -> "The verification code is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        type(R.id.code_edit, newCode);
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> view(R.id.logout_btn_rl) != null, 5000));
    }

    @Test
    public void atMostTenBusesAndTenPlaces() throws Exception {
        register("61000005", 0, "Ho Yin", "Chow");
        // the data hold more than ten lines and places
        DataBaseHelper.getInstance(activity).HireCarLocation(new JSONArray(
                "[{place_id:101,name:'Quarry Bay East',name_zh:'x',status:1},"
                        + "{place_id:102,name:'Quarry Bay West',name_zh:'y',status:1},"
                        + "{place_id:103,name:'Quarry Bay North',name_zh:'z',status:1}]"));
        for (int i = 1; i <= 8; i++) {
            DataDatabaseHelper.getInstance(activity).replaceInto("bus_line", new String[]{"bus_line_id", "bus_num", "bus_type", "bus_fare_id", "circular", "status"},
                    new String[]{String.valueOf(200 + i), "X" + i, "0", "1", "0", "1"});
            DataDatabaseHelper.getInstance(activity).replaceInto("bus_route", new String[]{"bus_route_id", "start_point", "end_point", "start_point_zh", "end_point_zh", "return", "bus_line_id", "status"},
                    new String[]{String.valueOf(200 + i), "Pier", "Quarry", "a", "b", "0", String.valueOf(200 + i), "1"});
        }

        tap(R.id.add_place);
        List<String> places = List.of("Pier", "North Plaza", "Central Clinic", "Lakeside Village", "Hillside Court",
                "Golf Club", "Marina", "Sports Centre", "Quarry Bay East", "Quarry Bay West", "Quarry Bay North");
        for (String place : places) {
            pick(R.id.location_list, place);
        }
        tap(bar(R.id.menu));
        // With eleven places ticked, saving is refused with fav_more formatted with 1, the one
        // place over the ten allowed.
        assertEquals(activity.getString(R.string.fav_more, 1), ShadowToast.getTextOfLatestToast());
        // Unticking Marina leaves ten, which the save accepts.
        pick(R.id.location_list, "Marina");
        tap(bar(R.id.menu));
        assertTrue(AppHost.runUntil(() -> listTexts(R.id.myplace_recycler).size() == 10, 5000));
        assertFalse(listTexts(R.id.myplace_recycler).contains("Marina"));

        tap(R.id.add_fav);
        for (String bus : List.of("1", "2A", "N1", "X1", "X2", "X3", "X4", "X5", "X6", "X7", "X8")) {
            pick(R.id.bus_list, bus);
        }
        tap(bar(R.id.menu));
        assertEquals(activity.getString(R.string.fav_more_bus), ShadowToast.getTextOfLatestToast());
        pick(R.id.bus_list, "X8");
        tap(bar(R.id.menu));
        // Twenty texts are ten buses, each giving its number and its route.
        assertTrue(AppHost.runUntil(() -> listTexts(R.id.myfav_recycler).size() == 20, 5000));
        assertFalse(listTexts(R.id.myfav_recycler).contains("X8"));
    }

    // ------------------------------------------------------------ jobs the tests share

    private void openMyAccount() {
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.basic_tabs);
        // Child 3 of the tab strip is the My Account tab.
        tabs.getTabsContainer().getChildAt(3).performClick();
        AppHost.settle(300);
    }

    private void logIn(String phone) {
        // From the logged-out tab: open the login page, send the phone, then finish with the code
        // the backend prints.
        tap(R.id.non_login);
        type(R.id.mobile_no_edit, phone);
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> view(R.id.code_edit) != null, 5000));
        enterCode(phone);
    }

    /** Registers through the screens and ends logged in on My Account. */
    private void register(String phone, int title, String first, String last) {
        tap(R.id.non_login);
        tap(R.id.not_register);
        ((Spinner) view(R.id.spinner)).setSelection(title);
        type(R.id.last_name_edit, last);
        type(R.id.first_name_edit, first);
        tap(R.id.next_btn);
        type(R.id.mobile_no_edit, phone);
        // Agreeing on the terms page ticks the box, so register_btn goes on to send the code.
        tap(R.id.tc);
        tap(R.id.agree_btn);
        tap(R.id.register_btn);
        assertTrue(AppHost.runUntil(() -> view(R.id.code_edit) != null, 5000));
        enterCode(phone);
    }

    /** A new process of the app on the same device: its data and settings stay. */
    private void restart() throws Exception {
        // Lets pending requests finish before the activity is destroyed, so none is lost with the
        // old process.
        AppHost.settle(1000);
        controller.pause().stop().destroy();
        AppHost.freshProcess();
        controller = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity = controller.get();
        // The new start has finished uploading once the profile-edit flag is cleared and no
        // profile row still needs updating; up to 10 seconds.
        assertTrue(AppHost.runUntil(() -> view(R.id.basic_tabs) != null && !Pref.isProfileEdit(activity)
                && !DataBaseHelper.getInstance(activity).checkAnyProfileNeedUpdate(), 10000));
        openMyAccount();
    }

    /** The host's part of a language change: MainActivity asked to be started again with the new one. */
    private void languageChanged() {
        // getNextStartedActivity takes the intent MainActivity asked for, and newIntent hands it
        // back to the same controller as the host would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("extra_change", false));
        controller.newIntent(intent);
        AppHost.settle(1000);
    }

    /** Ticks or unticks a row of an Add page, found by its search field. */
    private void pick(int listId, String name) {
        // Filtering by name brings the row on screen to be tapped; clearing the search brings the
        // full list back.
        type(R.id.edit_search, name);
        tap(row(listId, name));
        type(R.id.edit_search, "");
    }

    private void thirtySecondsPass() throws Exception {
        // the code screen's countdown is a real timer; move its count on rather than wait
        java.lang.reflect.Field count = TimerUtil.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(TimerUtil.getTimerUtil(), 29);
        assertTrue(AppHost.runUntil(() -> view(R.id.send_again).isEnabled(), 3000));
    }

    private void enterCode(String phone) {
        assertTrue(AppHost.runUntil(() -> sms.containsKey(phone), 5000));
        // Removing the code as it is typed lets a later wait for the same phone see only a newly
        // printed one.
        type(R.id.code_edit, sms.remove(phone));
        tap(R.id.login_btn);
        assertTrue(AppHost.runUntil(() -> view(R.id.logout_btn_rl) != null, 5000));
    }

    // ------------------------------------------------------------ the user's hands and eyes

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** The screen on top: the last page added over the tabs, or the My Account tab. */
    private View screen() {
        ViewGroup main = activity.findViewById(R.id.main_container);
        View top = main.getChildAt(main.getChildCount() - 1);
        // When the last child still holds the tab container, no page lies over the tabs, so the My
        // Account tab's container is used.
        return top.findViewById(R.id.tab_main_container) != null ? activity.findViewById(R.id.myaccount_main_container) : top;
    }

    private List<String> screenTexts() {
        return AppHost.visibleTexts(screen());
    }

    /** The topmost shown view with this id (pages added later come later in the tree). */
    private View view(int id) {
        View[] found = new View[1];
        find(root(), id, found);
        return found[0];
    }

    private static void find(View v, int id, View[] found) {
        // A view not shown hides its whole subtree, so pages behind another one and gone views are
        // never matched.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            // Later matches overwrite earlier ones, so the last shown view in tree order wins.
            found[0] = v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), id, found);
            }
        }
    }

    private void tap(int id) {
        View v = view(id);
        // On failure the message names the id's resource entry and the texts on the current
        // screen.
        assertNotNull("no " + activity.getResources().getResourceEntryName(id) + " in " + screenTexts(), v);
        tap(v);
    }

    private void tap(View v) {
        assertTrue(v.isEnabled());
        // a user takes a moment between taps (My Account ignores taps within a second)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        // 300 ms lets the click's work and any page change run before the next step.
        AppHost.settle(300);
    }

    /** The row of a list showing this text. */
    private View row(int listId, String text) {
        // Only the rows laid out on screen are searched; a row scrolled out of view is not found.
        RecyclerView list = (RecyclerView) view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text + " in " + AppHost.visibleTexts(list));
    }

    /** A part of the tool bar: its title, the back arrow (home), the button on the right (menu). */
    private View bar(int id) {
        // Looked up inside the tool bar, so an id such as title or menu cannot match a view on the
        // page below.
        return activity.findViewById(R.id.toolbar).findViewById(id);
    }

    private String barTitle() {
        return ((TextView) bar(R.id.title)).getText().toString();
    }

    /** The texts of a list's rows, in order. */
    private List<String> listTexts(int listId) {
        return AppHost.visibleTexts(view(listId));
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        AppHost.settle(100);
    }

    /** Types into an emptied field a key at a time, as the keypad does. */
    private void key(int id, String keys) {
        EditText field = (EditText) view(id);
        field.setText("");
        // Each character goes in through the field's InputConnection one commit at a time, so
        // per-keystroke formatting sees the text grow as it would from a keypad.
        InputConnection keypad = field.onCreateInputConnection(new EditorInfo());
        for (char c : keys.toCharArray()) {
            keypad.commitText(String.valueOf(c), 1);
        }
        AppHost.settle(100);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
