/*
 * Models one schedule of a bus route, with its names, validity dates, available_time and seq, as a
 * CSV row, a bus_timetable table row and a Parcel. The CSVSetter-annotated methods map CSV headers
 * such as bus_schedule_id and order onto the id and seq fields, parsing numbers with
 * Integer.parseInt. The BusTimeSlot list and the today flag are not table columns. They are
 * attached through setters and carried only in the Parcel, where writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.valvovik.dbtransport.v2.module.Bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.module.TimeTable.BusTimeSlot;

import java.util.ArrayList;

public class BusTimetable implements Parcelable {

    public static final String TABLE_NAME = "bus_timetable";
    public static final String csv_file_name = "bus_line_schedule.csv";

    public static final String BUS_TIMETABLE_ID = "bus_timetable_id";
    public static final String NAME             = "name";
    public static final String NAME_ZH          = "name_zh";
    public static final String START_DATE       = "start_date";
    public static final String END_DATE         = "end_date";
    public static final String AVALIABLE_TIME   = "available_time";
    public static final String SEQ              = "seq";
    public static final String BUS_ROUTE_ID     = "bus_route_id";
    public static final String STATUS           = "status";


    public static final String[] column_list = {
            BusTimetable.BUS_TIMETABLE_ID,
            BusTimetable.NAME,
            BusTimetable.NAME_ZH,
            BusTimetable.START_DATE,
            BusTimetable.END_DATE,
            BusTimetable.AVALIABLE_TIME,
            BusTimetable.SEQ,
            BusTimetable.BUS_ROUTE_ID,
            BusTimetable.STATUS
    };

    /**
     * Column definitions with bus_timetable_id as the primary key, so ids are unique in the table;
     * available_time is declared TEXT here although the object holds it as an int.
     */
    public static final String BusTimetable_column =
            BusTimetable.BUS_TIMETABLE_ID   + " INTEGER, "  +
            BusTimetable.NAME               + " TEXT, "     +
            BusTimetable.NAME_ZH            + " TEXT, "     +
            BusTimetable.START_DATE         + " TEXT, "     +
            BusTimetable.END_DATE           + " TEXT, "     +
            BusTimetable.AVALIABLE_TIME     + " TEXT, "     +
            BusTimetable.SEQ                + " INTEGER, "  +
            BusTimetable.BUS_ROUTE_ID       + " INTEGER, "  +
            BusTimetable.STATUS             + " INTEGER, PRIMARY KEY(`bus_timetable_id`)";

    int id           ;
    String name      ;
    String name_zh   ;
    String start_date;
    String end_date  ;
    int available_time;
    int seq              ;
    int bus_route_id ;
    int status       ;

    /**
     * Only setBusTimeSlot fills this list, so it is null until then. A null list also survives a
     * Parcel round trip as null, because writeTypedList writes a -1 count and createTypedArrayList
     * reads that back as null.
     */
    ArrayList<BusTimeSlot> busTimeSlot ;

    /**
     * Set only through setToday. No table column or CSV setter touches it, so it lives only in
     * memory and in the Parcel.
     */
    boolean today;

    public BusTimetable(){}

    /**
     * Leaves bus_route_id, status, the slot list and today at their defaults: 0, 0, null and
     * false.
     */
    public BusTimetable(int id, String name, String name_zh, String start_date, String end_date, int available_time, int seq){
        this.id = id;
        this.name = name;
        this.name_zh = name_zh;
        this.start_date = start_date;
        this.end_date = end_date;
        this.available_time = available_time;
        this.seq = seq;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getAvailable_time() {
        return available_time;
    }

    public int getSeq() {
        return seq;
    }

    public int getBus_route_id() {
        return bus_route_id;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<BusTimeSlot> getBusTimeSlot() {
        return busTimeSlot;
    }

    public boolean isToday() {
        return today;
    }

    /*
     * Setter
     * */

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setAvailable_time(int available_time) {
        this.available_time = available_time;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setBus_route_id(int bus_route_id) {
        this.bus_route_id = bus_route_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBusTimeSlot(ArrayList<BusTimeSlot> busTimeSlot) {
        this.busTimeSlot = busTimeSlot;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    // convert CSV to objects
    @CSVAnnotation.CSVSetter( info = "bus_schedule_id" )
    public void CSVBus_S_id( String bus_s_id ){
        // The CSV calls this id bus_schedule_id while the table column is bus_timetable_id. A cell
        // "7", for example, sets id to 7, and a non-numeric cell throws NumberFormatException.
        this.id = Integer.parseInt( bus_s_id );
    }

    @CSVAnnotation.CSVSetter( info = "available_time" )
    public void CSVAva_time( String available_time ){
        // Parsed to an int even though the table declares the column TEXT, so an empty or
        // non-numeric cell throws NumberFormatException.
        this.available_time = Integer.parseInt( available_time );
    }

    @CSVAnnotation.CSVSetter( info = "bus_route_id" )
    public void CSVBus_R_id( String bus_r_id ){
        this.bus_route_id = Integer.parseInt( bus_r_id );
    }

    @CSVAnnotation.CSVSetter( info = "order" )
    public void CSVOrder( String order ){
        // The CSV header order fills seq; a cell "2", for example, sets seq to 2.
        this.seq = Integer.parseInt( order );
    }

    @CSVAnnotation.CSVSetter( info = "status" )
    public void CSVStatus( String status ){
        this.status = Integer.parseInt( status );
    }

    @CSVAnnotation.CSVSetter( info = "end_date" )
    public void CSVEnd_date( String end_date ){
        this.end_date = end_date;
    }

    @CSVAnnotation.CSVSetter( info = "name" )
    public void CSVName( String name ){
        this.name = name;
    }

    @CSVAnnotation.CSVSetter( info = "name_zh" )
    public void CSVName_zh( String name_zh ){
        this.name_zh = name_zh;
    }

    @CSVAnnotation.CSVSetter( info = "start_date" )
    public void CSVStart_date( String start_date ){
        this.start_date = start_date;
    }

    /**
     * Mirrors writeToParcel exactly, including bus_route_id before seq and the slot list before
     * the today byte; changing only one side shifts every field read after the change.
     */
    protected BusTimetable(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.name_zh = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.available_time = in.readInt();
        this.bus_route_id = in.readInt();
        this.seq = in.readInt();
        this.status = in.readInt();
        // createTypedArrayList uses BusTimeSlot.CREATOR to rebuild each slot and returns null when
        // a null list was written.
        this.busTimeSlot = in.createTypedArrayList(BusTimeSlot.CREATOR);
        this.today = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.name_zh);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeInt(this.available_time);
        dest.writeInt(this.bus_route_id);
        dest.writeInt(this.seq);
        dest.writeInt(this.status);
        // writeTypedList writes each slot without its class name, so the reader has to name
        // BusTimeSlot.CREATOR explicitly.
        dest.writeTypedList(this.busTimeSlot);
        dest.writeByte(this.today ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<BusTimetable> CREATOR = new Parcelable.Creator<BusTimetable>() {
        @Override
        public BusTimetable createFromParcel(Parcel source) {
            return new BusTimetable(source);
        }

        @Override
        public BusTimetable[] newArray(int size) {
            return new BusTimetable[size];
        }
    };
}
