/*
 * Holds one fare record with adult, senior and child prices, filled by a constructor, by annotated
 * string setters that take raw CSV text, or by unpacking a Parcel. The static strings give the CSV
 * file name, the table name and the column keys, and BusFare_column gives column definitions for
 * the table. Fare amounts stay as text, while id, status and parent_id are parsed to int.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel
 * carries no field names.
 */
package com.valvovik.dbtransport.v2.module.Bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

public class BusFare implements Parcelable {


    public final static String csv_file_name = "bus_fare.csv";

    public final static String TABLE_NAME = "bus_fare";

    /*
     * This is column name
     * */
    public final static String BUS_FARE_ID = "bus_fare_id";
    public final static String FARE_ADULT = "fare_adult";
    public final static String FARE_SENIOR = "fare_senior";
    public final static String FARE_CHILD = "fare_child";
    public final static String NAME = "name";
    public final static String DISPLAY_NAME = "display_name";
    public final static String DISPLAY_NAME_ZH = "display_name_zh";
    public final static String STATUS = "status";
    public final static String PARENT_ID = "parent_id";
    /**
     * Nine column keys; their order here has no link to the Parcel order, so reordering this array
     * does not affect writeToParcel.
     */
    public final static String[] column_list = {BUS_FARE_ID, FARE_ADULT, FARE_SENIOR, FARE_CHILD, STATUS
            , PARENT_ID, NAME, DISPLAY_NAME, DISPLAY_NAME_ZH};

    /**
     * Column definition fragment with bus_fare_id as the primary key, the identifier quoted in
     * backticks.
     */
    public final static String BusFare_column = BUS_FARE_ID + " INTEGER, "
            + FARE_ADULT + " TEXT, "
            + FARE_SENIOR + " TEXT, "
            + FARE_CHILD + " TEXT, "
            + STATUS + " INTEGER, "
            + "PRIMARY KEY(`" + BUS_FARE_ID + "`)";

    /**
     * Package-private fields, so classes in the same package can read and write them without the
     * getters.
     */
    int id;
    int parent_id;
    String name;
    String fare_adult;
    String fare_senior;
    String fare_child;
    String display_name;
    String display_name_zh;
    int status;

    public BusFare() {
    }

    /**
     * Does not assign status or name, so status stays 0 and name stays null.
     */
    public BusFare(int id, String fare_adult, String fare_senior, String fare_child, int parent_id, String display_name, String display_name_zh) {
        this.id = id;
        this.fare_adult = fare_adult;
        this.fare_senior = fare_senior;
        this.fare_child = fare_child;
        this.parent_id = parent_id;
        this.display_name = display_name;
        this.display_name_zh = display_name_zh;
    }

    public BusFare(int id, String fare_adult, String fare_senior, String fare_child
            , int status, int parent_id, String name, String display_name, String display_name_zh) {

        this.id = id;
        this.fare_adult = fare_adult;
        this.fare_senior = fare_senior;
        this.fare_child = fare_child;
        this.status = status;
        this.parent_id = parent_id;
        this.name = name;
        this.display_name = display_name;
        this.display_name_zh = display_name_zh;


    }

    /**
     * Takes the raw CSV text for bus_fare_id; Integer.parseInt throws NumberFormatException on
     * empty or non-numeric text such as "12a" and does not trim, so " 12" also throws.
     */
    @CSVAnnotation.CSVSetter(info = BUS_FARE_ID)
    public void CSVFare_id(String fare_id) {
        this.id = Integer.parseInt(fare_id);
    }

    /**
     * Same parsing rule as the id: "3" gives 3, and an empty cell throws.
     */
    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    @CSVAnnotation.CSVSetter(info = PARENT_ID)
    public void CSVFareParentId(String parent_id) {
        this.parent_id = Integer.parseInt(parent_id);
    }

    /**
     * Android uses this Creator to rebuild single BusFare objects and typed arrays from a Parcel.
     */
    public static final Creator<BusFare> CREATOR = new Creator<BusFare>() {
        @Override
        public BusFare createFromParcel(Parcel in) {
            return new BusFare(in);
        }

        @Override
        public BusFare[] newArray(int size) {
            return new BusFare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, the three fares, status, parent_id, name and the two display names in that order;
     * adding a field means changing this method and the Parcel constructor together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fare_adult);
        dest.writeString(fare_senior);
        dest.writeString(fare_child);
        dest.writeInt(status);
        dest.writeInt(parent_id);
        dest.writeString(name);
        dest.writeString(display_name);
        dest.writeString(display_name_zh);
    }

    /**
     * Must mirror writeToParcel exactly; reading an int where a string was written would shift
     * every later field.
     */
    protected BusFare(Parcel in) {
        id = in.readInt();
        fare_adult = in.readString();
        fare_senior = in.readString();
        fare_child = in.readString();
        status = in.readInt();
        parent_id = in.readInt();
        name = in.readString();
        display_name = in.readString();
        display_name_zh = in.readString();
    }

    @CSVAnnotation.CSVSetter(info = DISPLAY_NAME)
    public void CSVFareDisplayName(String display_name) {
        this.display_name = display_name;
    }

    @CSVAnnotation.CSVSetter(info = DISPLAY_NAME_ZH)
    public void CSVFareDisplayNameZh(String display_name_zh) {
        this.display_name_zh = display_name_zh;
    }

    @CSVAnnotation.CSVSetter(info = NAME)
    public void CSVFareName(String name) {
        this.name = name;
    }

    /**
     * Fare text is stored as given, with no parsing, so values such as "5.0" or "" pass through
     * unchanged.
     */
    @CSVAnnotation.CSVSetter(info = FARE_ADULT)
    public void CSVFare_Adult(String adult_fare) {
        this.fare_adult = adult_fare;
    }

    @CSVAnnotation.CSVSetter(info = FARE_CHILD)
    public void CSVFare_Child(String child_fare) {
        this.fare_child = child_fare;
    }

    @CSVAnnotation.CSVSetter(info = FARE_SENIOR)
    public void CSVFare_Senior(String senior_fare) {
        this.fare_senior = senior_fare;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDisplay_name_zh() {
        return display_name_zh;
    }

    public String getFare_adult() {
        return fare_adult;
    }

    public String getFare_child() {
        return fare_child;
    }

    public String getFare_senior() {
        return fare_senior;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getStatus() {
        return status;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setDisplay_name_zh(String display_name_zh) {
        this.display_name_zh = display_name_zh;
    }

    public void setFare_adult(String fare_adult) {
        this.fare_adult = fare_adult;
    }

    public void setFare_child(String fare_child) {
        this.fare_child = fare_child;
    }

    public void setFare_senior(String fare_senior) {
        this.fare_senior = fare_senior;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
