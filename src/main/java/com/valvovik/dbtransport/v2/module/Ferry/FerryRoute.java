/*
 * Describes one ferry route as a SQLite table row and as a CSV record, and carries it between
 * Android components as a Parcelable. The static strings give the table name, the column
 * definitions and the column order. The annotated CSV setters parse text cells into typed fields,
 * and plain getters and setters serve the rest of the app. writeToParcel and the Parcel
 * constructor must handle fields in the same order, including the nested timetable list, which
 * neither the schema nor the CSV setters fill.
 */
package com.valvovik.dbtransport.v2.module.Ferry;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

import java.util.ArrayList;

public class FerryRoute implements Parcelable {
    public static final String TABLE_NAME = "ferry_route";
    public static final String FERRY_ROUTE_ID = "ferry_route_id";
    public static final String START_POINT = "start_point";
    public static final String END_POINT = "end_point";
    public static final String START_POINT_ZH = "start_point_zh";
    public static final String END_POINT_ZH = "end_point_zh";
    public static final String RETURN = "return";
    public static final String FERRY_ID = "ferry_id";
    public static final String STATUS = "status";
    /**
     * Column definitions for the table body, with ferry_route_id as the primary key. The return
     * flag is declared as BLOB even though the object holds it as a boolean.
     */
    public static final String FerryRoute_column = FERRY_ROUTE_ID + " INTEGER, " + START_POINT + " TEXT, " + END_POINT + " TEXT, " + START_POINT_ZH + " TEXT, " + END_POINT_ZH + " TEXT, " + RETURN + " BLOB, " + FERRY_ID + " INTEGER, " + STATUS + " INTEGER, PRIMARY KEY(`" + FERRY_ROUTE_ID + "`)";
    /**
     * Holds the same eight names in the same order as FerryRoute_column; the timetable list has no
     * column.
     */
    public static final String[] column_list = new String[]{FERRY_ROUTE_ID, START_POINT, END_POINT, START_POINT_ZH, END_POINT_ZH, RETURN, FERRY_ID, STATUS};
    public final static String csv_file_name = "ferry_line_route.csv";
    int ferry_route_id, ferry_id, status;
    String start_point, end_point, start_point_zh, end_point_zh;
    boolean isreturn;

    /**
     * Timetable entries for this route. Both constructors and the CSV setters leave it null, so
     * callers must set it before reading it.
     */
    ArrayList<FerryTimetableItem> ferryTimetableItem;

    public FerryRoute() {
    }

    /**
     * Leaves ferry_id at 0 and the timetable list null.
     */
    public FerryRoute(int ferry_route_id, String start_point, String end_point, String start_point_zh, String end_point_zh, boolean isreturn, int status) {
        this.ferry_route_id = ferry_route_id;
        this.start_point = start_point;
        this.end_point = end_point;
        this.start_point_zh = start_point_zh;
        this.end_point_zh = end_point_zh;
        this.isreturn = isreturn;
        this.status = status;
    }

    @CSVAnnotation.CSVSetter(info = FERRY_ROUTE_ID)
    public void CSVFerry_R_id(String ID) {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, so a bad id
        // cell stops this object being filled. The same holds for the other numeric setters.
        this.ferry_route_id = Integer.parseInt(ID);
    }

    @CSVAnnotation.CSVSetter(info = END_POINT)
    public void CSVEnd_point(String end_point) {
        this.end_point = end_point;
    }

    @CSVAnnotation.CSVSetter(info = END_POINT_ZH)
    public void CSVEnd_point_zh(String end_point_zh) {
        this.end_point_zh = end_point_zh;
    }

    /**
     * The CSV header "name" fills start_point rather than a separate name field, and "name_zh"
     * below fills start_point_zh.
     */
    @CSVAnnotation.CSVSetter(info = "name")
    public void CSVName(String name) {
        this.start_point = name;
    }

    @CSVAnnotation.CSVSetter(info = "name_zh")
    public void CSVName_zh(String name_zh) {
        this.start_point_zh = name_zh;
    }

    @CSVAnnotation.CSVSetter(info = RETURN)
    public void CSVReturn(String isreturn) {
        // Any non-zero number counts as true: "0" gives false, while "1" or "2" give true.
        this.isreturn = Integer.parseInt(isreturn) != 0;
    }

    /**
     * The CSV header "ferry_line_id" fills ferry_id.
     */
    @CSVAnnotation.CSVSetter(info = "ferry_line_id")
    public void CSVFerry_l_id(String ID) {
        this.ferry_id = Integer.parseInt(ID);
    }

    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    public int getFerry_route_id() {
        return ferry_route_id;
    }

    public void setFerry_route_id(int ferry_route_id) {
        this.ferry_route_id = ferry_route_id;
    }

    public String getStart_point() {
        return start_point;
    }

    public void setStart_point(String start_point) {
        this.start_point = start_point;
    }

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    public String getStart_point_zh() {
        return start_point_zh;
    }

    public void setStart_point_zh(String start_point_zh) {
        this.start_point_zh = start_point_zh;
    }

    public String getEnd_point_zh() {
        return end_point_zh;
    }

    public void setEnd_point_zh(String end_point_zh) {
        this.end_point_zh = end_point_zh;
    }

    public ArrayList<FerryTimetableItem> getFerryTimetableItem() {
        return ferryTimetableItem;
    }

    public void setFerryTimetableItem(ArrayList<FerryTimetableItem> ferryTimetableItem) {
        this.ferryTimetableItem = ferryTimetableItem;
    }

    public int getFerry_id() {
        return ferry_id;
    }

    public void setFerry_id(int ferry_id) {
        this.ferry_id = ferry_id;
    }

    public boolean isreturn() {
        return isreturn;
    }

    public void setIsreturn(boolean isreturn) {
        this.isreturn = isreturn;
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
        dest.writeInt(this.ferry_route_id);
        dest.writeString(this.start_point);
        dest.writeString(this.end_point);
        dest.writeString(this.start_point_zh);
        dest.writeString(this.end_point_zh);
        // Booleans go over the parcel as one byte, 1 or 0, and the constructor turns any non-zero
        // byte back into true.
        dest.writeByte(this.isreturn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ferry_id);
        dest.writeInt(this.status);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null.
        // A route with no timetable therefore comes back as null rather than as an empty list.
        dest.writeTypedList(this.ferryTimetableItem);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Moving or adding a field on one
     * side without the other shifts every later read.
     */
    protected FerryRoute(Parcel in) {
        this.ferry_route_id = in.readInt();
        this.start_point = in.readString();
        this.end_point = in.readString();
        this.start_point_zh = in.readString();
        this.end_point_zh = in.readString();
        this.isreturn = in.readByte() != 0;
        this.ferry_id = in.readInt();
        this.status = in.readInt();
        this.ferryTimetableItem = in.createTypedArrayList(FerryTimetableItem.CREATOR);
    }

    /**
     * Lets Android rebuild routes, and arrays of routes, from a parcel. The constructor uses
     * FerryTimetableItem.CREATOR for the nested timetable list.
     */
    public static final Creator<FerryRoute> CREATOR = new Creator<FerryRoute>() {
        @Override
        public FerryRoute createFromParcel(Parcel source) {
            return new FerryRoute(source);
        }

        @Override
        public FerryRoute[] newArray(int size) {
            return new FerryRoute[size];
        }
    };
}
