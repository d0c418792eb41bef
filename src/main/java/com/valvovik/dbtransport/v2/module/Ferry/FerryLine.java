/*
 * Holds one ferry line row: an id, start and end dates, remarks in two languages, a status and two
 * integer fare references. It also holds in-memory lists of routes, fares and packages attached
 * after loading. The constants give the ferry_line table, its column fragment and its CSV file,
 * and the CSVSetter methods fill a no-arg instance from CSV cells. The three lists are not
 * columns, so they stay null until their setters are called or a parcel supplies them. The
 * Parcelable methods carry the whole tree, nesting FerryRoute, FerryFare and FerryPackage records
 * inside the line's own parcel.
 */
package com.valvovik.dbtransport.v2.module.Ferry;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

import java.util.ArrayList;

public class FerryLine implements Parcelable {

    public static final String TABLE_NAME = "ferry_line";
    //col
    public static final String FERRY_ID = "ferry_id";
    public static final String START_DATE = "start_date";
    public static final String END_DATE= "end_date";
    public static final String FERRY_FARE_ID = "ferry_fare_id";
    public static final String FERRY_FARE_ON_ID = "ferry_fare_on_id";
    public static final String REMARK = "remark";
    public static final String REMARK_ZH = "remark_zh";
    public static final String STATUS = "status";

    //column
    public static final String FerryLine_column = FERRY_ID + " INTEGER, "
            +START_DATE + " TEXT, "
            +END_DATE + " TEXT, "
            +FERRY_FARE_ID+" INTEGER, "
            +FERRY_FARE_ON_ID+" INTEGER, "
            +REMARK+ " TEXT, "
            +REMARK_ZH+ " TEXT, "
            +STATUS+" INTEGER"
            +", PRIMARY KEY(`"+ FERRY_ID +"`)";
    /**
     * Covers only the scalar columns. The route, fare and package lists are absent from this list
     * and from FerryLine_column.
     */
    public static final String[] column_list = {FERRY_ID,START_DATE,END_DATE,FERRY_FARE_ID,FERRY_FARE_ON_ID,REMARK,REMARK_ZH,STATUS};


    public static final String csv_file_name = "ferry_line.csv";


    int id;
    String start_date;
    String end_date;
    String remark;
    String remark_zh;
    int status;

    //[Sub-Data]
    ArrayList<FerryRoute> ferryRoute;
    ArrayList<FerryFare> ferryFare;
    ArrayList<FerryPackage> ferryPackage;

    /**
     * ferry_fare_id uses the same column name as FerryFare's key. Both ids stay 0 unless a CSV
     * setter, a setter or a parcel sets them.
     */
    int ferry_fare_id;
    int ferry_fare_on_id;

    /**
     * The id is read from a CSV column keyed ferry_line_id, while the table stores it under
     * FERRY_ID (ferry_id). The CSV key and the table column name therefore differ for this field.
     */
    @CSVAnnotation.CSVSetter(info="ferry_line_id")
    public void CSVFerry_line_id(String s){
        this.id = Integer.parseInt(s);
    }
    @CSVAnnotation.CSVSetter(info=FERRY_FARE_ID)
    public void CSVFerry_fare_id(String s){
        this.ferry_fare_id = Integer.parseInt(s);
    }
    @CSVAnnotation.CSVSetter(info=FERRY_FARE_ON_ID)
    public void CSVFerry_fare_on_id(String s){
        this.ferry_fare_on_id = Integer.parseInt(s);
    }
    @CSVAnnotation.CSVSetter(info =STATUS)
    public void CSVStatus(String s){
        this.status = Integer.parseInt(s);
    }


    public FerryLine() {
    }

    /**
     * Leaves ferry_fare_id and ferry_fare_on_id at 0 and all three sub-data lists null.
     */
    public FerryLine(int id, String start_date, String end_date,  String remark, String remark_zh, int status) {
        this.id = id;
        this.start_date = start_date;
        this.end_date = end_date;

        this.remark = remark;
        this.remark_zh = remark_zh;
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: id, the two fare ids, four strings, route list, fare list, package list,
        // then status. The Parcel constructor reads in this exact order.
        dest.writeInt(this.id);
        dest.writeInt(this.ferry_fare_id);
        dest.writeInt(this.ferry_fare_on_id);

        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeString(this.remark);
        dest.writeString(this.remark_zh);


        // writeTypedList writes each element through its own writeToParcel, so the FerryRoute and
        // FerryFare parcel formats become part of this one.
        dest.writeTypedList(this.ferryRoute);
        dest.writeTypedList(this.ferryFare);
        // writeList tags each element with its type, so the reader needs FerryPackage's class
        // loader to rebuild them.
        dest.writeList(this.ferryPackage);

        dest.writeInt(this.status);
    }

    protected FerryLine(Parcel in) {
        this.id = in.readInt();
        this.ferry_fare_id = in.readInt();
        this.ferry_fare_on_id = in.readInt();

        this.start_date = in.readString();
        this.end_date = in.readString();
        this.remark = in.readString();
        this.remark_zh = in.readString();

        this.ferryRoute = in.createTypedArrayList(FerryRoute.CREATOR);
        this.ferryFare = in.createTypedArrayList(FerryFare.CREATOR);
        // This list is created before readList fills it, so getFerryPackage is non-null after
        // unparcelling. The route and fare lists, by contrast, come back null when null lists were
        // written.
        this.ferryPackage = new ArrayList<FerryPackage>();
        in.readList(this.ferryPackage, FerryPackage.class.getClassLoader());

        this.status = in.readInt();
    }

    public static final Parcelable.Creator<FerryLine> CREATOR = new Parcelable.Creator<FerryLine>() {
        @Override
        public FerryLine createFromParcel(Parcel source) {
            return new FerryLine(source);
        }

        @Override
        public FerryLine[] newArray(int size) {
            return new FerryLine[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
    /**
     * CSV twin of setStart_date. The date is kept as raw text and its format is not checked.
     */
    @CSVAnnotation.CSVSetter(info =START_DATE)
    public void CSVStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
    @CSVAnnotation.CSVSetter(info =END_DATE)
    public void CSVEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    @CSVAnnotation.CSVSetter(info =REMARK)
    public void CSVRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_zh() {
        return remark_zh;
    }

    public void setRemark_zh(String remark_zh) {
        this.remark_zh = remark_zh;
    }
    @CSVAnnotation.CSVSetter(info =REMARK_ZH)
    public void CSVRemark_zh(String remark_zh) {
        this.remark_zh = remark_zh;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<FerryRoute> getFerryRoute() {
        return ferryRoute;
    }

    public void setFerryRoute(ArrayList<FerryRoute> ferryRoute) {
        this.ferryRoute = ferryRoute;
    }

    public ArrayList<FerryFare> getFerryFare() {
        return ferryFare;
    }

    public void setFerryFare(ArrayList<FerryFare> ferryFare) {
        this.ferryFare = ferryFare;
    }

    public ArrayList<FerryPackage> getFerryPackage() {
        return ferryPackage;
    }

    public void setFerryPackage(ArrayList<FerryPackage> ferryPackage) {
        this.ferryPackage = ferryPackage;
    }

    public int getFerry_fare_id() {
        return ferry_fare_id;
    }

    public void setFerry_fare_id(int ferry_fare_id) {
        this.ferry_fare_id = ferry_fare_id;
    }

    public int getFerry_fare_on_id() {
        return ferry_fare_on_id;
    }

    public void setFerry_fare_on_id(int ferry_fare_on_id) {
        this.ferry_fare_on_id = ferry_fare_on_id;
    }
}
