/*
 * Models a bus line: its number, remarks in two languages, service dates, type, fare id, circular
 * flag, status and four ETA URLs chosen by direction and language. Objects come from several
 * constructors, from CSV setters that each take the raw text of one column, or from a Parcel.
 * Besides the column data it carries a stop name, a location name, a choose flag, a fare list and
 * a route list, all of which go into the Parcel. writeToParcel and the Parcel constructor share
 * one field order that must stay in step. getEtaUrl picks one of the four URLs from two flags.
 */
package com.valvovik.dbtransport.v2.module.Bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.Utility.Util;

import java.util.ArrayList;

public class BusLine implements Parcelable {


    BusRoute favRoute;
    /**
     * Has no initializer, so it stays null until setBusFare or the Parcel constructor assigns it;
     * getBusFare can return null.
     */
    private ArrayList<BusFare> busFare;
    /**
     * Starts as an empty list, so getBusRoutes is non-null for objects from the constructors that
     * do not replace it, unless setBusRoutes is given null.
     */
    ArrayList<BusRoute> busRoutes = new ArrayList<>();
    private String bus_stop;
    private String location_name;
    /**
     * Flag set only by the five-argument constructor or setChoose, carried through the Parcel as
     * one byte.
     */
    private boolean choose;

    public final static String csv_file_name = "bus_line.csv";

    public final static String TABLE_NAME = "bus_line";

    /*
     * This is column name
     * */
    public static final String BUS_LINE_ID = "bus_line_id";
    public static final String REMARK = "remark";
    public static final String REMARK_ZH = "remark_zh";
    public static final String BUS_NUM = "bus_num";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String BUS_TYPE = "bus_type";
    public static final String BUS_FARE_ID = "bus_fare_id";
    public static final String CIRCULAR = "circular";
    public static final String STATUS = "status";
    public static final String BUS_GO_ETA_URL_EN = "bus_go_eta_url_en";
    public static final String BUS_BACK_ETA_URL_EN = "bus_back_eta_url_en";
    public static final String BUS_GO_ETA_URL_TW = "bus_go_eta_url_tw";
    public static final String BUS_BACK_ETA_URL_TW = "bus_back_eta_url_tw";

    /**
     * Includes the four ETA URL keys; the order of this array is unrelated to the Parcel order.
     */
    public static final String[] column_list = {BUS_LINE_ID, BUS_NUM, REMARK, REMARK_ZH, START_DATE, END_DATE
            , BUS_TYPE, BUS_FARE_ID, CIRCULAR, STATUS, BUS_GO_ETA_URL_EN, BUS_BACK_ETA_URL_EN, BUS_GO_ETA_URL_TW, BUS_BACK_ETA_URL_TW};

    /**
     * The circular column is declared BLOB, while CSV input supplies it as integer text that
     * CSVCircular turns into a boolean.
     */
    public static final String Busline_column = BUS_LINE_ID + " INTEGER, "
            + BUS_NUM + " TEXT, "
            + REMARK + " TEXT, "
            + REMARK_ZH + " TEXT, "
            + START_DATE + " TEXT, "
            + END_DATE + " TEXT, "
            + BUS_TYPE + " INTEGER, "
            + BUS_FARE_ID + " INTEGER, "
            + CIRCULAR + " BLOB, "
            + STATUS + " INTEGER, "
            + "PRIMARY KEY('" + BUS_LINE_ID + "')";

    private int id;
    private String bus_num;
    private String remark;
    private String remark_zh;
    private String start_date;
    private String end_date;
    private int type;
    private int bus_fare_id;
    private boolean circular;
    private int status;
    private String goEtaUrlEn;
    private String backEtaUrlEn;
    private String goEtaUrlTw;
    private String backEtaUrlTw;


    public BusLine() {
    }

    /**
     * Stores the bus_stop argument in bus_num, not in bus_stop, and replaces the route list with a
     * one-element list; a null route is still added.
     */
    public BusLine(int id, String bus_stop, BusRoute route, int status) {
        this.id = id;
        this.bus_num = bus_stop;
        this.busRoutes = new ArrayList<>();
        this.busRoutes.add(route);
        this.status = status;
    }

    /**
     * Other fields keep their defaults: status 0, remarks and dates null, busRoutes the empty list
     * from its initializer.
     */
    public BusLine(int id, String bus_num, String location_name, int type) {
        this.id = id;
        this.bus_num = bus_num;
        this.location_name = location_name;
        this.type = type;
    }

    /**
     * Here the name argument goes to bus_stop, so bus_num stays null.
     */
    public BusLine(int id, String name, String location_name, int type, boolean choose) {
        this.id = id;
        this.bus_stop = name;
        this.location_name = location_name;
        this.choose = choose;
        this.type = type;
    }

    /**
     * status and bus_fare_id stay 0 and all four ETA URLs stay null.
     */
    public BusLine(int id, String bus_num, String remark, String remark_zh, String start_date, String end_date, int type, boolean circular) {
        this.id = id;
        this.bus_num = bus_num;
        this.remark = remark;
        this.remark_zh = remark_zh;
        this.start_date = start_date;
        this.end_date = end_date;
        this.type = type;
        this.circular = circular;
    }

    /**
     * The go_eta_url_zh parameter fills goEtaUrlTw; bus_fare_id is not set and stays 0.
     */
    public BusLine(int id, String bus_num, String remark, String remark_zh, String start_date, String end_date
            , int type, boolean circular, int status, String go_eta_url_en, String back_eta_url_en
            , String go_eta_url_zh, String back_eta_url_tw) {

        this.id = id;
        this.bus_num = bus_num;
        this.remark = remark;
        this.remark_zh = remark_zh;
        this.start_date = start_date;
        this.end_date = end_date;
        this.type = type;
        this.circular = circular;
        this.status = status;
        this.goEtaUrlEn = go_eta_url_en;
        this.backEtaUrlEn = back_eta_url_en;
        this.goEtaUrlTw = go_eta_url_zh;
        this.backEtaUrlTw = back_eta_url_tw;
    }

    /**
     * Parses the value returned by Util.removeSymbol with a double-quote argument; parseInt throws
     * NumberFormatException if that value is not a plain integer.
     */
    @CSVAnnotation.CSVSetter(info = BUS_LINE_ID)
    public void CSVBusLineId(String busId) {
        Util.debugLog("Bus Line", "ID : " + Util.removeSymbol("\"", busId));
        this.id = Integer.parseInt(Util.removeSymbol("\"", busId));
    }

    /**
     * Tagged with the literal "name" rather than a constant, and stores the unmodified argument in
     * bus_num; only the log line uses the removeSymbol result.
     */
    @CSVAnnotation.CSVSetter(info = "name")
    public void CSVBusStop(String name) {
        Util.debugLog("Bus Line", "NAME : " + Util.removeSymbol("\"", name));
        this.bus_num = name;
    }

    @CSVAnnotation.CSVSetter(info = REMARK)
    public void CSVRemark(String remark) {
        this.remark = remark;
        Util.debugLog("Bus Line", "REMARK : " + remark);
    }

    @CSVAnnotation.CSVSetter(info = REMARK_ZH)
    public void CSVRemark_Zh(String zh) {
        this.remark_zh = zh;
        Util.debugLog("Bus Line", "REMARK_zh : " + zh);
    }

    /**
     * The raw argument, not the removeSymbol result, is what gets parsed, so the text must be
     * digits only or parseInt throws.
     */
    @CSVAnnotation.CSVSetter(info = BUS_TYPE)
    public void CSVType(String type) {
        Util.debugLog("Bus Line", "TYPE : " + Util.removeSymbol("\"", type));
        this.type = Integer.parseInt(type);
    }

    /**
     * Integer.valueOf returns an Integer that is unboxed into the int field; bad text throws
     * NumberFormatException just as parseInt does.
     */
    @CSVAnnotation.CSVSetter(info = BUS_FARE_ID)
    public void CSVFare_id(String busFarId) {
        Util.debugLog("Bus Line", "bus_fare_id : " + Util.removeSymbol("\"", busFarId));
        this.bus_fare_id = Integer.valueOf(busFarId);
    }

    /**
     * Any non-zero integer counts as circular: "0" gives false, while "1" or "2" give true;
     * non-numeric text throws.
     */
    @CSVAnnotation.CSVSetter(info = CIRCULAR)
    public void CSVCircular(String circular) {
        Util.debugLog("Bus Line", "circular : " + Util.removeSymbol("\"", circular));
        this.circular = Integer.parseInt(circular) == 0 ? false : true;
    }

    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    @CSVAnnotation.CSVSetter(info = BUS_GO_ETA_URL_EN)
    public void CSVGoEtaUrlEn(String goEtaUrlEn) {
        Util.debugLog("Bus Line", "GO ETA URL EN : " + Util.removeSymbol("\"", goEtaUrlEn));
        this.goEtaUrlEn = goEtaUrlEn;
    }

    @CSVAnnotation.CSVSetter(info = BUS_BACK_ETA_URL_EN)
    public void CSVBackEtaUrlEn(String backEtaUrlEn) {
        Util.debugLog("Bus Line", "BACK ETA URL EN : " + Util.removeSymbol("\"", backEtaUrlEn));
        this.backEtaUrlEn = backEtaUrlEn;
    }

    @CSVAnnotation.CSVSetter(info = BUS_GO_ETA_URL_TW)
    public void CSVoEtaUrlTw(String goEtaUrlTw) {
        Util.debugLog("Bus Line", "GO ETA URL TW : " + Util.removeSymbol("\"", goEtaUrlTw));
        this.goEtaUrlTw = goEtaUrlTw;
    }

    @CSVAnnotation.CSVSetter(info = BUS_BACK_ETA_URL_TW)
    public void CSVBackEtaUrlTw(String backEtaUrlTw) {
        Util.debugLog("Bus Line", "BACK ETA URL TW : " + Util.removeSymbol("\"", backEtaUrlTw));
        this.backEtaUrlTw = backEtaUrlTw;
    }

    /**
     * For lines built from CSV, bus_stop is usually null here, since the CSV setters fill bus_num
     * instead.
     */
    public void showData() {

        Util.debugLog("Bun Line",
                "ID : " + id
                        + "\nBus Stop : " + bus_stop
                        + "\nType : " + type);
    }

    public static final Creator<BusLine> CREATOR = new Creator<BusLine>() {
        @Override
        public BusLine createFromParcel(Parcel in) {
            return new BusLine(in);
        }

        @Override
        public BusLine[] newArray(int size) {
            return new BusLine[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, bus_num, remarks, dates, type, fare id, circular, bus_stop, location_name,
     * choose, the fare list, the route list and status, in that order; booleans go out as a byte 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bus_num);
        dest.writeString(remark);
        dest.writeString(remark_zh);
        dest.writeString(start_date);
        dest.writeString(end_date);
        dest.writeInt(type);
        dest.writeInt(bus_fare_id);
        dest.writeByte((byte) (circular ? 1 : 0));
        dest.writeString(bus_stop);
        dest.writeString(location_name);
        dest.writeByte((byte) (choose ? 1 : 0));
        dest.writeList(busFare);
        dest.writeList(busRoutes);
        dest.writeInt(status);

    }

    /**
     * Dates are kept as the CSV text, with no date parsing or checking.
     */
    @CSVAnnotation.CSVSetter(info = END_DATE)
    public void CSVEnd_date(String enddate) {
        this.end_date = enddate;
    }

    @CSVAnnotation.CSVSetter(info = START_DATE)
    public void CSVStart_date(String startdate) {
        this.start_date = startdate;
    }

    /**
     * Reads in the same order as writeToParcel; fresh lists are created because readList appends
     * into an existing list, and each element class's loader is passed so BusFare and BusRoute
     * items can be rebuilt.
     */
    protected BusLine(Parcel in) {
        id = in.readInt();
        bus_num = in.readString();
        remark = in.readString();
        remark_zh = in.readString();
        start_date = in.readString();
        end_date = in.readString();
        type = in.readInt();
        bus_fare_id = in.readInt();
        circular = in.readByte() != 0;
        bus_stop = in.readString();
        location_name = in.readString();
        choose = in.readByte() != 0;
        busFare = new ArrayList<>();
        in.readList(this.busFare, BusFare.class.getClassLoader());
        busRoutes = new ArrayList<>();
        in.readList(this.busRoutes, BusRoute.class.getClassLoader());
        status = in.readInt();
    }

    public String getBusBackEtaUrlEn() {
        return backEtaUrlEn;
    }

    public String getBusBackEtaUrlTw() {
        return backEtaUrlTw;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this object.
     */
    public ArrayList<BusFare> getBusFare() {
        return busFare;
    }

    public String getBusGoEtaUrlEn() {
        return goEtaUrlEn;
    }

    public String getBusGoEtaUrlTw() {
        return goEtaUrlTw;
    }

    public ArrayList<BusRoute> getBusRoutes() {
        return busRoutes;
    }

    public int getBus_fare_id() {
        return bus_fare_id;
    }

    public String getBus_num() {
        return bus_num;
    }

    public String getBus_stop() {
        return bus_stop;
    }

    public String getEnd_date() {
        return end_date;
    }

    /**
     * With eng true and back false the result is goEtaUrlEn; with eng false and back true it is
     * backEtaUrlTw. The empty-string start value is always overwritten, so an unset URL field
     * yields null.
     */
    public String getEtaUrl(boolean back, boolean eng) {
        String eta = "";
        if (eng) {
            eta = back ? backEtaUrlEn : goEtaUrlEn;
        } else {
            eta = back ? backEtaUrlTw : goEtaUrlTw;
        }

        return eta;
    }

    public int getId() {
        return id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark_zh() {
        return remark_zh;
    }

    public String getStart_date() {
        return start_date;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }


    public boolean isChoose() {
        return choose;
    }

    public boolean isCircular() {
        return circular;
    }

    public void setBusFare(ArrayList<BusFare> busFare) {
        this.busFare = busFare;
    }

    /**
     * Keeps the caller's list by reference; the list is not copied.
     */
    public void setBusRoutes(ArrayList<BusRoute> busRoutes) {
        this.busRoutes = busRoutes;
    }

    public void setBus_fare_id(int bus_fare_id) {
        this.bus_fare_id = bus_fare_id;
    }

    public void setBus_num(String bus_num) {
        this.bus_num = bus_num;
    }

    public void setBus_stop(String bus_stop) {
        this.bus_stop = bus_stop;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark_zh(String remark_zh) {
        this.remark_zh = remark_zh;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
