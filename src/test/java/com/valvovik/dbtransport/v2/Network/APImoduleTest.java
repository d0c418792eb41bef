/*
 * Exercises APImodule's requests against the local backend under Robolectric. startBackend starts
 * the backend once for the class and records its loopback address. Each test resets the app
 * process and gets the APImodule instance for the application context. Requests go through call,
 * which hands a recording callback into the request and idles the paused main looper until a
 * result arrives. The first test walks login, a wrong code, the right code and then a call that
 * needs the stored token. The second puts an HTML-answering server on the backend's port and
 * starts the backend again afterwards.
 */
package com.valvovik.dbtransport.v2.Network;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.valvovik.dbtransport.v2.AppHost;
import com.valvovik.dbtransport.v2.BuildConfig;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.Consumer;


@RunWith(RobolectricTestRunner.class)
public class APImoduleTest {
    /**
     * The registered sample phone: login must find it, and the user stored after sign-in must
     * carry it back.
     */
    private static final int PHONE = 91234567; // the sample account of stubs/backend/data/accounts.json
    private static String address;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Built to equal BuildConfig.BASE_URL exactly, trailing slash included, because the first
        // test compares the two strings.
        address = "http://127.0.0.1:" + AppHost.backend().port() + "/";
    }

    @Test
    public void loginAndCodeSignTheUserInAndLaterCallsCarryTheToken() throws Exception {
        // Checked first, since with another build URL every request below would go to a different
        // server and the later assertions would say nothing about this backend.
        assertEquals(address, BuildConfig.BASE_URL);
        AppHost.freshProcess();
        Context context = RuntimeEnvironment.getApplication();
        APImodule api = APImodule.getInstance(context);

        // Result 1 is success here; the reply's mobile_user object supplies both the user id and
        // the code the server issued, which the sign-in steps below reuse.
        Reply login = call(cb -> api.login(PHONE, cb));
        assertEquals(1, login.result);
        JSONObject mobileUser = login.json.getJSONObject("mobile_user");
        User user = new User(mobileUser.getInt("user_id"), PHONE);

        // A code the server did not issue: the request still calls back, with result 2, the
        // server's message as a toast, and no token saved.
        user.setAuthCode("000000x");
        Reply wrong = call(cb -> api.authCode(user, cb));
        assertEquals(2, wrong.result);
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertTrue(Pref.getToken(context).isEmpty());

        // Taking the code from the login reply keeps the test right whatever code the server
        // issues.
        user.setAuthCode(mobileUser.getString("auth_code"));
        Reply signedIn = call(cb -> api.authCode(user, cb));
        assertEquals(1, signedIn.result);
        // A successful code must leave a token in preferences and the user's row in the database,
        // which the token-carrying call and the profile checks read.
        assertFalse(Pref.getToken(context).isEmpty());
        User stored = DataBaseHelper.getInstance(context).getUserInfo();
        assertEquals(PHONE, stored.getPhone());
        assertEquals("Tai Man", stored.getFirst_name());

        // The server answers bookingPax only with a right "Basic phone:token" header (else 401, result 4)
        Reply bookings = call(api::getbookinglist);
        assertEquals(1, bookings.result);
        assertTrue(bookings.json.has("booking"));
    }

    @Test
    public void aReplyThatIsNotJsonReachesTheCallerAsAServerError() throws Exception {
        AppHost.freshProcess();
        Context context = RuntimeEnvironment.getApplication();
        APImodule api = APImodule.getInstance(context);
        // in the backend's place, a proxy answering every call with an HTML page
        int port = AppHost.backend().port();
        AppHost.stopBackend();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body>Please sign in to the network</body></html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        try {
            // A 200 reply whose body is not JSON still reaches the callback as result 2, with the
            // serverError string toasted, rather than never calling back.
            assertEquals(2, call(cb -> api.login(PHONE, cb)).result);
            assertEquals(context.getString(R.string.serverError), ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block restarts the backend even when an assertion fails, so later tests
            // find it running.
            proxy.stop(0);
            AppHost.backend();
        }
    }

    private static final class Reply {
        /**
         * -1 marks "no callback yet"; the results these tests expect are 1 and 2, so call can tell
         * a delivered reply from a pending one.
         */
        int result = -1;
        JSONObject json;
    }

    /** Makes the call and idles the paused main looper, where Volley delivers, until the callback ran. */
    private static Reply call(Consumer<OnApiCallBack> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept((tag, result, json) -> {
            reply.result = result;
            reply.json = json;
        });
        // Waits at most 10 seconds: each pass runs the tasks queued on the main looper, then
        // sleeps 20 ms so the network thread can finish its work.
        long end = System.currentTimeMillis() + 10000;
        while (reply.result == -1 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with a message instead of returning a reply still at -1, which later assertions
        // would misread.
        assertNotEquals("no callback within 10 s", -1, reply.result);
        return reply;
    }
}
