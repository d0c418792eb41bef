/*
 * Describes one ferry timetable period for a route as a SQLite row, a CSV record and a Parcelable,
 * holding its names, start and end dates, a numeric available_time, an order number and a status.
 * The column constants define the table, the annotated setters turn CSV text into typed fields,
 * and the Parcel constructor mirrors writeToParcel field by field. Each item can also hold a list
 * of FerryTimeSlot entries and a today flag. Neither appears in the table or the CSV setters, so
 * both exist only in memory and in parcels.
 */
package com.valvovik.dbtransport.v2.module.Ferry;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.module.TimeTable.FerryTimeSlot;

import java.util.ArrayList;

public class FerryTimetableItem implements Parcelable {
    public static final String TABLE_NAME = "ferry_timetable";
    public static final String FERRY_TIMETABLE_ID = "ferry_timetable_id";
    public static final String FERRY_ROUTE_ID = "ferry_route_id";
    public static final String NAME = "name";
    public static final String NAME_ZH = "name_zh";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String AVAILABLE_TIME = "available_time";
    public static final String SEQ = "seq";
    public static final String STATUS = "status";
    /**
     * Nine columns, with ferry_timetable_id as the primary key. Dates stay TEXT here, and this
     * class never parses them.
     */
    public static final String FerryTimetable_column = FERRY_TIMETABLE_ID + " INTEGER, " + NAME + " TEXT, " + NAME_ZH + " TEXT, " + START_DATE + " TEXT, " + END_DATE + " TEXT, " + AVAILABLE_TIME + " TEXT, " + SEQ + " INTEGER, " + FERRY_ROUTE_ID + " INTEGER, "
            + STATUS + " INTEGER, PRIMARY KEY(`" + FERRY_TIMETABLE_ID + "`)";
    /**
     * Follows the order of FerryTimetable_column, where seq comes before ferry_route_id. The
     * parcel order is different, so keep these two lists in step with each other, not with
     * writeToParcel.
     */
    public static final String[] column_list = new String[]{FERRY_TIMETABLE_ID, NAME, NAME_ZH, START_DATE, END_DATE, AVAILABLE_TIME, SEQ, FERRY_ROUTE_ID, STATUS};
    public final static String csv_file_name = "ferry_line_schedule.csv";
    int id, available_time, seq, ferry_route_id, status;
    /**
     * title holds the value of the name column; the table and the CSV both call it name.
     */
    private String title;
    String title_zh;
    private String start_date, end_date;
    /**
     * Time slots for this period; they stay null until setFerryTimeSlot or a parcel supplies them.
     */
    ArrayList<FerryTimeSlot> ferryTimeSlot;

    /**
     * Not stored in the table. It defaults to false and changes only through setToday or when
     * restored from a parcel.
     */
    boolean today = false;


    public FerryTimetableItem() {
    }

    /**
     * Sets only the names and dates; every int field stays 0 and title_zh stays null.
     */
    public FerryTimetableItem(String title, String start_date, String end_date) {
        this.title = title;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    /**
     * Sets every table column except ferry_route_id, which stays 0 until it is set separately.
     */
    public FerryTimetableItem(int id, String title, String title_zh, String start_date, String end_date, int available_time, int seq, int status) {
        this.id = id;
        this.title = title;
        this.title_zh = title_zh;
        this.start_date = start_date;
        this.end_date = end_date;
        this.available_time = available_time;
        this.seq = seq;
        this.status = status;
    }


    @CSVAnnotation.CSVSetter(info = NAME)
    public void CSVName(String title) {
        this.title = title;
    }

    @CSVAnnotation.CSVSetter(info = NAME_ZH)
    public void CSVName_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    /**
     * The CSV header "ferry_schedule_id" fills id, whose table column is ferry_timetable_id.
     */
    @CSVAnnotation.CSVSetter(info = "ferry_schedule_id")
    public void CSVFerry_S_id(String ID) {
        this.id = Integer.parseInt(ID);
    }

    @CSVAnnotation.CSVSetter(info = START_DATE)
    public void CSVStart_date(String start_date) {
        this.start_date = start_date;
    }

    @CSVAnnotation.CSVSetter(info = END_DATE)
    public void CSVEnd_date(String end_date) {
        this.end_date = end_date;
    }

    @CSVAnnotation.CSVSetter(info = AVAILABLE_TIME)
    public void CSVAva_time(String available_time) {
        // Integer.parseInt throws NumberFormatException for empty or non-numeric text, as in the
        // other numeric setters, so the cell must be a plain integer such as "5".
        this.available_time = Integer.parseInt(available_time);
    }

    @CSVAnnotation.CSVSetter(info = FERRY_ROUTE_ID)
    public void CSVFerry_R_id(String ID) {
        this.ferry_route_id = Integer.parseInt(ID);
    }

    /**
     * The CSV header "order" fills seq.
     */
    @CSVAnnotation.CSVSetter(info = "order")
    public void CSVOrder(String order) {
        this.seq = Integer.parseInt(order);
    }

    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }


    public ArrayList<FerryTimeSlot> getFerryTimeSlot() {
        return ferryTimeSlot;
    }

    public void setFerryTimeSlot(ArrayList<FerryTimeSlot> ferryTimeSlot) {
        this.ferryTimeSlot = ferryTimeSlot;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }


    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getAvailable_time() {
        return available_time;
    }

    public void setAvailable_time(int available_time) {
        this.available_time = available_time;
    }

    public int getFerry_route_id() {
        return ferry_route_id;
    }

    public void setFerry_route_id(int ferry_route_id) {
        this.ferry_route_id = ferry_route_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.title_zh);
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeInt(this.available_time);
        // The parcel writes ferry_route_id before seq, the reverse of the column order, and the
        // constructor reads them in this same order.
        dest.writeInt(this.ferry_route_id);
        dest.writeInt(this.seq);
        dest.writeInt(this.status);
        // A null slot list is written as length -1 and read back as null, not as an empty list.
        dest.writeTypedList(this.ferryTimeSlot);
        // today is written last, after the slot list. The constructor must read it only after
        // createTypedArrayList has consumed the whole list.
        dest.writeByte(this.today ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read exactly what writeToParcel wrote, field for field and in order. Any mismatch
     * misaligns every later value, including the nested FerryTimeSlot list.
     */
    protected FerryTimetableItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.title_zh = in.readString();
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.available_time = in.readInt();
        this.ferry_route_id = in.readInt();
        this.seq = in.readInt();
        this.status = in.readInt();
        this.ferryTimeSlot = in.createTypedArrayList(FerryTimeSlot.CREATOR);
        this.today = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild timetable items and arrays of them from a parcel; FerryRoute uses it to
     * restore its nested list.
     */
    public static final Creator<FerryTimetableItem> CREATOR = new Creator<FerryTimetableItem>() {
        @Override
        public FerryTimetableItem createFromParcel(Parcel source) {
            return new FerryTimetableItem(source);
        }

        @Override
        public FerryTimetableItem[] newArray(int size) {
            return new FerryTimetableItem[size];
        }
    };
}
