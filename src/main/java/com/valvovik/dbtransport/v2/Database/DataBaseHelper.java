/*
 * Keeps the app's local SQLite store of user, favourite, announcement, data-update and hire-car
 * data, shared through one lazily built instance bound to the application context. On first run
 * createDataBase copies a bundled database from the assets over the empty file that
 * SQLiteOpenHelper creates, while onCreate and onUpgrade build or migrate the tables and record in
 * version_table which data update the installed app version carries. AllPaxApiUpdate takes a
 * server JSON response and hands each top-level key to a parser, which writes rows through
 * replaceInto or InsertOrNeedUpdate and stores flags and timestamps in Pref. The getters read
 * those tables back into model objects, picking English or Chinese columns by locale, and most
 * reads and writes go through getDB.
 */
package com.valvovik.dbtransport.v2.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Base64;

import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Announcement;
import com.valvovik.dbtransport.v2.module.App_Info;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.module.FavItem;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarConfig;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarMaintenance;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarNote;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarBooking;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarFare;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.module.User;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * The single shared helper, built on the first getInstance call and kept for the life of the
     * process.
     */
    private static DataBaseHelper sInstance;
    /**
     * Static, so it is shared by every caller. The constructor sets it to the application context
     * that getInstance passes in, and it is used for Pref, the assets, the locale and the app
     * version.
     */
    private static Context context;
    private static final String LOG_TAG = "db";
    private static final boolean internalPath = true;

    /**
     * Synchronized, so two threads calling this at once cannot each build a helper. Every later
     * call returns the first instance and ignores the context it is given.
     */
    public synchronized static DataBaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DataBaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way in. The name and version come from DBUtil, and a
     * higher DB_VERSION makes SQLiteOpenHelper run onUpgrade the next time the database is opened.
     */
    private DataBaseHelper(Context context) {
        super(context, DBUtil.DB_NAME, null, DBUtil.DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when SQLiteOpenHelper finds no database file. Each table keyed by an id has
        // that id as its PRIMARY KEY, which the INSERT OR REPLACE writes in replaceInto depend on:
        // a row with an existing id replaces the old one.
        db.execSQL(DBUtil.CREATE_TABLE("user_info",
                "user_id INTEGER, title TEXT, last_name TEXT, first_name TEXT, phone TEXT, soft_launch BLOB, PRIMARY KEY(`user_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("data_update",
                "update_id INTEGER, title TEXT, title_zh TEXT, message TEXT, message_zh TEXT, last_update TEXT, status INTEGER, webpage_eta INTEGER, PRIMARY KEY(`update_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("favourite_list",
                "local_id INTEGER, fav_type INTEGER, fav_id INTEGER, uploaded BOLB, busline TEXT, startpoint TEXT, startpoint_zh TEXT, endpoint TEXT, endpoint_zh TEXT, bustype INTEGER, hirecarplace TEXT, hirecarplace_zh TEXT, PRIMARY KEY(`local_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("app_info",
                "app_info_id INTEGER, info_key TEXT, name TEXT, content TEXT, content_zh TEXT, status INTEGER, PRIMARY KEY(`app_info_id`)"));
        // data_update_file has no key, so replaceInto can never hit a conflict here and always
        // adds a row. UpdateData clears the table before refilling it.
        db.execSQL(DBUtil.CREATE_TABLE("data_update_file",
                "file_name TEXT, table_name TEXT, link TEXT, update_id INTEGER"));
        db.execSQL(DBUtil.CREATE_TABLE("special_day",
                "special_day_id INTEGER, name NAME, holiday_bus BLOB, holiday_ferry BLOB, start_date TEXT, end_date TEXT, status INTEGER, PRIMARY KEY(`special_day_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("announcement",
                "announcement_id INTEGER, title TEXT, title_zh TEXT, message TEXT, message_zh TEXT, link TEXT, link_zh TEXT, announcement_date TEXT, type INTEGER, unread BLOB, status INTEGER, PRIMARY KEY(`announcement_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("ferry_fare",
                "ferry_fare_id INTEGER, oct_adult TEXT, oct_senior TEXT, oct_child TEXT, cash_adult TEXT, cash_senior TEXT, cash_child TEXT, tcard_adult TEXT, tcard_senior TEXT, tcard_child TEXT, status INTEGER, PRIMARY KEY(`ferry_fare_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("ferry_line",
                "ferry_id INTEGER, start_date TEXT, end_date TEXT, ferry_fare_id INTEGER, ferry_fare_on_id INTEGER, remark TEXT, remark_zh TEXT, status INTEGER, PRIMARY KEY(`ferry_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("ferry_timetable_time",
                "ferry_timetable_time_id INTEGER, hour TEXT, minutes TEXT, overnight BLOB, ferry_timetable_id INTEGER, status INTEGER, PRIMARY KEY(`ferry_timetable_time_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("ferry_route",
                "ferry_route_id INTEGER, start_point TEXT, end_point TEXT, start_point_zh TEXT, end_point_zh TEXT, return BLOB, ferry_id INTEGER, status INTEGER, PRIMARY KEY(`ferry_route_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("ferry_package",
                "ferry_package_id INTEGER, name TEXT, name_zh TEXT, point_adult TEXT, price_adult TEXT, point_senior TEXT, price_senior TEXT, point_child TEXT, price_child TEXT, status INTEGER, PRIMARY KEY(`ferry_package_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("ferry_timetable",
                "ferry_timetable_id INTEGER, name TEXT, name_zh TEXT, start_date TEXT, end_date TEXT, available_time TEXT, seq INTEGER, ferry_route_id INTEGER, status INTEGER, PRIMARY KEY(`ferry_timetable_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("bus_line",
                "bus_line_id INTEGER, bus_num TEXT, remark TEXT, remark_zh TEXT, start_date TEXT, end_date TEXT, bus_type INTEGER, bus_fare_id INTEGER, circular BLOB, status INTEGER, PRIMARY KEY('bus_line_id')"));
        db.execSQL(DBUtil.CREATE_TABLE("bus_fare",
                "bus_fare_id INTEGER, fare_adult TEXT, fare_senior TEXT, fare_child TEXT, status INTEGER, PRIMARY KEY(`bus_fare_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("bus_timetable_time",
                "bus_timetable_time_id INTEGER, hour TEXT, minutes TEXT, bus_timetable_id INTEGER, status INTEGER, PRIMARY KEY(`bus_timetable_time_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("bus_route",
                "bus_route_id INTEGER, start_point TEXT, end_point TEXT, start_point_zh TEXT, end_point_zh TEXT, return BLOB, bus_line_id INTEGER, status INTEGER, PRIMARY KEY(`bus_route_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("bus_station",
                "bus_station_id INTEGER, name TEXT, name_zh TEXT, image TEXT, start_date TEXT, end_date TEXT, seq INTEGER, bus_route_id INTEGER, status INTEGER, PRIMARY KEY(`bus_station_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("bus_timetable",
                "bus_timetable_id INTEGER, name TEXT, name_zh TEXT, start_date TEXT, end_date TEXT, available_time TEXT, seq INTEGER, bus_route_id INTEGER, status INTEGER, PRIMARY KEY(`bus_timetable_id`)"));

        //new hire car table
        db.execSQL(DBUtil.CREATE_TABLE("hire_car_fare",
                "hire_car_fare_id INTEGER, price_table_content TEXT, price_table_content_zh TEXT, exclusive_content TEXT, exclusive_content_zh TEXT, start_date TEXT, end_date TEXT, status INTEGER, PRIMARY KEY(`hire_car_fare_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("hire_car_note",
                "note_id INTEGER, name TEXT, name_zh TEXT, desc TEXT, desc_zh TEXT, image TEXT, seq INTEGER, status INTEGER, PRIMARY KEY(`note_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("booking_configuration",
                "booking_confiuration_id INTEGER, name TEXT, config_key TEXT, config_value TEXT, status TEXT, PRIMARY KEY(`booking_confiuration_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("hire_car_booking",
                "booking_id INTEGER, datetime TEXT, location_from INTEGER, location_to INTEGER, num_passengers INTEGER, num_goods INTEGER, num_pets INTEGER, exclusive BLOB, wheelchair_cargo BLOB, wheelchair BLOB, booking_status INTEGER, car_name TEXT, unread BLOB, pickup_datetime TEXT, booking_type INTEGER, PRIMARY KEY(`booking_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("hire_car_location",
                "location_id INTEGER, name TEXT, name_zh TEXT, count INTEGER, status INTEGER, PRIMARY KEY(`location_id`)"));
        db.execSQL(DBUtil.CREATE_TABLE("hire_car_maintenance",
                "maintenance_id INTEGER, type INTEGER, start_datetime TEXT, end_datetime TEXT, status INTEGER, PRIMARY KEY(`maintenance_id`)"));
        // app_version is the key, so each app version holds exactly one update_id.
        // insertAppVersion and setLatestUpdateId overwrite it in place.
        db.execSQL(DBUtil.CREATE_TABLE("version_table",
                "app_version DOUBLE, update_id INTEGER, PRIMARY KEY(`app_version`)"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block below runs when the upgrade crosses its version, so a jump from 1 to 5 runs
        // all four in order. Each block writes a version_table row keyed on the current app
        // version, so the last block to run decides the stored id: 1 to 5 ends with 103, and 1 to
        // 3 ends with 94.
        String appVersion = Util.getVersion(context);
        if (oldVersion < 2 && newVersion >= 2) {
            Pref.editSharedPreferences(context, Pref.string_type, "LastUpdateTime", "13/12/2017");
            //Add version table to identify whether DB needs update
            db.execSQL(DBUtil.CREATE_TABLE("version_table",
                    "app_version DOUBLE, update_id INTEGER, PRIMARY KEY(`app_version`)"));
            String insert = insertAppVersion(appVersion, "94");
            db.execSQL(insert);
        }
        if (oldVersion < 3 && newVersion >= 3) {
            // ALTER TABLE ADD fails with a duplicate-column error if the column already exists, so
            // the column is looked up first.
            if (!checkFieldExists("hire_car_booking", "booking_type", db))
                db.execSQL("ALTER TABLE hire_car_booking ADD booking_type INTEGER");
            String insert = insertAppVersion(appVersion, "94");
            db.execSQL(insert);
        }
        if (oldVersion < 4 && newVersion >= 4) {
            String insert = insertAppVersion(appVersion, "103");
            db.execSQL(insert);
        }
        if (oldVersion < 5 && newVersion >= 5) {
            if (!checkFieldExists("data_update", "webpage_eta", db))
                db.execSQL("ALTER TABLE data_update ADD webpage_eta INTEGER");
            // Runs with the webpage_eta column add, before this block's version_table row is
            // written.
            Pref.setLastUpdatePublishVersion(context, -1);
            String insert = insertAppVersion(appVersion, "103");
            db.execSQL(insert);
        }
    }

    /**
     * A LIMIT 0 query returns no rows, but the cursor still carries the table's column names, so
     * getColumnIndex gives -1 exactly when the column is missing. The table name is pasted into
     * the SQL, and a table that does not exist makes rawQuery throw.
     */
    public boolean checkFieldExists(String tableName, String fieldName, SQLiteDatabase db) {
        boolean isExist = false;
        Cursor res = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        int colIndex = res.getColumnIndex(fieldName);
        if (colIndex != -1) {
            isExist = true;
        }
        res.close();
        return isExist;
    }

    /**
     * The version is pasted in unquoted, so it lands as a numeric literal in the DOUBLE key: a
     * version of 2.5 becomes the key 2.5. The same pattern appears in setLatestUpdateId.
     */
    private String insertAppVersion(String version, String update_id) {
        String insert = "INSERT OR REPLACE INTO version_table(app_version, update_id)" +
                " VALUES(" + version + ", " +
                update_id + ")";
        return insert;
    }

    /**
     * Has a side effect. On API 28 and above, the first call sets the AndroidP_DB flag and returns
     * false, so createDataBase copies the asset once more. Every later call returns only the
     * DbExist flag.
     */
    private boolean checkDataBase() {
        // On Android P and above the bundled database is copied once more before it counts as existing
        boolean isAndroidPAndHavePermission = true;
        // Once AndroidP_DB is true this branch is skipped, so the forced copy happens once per
        // install on these API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !Pref.getAndroidPDB(context)) {
            Pref.editSharedPreferences(context, Pref.boolean_type, "AndroidP_DB", true);
            isAndroidPAndHavePermission = false;
        }
        return Pref.getDbExist(context) && isAndroidPAndHavePermission;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    private void copyDataBase() throws IOException {
        // Path to the just created empty db
        String outFileName = "//data/data/com.valvovik.dbtransport.v2/databases/" + DBUtil.DB_NAME;
        //Open your local db as the input stream and the empty db as the output stream; both are
        //closed on every path
        try (InputStream myInput = context.getAssets().open(DBUtil.DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, which ends the loop. A read of 0 bytes would also
            // end it.
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }

        // Set only after the copy finishes without an IOException, so a failed copy leaves DbExist
        // unset and is tried again on the next createDataBase.
        Pref.editSharedPreferences(context, Pref.boolean_type, "DbExist", true);
    }

    /**
     * Create a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        // checkDataBase must run once per call here, because on newer Android versions its first
        // call changes a preference and its result.
        if (checkDataBase()) {
            //do nothing - database already exist
            getReadableDatabase();
        } else {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();
            // The handle that getReadableDatabase opened is closed before the file under it is
            // overwritten with the bundled copy.
            this.close();
            copyDataBase();
        }
    }


    /**
     * The order of the keys follows Util.getJsonKeyArray. Each known key is parsed by its own
     * method and any other key is skipped. A JSONException from any parser stops the loop, so keys
     * after the failing one are not stored.
     */
    public void AllPaxApiUpdate(JSONObject resp) throws JSONException {
        ArrayList<String> keys = Util.getJsonKeyArray(resp);
        // Records whether mobile_version was in the response, so that the force-update state can
        // be cleared after the loop when it was not.
        boolean hasMobileV = false;

        for (String key : keys) {
            if (key.equals("mobile_version")) {
                JSONObject data = resp.getJSONObject(key);
                Util.debugLog("Force Update", data.toString());
                // An empty mobile_version object means no pending app update. The else branch
                // stores blank values and turns the ForceUpdate flag off.
                if (data.length() > 0) {
                    String popup_message = data.getString("popup_message");
                    String dl_link = data.getString("dl_link");
                    int force_update = data.getInt("force_update");
                    //Force Update Zero Delay
                    if (force_update == 1)
                        Pref.editSharedPreferences(context, Pref.long_type, "forceUpdateTime", 0L);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("popup_message", popup_message);
                    map.put("download_link", dl_link);
                    map.put("isForce", String.valueOf(force_update));
                    Pref.setForceUpdate(context, map);
                    Pref.editSharedPreferences(context, Pref.boolean_type, "ForceUpdate", true);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("popup_message", "");
                    map.put("download_link", "");
                    map.put("isForce", "0");
                    Pref.setForceUpdate(context, map);
                    Pref.editSharedPreferences(context, Pref.boolean_type, "ForceUpdate", false);
                }
                // Set for both the filled and the empty object, so the reset after the loop runs
                // only when the key is absent.
                hasMobileV = true;
            } else if (key.equals("transport_version")) {
                JSONArray data = resp.getJSONArray(key);
                UpdateData(data);
            } else if (key.equals("hire_car_maintenance")) {
                JSONArray data = resp.getJSONArray(key);
                Maintenance(data);
            } else if (key.equals("ut")) {
                // A space in the timestamp becomes T. For example, a timestamp with a space
                // between date and time comes out with a T there instead.
                String ut = (resp.getString(key).replace(" ", "T"));
                Util.debugLog("allPax", "allPax ut : " + ut);
                Pref.editSharedPreferences(context, Pref.string_type, "allPaxUT", ut);
                // getJSONArray throws if announcement is missing, so any response carrying ut must
                // also carry an announcement array. annNupdateUT moves forward only when that
                // array has at least one entry.
                if (resp.getJSONArray("announcement").length() > 0) {
                    Pref.editSharedPreferences(context, Pref.string_type, "annNupdateUT", ut);
                }
                // bookingListUT moves forward only for a logged-in user, since bookings are
                // fetched only then.
                if (Util.isLoggedin(context)) {
                    Pref.editSharedPreferences(context, Pref.string_type, "bookingListUT", ut);
                }
            } else if (key.equals("configuration")) {
                JSONArray data = resp.getJSONArray(key);
                BookingConfig(data);
            } else if (key.equals("announcement")) {
                JSONArray data = resp.getJSONArray(key);
                Announcement(data);
            } else if (key.equals("hire_car_fare")) {
                JSONArray data = resp.getJSONArray(key);
                HireCarFare(data);
            } else if (key.equals("hire_car_note")) {
                JSONArray data = resp.getJSONArray(key);
                HireCarNote(data);
            } else if (key.equals("place")) {
                JSONArray data = resp.getJSONArray(key);
                HireCarLocation(data);
            } else if (key.equals("supportive_page")) {
                JSONArray data = resp.getJSONArray(key);
                AppInfo(data);
            } else if (key.equals("booking")) {
                JSONArray data = resp.getJSONArray(key);
                BookingList(data);
            }
        }
        // No mobile_version key at all is treated like an empty one: the force-update values are
        // reset and the flag is turned off.
        if (!hasMobileV) {
            HashMap<String, String> map = new HashMap<>();
            map.put("popup_message", "");
            map.put("download_link", "");
            map.put("isForce", "0");
            Pref.setForceUpdate(context, map);
            Pref.editSharedPreferences(context, Pref.boolean_type, "ForceUpdate", false);
        }
    }

    /**
     * An empty array keeps the stored updates. Any non-empty array first deletes all old updates
     * and file links, so the tables then hold exactly this response's entries.
     */
    public void UpdateData(JSONArray response) throws JSONException {
        if (response.length() > 0) {
            delete("data_update_file", null, null);
            delete("data_update", null, null);
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int update_id = tempObj.getInt("transport_version_id");
            String title = tempObj.getString("title");
            String title_zh = tempObj.getString("title_zh");
            String message = tempObj.getString("msg");
            String message_zh = tempObj.getString("msg_zh");
            String last_update = tempObj.getString("publish_date");
            last_update = Util.formatString_To(last_update);
            String status = tempObj.getString("status");
            // webpage_eta may be missing from the response and is then stored as an empty string.
            // getUpdate reads it back with getInt.
            String webpage_eta = tempObj.optString("webpage_eta", "");
            JSONArray file = tempObj.getJSONArray("links");

            String[] column_list = Update.column_list;
            // The values must follow the order of Update.column_list entry for entry, since
            // replaceInto pairs them by position.
            String[] value_list = {String.valueOf(update_id), title, title_zh, message, message_zh, last_update, status, webpage_eta};
            replaceInto("data_update", column_list, value_list);
            // Only updates with status 1 get their file links stored. Other statuses keep their
            // data_update row but list no files for getUpdateFile.
            if (status.equals("1")) //active
            {
                for (int j = 0; j < file.length(); j++) {
                    JSONObject tempFile = file.getJSONObject(j);
                    String tableName = tempFile.getString("table_name");
                    String link = tempFile.getString("link");
                    // The file name is taken from the part of the link after its last slash.
                    String file_name = Util.supStringLastSymbol("/", link);
                    String[] column_list_file = Update.column_list_file;
                    String[] value_list_file = {file_name, tableName, link, String.valueOf(update_id)};
                    replaceInto("data_update_file", column_list_file, value_list_file);
                }
            }
        }
    }

    /**
     * Upserts each maintenance window by id. Nothing is deleted, so a window missing from later
     * responses stays until the server sends it with another status.
     */
    public void Maintenance(JSONArray response) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int maintenance_id = tempObj.getInt("hire_car_maintenance_id");
            int type = tempObj.getInt("type");
            String start_date = tempObj.getString("start_datetime");
            String end_date = tempObj.getString("end_datetime");
            int status = tempObj.getInt("status");
            String[] column_list = HireCarMaintenance.column_list;
            String[] value_list = {String.valueOf(maintenance_id), String.valueOf(type),
                    start_date, end_date, String.valueOf(status)};
            replaceInto("hire_car_maintenance", column_list, value_list);
        }
    }

    /**
     * Upserts configuration rows by id. value is read as an int, so getBookingConfig can read it
     * back as one through its key.
     */
    public void BookingConfig(JSONArray response) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int config_id = tempObj.getInt("configuration_id");
            String name = tempObj.getString("name");
            String key = tempObj.getString("key");
            int value = tempObj.getInt("value");
            int status = tempObj.getInt("status");
            String[] column_list = HireCarConfig.column_list;
            String[] value_list = {String.valueOf(config_id), name, key, String.valueOf(value), String.valueOf(status)};
            replaceInto("booking_configuration", column_list, value_list);
        }
    }

    /**
     * Goes through InsertOrNeedUpdate, so a new announcement is inserted with unread 0, and an
     * existing one is rewritten only when at least one checked field differs from the stored row.
     */
    public void Announcement(JSONArray response) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int announcement_id = tempObj.getInt("announcement_id");
            int type = tempObj.getInt("type");
            String title = tempObj.getString("title");
            String title_zh = tempObj.getString("title_zh");
            String message = tempObj.getString("summary");
            String message_zh = tempObj.getString("summary_zh");
            String link = tempObj.getString("link");
            String link_zh = tempObj.getString("link_zh");
            String date = tempObj.getString("announcement_date");
            String status = tempObj.getString("status");

            String id = String.valueOf(announcement_id);
            String[] column_list = Announcement.coulumn_list;
            // The three value arrays must line up with Announcement's insert, check and update
            // column arrays entry for entry. Only this insert array carries the unread value 0.
            String[] value_list = {String.valueOf(announcement_id), title, title_zh, message, message_zh, link, link_zh, date, String.valueOf(type), String.valueOf(0), status};

            String[] coulumn_list_check = Announcement.coulumn_list_check;
            String[] value_list_check = {String.valueOf(announcement_id), title, title_zh, message, message_zh, link, link_zh, date, String.valueOf(type), status};

            String[] coulumn_list_update = Announcement.coulumn_list_update;
            String[] value_list_update = {title, title_zh, message, message_zh, link, link_zh, date, String.valueOf(type), status};
            InsertOrNeedUpdate("announcement", "announcement_id", id,
                    column_list, value_list,
                    coulumn_list_check, value_list_check,
                    coulumn_list_update, value_list_update);

        }
    }

    public void HireCarFare(JSONArray response) throws JSONException {
        // PriceTable is turned on only when the response brings at least one fare. An empty array
        // leaves the flag as it was.
        if (response.length() > 0) {
            Pref.editSharedPreferences(context, Pref.boolean_type, "PriceTable", true);
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int hire_car_fare_id = tempObj.getInt("hire_car_fare_id");
            String overall_content = tempObj.getString("overall_content");
            String overall_content_zh = tempObj.getString("overall_content_zh");
            String exclusive_content = tempObj.getString("exclusive_content");
            String exclusive_content_zh = tempObj.getString("exclusive_content_zh");
            String start_date = tempObj.getString("start_date");
            String end_date = tempObj.getString("end_date");
            int status = tempObj.getInt("status");
            String[] column_list = HirecarFare.column_list;
            // overall_content fills the second position, so it lands in whatever column
            // HirecarFare.column_list names second. getHireCarPrice reads it from
            // price_table_content.
            String[] value_list = {String.valueOf(hire_car_fare_id), overall_content, overall_content_zh,
                    exclusive_content, exclusive_content_zh, start_date, end_date, String.valueOf(status)};
            replaceInto("hire_car_fare", column_list, value_list);
        }
    }

    public void HireCarNote(JSONArray response) throws JSONException {
        // First_Hire_Car is set only when at least one note arrives.
        if (response.length() > 0) {
            Pref.editSharedPreferences(context, Pref.boolean_type, "First_Hire_Car", true);
        }
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int hire_car_note_id = tempObj.getInt("hire_car_note_id");
            String name = tempObj.getString("title");
            String name_zh = tempObj.getString("title_zh");
            String desc = tempObj.getString("description");
            String desc_zh = tempObj.getString("description_zh");
            String image = tempObj.getString("image");
            // The server's order field becomes seq, the column getHireCarNote sorts by.
            int sequence = tempObj.getInt("order");
            int status = tempObj.getInt("status");
            String[] column_list = HireCarNote.column_list;
            String[] value_list = {String.valueOf(hire_car_note_id), name, name_zh,
                    desc, desc_zh, image, String.valueOf(sequence), String.valueOf(status)};
            replaceInto("hire_car_note", column_list, value_list);
        }
    }

    public void HireCarLocation(JSONArray response) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int location_id = tempObj.getInt("place_id");
            String name = tempObj.getString("name");
            String name_zh = tempObj.getString("name_zh");
            int status = tempObj.getInt("status");
            String[] column_list = HirecarLocation.column_list;
            // The count is written as 0. INSERT OR REPLACE rewrites the whole row, so a location's
            // count, raised by addLocationCount, goes back to 0 each time the server sends that
            // location again.
            String[] value_list = {String.valueOf(location_id), name, name_zh, String.valueOf(0), String.valueOf(status)};
            replaceInto("hire_car_location", column_list, value_list);
        }
    }

    public void AppInfo(JSONArray response) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int supportive_page_id = tempObj.getInt("supportive_page_id");
            String key = tempObj.getString("key");
            String name = tempObj.getString("name");
            String content = tempObj.getString("content");
            String content_zh = tempObj.getString("content_zh");
            int status = tempObj.getInt("status");
            String[] column_list = App_Info.column_list;
            // supportive_page_id becomes app_info_id, and key becomes info_key, the column getTC
            // filters on.
            String[] value_list = {String.valueOf(supportive_page_id), key, name, content, content_zh, String.valueOf(status)};
            replaceInto("app_info", column_list, value_list);
        }
    }

    /**
     * Server bookings stored through this overload get unread 0.
     */
    public void BookingList(JSONArray response) throws JSONException {
        BookingList(response, false);
    }

    /**
     * Each booking is inserted, or, when its id already exists, the whole row is rewritten only if
     * the stored booking_status differs. For example, a stored booking with status 2 and unread 1
     * that comes back with status 3 is rewritten with unread 0 and counts again in
     * getActiveBookingUnreadCount, while the same booking coming back with status 2 is left as it
     * is.
     */
    public void BookingList(JSONArray response, boolean unread) throws JSONException {
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int booking_id = tempObj.getInt("booking_id");
            String date_time = tempObj.getString("passenger_datetime");
            int location_from = tempObj.getInt("origin_id");
            int location_to = tempObj.getInt("des_id");
            int num_passengers = tempObj.getInt("num_passengers");
            int num_goods = tempObj.getInt("num_goods");
            int num_pets = tempObj.getInt("num_pets");
            int wheelchair = tempObj.getInt("wheelchair");
            int wheelchair_cargo = tempObj.getInt("wheel_cargo");
            int exclusive = tempObj.getInt("exclusive");
            // optString gives an empty string when no license_no is sent, since a car may not be
            // assigned yet.
            String car_name = tempObj.optString("license_no");
            int booking_status = tempObj.getInt("booking_status_id");
            String pickup_datetime = tempObj.getString("pickup_datetime");
            int booking_type = tempObj.getInt("booking_type");

            String id = String.valueOf(booking_id);
            String[] column_list = HirecarBooking.column_list;
            String[] value_list = {String.valueOf(booking_id), date_time, String.valueOf(location_from),
                    String.valueOf(location_to), String.valueOf(num_passengers), String.valueOf(num_goods),
                    String.valueOf(num_pets), String.valueOf(exclusive), String.valueOf(wheelchair_cargo),
                    String.valueOf(wheelchair), String.valueOf(booking_status), car_name,
                    unread ? String.valueOf(1) : String.valueOf(0), pickup_datetime, String.valueOf(booking_type)};

            // booking_status is the only checked column, so changes that leave the status the same
            // do not reach the stored row.
            String[] coulumn_list_check = {"booking_status"};
            String[] value_list_check = {String.valueOf(booking_status)};

            String[] coulumn_list_update = HirecarBooking.column_list;
            String[] value_list_update = {String.valueOf(booking_id), date_time, String.valueOf(location_from),
                    String.valueOf(location_to), String.valueOf(num_passengers), String.valueOf(num_goods),
                    String.valueOf(num_pets), String.valueOf(exclusive), String.valueOf(wheelchair_cargo),
                    String.valueOf(wheelchair), String.valueOf(booking_status), car_name,
                    unread ? String.valueOf(1) : String.valueOf(0), pickup_datetime, String.valueOf(booking_type)};
            InsertOrNeedUpdate("hire_car_booking", "booking_id", id,
                    column_list, value_list,
                    coulumn_list_check, value_list_check,
                    coulumn_list_update, value_list_update);
        }
    }

    /**
     * responseId becomes booking_id, so a later BookingList entry with the same id hits the insert
     * conflict and updates the row only if its status differs from 1.
     */
    public void addBookingRecord(makeHireCarBooking bookedRecord, int responseId, int booking_type) {
        String[] column_list = HirecarBooking.column_list;
        // The booking's datetime "T" becomes a space, the format server bookings are stored in.
        // New local bookings start with status 1, no car name, unread 0 and no pick-up time; the
        // last argument is the booking type. The value order must follow HirecarBooking.column_list.
        String[] value_list = {String.valueOf(responseId), bookedRecord.getPax_datetime().replace("T", " "),
                String.valueOf(bookedRecord.getFrom_id()), String.valueOf(bookedRecord.getTo_id()),
                String.valueOf(bookedRecord.getPax_no()), String.valueOf(bookedRecord.getLuggage_no()),
                String.valueOf(bookedRecord.getPet_no()), bookedRecord.isExclusive() ? "1" : "0",
                bookedRecord.isWheel_cargo() ? "1" : "0", bookedRecord.isWheelchair() ? "1" : "0", "1", "", "0", "", String.valueOf(booking_type)};
        replaceInto("hire_car_booking", column_list, value_list);
    }

    /**
     * The user table is cleared first, so it holds only the newest login. getUserInfo reads back
     * the first row.
     */
    public void UserInfo(JSONObject response) throws JSONException {
        delete("user_info", null, null);
        String token = response.getString("token");
        Pref.editSharedPreferences(context, Pref.string_type, "Token", token);

        int user_id = response.getInt("mobile_user_id");
        String first_name = response.getString("first_name");
        String last_name = response.getString("last_name");
        String title = response.getString("title");
        String mobile_no = response.getString("mobile_no");
        // The number is stored Base64-encoded, without line breaks, from the string's
        // default-charset bytes. getUserInfo decodes it and parses it as an int.
        String phone = Base64.encodeToString(mobile_no.getBytes(), Base64.NO_WRAP);
        int soft_launch = response.getInt("soft_launch");
        String[] column_list = User.coulumn_list;
        String[] value_list = {String.valueOf(user_id), title, last_name, first_name, phone, String.valueOf(soft_launch)};
        replaceInto("user_info", column_list, value_list);
    }

    /**
     * Replaces every local favourite of this type with the server list. The delete uses the place
     * type when fav_type is TYPE_PLACE and the bus type otherwise.
     */
    public void Favourite(JSONArray response, int fav_type) throws JSONException {
        delete("favourite_list", " fav_type = ? ", new String[]{fav_type == FavItem.TYPE_PLACE ? String.valueOf(FavItem.TYPE_PLACE) : String.valueOf(FavItem.TYPE_BUS)});
        for (int i = 0; i < response.length(); i++) {
            JSONObject tempObj = response.getJSONObject(i);
            int status = tempObj.getInt("status");
            // Entries with a status other than 1 are dropped. Bus entries are also dropped when
            // checkBusLineExist cannot find the line in the timetable data.
            if (status == 1) {
                if (fav_type == FavItem.TYPE_BUS) {
                    String bus_line_name = tempObj.getString("bus_line_name");
                    boolean isExist = checkBusLineExist(bus_line_name);
                    if (isExist) {
                        String[] column_list_bus_line = FavItem.column_list_bus_insert;
                        // Rows from the server are written with the non-upload marker, so
                        // checkAnyProfileNeedUpdate counts them as not uploaded.
                        String[] value_list_bus_line = {String.valueOf(fav_type), String.valueOf(FavItem.fav_non_upload), bus_line_name};
                        replaceInto("favourite_list", column_list_bus_line, value_list_bus_line);
                    }

                } else if (fav_type == FavItem.TYPE_PLACE) {
                    int location_id = tempObj.getInt("place_id");
                    String[] column_list = FavItem.column_list;
                    String[] value_list = {String.valueOf(fav_type), String.valueOf(location_id), String.valueOf(FavItem.fav_non_upload)};
                    replaceInto("favourite_list", column_list, value_list);
                }
            }

        }
    }

    public void changeBusFavourite(boolean IS_ADD, BusLine item) {
        if (IS_ADD) {
            String[] column_list_bus = FavItem.column_list_bus;
            // Stores a copy of the line's first route and type next to the bus number, so
            // getFavouriteBusList can rebuild the entry after the line leaves the timetable. The
            // line must have at least one route.
            String[] value_list_bus = {String.valueOf(FavItem.TYPE_BUS), String.valueOf(item.getId()), String.valueOf(FavItem.fav_non_upload), item.getBus_num(),
                    item.getBusRoutes().get(0).getStart_point(), item.getBusRoutes().get(0).getStart_point_zh(),
                    item.getBusRoutes().get(0).getEnd_point(), item.getBusRoutes().get(0).getEnd_point_zh(), String.valueOf(item.getType())};
            replaceInto("favourite_list", column_list_bus, value_list_bus);
        } else {
            // Removal matches the bus number, not the id, the same key checkBusFav and
            // getFavouriteBusList use.
            delete("favourite_list", "busline=? AND fav_type=? ", new String[]{item.getBus_num(), String.valueOf(FavItem.TYPE_BUS)});
            // A removal leaves no row to upload, so the profile is marked for the next upload.
            Pref.editSharedPreferences(context, Pref.boolean_type, "profileEdit", true);
        }
    }

    public void changeHirecarFavourite(boolean IS_ADD, HirecarLocation item) {
        if (IS_ADD) {
            String[] column_list_hirecar = FavItem.column_list_hirecar;
            // The place's names are stored with its id in favourite_list. getFavouriteLocation and
            // getBookingLocation still join on fav_id to read the names from hire_car_location.
            String[] value_list_hirecar = {String.valueOf(FavItem.TYPE_PLACE), String.valueOf(item.getId()), String.valueOf(FavItem.fav_non_upload), item.getName(), item.getName_zh()};
            replaceInto("favourite_list", column_list_hirecar, value_list_hirecar);
        } else {
            // As with bus favourites, removing a place sets profileEdit.
            delete("favourite_list", "fav_id=? AND fav_type=? ", new String[]{String.valueOf(item.getId()), String.valueOf(FavItem.TYPE_PLACE)});
            Pref.editSharedPreferences(context, Pref.boolean_type, "profileEdit", true);
        }
    }

    /**
     * Works for either type, but unlike changeBusFavourite and changeHirecarFavourite, a removal
     * here does not set profileEdit.
     */
    public void addOrdeleteFavourite(boolean IS_ADD, int id, int type) {
        if (IS_ADD) {
            String[] column_list = FavItem.column_list;
            String[] value_list = {String.valueOf(type), String.valueOf(id), String.valueOf(FavItem.fav_non_upload)};
            replaceInto("favourite_list", column_list, value_list);
        } else {
            delete("favourite_list", "fav_id=? AND fav_type=? ", new String[]{String.valueOf(id), String.valueOf(type)});
        }
    }

    public void upDateBookingList(int booking_id) {
        // Sets unread to 1, which takes the booking out of getActiveBookingUnreadCount, since that
        // count takes only unread '0'.
        update("hire_car_booking", new String[]{"unread"}, new String[]{"1"}, "booking_id= ? ", new String[]{String.valueOf(booking_id)});
    }

    public void upDateBookingListStatus(int booking_id, int booking_status) {
        // Changes only the status. A booking moving above status 5 leaves getHireCarBooking(true)
        // and appears in getHireCarBooking(false).
        update("hire_car_booking", new String[]{"booking_status"}, new String[]{String.valueOf(booking_status)}, "booking_id= ? ", new String[]{String.valueOf(booking_id)});
    }

    public void DeleteAllFavourite(int type) {
        // profileEdit is set, since the removed rows can no longer be found as not uploaded.
        delete("favourite_list", "fav_type=?", new String[]{String.valueOf(type)});
        Pref.editSharedPreferences(context, Pref.boolean_type, "profileEdit", true);
    }

    public void setUpdated(int update_id) {
        // Marks every update up to and including this id, not just the one. For example,
        // setUpdated(103) also marks 94, and getUpdate, which lists only status 1, drops both.
        update("data_update", new String[]{"status"}, new String[]{String.valueOf(Update.UPDATED)}, "update_id<=?", new String[]{String.valueOf(update_id)});
    }

    public void setAnnouncementRead() {
        // SQLiteDatabase.update adds no WHERE for an empty clause, so every announcement gets
        // unread 1.
        update("announcement", new String[]{"unread"}, new String[]{"1"}, "", new String[]{});
    }

    public void addLocationCount(int current_location_id, int new_location_id) {
        // One statement covers both ids. If both are the same location, that row matches once and
        // goes up by 1, not 2.
        getDB().execSQL("UPDATE hire_car_location SET count = count+1 WHERE location_id=? OR location_id=? ",
                new String[]{String.valueOf(current_location_id), String.valueOf(new_location_id)});
    }

    public void updateFavitem() {
        // The empty where clause marks every favourite as uploaded.
        update("favourite_list", new String[]{"uploaded"}, new String[]{"1"}, "", new String[]{});
    }

    public void updateUserInfo(User user) {
        // Only the name fields and title change. The phone and soft_launch values stay as UserInfo
        // stored them.
        update("user_info", new String[]{"first_name", "last_name", "title"},
                new String[]{user.getFirst_name(), user.getLast_name(), user.getTitle()}, "user_id=? ", new String[]{String.valueOf(user.getUser_id())});
    }

    /**
     * Clears the three tables that hold per-user data. Shared tables such as locations,
     * announcements and updates are kept, and so is the token in Pref.
     */
    public void LogoutDetele() {
        delete("hire_car_booking", null, null);
        delete("favourite_list", null, null);
        delete("user_info", null, null);
    }

    public ArrayList<Announcement> getAnnouncement() {
        // The locale picks the English or Chinese columns, so each Announcement holds one
        // language.
        boolean isEN = localeUtil.isEnglish(context);
        String column_title = isEN ? "title" : "title_zh";
        String column_msg = isEN ? "message" : "message_zh";
        String column_link = isEN ? "link" : "link_zh";
        // Lists only status 1 announcements dated no later than now, newest first. Both sides go
        // through DATETIME, so the stored date and the formatted current time compare as
        // date-times.
        String sql = "SELECT * FROM announcement WHERE status=1 AND " +
                "DATETIME('" + Util.longToY_M_D_H_M_S(Util.getCurrentLong()) + "')" + " >= DATETIME(announcement_date)" +
                " ORDER BY DATETIME(announcement_date) DESC";
        ArrayList<Announcement> list = new ArrayList<>();
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            Announcement item = new Announcement(c.getInt(c.getColumnIndex("announcement_id")),
                    c.getString(c.getColumnIndex(column_title)),
                    c.getString(c.getColumnIndex(column_msg)),
                    c.getString(c.getColumnIndex("announcement_date")),
                    c.getString(c.getColumnIndex(column_link)),
                    c.getInt(c.getColumnIndex("type")),
                    c.getInt(c.getColumnIndex("unread")) == 0 ? false : true);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * No ORDER BY, so the rows come back in the order SQLite returns them. checkHaveUpdate takes
     * the first one.
     */
    public ArrayList<Update> getUpdate() {
        boolean isEN = localeUtil.isEnglish(context);
        String column_title = isEN ? "title" : "title_zh";
        String column_msg = isEN ? "message" : "message_zh";
        String sql = "SELECT * FROM data_update WHERE status=1";
        ArrayList<Update> list = new ArrayList<>();
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            int columnIndex = c.getColumnIndex("webpage_eta");
            // Defaults to 0 when the column is absent from the cursor.
            int webpage_eta = columnIndex >= 0 ? c.getInt(columnIndex) : 0;
            Update item = new Update(c.getInt(c.getColumnIndex("update_id")),
                    c.getString(c.getColumnIndex(column_title)),
                    c.getString(c.getColumnIndex(column_msg)),
                    c.getString(c.getColumnIndex("last_update")),
                    webpage_eta);
            list.add(item);
        }
        c.close();
        return list;
    }

    public String getLastUpdateTime(int update_id) {
        String sql = "SELECT last_update FROM data_update WHERE update_id=" + update_id;
        Cursor c = customSelect(sql, null);
        // An empty string when no row has this id.
        String last_update = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return last_update;
    }

    public boolean checkHaveUpdate() {
        ArrayList<Update> list = getUpdate();
        boolean haveUpdate = false;
        // Any difference between the first active update and the app's recorded id counts, not
        // only a higher id. For example, recorded 103 and first active 103 gives false, and 110
        // gives true. A recorded id of -1 gives true whenever an active update exists.
        if (list != null && list.size() > 0) {
            Update newUpdate = list.get(0);
            int app_update_id = getLatestUpdateId();
            if (newUpdate.getId() != app_update_id)
                haveUpdate = true;
        }
        return haveUpdate;
    }

    public int getAnnouncementCount() {
        int count = getCount("announcement", "unread='0'");
        // Unread announcements count at most 5, and a pending data update adds 1, so the badge is
        // between 0 and 6. For example, 8 unread plus an update gives 6.
        if (count > 5) {
            count = 5;
        }
        count = checkHaveUpdate() ? count + 1 : count;
        return count;
    }

    public User getUserInfo() {
        String sql = "SELECT * FROM user_info";
        Cursor c = customSelect(sql, null);
        // Only the first row is read. UserInfo keeps the table to one row. Returns null when
        // nobody is stored.
        if (c.moveToFirst()) {
            User info = new User(c.getInt(c.getColumnIndex("user_id")),
                    c.getString(c.getColumnIndex("title")),
                    c.getString(c.getColumnIndex("last_name")),
                    c.getString(c.getColumnIndex("first_name")),
                    Integer.parseInt(new String(Base64.decode(c.getString(c.getColumnIndex("phone")), Base64.NO_WRAP))),
                    c.getInt(c.getColumnIndex("soft_launch")) == 0 ? false : true);
            c.close();
            return info;
        }
        c.close();
        return null;
    }

    public int getLatestUpdateId() {
        // The version is compared as a quoted string here, while it is written unquoted as a
        // number.
        String sql_uid = "SELECT update_id FROM version_table WHERE app_version= '" + Util.getVersion(context) + "'";
        Cursor c = customSelect(sql_uid, null);

        String update_id = "";
        if (c.moveToFirst())
            update_id = c.getString(0);
        c.close();

        // No entry for this app version: fall back to the highest known update id.
        if (update_id.isEmpty()) {
            sql_uid = "SELECT MAX(update_id) FROM version_table";
            c = customSelect(sql_uid, null);
            if (c.moveToFirst())
                update_id = c.getString(0);
            c.close();
        }

        // MAX over an empty table gives NULL, so update_id becomes null and parseInt throws. Any
        // text that is not an integer ends the same way, so -1 means that no id is recorded.
        try {
            return Integer.parseInt(update_id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setLatestUpdateId(int update_id) {
        // INSERT OR REPLACE on the app_version key, so the current version's row is overwritten,
        // not duplicated.
        String insert = "INSERT OR REPLACE INTO version_table(app_version, update_id)" +
                " VALUES(" + Util.getVersion(context) + ", " +
                update_id + ")";
        getDB().execSQL(insert);
    }

    public ArrayList<Update> getUpdateFile(int update_id) {
        ArrayList<Update> list = new ArrayList<>();
        // Returns the file name and link pairs that UpdateData stored for this update, which exist
        // only for updates whose status was 1.
        String sql = "SELECT * FROM data_update_file WHERE update_id=" + update_id;
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            Update file = new Update(c.getString(c.getColumnIndex("file_name")),
                    c.getString(c.getColumnIndex("link")));
            list.add(file);
        }
        c.close();
        return list;
    }

    public ArrayList<FavItem> getFavouriteList() {
        ArrayList<FavItem> favItemArrayLis = new ArrayList<>();
        String sql = "SELECT * FROM favourite_list";
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            FavItem item = new FavItem(c.getInt(c.getColumnIndex("local_id")),
                    c.getInt(c.getColumnIndex("fav_type")),
                    c.getInt(c.getColumnIndex("fav_id")),
                    c.getInt(c.getColumnIndex("uploaded")) == 0 ? false : true,
                    c.getString(c.getColumnIndex("busline")));

            favItemArrayLis.add(item);
        }
        c.close();
        return favItemArrayLis;
    }

    public ArrayList<HirecarLocation> getFavouriteLocation() {
        ArrayList<HirecarLocation> list = new ArrayList<>();
        // fav_type '2' selects place favourites. A LEFT JOIN keeps a favourite whose location row
        // is missing, and its location fields then read as 0 or null.
        String sql = "SELECT * FROM favourite_list AS f" +
                " LEFT JOIN hire_car_location AS l" +
                " ON l.location_id= f.fav_id" +
                " WHERE fav_type='2'";
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            // Android's cursor drops everything up to the last dot of a requested name, so l.name
            // looks up name. The two joined tables share no column names, so each lookup is
            // unambiguous.
            HirecarLocation item = new HirecarLocation(c.getInt(c.getColumnIndex("l.location_id")),
                    c.getString(c.getColumnIndex("l.name")),
                    c.getString(c.getColumnIndex("l.name_zh")),
                    c.getInt(c.getColumnIndex("l.count")),
                    c.getInt(c.getColumnIndex("l.status")));
            list.add(item);
        }
        c.close();
        return list;
    }

    public ArrayList<BusLine> getFavouriteBusList() {
        ArrayList<BusLine> list = new ArrayList<>();
        // busline * 1 turns a leading number into its value and anything else into 0, so lines
        // sort by number first and then by text. For example, 2, 10 and N1 come out as N1, 2, 10.
        String sql = "SELECT * FROM favourite_list WHERE fav_type='1' " +
                "ORDER BY busline * 1, busline ASC";
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            // Prefers the current line from the timetable database. When the line is no longer
            // there, the copy saved by changeBusFavourite is used with the fixed type value 9.
            BusLine busLine = DataDatabaseHelper.getInstance(context).getSingleBus(c.getString(c.getColumnIndex("busline")));
            if(busLine!=null){
                list.add(busLine);
            }
            else{
                BusLine oldFav = new BusLine(c.getInt(c.getColumnIndex("fav_id")),
                        c.getString(c.getColumnIndex("busline")),
                        new BusRoute(c.getString(c.getColumnIndex("startpoint")),
                                c.getString(c.getColumnIndex("endpoint")),
                                c.getString(c.getColumnIndex("startpoint_zh")),
                                c.getString(c.getColumnIndex("endpoint_zh"))), 9);
                list.add(oldFav);
            }
        }
        c.close();
        return list;
    }

    public ArrayList<HirecarLocation> getBookingLocation() {
        // Offset 0, no keyword and ignore id 0, so all active locations, favourites first, with
        // the first page of the rest.
        return getBookingLocation(0, "", 0);
    }

    /**
     * Every call, whatever the offset or keyword, puts all active favourite places first, ordered
     * by count. Only the non-favourite part is filtered by keyword and paged, so later pages bring
     * the favourites again.
     */
    public ArrayList<HirecarLocation> getBookingLocation(int offset, String keyword, int ignore_id) {
        ArrayList<HirecarLocation> list = new ArrayList<>();
        String fav_sql = "SELECT * FROM favourite_list AS F" +
                " LEFT JOIN hire_car_location AS T" +
                " ON F.fav_id= T.location_id" +
                " WHERE F.fav_type='2'" + " AND T.status='1'" +
                " AND T.location_id!=" + ignore_id + " ORDER BY T.count DESC";
        Util.debugLog("", "Suggest getBookingLocation : " + fav_sql);
        Cursor c = customSelect(fav_sql, null);
        while (c.moveToNext()) {
            HirecarLocation item = new HirecarLocation(c.getInt(c.getColumnIndex("location_id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("name_zh")),
                    c.getInt(c.getColumnIndex("count")));
            list.add(item);
        }
        c.close();
        list.addAll(getBookingLocationWithLimit(offset, keyword, ignore_id));
        return list;
    }

    public ArrayList<HirecarLocation> getBookingLocationWithLimit(int offset, String keyword, int ignore_id) {
        ArrayList<HirecarLocation> list = new ArrayList<>();

        // The keyword goes in through bound parameters wrapped in percent signs, so it matches
        // anywhere in either name and needs no escaping.
        String keyword_value = keyword.isEmpty() ? "" :
                "AND (name LIKE ? OR name_zh LIKE ?) ";
        // Pages of 20, so offset 40 returns the 41st to 60th matching non-favourite places by
        // count.
        String limit_value = "LIMIT 20 OFFSET " + offset;
        // The NOT IN subquery keeps favourite places out of this list, since getBookingLocation
        // already lists them first.
        String available_sql = "SELECT * FROM hire_car_location WHERE " +
                "location_id NOT IN (SELECT fav_id" +
                " FROM favourite_list WHERE fav_type='2') AND " +
                "status='1' " +
                keyword_value +
                "AND location_id!=" + ignore_id + " " +
                "ORDER BY count DESC " + limit_value;
        Util.debugLog("", "Suggest getBookingLocationWithLimit : " + available_sql);

        Cursor c = customSelect(available_sql, keyword.isEmpty() ? null : new String[]{"%" + keyword + "%", "%" + keyword + "%"});
        while (c.moveToNext()) {
            HirecarLocation item = new HirecarLocation(c.getInt(c.getColumnIndex("location_id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("name_zh")),
                    c.getInt(c.getColumnIndex("count")));
            list.add(item);
        }
        c.close();
        return list;
    }

    public ArrayList<HirecarLocation> getHireLocation() {
        ArrayList<HirecarLocation> list = new ArrayList<>();
        // Active locations only, sorted by the English name whatever the locale.
        String sql = "SELECT * FROM hire_car_location WHERE status='1' ORDER BY name ASC";
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            HirecarLocation item = new HirecarLocation(c.getInt(c.getColumnIndex("location_id")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("name_zh")),
                    c.getInt(c.getColumnIndex("count")));
            list.add(item);
        }
        c.close();
        return list;
    }

    public ArrayList<HireCarNote> getHireCarNote() {
        ArrayList<HireCarNote> list = new ArrayList<>();
        // Active notes, ordered by the seq that HireCarNote filled from the server's order field.
        String sql = "SELECT * FROM hire_car_note WHERE status='1' ORDER BY seq ASC";
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            HireCarNote item = new HireCarNote(c.getString(c.getColumnIndex("image")),
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("desc")),
                    c.getString(c.getColumnIndex("name_zh")),
                    c.getString(c.getColumnIndex("desc_zh")));
            list.add(item);
        }
        c.close();
        return list;
    }

    public String getTC() {
        // Reads the app_info row with key TP. Returns an empty string when there is none.
        String sql = "SELECT * FROM app_info WHERE info_key='TP'";
        Cursor c = customSelect(sql, null);
        String s = "";
        if (c.moveToFirst()) {
            s = c.getString(c.getColumnIndex(localeUtil.isEnglish(context) ? "content" : "content_zh"));
        }
        c.close();
        return s;
    }

    public HirecarFare getHireCarPrice() {
        HirecarFare item = new HirecarFare();
        String sql = "SELECT * FROM hire_car_fare WHERE status='1'";
        Cursor c = customSelect(sql, null);
        // Only the first active fare row is read. With none, the HirecarFare is returned with no
        // fields set.
        if (c.moveToFirst()) {
            item.setExclusive(c.getString(c.getColumnIndex("exclusive_content")));
            item.setExclusive_zh(c.getString(c.getColumnIndex("exclusive_content_zh")));
            item.setPrice_table(c.getString(c.getColumnIndex("price_table_content")));
            item.setPrice_table_zh(c.getString(c.getColumnIndex("price_table_content_zh")));
        }
        c.close();
        return item;
    }

    public HirecarBooking getSingleHireCar(int booking_id) {
        // The from and to locations come from the same table, so their columns get F and T
        // aliases. getNewHCBooking reads the aliases, which keeps the two sides apart under SELECT
        // *.
        String sql = "SELECT *," +
                "F.location_id AS Flocation_id," +
                "F.name AS Fname," +
                "F.name_zh AS Fname_zh," +
                "F.count AS Fcount," +
                "F.status AS Fstatus," +
                "T.location_id AS Tlocation_id," +
                "T.name AS Tname," +
                "T.name_zh AS Tname_zh," +
                "T.count AS Tcount," +
                " T.status AS Tstatus ";
        sql += "FROM hire_car_booking AS B ";
        sql += "LEFT JOIN hire_car_location AS F ON B.location_from = F.location_id ";
        sql += "LEFT JOIN hire_car_location AS T ON B.location_to = T.location_id ";
        sql += "WHERE booking_id=" + booking_id + " ";

        Cursor c = customSelect(sql, null);
        HirecarBooking booking = null;
        if (c.moveToFirst()) {
            // Read as active, so the unread flag reflects the stored value and not the inactive
            // default.
            booking = getNewHCBooking(c, true);
        }
        c.close();
        return booking;
    }

    public ArrayList<HirecarBooking> getHireCarBooking(boolean is_active) {
        ArrayList<HirecarBooking> list = new ArrayList<>();
        String sql = "SELECT *," +
                "F.location_id AS Flocation_id," +
                "F.name AS Fname," +
                "F.name_zh AS Fname_zh," +
                "F.count AS Fcount," +
                "F.status AS Fstatus," +
                "T.location_id AS Tlocation_id," +
                "T.name AS Tname," +
                "T.name_zh AS Tname_zh," +
                "T.count AS Tcount," +
                " T.status AS Tstatus ";
        sql += "FROM hire_car_booking AS B ";
        sql += "LEFT JOIN hire_car_location AS F ON B.location_from = F.location_id ";
        sql += "LEFT JOIN hire_car_location AS T ON B.location_to = T.location_id ";
        sql += "WHERE ";
        // Status 5 and below counts as active and anything above as not. Either way only the 50
        // newest by pickup datetime are returned.
        if (is_active)
            sql += "B.booking_status<= 5 ";
        else
            sql += "B.booking_status> 5 ";
        sql += "ORDER BY DATETIME(B.datetime) DESC LIMIT 50";
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            list.add(getNewHCBooking(c, is_active));
        }
        c.close();
        return list;
    }

    /**
     * Expects the F and T aliases from the two booking queries, so it works only on cursors built
     * by them.
     */
    private HirecarBooking getNewHCBooking(Cursor c, boolean is_active) {
        return new HirecarBooking(c.getInt(c.getColumnIndex("booking_id")),
                c.getString(c.getColumnIndex("datetime")),
                new HirecarLocation(c.getInt(c.getColumnIndex("Flocation_id")),
                        c.getString(c.getColumnIndex("Fname")),
                        c.getString(c.getColumnIndex("Fname_zh")),
                        c.getInt(c.getColumnIndex("Fcount")),
                        c.getInt(c.getColumnIndex("Fstatus"))),
                new HirecarLocation(c.getInt(c.getColumnIndex("Tlocation_id")),
                        c.getString(c.getColumnIndex("Tname")),
                        c.getString(c.getColumnIndex("Tname_zh")),
                        c.getInt(c.getColumnIndex("Tcount")),
                        c.getInt(c.getColumnIndex("Tstatus"))),
                c.getInt(c.getColumnIndex("num_passengers")),
                c.getInt(c.getColumnIndex("num_goods")),
                c.getInt(c.getColumnIndex("num_pets")),
                c.getInt(c.getColumnIndex("exclusive")) == 0 ? false : true,
                c.getInt(c.getColumnIndex("wheelchair_cargo")) == 0 ? false : true,
                c.getInt(c.getColumnIndex("wheelchair")) == 0 ? false : true,
                c.getInt(c.getColumnIndex("booking_status")),
                c.getString(c.getColumnIndex("car_name")),
                c.getInt(c.getColumnIndex("unread")) == 0 ? false || !is_active : true || !is_active,
                !is_active,
                c.getString(c.getColumnIndex("pickup_datetime")),
                c.getInt(c.getColumnIndex("booking_type")));
    }

    public ArrayList<HireCarMaintenance> getActiveMaintenance() {
        ArrayList<HireCarMaintenance> maintenances = new ArrayList<>();
        // The current time is formatted with a T and compared through DATETIME, so it lines up
        // with the stored start and end values.
        String now = Util.longToY_M_D_T_H_M_S(Util.getCurrentLong());
        // Both bounds are inclusive: a window is active from its start through its end, and only
        // with status 1.
        String where = " WHERE DATETIME('" + now + "') >= DATETIME(start_datetime)" +
                " AND DATETIME('" + now + "') <= DATETIME(end_datetime)" +
                " AND status=1";
        String sql = "SELECT * FROM hire_car_maintenance" + where;
        Cursor c = customSelect(sql, null);
        while (c.moveToNext()) {
            HireCarMaintenance item = new HireCarMaintenance(c.getInt(c.getColumnIndex("maintenance_id")),
                    c.getInt(c.getColumnIndex("type")),
                    c.getString(c.getColumnIndex("start_datetime")),
                    c.getString(c.getColumnIndex("end_datetime")),
                    c.getInt(c.getColumnIndex("status")));
            maintenances.add(item);
        }
        c.close();
        return maintenances;
    }

    public int getBookingConfig(String key) {
        // The key is escaped before it goes inside the quoted literal. An unknown key gives 0.
        String sql = "SELECT * FROM booking_configuration WHERE config_key='" + escapeQuote(key) + "'";
        Cursor c = customSelect(sql, null);
        int value = c.moveToFirst() ? c.getInt(c.getColumnIndex("config_value")) : 0;
        c.close();
        return value;
    }

    public int getActiveBookingUnreadCount() {
        // DATE compares only the day, so a booking earlier today still counts. Only bookings with
        // unread '0' are included.
        return getCount("hire_car_booking", "DATE('" + Util.longToY_M_D_T_H_M_S(Util.getCurrentLong()) + "') <= DATE(datetime) AND unread='0'");
    }

    public int getBookingCount() {
        // Counts bookings dated today or later, whatever their unread value.
        return getCount("hire_car_booking", "DATE('" + Util.longToY_M_D_T_H_M_S(Util.getCurrentLong()) + "') <= DATE(datetime) ");
    }

    public void disableCSVUpdate() {
        // Reads only the current app version's row, without getLatestUpdateId's fallback to the
        // highest id, so nothing happens when this version has no row.
        String sql_uid = "SELECT update_id FROM version_table WHERE app_version= '" + Util.getVersion(context) + "'";
        Cursor c = customSelect(sql_uid, null);
        String update_id = "";
        if (c.moveToFirst())
            update_id = c.getString(0);
        c.close();
        if (!update_id.isEmpty()) {
            // Marks this update and every older one as done, then copies the update's publish time
            // into LastUpdateTime when it is known.
            setUpdated(Integer.parseInt(update_id));
            String last_update_time = getInstance(context).getLastUpdateTime(Integer.parseInt(update_id));
            if (!last_update_time.isEmpty())
                Pref.editSharedPreferences(context, Pref.string_type, "LastUpdateTime", last_update_time);
        }
    }


    public boolean checkAnyProfileNeedUpdate() {
        // True while any favourite has uploaded 0, which covers rows from the server and rows
        // added locally until updateFavitem runs.
        return !checkEmpty("favourite_list", "uploaded=0");
    }

    public boolean checkItemFav(int fav_id, int fav_type) {
        // Both values are ints, so pasting them into the clause needs no escaping.
        return !checkEmpty("favourite_list", "fav_id=" + fav_id + " AND fav_type=" + fav_type);
    }

    public boolean checkBusLineExist(String bus_num) {
        // The timetable's lines are in data_dbay; this database's bus_line table is never filled.
        return DataDatabaseHelper.getInstance(context).getSingleBus(bus_num) != null;
    }

    public boolean checkBusFav(String bus_num, int fav_type) {
        // The bus number is text, so it is escaped before it goes inside quotes.
        return !checkEmpty("favourite_list", "busline='" + escapeQuote(bus_num) + "'" + " AND fav_type=" + fav_type);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeQuote(String value) {
        // Example: A'B becomes A''B, which SQLite reads back as A'B inside a quoted literal. Null
        // stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public int getBusFavCount() {
        // Type 1 is the bus type used in these queries, and type 2 the place type.
        return getCount("favourite_list", "fav_type=" + 1);
    }

    public boolean isMyPlaceEmpty() {
        return checkEmpty("favourite_list", "fav_type = 2");
    }

    public boolean isFavBusEmpty() {
        return checkEmpty("favourite_list", "fav_type = 1");
    }

    /**
     * The where clause is pasted into the SQL as it is. Values in it must already be escaped, as
     * checkBusFav does with escapeQuote.
     */
    public int getCount(String table, String where) {
        int count = 0;
        SQLiteDatabase db = getDB();

        // A null or empty where counts every row in the table.
        String SQL = "SELECT count(*) FROM " + table + (where != null && !where.isEmpty() ? (" WHERE " + where) : "");
        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Checks the whole table, with no filter.
     */
    public boolean checkEmpty(String table) {
        return checkEmpty(table, null);
    }

    public boolean checkEmpty(String table, String where) {
        int count = 0;
        SQLiteDatabase db = getDB();

        // Builds the same count query as getCount, with the same rules for the where clause.
        String SQL = "SELECT count(*) FROM " + table + (where != null && !where.isEmpty() ? (" WHERE " + where) : "");
        Cursor cursor = db.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        // True when no row matches.
        return count > 0 ? false : true;
    }

    /**
     * Builds INSERT OR REPLACE with one placeholder per column and binds the values, so they need
     * no escaping. For example, columns a and b give INSERT OR REPLACE INTO t(a,b) VALUES(?,?).
     * data must have one value per column, in the same order.
     */
    public void replaceInto(String table, String[] column, String[] data) {
        SQLiteDatabase db = getDB();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO " + table);
            sql.append("(");
            for (int i = 0; i < column.length; i++) {
                sql.append(column[i] + ",");
            }
            // Removes the comma after the last column name.
            sql.deleteCharAt(sql.length() - 1);
            sql.append(") ");
            int size = column.length;

            sql.append(" VALUES(");
            for (int i = 0; i < size; i++) {
                sql.append("?,");
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(")");
            // On a key conflict REPLACE deletes the old row first, so columns not listed go back
            // to their default or NULL.
            db.execSQL(sql.toString(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor customSelect(String sql, String[] value) {
        return getDB().rawQuery(sql, value);
    }

    public Cursor select(String table, String[] column, String where, String[] type, String groupby, String having, String orderby) {
        return getDB().query(table, column, where, type, groupby, having, orderby);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, including when the key already exists.
     * InsertOrNeedUpdate relies on that -1.
     */
    public long insert(String table, String[] column, String[] data) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        for (int i = 0; i < column.length; i++) {
            values.put(column[i], data[i]);
        }
        return db.insert(table, null, values);
    }

    /**
     * A null where deletes every row in the table.
     */
    public int delete(String table, String where, String[] type) {
        SQLiteDatabase db = getDB();
        int count = db.delete(table, where, type);
        return count;
    }

    /**
     * A null or empty where updates every row. Returns the number of rows changed.
     */
    public int update(String table, String[] column, String[] data, String where, String[] type) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        for (int i = 0; i < column.length; i++) {
            values.put(column[i], data[i]);
        }
        return db.update(table, values, where, type);
    }

    public void setStatusNine(String table) {
        // Sets status 9 on every row in the table through update's empty where.
        update(table, new String[]{"status"}, new String[]{"9"}, "", new String[]{});
    }

    public void InsertOrNeedUpdate(String table, String columId, String id,
                                   String[] colum_list_insert, String[] value_list_insert,
                                   String[] colum_list_check, String[] value_list_check,
                                   String[] colum_list_update, String[] value_list_update) {
        SQLiteDatabase db = getDB();
        // The insert comes first. A -1 result, usually because the id already exists, switches to
        // a conditional update of that row.
        int result = (int) insert(table, colum_list_insert, value_list_insert);
        if (result == -1) {
            ArrayList<String> updateString = new ArrayList<>();
            String update_value_to = "";
            for (int i = 0; i < colum_list_update.length; i++) {
                // Builds col=? pairs joined by commas. The values are added to updateString first,
                // since the SET placeholders come first in the SQL.
                update_value_to += colum_list_update[i] + "=? ";
                updateString.add(value_list_update[i]);
                if (i != colum_list_update.length - 1) {
                    update_value_to += ", ";
                }
            }
            String checking_value = "";
            for (int i = 0; i < colum_list_check.length; i++) {
                // The checks are joined with OR, so the row is rewritten when any checked column
                // differs from its new value. A stored NULL makes != give NULL, so that check
                // never matches.
                checking_value += createChecking(table, columId, id, colum_list_check[i], value_list_check[i]);
                updateString.add(value_list_check[i]);
                if (i != colum_list_check.length - 1) {
                    checking_value += " OR ";
                }
            }
            String sql = "UPDATE " + table + " SET " + update_value_to +
                    " WHERE (" + checking_value + ") " +
                    "AND " + columId + "= ? ";
            // The id is bound last, for the final placeholder. The bound values therefore follow
            // the SQL's order: the SET values, then the check values, then the id.
            updateString.add(id);

            Util.debugLog("InsertUpdate", "SQL : " + sql);
            for (String s : updateString)
                Util.debugLog("InsertUpdate", "Value : " + s);
            // For a booking with id 7 and booking_status checked, this runs UPDATE
            // hire_car_booking SET booking_id=? , ... WHERE ((SELECT booking_status FROM
            // hire_car_booking WHERE booking_id='7') != ? ) AND booking_id= ?.
            db.execSQL(sql, updateString.toArray(new String[updateString.size()]));
        }
    }

    private String createChecking(String table, String columId, String id, String colum, String value) {
        // Builds a scalar subquery that reads the stored value of one column for this id and
        // compares it with a bound new value. The id goes in as a quoted literal.
        return "(SELECT " + colum + " FROM " + table + " WHERE " + columId + "=" + "'" + id + "'" + ") != ? ";
    }

    public SQLiteDatabase getDB() {
        // Reads also use the writable handle. SQLiteOpenHelper keeps the database it opened, so
        // later calls return that one and do not open it again.
        return getWritableDatabase();
    }
}
