/*
 * Keeps the bus and ferry schedule data in an SQLite database that ships as a ready-made file in
 * the app's assets. On first use, the single shared instance compares a stored version number with
 * the compiled data version. It deletes an outdated file and copies the asset into the app's
 * database folder, so onCreate and onUpgrade have no work to do. The read methods each query one
 * table and call one another to build nested objects: lines load routes and fares, routes load
 * stations and timetables, and timetables load time slots. The addCSV methods rebuild whole tables
 * row by row through replaceInto, and every query, insert, update and delete goes through the one
 * connection returned by getDB.
 */
package com.valvovik.dbtransport.v2.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.module.Bus.BusFare;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.module.Bus.BusStation;
import com.valvovik.dbtransport.v2.module.Bus.BusTimetable;
import com.valvovik.dbtransport.v2.module.Ferry.FerryFare;
import com.valvovik.dbtransport.v2.module.Ferry.FerryLine;
import com.valvovik.dbtransport.v2.module.Ferry.FerryPackage;
import com.valvovik.dbtransport.v2.module.Ferry.FerryRoute;
import com.valvovik.dbtransport.v2.module.Ferry.FerryTimetableItem;
import com.valvovik.dbtransport.v2.module.SpecialDay;
import com.valvovik.dbtransport.v2.module.TimeTable.BusTimeSlot;
import com.valvovik.dbtransport.v2.module.TimeTable.FerryTimeSlot;
import com.valvovik.dbtransport.v2.module.TimeTable.TimeSlot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses SQLiteOpenHelper only to open and cache the connection; the schema and contents come from
 * the copied asset rather than from onCreate.
 */
public class DataDatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG_TAG = "db";
    /**
     * Built lazily by getInstance and reused for every later call, so all callers share one helper
     * and one cached connection.
     */
    private static DataDatabaseHelper sInstance;
    /**
     * Set by every constructor call and read by initialize, createDatabase and the static
     * copyDatabaseToSD, so getInstance must have run at least once before copyDatabaseToSD is
     * called.
     */
    private static Context context;
    private static final boolean internalPath = true;

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. The application
     * context is stored because it lives as long as the process, which keeps the static field from
     * holding on to a shorter-lived context.
     */
    public static synchronized DataDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The static context is assigned before initialize runs because initialize and the methods it
     * calls read that field. The file has to be in place before getWritableDatabase is first
     * called, because SQLiteOpenHelper would otherwise create an empty database.
     */
    private DataDatabaseHelper(Context context) {
        super(context, DBUtil.DB_NAME_DATA, null, DBUtil.DB_VERSION_DATA);
        DataDatabaseHelper.context  = context;
        initialize();
    }
    /**
     * Left empty because the tables arrive with the copied asset; SQLiteOpenHelper would only call
     * this if it had to create a fresh file, which would then have no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Version changes are handled in initialize by deleting and recopying the whole file rather
     * than by migrating it here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs on every construction. If the file exists and the version saved in Pref differs from
     * DBUtil.DB_VERSION_DATA, the file is deleted; the second existence check then copies the
     * asset. Example: stored 3, compiled 4 leads to delete, then copy, then stored 4. If the
     * delete fails, only a debug message is logged, the second check still finds the old file, and
     * no copy happens.
     */
    public void initialize() {

        if(databaseExists()) {
            // This value is written only by createDatabase after a complete copy, so it reflects
            // the asset version of the last successful copy.
            int dbVer = Pref.getDbExistDataVersion(context);
            if (DBUtil.DB_VERSION_DATA != dbVer) {
                boolean result = context.getDatabasePath(DBUtil.DB_NAME_DATA).delete();
                if(!result) {
                    Util.debugLog("DB Update","DataBase Update Fail");
                }
            }
        }

        // This is a separate check rather than an else branch, so a single path covers both a
        // first install and a file that was just deleted above.
        if(!databaseExists()) {
            createDatabase();
        }

    }

    private boolean databaseExists() {
        File dbFile = context.getDatabasePath(DBUtil.DB_NAME_DATA);
        return dbFile.exists();
    }

    /**
     * Copies the bundled asset byte for byte to the path that SQLiteOpenHelper will open. On any
     * IO error it prints the stack trace and returns without recording a version.
     */
    private void createDatabase()
    {
        String dbPath =context.getDatabasePath(DBUtil.DB_NAME_DATA).getParent();

        String dbFullPath= context.getDatabasePath(DBUtil.DB_NAME_DATA).getPath();

        File dir = new File(dbPath);
        // mkdir creates only the last directory level. If it fails, the method returns before
        // copying, so no database file exists and the version is not saved.
        if (!dir.exists()) {
            boolean result = dir.mkdir();

            if (!result) {
                Util.debugLog("DB Update","Unable to create database directory");
                return;
            }
        }

        InputStream is = null;
        OutputStream os = null;

        try {
            is = context.getAssets().open(DBUtil.DB_NAME_DATA);
            os = new FileOutputStream(dbFullPath);

            // Copies in 1024-byte chunks until read returns -1 at end of stream. For example, a
            // 2500-byte asset is written as 1024, 1024 and then 452 bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();


            // This is reached only after the whole asset has been written and flushed. An
            // IOException skips it, so the stored version stays at its previous value and the next
            // initialize compares against that value.
            Pref.setDbExistDataVersion(context,DBUtil.DB_VERSION_DATA);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try block, so an error while closing one does not
            // prevent the other from being closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Every helper below calls this. SQLiteOpenHelper caches the opened database, so repeated
     * calls return the same connection until it is closed.
     */
    public SQLiteDatabase getDB() {
        return this.getWritableDatabase();
    }


    /**
     * public function
     **/

    public static void copyDatabaseToSD() {
        // Building a new helper runs initialize again, so the file is checked and recopied if
        // needed before the copy starts. Closing that helper's own connection does not affect the
        // connection held by the shared instance.
        DataDatabaseHelper db = new DataDatabaseHelper(context);
        db.getWritableDatabase().close();

        File dbFile = context.getDatabasePath(DBUtil.DB_NAME_DATA);
        File folder = new File(Constant.SD_PATH);

        File dbCopy = new File(Constant.DB_PATH);

        // Creates only the last folder level. If it cannot be created, opening the output stream
        // below fails and the exception is printed.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Try-with-resources closes both streams. Any failure is printed and swallowed, so the
        // caller gets no sign of whether the copy was made.
        try (InputStream inputStream = new FileInputStream(dbFile);
             OutputStream outputStream = new FileOutputStream(dbCopy)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  FERRY
     **/
    public ArrayList<FerryLine> getFerryLineList(){
        // Returns active ferry lines whose start_date..end_date range contains today, each filled
        // with its fares, routes (down to time slots) and the package list.
        ArrayList<FerryLine> fianl_list = new ArrayList<>();

        // Today's timestamp is inserted into the SQL text, and both sides pass through SQLite
        // DATE(), so only the day is compared. Both bounds use <= and >=, so a line that starts or
        // ends today is included.
        String today = Util.longToY_M_D_T_H_M_S(Util.getCurrentLong());
        String where = "WHERE status=1 " +
                "AND DATE('"+today+"') <= DATE(end_date) " +
                "AND DATE('"+today+"') >= DATE(start_date)";
        String sql = "SELECT * FROM ferry_line "+where+" ORDER BY ferry_id ASC ";
        Cursor cursor = customSelect(sql, null);

        while (cursor.moveToNext()) {
            // Each nested getter opens its own cursor while this one is still open.
            // getFerryPackage takes no argument, so every line receives the same list of active
            // packages, queried again for each line.
            FerryLine fl = new FerryLine(cursor.getInt(cursor.getColumnIndex("ferry_id")),
                    cursor.getString(cursor.getColumnIndex("start_date")),
                    cursor.getString(cursor.getColumnIndex("end_date")),
                    cursor.getString(cursor.getColumnIndex("remark")),
                    cursor.getString(cursor.getColumnIndex("remark_zh")),
                    cursor.getInt(cursor.getColumnIndex("status")));
            // set ferryFare
            fl.setFerryFare(getFerryFareList(cursor.getInt(cursor.getColumnIndex("ferry_fare_id")),cursor.getInt(cursor.getColumnIndex("ferry_fare_on_id"))));
            // set ferryRoute
            fl.setFerryRoute(getFerryRouteList(cursor.getInt(cursor.getColumnIndex("ferry_id"))));
            // set ferryPackage
            fl.setFerryPackage(getFerryPackage());



            fianl_list.add(fl);
        }
        cursor.close();

        return fianl_list;
    }

    public ArrayList<FerryRoute> getFerryRouteList(int ferry_id){
        ArrayList<FerryRoute> fianl_list = new ArrayList<>();

        // Has no ORDER BY, so routes come back in whatever order SQLite returns them.
        String sql = "SELECT * FROM ferry_route WHERE ferry_id=" + ferry_id + " AND status=1 ";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            // The integer return column becomes a boolean, where any non-zero value means true.
            // Each route then loads its timetables by ferry_route_id.
            FerryRoute fr = new FerryRoute(cursor.getInt(cursor.getColumnIndex("ferry_route_id")),
                    cursor.getString(cursor.getColumnIndex("start_point")),
                    cursor.getString(cursor.getColumnIndex("end_point")),
                    cursor.getString(cursor.getColumnIndex("start_point_zh")),
                    cursor.getString(cursor.getColumnIndex("end_point_zh")),
                    cursor.getInt(cursor .getColumnIndex("return")) != 0,
                    cursor.getInt(cursor.getColumnIndex("status")));
            // set FerryTimetableItem
            fr.setFerryTimetableItem(getFerryTimetableItems(cursor.getInt(cursor.getColumnIndex("ferry_route_id"))));
            fianl_list.add(fr);
        }
        cursor.close();

        return fianl_list;
    }

    public ArrayList<FerryTimetableItem> getFerryTimetableItems(int ferry_route_id){
        ArrayList<FerryTimetableItem> fianl_list = new ArrayList<>();

        // Only active timetables are returned, ordered by seq so that callers receive them in the
        // defined display order.
        String sql = "SELECT * FROM ferry_timetable WHERE ferry_route_id=" + ferry_route_id + " AND status=1 ORDER BY seq ASC";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            FerryTimetableItem fti = new FerryTimetableItem(cursor.getInt(cursor.getColumnIndex("ferry_timetable_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_zh")),
                    cursor.getString(cursor.getColumnIndex("start_date")),
                    cursor.getString(cursor.getColumnIndex("end_date")),
                    cursor.getInt(cursor.getColumnIndex("available_time")),
                    cursor.getInt(cursor.getColumnIndex("seq")),
                    cursor.getInt(cursor.getColumnIndex("status")));
            // set ferryTimeSlot
            fti.setFerryTimeSlot(getFerryTimeSlotlist(cursor.getInt(cursor.getColumnIndex("ferry_timetable_id"))));

            fianl_list.add(fti);
        }
        cursor.close();

        return fianl_list;
    }

    public ArrayList<FerryTimeSlot> getFerryTimeSlotlist(int ferry_timetable_id) {
        ArrayList<FerryTimeSlot> fianl_list = new ArrayList<>();

        // GROUP BY hour, overnight collapses all rows sharing an hour and an overnight flag into
        // one slot. For example, two rows with hour 08 and overnight 0 yield a single
        // FerryTimeSlot. Because SELECT * has no aggregate, SQLite takes minutes and the ids of a
        // grouped slot from one of its rows.
        String sql = "SELECT * FROM ferry_timetable_time WHERE ferry_timetable_id=" + ferry_timetable_id + " AND status=1 GROUP BY hour, overnight ORDER BY hour ASC";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            FerryTimeSlot fts = new FerryTimeSlot(cursor.getString(cursor.getColumnIndex("hour")),
                    cursor.getString(cursor.getColumnIndex("minutes")),
                    cursor.getInt(cursor.getColumnIndex("status")),
                    cursor.getInt(cursor.getColumnIndex("ferry_timetable_time_id")),
                    cursor.getInt(cursor .getColumnIndex("overnight")) != 0,
                    cursor.getInt(cursor.getColumnIndex("ferry_timetable_id")));
            fianl_list.add(fts);
        }
        cursor.close();

        return fianl_list;
    }

    public ArrayList<FerryFare> getFerryFareList(int ferry_fare_id, int ferry_fare_on_id){
        ArrayList<FerryFare> fianl_list = new ArrayList<>();

        // Fetches both the regular fare row and the ferry_fare_on_id row in one query. The last
        // constructor argument flags the row whose id equals ferry_fare_on_id. Example: ids 3 and
        // 5 return up to two fares, with only fare 5 flagged; if both ids are equal, the single
        // row is flagged.
        String sql = "SELECT * FROM ferry_fare WHERE (ferry_fare_id=" + ferry_fare_id + " OR ferry_fare_id=" + ferry_fare_on_id +") AND status=1";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            FerryFare ff = new FerryFare(cursor.getInt(cursor.getColumnIndex("ferry_fare_id")),
                    cursor.getString(cursor.getColumnIndex("oct_adult")),
                    cursor.getString(cursor.getColumnIndex("oct_senior")),
                    cursor.getString(cursor.getColumnIndex("oct_child")),
                    cursor.getString(cursor.getColumnIndex("cash_adult")),
                    cursor.getString(cursor.getColumnIndex("cash_senior")),
                    cursor.getString(cursor.getColumnIndex("cash_child")),
                    cursor.getString(cursor.getColumnIndex("tcard_adult")),
                    cursor.getString(cursor.getColumnIndex("tcard_senior")),
                    cursor.getString(cursor.getColumnIndex("tcard_child")),
                    cursor.getString(cursor.getColumnIndex("resident_adult")),
                    cursor.getString(cursor.getColumnIndex("resident_senior")),
                    cursor.getString(cursor.getColumnIndex("resident_child")),
                    cursor.getInt(cursor.getColumnIndex("status")),
                    cursor.getInt(cursor.getColumnIndex("ferry_fare_id")) == ferry_fare_on_id);
            fianl_list.add(ff);
        }
        cursor.close();

        return fianl_list;
    }

    public ArrayList<FerryPackage> getFerryPackage(){
        ArrayList<FerryPackage> fianl_list = new ArrayList<>();

        // Not filtered by ferry line; every active package row is returned.
        String sql = "SELECT * FROM ferry_package WHERE status=1 ";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            FerryPackage fp = new FerryPackage(cursor.getInt(cursor.getColumnIndex("ferry_package_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_zh")),
                    cursor.getString(cursor.getColumnIndex("point_adult")),
                    cursor.getString(cursor.getColumnIndex("price_adult")),
                    cursor.getString(cursor.getColumnIndex("point_senior")),
                    cursor.getString(cursor.getColumnIndex("price_senior")),
                    cursor.getString(cursor.getColumnIndex("point_child")),
                    cursor.getString(cursor.getColumnIndex("price_child")));
            fianl_list.add(fp);
        }
        cursor.close();

        return fianl_list;
    }

    /**
     * BUS
     **/
    public ArrayList<BusLine> getBusLines(){
        // Returns all active lines in bus-number order, the same as getBusLines(false, "").
        return getBusLines(false, "");
    }

    /**
     * Returns the first line whose bus_num equals searchReq exactly, or null if none does. This
     * path does not filter on status, so inactive lines and their routes are included.
     */
    public BusLine getSingleBus(String searchReq) {
        ArrayList<BusLine> result = getBusLines(true, searchReq);
        if(result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    public ArrayList<BusLine> getBusLines(boolean findEqual, String searchReq) {

        ArrayList<BusLine> busLines_list = new ArrayList<>();

        String search = "";
        String whereClaues = "";

        // Exact search binds searchReq as a parameter and drops the status filter. The list path
        // keeps only status=1 rows and uses no parameter.
        if(findEqual) {
            search = "bus_num=? ";
            whereClaues = " WHERE ";
        } else {
            search = "";
            whereClaues = " WHERE status=1 ";
        }


        String sql = "SELECT * FROM bus_line" + whereClaues + search;
        if(!findEqual) {
            // bus_num * 1 makes SQLite use the leading numeric part, or 0 when there is none, and
            // the plain bus_num breaks ties as text. Example: N1, 2, 10, 10A sort as N1 (0), 2,
            // 10, 10A.
            sql += " ORDER BY bus_num * 1, bus_num ASC";
        }

        // The bind value goes through String.valueOf, so a null searchReq is sent as the text
        // "null" rather than as SQL NULL.
        Cursor cursor = customSelect(sql, findEqual ? new String[] {String.valueOf(searchReq)} : null);

        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a missing column, so a database file without these ETA
            // URL columns yields empty strings instead of throwing.
            int urlEn = cursor.getColumnIndex("bus_go_eta_url_en");
            int backUrlEn = cursor.getColumnIndex("bus_back_eta_url_en");
            int urlZh = cursor.getColumnIndex("bus_go_eta_url_tw");
            int backUrlZh = cursor.getColumnIndex("bus_back_eta_url_tw");
            BusLine bl = new BusLine(cursor.getInt(cursor.getColumnIndex("bus_line_id")),
                    cursor.getString(cursor.getColumnIndex("bus_num")),
                    cursor.getString(cursor.getColumnIndex("remark")),
                    cursor.getString(cursor.getColumnIndex("remark_zh")),
                    cursor.getString(cursor.getColumnIndex("start_date")),
                    cursor.getString(cursor.getColumnIndex("end_date")),
                    cursor.getInt(cursor.getColumnIndex("bus_type")),
                    cursor.getInt(cursor .getColumnIndex("circular")) != 0,
                    cursor.getInt(cursor.getColumnIndex("status")),
                    urlEn >= 0 ? cursor.getString(urlEn) : "",
                    backUrlEn >= 0 ? cursor.getString(backUrlEn) : "",
                    urlZh >= 0 ? cursor.getString(urlZh) : "",
                    backUrlZh >= 0 ? cursor.getString(backUrlZh) : ""
            );

            //add busRoute
            bl.setBusRoutes(getBusRoutes(cursor.getInt(cursor.getColumnIndex("bus_line_id")), findEqual));
            //add busFare
            bl.setBusFare(getBusFares(cursor.getInt(cursor.getColumnIndex("bus_fare_id"))));
            busLines_list.add(bl);
        }
        cursor.close();
        return busLines_list;
    }

    /**
     * isSingle removes the status filter on routes, matching the unfiltered single-bus lookup.
     * Each route then loads its stations and timetables.
     */
    public ArrayList<BusRoute> getBusRoutes(int bus_line_id, boolean isSingle) {
        ArrayList<BusRoute> busRoutes_list = new ArrayList<>();

        String sql = "SELECT * FROM bus_route WHERE bus_line_id=" + bus_line_id + (isSingle ? "" : " AND status=1");
        // Logs the generated SQL through Util.debugLog with an empty tag.
        Util.debugLog("","Bus Route : " + sql);
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            BusRoute br = new BusRoute(cursor.getInt(cursor.getColumnIndex("bus_route_id")),
                    cursor.getString(cursor.getColumnIndex("start_point")),
                    cursor.getString(cursor.getColumnIndex("end_point")),
                    cursor.getString(cursor.getColumnIndex("start_point_zh")),
                    cursor.getString(cursor.getColumnIndex("end_point_zh")),
                    cursor.getInt(cursor .getColumnIndex("return")) != 0,
                    cursor.getInt(cursor.getColumnIndex("bus_line_id")),
                    cursor.getInt(cursor.getColumnIndex("status")));

            // set busStations
            br.setBusStations(getBusStations(cursor.getInt(cursor.getColumnIndex("bus_route_id"))));
            // set busTimetables
            br.setBusTimetables(getbusTimetables(cursor.getInt(cursor.getColumnIndex("bus_route_id"))));


            busRoutes_list.add(br);
        }
        cursor.close();
        return busRoutes_list;
    }


    public ArrayList<BusTimetable> getbusTimetables(int bus_route_id){
        ArrayList<BusTimetable> busTimetable_list = new ArrayList<>();

        // Only active timetables are returned, ordered by seq. Each one then loads its time slots
        // by bus_timetable_id.
        String sql = "SELECT * FROM bus_timetable WHERE bus_route_id=" + bus_route_id + " AND status=1 ORDER BY seq ASC";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            BusTimetable bt = new BusTimetable(cursor.getInt(cursor.getColumnIndex("bus_timetable_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_zh")),
                    cursor.getString(cursor.getColumnIndex("start_date")),
                    cursor.getString(cursor.getColumnIndex("end_date")),
                    cursor.getInt(cursor.getColumnIndex("available_time")),
                    cursor.getInt(cursor.getColumnIndex("seq")));

            // set busTimeSlot
            bt.setBusTimeSlot(getBusTimeSlots(cursor.getInt(cursor.getColumnIndex("bus_timetable_id"))));

            busTimetable_list.add(bt);
        }
        cursor.close();
        return busTimetable_list;
    }

    public ArrayList<BusTimeSlot> getBusTimeSlots(int bus_timetable_id){
        ArrayList<BusTimeSlot> bustimes_list = new ArrayList<>();
        // Unlike the ferry version, there is no GROUP BY here, so every active time row becomes
        // its own slot, ordered by hour.
        String sql = "SELECT * FROM bus_timetable_time WHERE bus_timetable_id=" + bus_timetable_id + " AND status=1 ORDER BY hour ASC";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            BusTimeSlot bt = new BusTimeSlot(cursor.getString(cursor.getColumnIndex("hour")),
                    cursor.getString(cursor.getColumnIndex("minutes")),
                    cursor.getInt(cursor.getColumnIndex("status")),
                    cursor.getInt(cursor.getColumnIndex("bus_timetable_time_id")),
                    cursor.getInt(cursor.getColumnIndex("bus_timetable_id")));
            bustimes_list.add(bt);
        }
        cursor.close();
        return bustimes_list;
    }

    public ArrayList<BusStation> getBusStations(int bus_route_id) {
        ArrayList<BusStation> busstation_list = new ArrayList<>();
        // Stations come back in descending seq order, so the highest seq is first in the list.
        String sql = "SELECT * FROM bus_station WHERE bus_route_id=" + bus_route_id + " AND status=1 ORDER BY seq DESC";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            // The has-image flag is true when the image text is non-empty. Calling isEmpty on the
            // value requires image to be non-null in every active row, because a null value throws
            // here.
            BusStation bs = new BusStation(cursor.getInt(cursor.getColumnIndex("bus_station_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("name_zh")),
                    !cursor.getString(cursor.getColumnIndex("image")).isEmpty(),
                    cursor.getString(cursor.getColumnIndex("image")),
                    cursor.getString(cursor.getColumnIndex("start_date")),
                    cursor.getString(cursor.getColumnIndex("end_date")),
                    cursor.getInt(cursor.getColumnIndex("seq")));
            busstation_list.add(bs);
        }
        cursor.close();
        return busstation_list;
    }

    public ArrayList<BusFare> getBusFares(int bus_fare_id) {
        ArrayList<BusFare> busfare_list = new ArrayList<>();
        // Returns the base fare plus every active fare whose parent_id points at it, ordered by
        // id. Example: id 7 returns row 7 followed by its child rows, such as 8 and 9, if they
        // exist and are active.
        String sql = "SELECT * FROM bus_fare WHERE (bus_fare_id=" + bus_fare_id +" OR parent_id = "+bus_fare_id+" ) AND status = 1 ORDER BY bus_fare_id";
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            BusFare bf = new BusFare(cursor.getInt(cursor.getColumnIndex("bus_fare_id")),
                    cursor.getString(cursor.getColumnIndex("fare_adult")),
                    cursor.getString(cursor.getColumnIndex("fare_senior")),
                    cursor.getString(cursor.getColumnIndex("fare_child")),
                    cursor.getInt(cursor.getColumnIndex("parent_id")),
                    cursor.getString(cursor.getColumnIndex("display_name")),
                    cursor.getString(cursor.getColumnIndex("display_name_zh")));
            busfare_list.add(bf);
        }
        cursor.close();
        return busfare_list;
    }

    /**
     * Special day , check if the bus or ferry not operation in that day
     */
    public ArrayList<SpecialDay> getSpecialDay(boolean bus){
        // Returns active special-day rows for buses when bus is true, and for ferries otherwise.
        ArrayList<SpecialDay> fianl_list = new ArrayList<>();

        String search = "";
        // For buses the bare column is the whole condition, so a row matches when SQLite reads
        // holiday_bus as non-zero. For ferries the value must compare equal to '1'.
        if(bus){
            search = "holiday_bus";
        }else{
            search = "holiday_ferry='1'";
        }


        String where = "WHERE status='1' AND " +search;

        String sql = "SELECT * FROM special_day "+where;
        Cursor cursor = customSelect(sql, null);
        while (cursor.moveToNext()) {
            SpecialDay sd = new SpecialDay(cursor.getInt(cursor.getColumnIndex("special_day_id")),
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("start_date")),
                    cursor.getString(cursor.getColumnIndex("end_date")));
            fianl_list.add(sd);
        }
        cursor.close();


        return fianl_list;

    }




    /**
     * Replaces the bus_line table from parsed rows. The table is cleared only when at least one
     * row is given, so an empty list leaves the existing data untouched. Rows are then written one
     * statement at a time, with no enclosing transaction.
     */
    public void addCSVBusLine(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("bus_line", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            BusLine bus = (BusLine) collection.get(i);
            String[] key = BusLine.column_list;
            // Values are matched to BusLine.column_list by position only, so this array must list
            // fields in exactly the order of those column names.
            String[] value = new String[] {
                    String.valueOf(bus.getId()),
                    bus.getBus_num(),
                    bus.getRemark(),
                    bus.getRemark_zh(),
                    bus.getStart_date(),
                    bus.getEnd_date(),
                    String.valueOf(bus.getType()),
                    String.valueOf(bus.getBus_fare_id()),
                    bus.isCircular() ? "1" : "0",
                    String.valueOf(bus.getStatus()),
                    bus.getBusGoEtaUrlEn(),
                    bus.getBusBackEtaUrlEn(),
                    bus.getBusGoEtaUrlTw(),
                    bus.getBusBackEtaUrlTw()
            };

            // replaceInto prints and swallows any SQL error, so a failing row is skipped while the
            // remaining rows are still written.
            this.replaceInto("bus_line", key, value);
        }
    }

    /**
     * Clears and refills bus_route in the same way. The return flag is stored as 1 or 0, which
     * getBusRoutes reads back as non-zero means true.
     */
    public void addCSVBusRoute(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("bus_route", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            BusRoute br = (BusRoute) collection.get(i);
            String[] key = BusRoute.column_list;
            String[] value = new String[] {
                    String.valueOf(br.getId()),
                    br.getStart_point(),
                    br.getEnd_point(),
                    br.getStart_point_zh(),
                    br.getEnd_point_zh(),
                    br.isreturn() ? "1" : "0",
                    String.valueOf(br.getBus_line_id()),
                    String.valueOf(br.getStatus())
            };

            this.replaceInto("bus_route", key, value);
        }
    }

    /**
     * Clears and refills bus_station. The photo link is written to the image column that
     * getBusStations later tests for emptiness.
     */
    public void addCSVBusStation(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("bus_station", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            BusStation bst = (BusStation) collection.get(i);
            String[] key = BusStation.column_list;
            String[] value = new String[] {
                    String.valueOf(bst.getId()),
                    bst.getName(),
                    bst.getName_zh(),
                    bst.getPhoto_link(),
                    bst.getStart_date(),
                    bst.getEnd_date(),
                    String.valueOf(bst.getSeq()),
                    String.valueOf(bst.getBus_route_id()),
                    String.valueOf(bst.getStatus())
            };

            this.replaceInto("bus_station", key, value);
        }
    }

    /**
     * Clears and refills bus_fare. The value order must follow BusFare.column_list position by
     * position.
     */
    public void addCSVBusFare(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("bus_fare", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            BusFare bf = (BusFare) collection.get(i);
            String[] key = BusFare.column_list;
            String[] value = new String[] {
                    String.valueOf(bf.getId()),
                    bf.getFare_adult(),
                    bf.getFare_senior(),
                    bf.getFare_child(),
                    String.valueOf(bf.getStatus()),
                    String.valueOf(bf.getParent_id()),
                    bf.getName(),
                    bf.getDisplay_name(),
                    bf.getDisplay_name_zh()

            };
            this.replaceInto("bus_fare", key, value);
        }
    }

    /**
     * Clears and refills bus_timetable_time using TimeSlot.column_list_bus for the column names.
     */
    public void addCSVBusTime(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("bus_timetable_time", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            BusTimeSlot bt = (BusTimeSlot) collection.get(i);
            String[] key = TimeSlot.column_list_bus;
            String[] value = new String[] {
                    String.valueOf(bt.getBus_st_id()),
                    bt.getHour(),
                    bt.getMinute(),
                    String.valueOf(bt.getBus_s_id()),
                    String.valueOf(bt.getStatus())
            };
            this.replaceInto("bus_timetable_time", key, value);
        }
    }



    /**
     * Clears and refills ferry_timetable_time. The night flag is stored as 1 or 0, which
     * getFerryTimeSlotlist reads as overnight != 0 and also groups on.
     */
    public void addCSVFerryTime(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("ferry_timetable_time", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            FerryTimeSlot fts = (FerryTimeSlot) collection.get(i);
            String[] key = TimeSlot.column_list_ferry;
            String[] value = new String[] {
                    String.valueOf(fts.getFerry_st_id()),
                    fts.getHour(),
                    fts.getMinute(),
                    fts.isNight()? "1" : "0",
                    String.valueOf(fts.getFerry_s_id()),
                    String.valueOf(fts.getStatus())
            };
            this.replaceInto("ferry_timetable_time", key, value);
        }
    }

    /**
     * Clears and refills bus_timetable, with values ordered to match BusTimetable.column_list.
     */
    public void addCSVBusTimetable(List<Object> collection) {

        if (collection.size() > 0) {
            this.delete("bus_timetable", null, null);
        }

        for (int i = 0; i < collection.size(); i++) {

            BusTimetable bt = (BusTimetable) collection.get(i);
            String[] key = BusTimetable.column_list;
            String[] value = new String[] {
                    String.valueOf(bt.getId()),
                    bt.getName(),
                    bt.getName_zh(),
                    bt.getStart_date(),
                    bt.getEnd_date(),
                    String.valueOf(bt.getAvailable_time()),
                    String.valueOf(bt.getSeq()),
                    String.valueOf(bt.getBus_route_id()),
                    String.valueOf(bt.getStatus())
            };

            this.replaceInto("bus_timetable", key, value);

        }
    }

    /**
     * Clears and refills ferry_line. Both fare ids are stored so that getFerryLineList can pass
     * them on to getFerryFareList.
     */
    public void addCSVFerryLine(List<Object> ferry_line) {

        if (ferry_line.size() > 0) {
            this.delete("ferry_line", null, null);
        }

        for (int i = 0; i < ferry_line.size(); i++) {

            FerryLine fl = (FerryLine) ferry_line.get(i);
            String[] key = FerryLine.column_list;
            String[] value = new String[] {
                    String.valueOf(fl.getId()),
                    fl.getStart_date(),
                    fl.getEnd_date(),
                    String.valueOf(fl.getFerry_fare_id()),
                    String.valueOf(fl.getFerry_fare_on_id()),
                    fl.getRemark(),
                    fl.getRemark_zh(),
                    String.valueOf(fl.getStatus())
            };

            this.replaceInto("ferry_line", key, value);
        }
    }

    /**
     * Clears and refills ferry_route, storing the return flag as 1 or 0.
     */
    public void addCSVFerryRoute(List<Object> ferry_route) {

        if (ferry_route.size() > 0) {
            this.delete("ferry_route", null, null);
        }

        for (int i = 0; i < ferry_route.size(); i++) {

            FerryRoute fr = (FerryRoute) ferry_route.get(i);
            String[] key = FerryRoute.column_list;
            String[] value = new String[] {
                    String.valueOf(fr.getFerry_route_id()),
                    fr.getStart_point(),
                    fr.getEnd_point(),
                    fr.getStart_point_zh(),
                    fr.getEnd_point_zh(),
                    fr.isreturn() ? "1" : "0",
                    String.valueOf(fr.getFerry_id()),
                    String.valueOf(fr.getStatus())
            };
            this.replaceInto("ferry_route", key, value);
        }
    }



    /**
     * Clears and refills ferry_fare. The value order must follow FerryFare.column_list, which puts
     * status before the resident fares.
     */
    public void addCSVFerryFare(List<Object> ferry_fare) {

        if (ferry_fare.size() > 0) {
            this.delete("ferry_fare", null, null);
        }

        for (int i = 0; i < ferry_fare.size(); i++) {

            FerryFare ff = (FerryFare) ferry_fare.get(i);
            String[] key = FerryFare.column_list;
            String[] value = new String[] {
                    String.valueOf(ff.getId()),
                    ff.getOct_adult(),
                    ff.getOct_senior(),
                    ff.getOct_child(),
                    ff.getCash_adult(),
                    ff.getCash_senior(),
                    ff.getCash_child(),
                    ff.getTcard_adult(),
                    ff.getTcard_senior(),
                    ff.getTcard_child(),
                    String.valueOf(ff.getStatus()),
                    ff.getResident_adult(),
                    ff.getResident_senior(),
                    ff.getResident_child(),
            };
            this.replaceInto("ferry_fare", key, value);
        }
    }

    /**
     * Clears and refills ferry_timetable. The title fields go into the columns that
     * getFerryTimetableItems reads back as name and name_zh.
     */
    public void addCSVFerryTimetable(List<Object> ferry_timetable) {

        if (ferry_timetable.size() > 0) {
            this.delete("ferry_timetable", null, null);
        }

        for (int i = 0; i < ferry_timetable.size(); i++) {

            FerryTimetableItem fti = (FerryTimetableItem) ferry_timetable.get(i);
            String[] key = FerryTimetableItem.column_list;
            String[] value = new String[] {
                    String.valueOf(fti.getId()),
                    fti.getTitle(),
                    fti.getTitle_zh(),
                    fti.getStart_date(),
                    fti.getEnd_date(),
                    String.valueOf(fti.getAvailable_time()),
                    String.valueOf(fti.getSeq()),
                    String.valueOf(fti.getFerry_route_id()),
                    String.valueOf(fti.getStatus())
            };
            this.replaceInto("ferry_timetable", key, value);
        }
    }

    /**
     * Clears and refills special_day. The bus and ferry values are written as text and later
     * tested by the conditions in getSpecialDay.
     */
    public void addCSVSpecialDay(List<Object> specialday) {

        if (specialday.size() > 0) {
            this.delete("special_day", null, null);
        }

        for (int i = 0; i < specialday.size(); i++) {

            SpecialDay sd = (SpecialDay) specialday.get(i);
            String[] key = SpecialDay.column_list;
            String[] value = new String[] {
                    String.valueOf(sd.getId()),
                    sd.getName(),
                    String.valueOf(sd.getBus()),
                    String.valueOf(sd.getFerry()),
                    sd.getStart_date(),
                    sd.getEnd_date(),
                    String.valueOf(sd.getStatus())
            };
            this.replaceInto("special_day", key, value);
        }
    }

    /**
     * Clears and refills ferry_package, including status, which getFerryPackage filters on.
     */
    public void addCSVFerryPackage(List<Object> ferry_package) {

        if (ferry_package.size() > 0) {
            this.delete("ferry_package", null, null);
        }

        for (int i = 0; i < ferry_package.size(); i++) {

            FerryPackage fp = (FerryPackage) ferry_package.get(i);
            String[] key = FerryPackage.column_list;
            String[] value = new String[] {
                    String.valueOf(fp.getFerry_package_id()),
                    fp.getName(),
                    fp.getName_zh(),
                    fp.getPoint_adult(),
                    fp.getPrice_adult(),
                    fp.getPoint_senior(),
                    fp.getPrice_senior(),
                    fp.getPoint_child(),
                    fp.getPrice_child(),
                    String.valueOf(fp.getStatus())
            };
            this.replaceInto("ferry_package", key, value);
        }
    }

    /**
     * custom function
     **/
    public void replaceInto(String tableName, String[] key, String[] value) {
        // Builds a statement of the form INSERT OR REPLACE INTO t(a,b) VALUES(?,?) and binds the
        // values, so a row with an existing key is replaced rather than rejected. Example: key
        // {"a","b"} produces "t(a,b)" and "VALUES(?,?)" once deleteCharAt removes each trailing
        // comma.
        SQLiteDatabase db = this.getDB();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO "+tableName);
            sb.append("(");
            for (int i = 0; i < key.length; i++) {
                sb.append(key[i]+",");
            }
            // With an empty key array this removes the opening parenthesis instead of a comma. The
            // resulting SQL is rejected by execSQL and the error is printed.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(") ");
            sb.append(" VALUES(");
            for (int i = 0, length = key.length; i < length; i++) {
                sb.append("?,");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");

            // Values are passed as bind arguments rather than placed in the SQL text. Any
            // exception is printed and not rethrown, so callers cannot tell that the row failed.
            db.execSQL(sb.toString(), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an open cursor on the shared connection; the caller owns it and must close it, as
     * every read method here does after its loop.
     */
    public Cursor customSelect(String sql, String[] agrs) {
        SQLiteDatabase db = this.getDB();
        Cursor cursor = db.rawQuery(sql, agrs);
        return cursor;
    }

    /**
     * Passes the arguments straight to SQLiteDatabase.query, with null accepted for any clause
     * that is not needed. The caller must close the returned cursor.
     */
    public Cursor select(String tableName, String[] columns, String where, String[] whereValue, String groupby, String having, String orderby) {
        SQLiteDatabase db = this.getDB();
        Cursor cursor = db.query(tableName, columns, where, whereValue, groupby, having, orderby);
        return cursor;
    }

    /**
     * Pairs key[i] with value[i], so value must have at least as many entries as key. Returns the
     * new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insert(String tableName, String[] key, String[] value) {
        SQLiteDatabase db = this.getDB();
        ContentValues values = new ContentValues();
        for (int i = 0; i < key.length; i++) {
            values.put(key[i], value[i]);
        }
        long lastID = db.insert(tableName, null, values);
        return lastID;
    }

    /**
     * A null where clause deletes every row, which is how each addCSV method clears its table.
     * Returns the number of rows removed.
     */
    public int delete(String tableName, String where, String[] whereValue) {
        SQLiteDatabase db = this.getDB();
        int deletedSQLCount = db.delete(tableName, where, whereValue);
        return deletedSQLCount;
    }

    /**
     * Pairs key[i] with value[i] the same way as insert and returns how many rows matched the
     * where clause and were updated.
     */
    public int update(String tableName, String[] key, String[] value, String where, String[] whereValue) {
        SQLiteDatabase db = this.getDB();
        ContentValues values = new ContentValues();
        for (int i = 0; i < key.length; i++) {
            values.put(key[i], value[i]);
        }
        int affectedCount = db.update(tableName, values, where, whereValue);
        return affectedCount;
    }
}
