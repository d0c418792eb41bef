/*
 * Models one bus route in three forms: a CSV row, a bus_route table row and a Parcel. The
 * CSVSetter annotations tie each CSV* method to a CSV header name, so a reader can fill a route
 * from raw string cells. The static constants give the table name, the CSV file name, the column
 * names and the column-definition text for the table. The timetable and station lists are not
 * table columns and are attached afterwards through their setters. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.valvovik.dbtransport.v2.module.Bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

import java.util.ArrayList;

public class BusRoute implements Parcelable {

    public static final String TABLE_NAME = "bus_route";

    public static final String csv_file_name = "bus_line_route.csv";

    public static final String BUS_ROUTE_ID  = "bus_route_id";
    public static final String START_POINT   = "start_point";
    public static final String END_POINT     = "end_point";
    public static final String START_POINT_ZH= "start_point_zh";
    public static final String END_POINT_ZH  = "end_point_zh";
    public static final String RETURN        = "return";
    public static final String BUS_LINE_ID   = "bus_line_id";
    public static final String STATUS        = "status";

    /**
     * Holds the same names in the same order as the definitions in BusRoute_column, so a column
     * added or removed in one place must be changed in the other too.
     */
    public static final String[] column_list = {
            BusRoute.BUS_ROUTE_ID,
            BusRoute.START_POINT,
            BusRoute.END_POINT,
            BusRoute.START_POINT_ZH,
            BusRoute.END_POINT_ZH,
            BusRoute.RETURN,
            BusRoute.BUS_LINE_ID,
            BusRoute.STATUS
    };

    /**
     * Column definitions that end with a primary-key clause on bus_route_id, so the table cannot
     * hold two rows with the same id; the return flag is declared BLOB although the object holds
     * it as a boolean.
     */
    public static final String BusRoute_column =
            BusRoute.BUS_ROUTE_ID    + " INTEGER, " +
            BusRoute.START_POINT     + " TEXT, " +
            BusRoute.END_POINT       + " TEXT, " +
            BusRoute.START_POINT_ZH  + " TEXT, " +
            BusRoute.END_POINT_ZH    + " TEXT, " +
            BusRoute.RETURN          + " BLOB, " +
            BusRoute.BUS_LINE_ID     + " INTEGER, " +
            BusRoute.STATUS          + " INTEGER, PRIMARY KEY(`bus_route_id`)";


    int id;
    String start_point    ;
    String end_point      ;
    String start_point_zh ;
    String end_point_zh   ;
    boolean isreturn      ;
    int bus_line_id       ;
    int status            ;

    /**
     * No CSV setter or constructor here fills these lists, so they stay null until
     * setBusTimetables and setBusStations are called. The exception is a route rebuilt from a
     * Parcel, which starts with allocated lists.
     */
    ArrayList<BusTimetable> busTimetables   ;
    ArrayList<BusStation>   busStations ;

    /**
     * Integer.parseInt throws NumberFormatException for an empty or non-numeric cell: "12" gives
     * 12, but "" fails. The same holds for the other numeric CSV setters in this class.
     */
    @CSVAnnotation.CSVSetter(info = "bus_route_id")
    public void CSVBusRouteId( String busRouteID ){
        this.id = Integer.parseInt( busRouteID );
    }

    /**
     * Only the exact string "0" gives false; "1", "true" and even an empty cell give true, and a
     * null value throws NullPointerException.
     */
    @CSVAnnotation.CSVSetter( info = "return" )
    public void CSVReturn( String Return ){
        this.isreturn = !Return.equals("0");
    }

    @CSVAnnotation.CSVSetter( info = "bus_line_id" )
    public void CSVBusLineId( String busLineID ){
        this.bus_line_id = Integer.parseInt( busLineID );
    }

    @CSVAnnotation.CSVSetter( info = "status" )
    public void CSVStatus( String status ){
        this.status = Integer.parseInt( status );
    }

    public BusRoute(){}

    public BusRoute( String start_point, String end_point, String start_point_zh, String end_point_zh ){
        this.start_point = start_point;
        this.end_point = end_point;
        this.start_point_zh = start_point_zh;
        this.end_point_zh = end_point_zh;
    }

    public BusRoute(int id, String start_point, String end_point, String start_point_zh, String end_point_zh, boolean isReturn, int bus_line_id, int status ){

        this.id = id;
        this.start_point = start_point;
        this.end_point = end_point;
        this.start_point_zh = start_point_zh;
        this.end_point_zh = end_point_zh;
        this.isreturn = isReturn;
        this.bus_line_id = bus_line_id;
        this.status = status;
    }


    public int getId() {
        return id;
    }

    public String getStart_point() {
        return start_point;
    }

    public String getEnd_point() {
        return end_point;
    }

    public String getStart_point_zh() {
        return start_point_zh;
    }

    public String getEnd_point_zh() {
        return end_point_zh;
    }

    public boolean isreturn() {
        return isreturn;
    }

    public int getBus_line_id() {
        return bus_line_id;
    }

    public ArrayList<BusTimetable> getBusTimetables() {
        return busTimetables;
    }

    public ArrayList<BusStation> getBusStations() {
        return busStations;
    }

    public int getStatus() {
        return status;
    }

    /*
     * Setter
     * */
    public void setId(int id) {
        this.id = id;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    public void setStart_point_zh(String start_point_zh) {
        this.start_point_zh = start_point_zh;
    }

    public void setEnd_point_zh(String end_point_zh) {
        this.end_point_zh = end_point_zh;
    }

    public void setIsreturn(boolean isreturn) {
        this.isreturn = isreturn;
    }

    public void setBus_line_id(int bus_line_id) {
        this.bus_line_id = bus_line_id;
    }

    public void setBusTimetables(ArrayList<BusTimetable> busTimetables) {
        this.busTimetables = busTimetables;
    }

    public void setBusStations(ArrayList<BusStation> busStations) {
        this.busStations = busStations;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @CSVAnnotation.CSVSetter( info = "end_point" )
    public void CSVEnd_point( String end_point ){ this.end_point = end_point;   }

    /**
     * The CSV header "name" fills start_point, and "name_zh" below fills start_point_zh. No setter
     * reads a "start_point" header, so a CSV that has only that header leaves the start point
     * null.
     */
    @CSVAnnotation.CSVSetter( info = "name" )
    public void CSVName( String start_point ){
        this.start_point = start_point;
    }

    @CSVAnnotation.CSVSetter( info = "name_zh" )
    public void CSVName_zh( String start_point_zh ){
        this.start_point_zh = start_point_zh;
    }

    @CSVAnnotation.CSVSetter( info = "end_point_zh" )
    public void CSVend_point_zh( String end_point_zh ){
        this.end_point_zh = end_point_zh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format, and the Parcel constructor reads the fields back in
     * exactly this sequence, so any added, removed or reordered field must change in both places.
     * The boolean goes out as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.start_point);
        dest.writeString(this.end_point);
        dest.writeString(this.start_point_zh);
        dest.writeString(this.end_point_zh);
        dest.writeByte(this.isreturn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bus_line_id);
        dest.writeInt(this.status);
        // writeList writes each element as a typed value, which is why the reading side passes
        // each element class's loader.
        dest.writeList(this.busTimetables);
        dest.writeList(this.busStations);
    }

    protected BusRoute(Parcel in) {
        this.id = in.readInt();
        this.start_point = in.readString();
        this.end_point = in.readString();
        this.start_point_zh = in.readString();
        this.end_point_zh = in.readString();
        this.isreturn = in.readByte() != 0;
        this.bus_line_id = in.readInt();
        this.status = in.readInt();
        // The lists are allocated before readList fills them, so a rebuilt route always has
        // non-null lists, which are empty when the sender's lists were empty or null.
        this.busTimetables = new ArrayList<>();
        in.readList(this.busTimetables,BusTimetable.class.getClassLoader());
        this.busStations = new ArrayList<>();
        in.readList(this.busStations,BusStation.class.getClassLoader());
    }

    /**
     * Lets a Parcel rebuild BusRoute objects; newArray only allocates an array of the given size
     * filled with nulls.
     */
    public static final Parcelable.Creator<BusRoute> CREATOR = new Parcelable.Creator<BusRoute>() {
        @Override
        public BusRoute createFromParcel(Parcel source) {
            return new BusRoute(source);
        }

        @Override
        public BusRoute[] newArray(int size) {
            return new BusRoute[size];
        }
    };
}
