/*
 * Holds one ferry fare row: prices for adult, senior and child under four payment kinds (oct,
 * cash, T-card and resident oct), each kept as text, plus an integer status. The static constants
 * give the ferry_fare table name, its column definition fragment, the column order and the CSV
 * file name. The CSVSetter-annotated methods fill an instance made by the no-arg constructor one
 * cell at a time. The Parcelable methods let the same record travel between Android components, on
 * its own or nested inside a FerryLine parcel. The isOverNight flag has no column and no CSV
 * setter, so an instance filled from CSV keeps it false.
 */
package com.valvovik.dbtransport.v2.module.Ferry;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

//fare
public class FerryFare implements Parcelable {
    /**
     * These column names are also the info values on the CSVSetter annotations below, so renaming
     * a constant changes both the stored column name and the CSV key it is tied to.
     */
    public static final String TABLE_NAME = "ferry_fare";
    //cols
    public static final String FERRY_FARE_ID = "ferry_fare_id";
    public static final String OCT_ADULT =  "oct_adult";
    public static final String OCT_SENIOR =  "oct_senior";
    public static final String OCT_CHILD =  "oct_child";
    public static final String CASH_ADULT = "cash_adult";
    public static final String CASH_SENIOR = "cash_senior";
    public static final String CASH_CHILD = "cash_child";
    public static final String TCARD_ADULT = "tcard_adult";
    public static final String TCARD_SENIOR = "tcard_senior";
    public static final String TCARD_CHILD = "tcard_child";
    public static final String RES_OCT_ADULT = "resident_adult";
    public static final String RES_OCT_SENIOR = "resident_senior";
    public static final String RES_OCT_CHILD = "resident_child";
    public static final String STATUS = "status";

    //table creation
    public static final String FerryFare_column = FERRY_FARE_ID + " INTEGER, "
            +OCT_ADULT + " TEXT, "
            +OCT_SENIOR+ " TEXT, "
            +OCT_CHILD+" TEXT, "
            +CASH_ADULT+ " TEXT, "
            +CASH_SENIOR + " TEXT, "
            +CASH_CHILD + " TEXT, "
            +TCARD_ADULT + " TEXT, "
            +TCARD_SENIOR + " TEXT, "
            +TCARD_CHILD + " TEXT, "
            +STATUS+" INTEGER, "
            +RES_OCT_ADULT + " TEXT, "
            +RES_OCT_SENIOR + " TEXT, "
            +RES_OCT_CHILD + " TEXT"
            +", PRIMARY KEY(`"+ FERRY_FARE_ID +"`)";

    /**
     * Lists the columns in the same order as FerryFare_column, with status between the T-card and
     * resident groups rather than at the end. FerryFare_column is only a column-definition
     * fragment that ends in a PRIMARY KEY clause on ferry_fare_id, not a full statement. Keep the
     * two in step when adding or moving a column.
     */
    public static final String[] column_list = {FERRY_FARE_ID,OCT_ADULT,OCT_SENIOR,OCT_CHILD,
            CASH_ADULT,CASH_SENIOR,CASH_CHILD,
            TCARD_ADULT,TCARD_SENIOR,TCARD_CHILD,
            STATUS,
            RES_OCT_ADULT,RES_OCT_SENIOR,RES_OCT_CHILD
    };
    public static final String csv_file_name = "ferry_fare.csv";


    /**
     * Holds the ferry_fare_id key value. FerryLine refers to a fare through its own ferry_fare_id
     * field.
     */
    int id;
    String oct_adult;
    String oct_senior;
    String oct_child;
    String cash_adult;
    String cash_senior;
    String cash_child;
    String tcard_adult;
    String tcard_senior;
    String tcard_child;
    String resident_adult;
    String resident_senior;
    String resident_child;
    int status;
    /**
     * Exists only in memory and in parcels. It is set by the constructors, by setOverNight or by
     * unparcelling, never by a CSV setter.
     */
    boolean isOverNight;

    public FerryFare() {
    }

    @CSVAnnotation.CSVSetter(info=FERRY_FARE_ID)
    public void CSVFerry_F_id(String s){
        // Integer.parseInt throws NumberFormatException on an empty or non-integer cell. For
        // example, "12" gives 12, but "" or "12.0" aborts loading this row.
        this.id = Integer.parseInt(s);
    }
    @CSVAnnotation.CSVSetter(info =STATUS)
    public void CSVStatus(String s){
        // Same parse rule as the id: only whole-number text such as "1" or "0" is accepted here.
        this.status = Integer.parseInt(s);
    }


    /**
     * Leaves resident_adult, resident_senior and resident_child null, so their getters return
     * null. Use the longer constructor or the resident setters when those prices exist.
     */
    public FerryFare(int id, String oct_adult, String oct_senior, String oct_child, String cash_adult, String cash_senior, String cash_child, String tcard_adult, String tcard_senior, String tcard_child, int status, boolean isOverNight) {
        this.id = id;
        this.oct_adult = oct_adult;
        this.oct_senior = oct_senior;
        this.oct_child = oct_child;
        this.cash_adult = cash_adult;
        this.cash_senior = cash_senior;
        this.cash_child = cash_child;
        this.tcard_adult = tcard_adult;
        this.tcard_senior = tcard_senior;
        this.tcard_child = tcard_child;
        this.status = status;
        this.isOverNight = isOverNight;
    }

    /**
     * In this constructor status comes after the three resident prices, unlike the column order,
     * where status precedes them.
     */
    public FerryFare(int id, String oct_adult, String oct_senior, String oct_child, String cash_adult, String cash_senior, String cash_child, String tcard_adult, String tcard_senior, String tcard_child, String resident_adult, String resident_senior, String resident_child, int status, boolean isOverNight) {
        this.id = id;
        this.oct_adult = oct_adult;
        this.oct_senior = oct_senior;
        this.oct_child = oct_child;
        this.cash_adult = cash_adult;
        this.cash_senior = cash_senior;
        this.cash_child = cash_child;
        this.tcard_adult = tcard_adult;
        this.tcard_senior = tcard_senior;
        this.tcard_child = tcard_child;
        this.resident_adult = resident_adult;
        this.resident_senior = resident_senior;
        this.resident_child = resident_child;
        this.status = status;
        this.isOverNight = isOverNight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: id, nine oct/cash/T-card strings, three resident
        // strings, status, then isOverNight as one byte. FerryFare(Parcel) must read in exactly
        // this order. FerryLine embeds these records with writeTypedList, so any change here also
        // changes FerryLine parcels.
        dest.writeInt(id);
        dest.writeString(oct_adult);
        dest.writeString(oct_senior);
        dest.writeString(oct_child);
        dest.writeString(cash_adult);
        dest.writeString(cash_senior);
        dest.writeString(cash_child);
        dest.writeString(tcard_adult);
        dest.writeString(tcard_senior);
        dest.writeString(tcard_child);

        dest.writeString(resident_adult);
        dest.writeString(resident_senior);
        dest.writeString(resident_child);

        dest.writeInt(status);
        // A boolean is sent as byte 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isOverNight ? (byte) 1 : (byte) 0);
    }

    protected FerryFare(Parcel in) {
        // Mirrors writeToParcel field by field. Reading out of order would shift every later value
        // into the wrong field.
        this.id = in.readInt();
        this.oct_adult = in.readString();
        this.oct_senior = in.readString();
        this.oct_child = in.readString();
        this.cash_adult = in.readString();
        this.cash_senior = in.readString();
        this.cash_child = in.readString();
        this.tcard_adult = in.readString();
        this.tcard_senior = in.readString();
        this.tcard_child = in.readString();
        this.resident_adult = in.readString();
        this.resident_senior = in.readString();
        this.resident_child = in.readString();
        this.status = in.readInt();
        this.isOverNight = in.readByte() != 0;
    }

    /**
     * FerryLine passes this creator to createTypedArrayList to rebuild its fare list.
     */
    public static final Creator<FerryFare> CREATOR = new Creator<FerryFare>() {
        @Override
        public FerryFare createFromParcel(Parcel source) {
            return new FerryFare(source);
        }

        @Override
        public FerryFare[] newArray(int size) {
            return new FerryFare[size];
        }
    };

    //cash_adult, cash_child, cash_senior
    @CSVAnnotation.CSVSetter(info = CASH_ADULT)
    public void CSVCASH_adult(String cash_adult){
        // Fare cells are stored as given, with no parsing or trimming, unlike the id and status
        // setters, which convert to int.
        this.cash_adult = cash_adult;
    }
    @CSVAnnotation.CSVSetter(info = CASH_CHILD)
    public void CSVCASH_child(String cash_child){
        this.cash_child = cash_child;
    }
    @CSVAnnotation.CSVSetter(info = CASH_SENIOR)
    public void CSVCASH_senior(String cash_senior){
        this.cash_senior = cash_senior;
    }

    //oct_adult, oct_child, oct_senior
    @CSVAnnotation.CSVSetter(info = OCT_ADULT)
    public void CSVOCT_adult(String oct_adult){
        this.oct_adult = oct_adult;
    }
    @CSVAnnotation.CSVSetter(info = OCT_CHILD)
    public void CSVOCT_child(String oct_child){
        this.oct_child = oct_child;
    }
    @CSVAnnotation.CSVSetter(info = OCT_SENIOR)
    public void CSVOCT_senior(String oct_senior){
        this.oct_senior = oct_senior;
    }

    //resident_adult, resident_child, resident_senior
    @CSVAnnotation.CSVSetter(info = RES_OCT_ADULT)
    public void CSVResOctAdult(String resident_adult){
        this.resident_adult = resident_adult;
    }
    @CSVAnnotation.CSVSetter(info = RES_OCT_CHILD)
    public void CSVResOctChild(String resident_child){
        this.resident_child = resident_child;
    }
    @CSVAnnotation.CSVSetter(info = RES_OCT_SENIOR)
    public void CSVResOctSenior(String resident_senior){
        this.resident_senior = resident_senior;
    }

    //tcard_adult, tcard_child, tcard_senior
    @CSVAnnotation.CSVSetter(info = TCARD_ADULT)
    public void CSVTC_adult(String tc_adult){
        this.tcard_adult = tc_adult;
    }
    @CSVAnnotation.CSVSetter(info = TCARD_CHILD)
    public void CSVTC_child(String tc_child){
        this.tcard_child = tc_child;
    }
    @CSVAnnotation.CSVSetter(info = TCARD_SENIOR)
    public void CSVTC_senior(String tc_senior){
        this.tcard_senior = tc_senior;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOct_adult() {
        return oct_adult;
    }

    public void setOct_adult(String oct_adult) {
        this.oct_adult = oct_adult;
    }

    public String getOct_senior() {
        return oct_senior;
    }

    public void setOct_senior(String oct_senior) {
        this.oct_senior = oct_senior;
    }

    public String getOct_child() {
        return oct_child;
    }

    public void setOct_child(String oct_child) {
        this.oct_child = oct_child;
    }

    public String getCash_adult() {
        return cash_adult;
    }

    public void setCash_adult(String cash_adult) {
        this.cash_adult = cash_adult;
    }

    public String getCash_senior() {
        return cash_senior;
    }

    public void setCash_senior(String cash_senior) {
        this.cash_senior = cash_senior;
    }

    public String getCash_child() {
        return cash_child;
    }

    public void setCash_child(String cash_child) {
        this.cash_child = cash_child;
    }

    public String getTcard_adult() {
        return tcard_adult;
    }

    public void setTcard_adult(String tcard_adult) {
        this.tcard_adult = tcard_adult;
    }

    public String getTcard_senior() {
        return tcard_senior;
    }

    public void setTcard_senior(String tcard_senior) {
        this.tcard_senior = tcard_senior;
    }

    public String getTcard_child() {
        return tcard_child;
    }

    public void setTcard_child(String tcard_child) {
        this.tcard_child = tcard_child;
    }

    public String getResident_adult() {
        return resident_adult;
    }

    public void setResident_adult(String resident_adult) {
        this.resident_adult = resident_adult;
    }

    public String getResident_senior() {
        return resident_senior;
    }

    public void setResident_senior(String resident_senior) {
        this.resident_senior = resident_senior;
    }

    public String getResident_child() {
        return resident_child;
    }

    public void setResident_child(String resident_child) {
        this.resident_child = resident_child;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only in-memory state; it is not listed in column_list.
     */
    public boolean isOverNight() {
        return isOverNight;
    }

    public void setOverNight(boolean overNight) {
        isOverNight = overNight;
    }
}
