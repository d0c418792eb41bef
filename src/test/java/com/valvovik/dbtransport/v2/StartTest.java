/*
 * Launches MainActivity in a fresh process and checks the two ways a first start ends. setUp
 * resets the process before each test, and launch builds the activity from a plain intent. With
 * the backend running, the test waits for the update import and the inbox, then taps the first tab
 * and reads the stop names and the hour label. With the backend stopped, it expects the retry
 * dialog and the network-error toast, and starts the backend again in finally.
 */
package com.valvovik.dbtransport.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
    }

    private static MainActivity launch() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    @Test
    public void freshStartImportsTheDataAndEndsOnTheFerryTimetable() throws Exception {
        AppHost.backend();
        MainActivity activity = launch();
        // the update's CSV files are downloaded and imported, then the inbox is shown over the tabs
        assertTrue(AppHost.runUntil(() -> DataBaseHelper.getInstance(activity).getLatestUpdateId() == 1
                && activity.inbox_container.getVisibility() == View.VISIBLE
                && AppHost.visibleTexts(activity.inbox_container).contains("Welcome"), 30000));

        // the user taps the Ferry tab: the inbox closes on today's ferry timetable
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.basic_tabs);
        // Clicking the strip's first child is how a user's tap reaches the tab strip; the 300 ms
        // settle gives the inbox time to close and the page to draw.
        tabs.getTabsContainer().getChildAt(0).performClick();
        AppHost.settle(300);
        assertEquals(View.GONE, activity.inbox_container.getVisibility());
        List<String> texts = AppHost.visibleTexts(activity.findViewById(R.id.main_container));
        assertTrue(texts.toString(), texts.contains("Bay Pier") && texts.contains("City Pier"));
        // The hour label shows that timetable rows, not only the two stop names, are on screen.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.hour)));
    }

    @Test
    public void startWithTheServerDownShowsTheNetworkErrorAndRetry() throws Exception {
        // Started and then stopped, so the app's requests go to an address where nothing is
        // listening.
        AppHost.backend();
        AppHost.stopBackend();
        try {
            MainActivity activity = launch();
            assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(retry.isShowing());
            assertEquals(activity.getString(R.string.apiRetry), shadowMessage(retry));
            assertEquals(activity.getString(R.string.networkError), ShadowToast.getTextOfLatestToast());
        } finally {
            // Started again in finally, so the following tests find the backend even after a
            // failed assertion.
            AppHost.backend();
        }
    }

    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
