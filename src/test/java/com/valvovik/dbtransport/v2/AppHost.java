package com.valvovik.dbtransport.v2;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part for tests and the start: Android would start the app's process, its services and
 * its looper; here Robolectric runs MainActivity and this class does the rest, and no more.
 */
public final class AppHost {
    private static BackendServer server;

    private AppHost() {
    }

    /** Starts the backend stand-in where the setting (dbtransport.base_url) points, once per JVM. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            String named = System.getProperty("dbtransport.base_url", "");
            server = BackendServer.start(named.startsWith("http://127.0.0.1:") ? URI.create(named).getPort() : 0);
            String address = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("dbtransport.base_url", address);
            System.setProperty("dbtransport.cdn_url", address);
        }
        return server;
    }

    public static synchronized void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A new process: the app's singletons and static state from an earlier test are dropped. */
    public static void freshProcess() throws Exception {
        if (com.valvovik.dbtransport.v2.Utility.TimerUtil.timerUtil != null) {
            com.valvovik.dbtransport.v2.Utility.TimerUtil.timerUtil.stopTimer();
        }
        clear("com.valvovik.dbtransport.v2.Database.DataBaseHelper", "sInstance", "context");
        clear("com.valvovik.dbtransport.v2.Database.DataDatabaseHelper", "sInstance", "context");
        clear("com.valvovik.dbtransport.v2.Network.APImodule", "mInstance");
        clear("com.valvovik.dbtransport.v2.Network.ErrorHandle", "errorHandle");
        clear("com.valvovik.dbtransport.v2.Utility.Util", "progressDialog", "toastUtils", "toast");
        clear("com.valvovik.dbtransport.v2.Utility.DownloadUtil", "du");
        clear("com.valvovik.dbtransport.v2.Utility.CSVReader.CSVData", "csvData");
        clear("com.valvovik.dbtransport.v2.Utility.TimerUtil", "timerUtil");
        clear("com.valvovik.dbtransport.v2.fragment.ferry.FerryFragment", "isReturn");
        clear("com.valvovik.dbtransport.v2.fragment.bus.BusRouteDetailContainerFragment", "isReturn");
        clear("com.valvovik.dbtransport.v2.MainActivity", "change_locale", "resume", "push", "touchTab");
        clear("com.valvovik.dbtransport.v2.fragment.hireCar.HireCar", "childfm", "pushId", "isPush", "setActionBar");
        clear("com.valvovik.dbtransport.v2.fragment.hireCar.HireCarActiveList", "hireCarActiveList");
        clear("com.valvovik.dbtransport.v2.fragment.setting.MyAccountFragment", "setActionBar", "changeLang");
        clear("com.valvovik.dbtransport.v2.fragment.setting.RegisterPhone", "isTick");
        clear("com.valvovik.dbtransport.v2.fragment.setting.LoginFragment", "login_childfm");
        clear("com.valvovik.dbtransport.v2.Utility.CheckValidNumber", "checkValidNumber");
    }

    private static void clear(String className, String... fields) throws Exception {
        Class<?> c = Class.forName(className);
        for (String name : fields) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType() == int.class ? (Object) 0 : null);
            } catch (NoSuchFieldException ignored) {
                // not every class holds every name
            }
        }
    }

    /** Launches MainActivity as the launcher would, with the file downloader's service bindable. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        bindable(app, FileDownloadService.SharedMainProcessService.class);
        bindable(app, FileDownloadService.SeparateProcessService.class);
        // a phone has been up for a while: the lists' one-second tap guard counts from its boot
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static void bindable(Application app, Class<? extends Service> cls) {
        Service service = Robolectric.buildService(cls).create().get();
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Puts back the machine's own time zone after setLocalTime. */
    public static void restoreLocalTime() {
        TimeZone.setDefault(ZONE);
    }

    /** How many runnables of the given class's own inner classes wait in the main looper's queue. */
    public static int pendingRunnables(Class<?> owner) {
        List<String> messages = new ArrayList<>();
        Looper.getMainLooper().dump(messages::add, "");
        int pending = 0;
        for (String message : messages) {
            if (message.contains(owner.getName() + "$")) {
                pending++;
            }
        }
        return pending;
    }

    /** Makes today the only special day (id 9), a holiday for the buses and/or the ferry ("1"/"0"). */
    public static void specialDayToday(SQLiteDatabase data, String name, String bus, String ferry) {
        data.execSQL("DELETE FROM special_day");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        data.execSQL("INSERT INTO special_day (special_day_id, name, holiday_bus, holiday_ferry, start_date, end_date, status)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{9, name, bus, ferry, today, today, 1});
    }

    /** Moves the default zone so that the local time is hh:mm (give or take the seconds). */
    public static void setLocalTime(int hour, int minute) {
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        int offset = (int) Math.floorMod(hour * 60 + minute - utcMinute, 1440L);
        if (offset >= 720) offset -= 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** A first start: the sample data downloaded and imported, the inbox shown over the tabs. */
    public static MainActivity startFresh() {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        if (!runUntil(() -> DataBaseHelper.getInstance(activity).getLatestUpdateId() == 1
                && activity.inbox_container.getVisibility() == View.VISIBLE, 30000)) {
            throw new AssertionError("the first start did not end on the inbox over the tabs");
        }
        return activity;
    }

    /** Runs the main looper (and lets the app's background threads work) until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            startServices();
            // the looper's clock moves with real time, so delayed messages come due
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Android starts the services that the app starts (Robolectric only records them). */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Service service = Robolectric.buildService(cls, intent).create().get();
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper and background work settle for a while. */
    public static void settle(long ms) {
        runUntil(() -> false, ms);
    }

    /** The texts of the TextViews that are shown, in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the view into a PNG (needs native graphics mode). */
    public static File screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Util makes its Toast with null text, which Android takes and Robolectric's ShadowToast does not. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }
}
