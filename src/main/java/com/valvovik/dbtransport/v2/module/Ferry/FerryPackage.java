/*
 * Holds one ferry package row: a name in two languages, and a point value and a price for each of
 * adult, senior and child, all kept as text, plus an integer status. The static constants give the
 * ferry_package table name, its column fragment, the column order and the CSV file name. Every
 * column has a CSVSetter-annotated method, so an instance from the no-arg constructor can be
 * filled cell by cell, while the ordinary getters and setters serve other code. FerryLine holds a
 * list of these and writes them into its own parcel with writeList, which depends on the creator
 * and field order defined here.
 */
package com.valvovik.dbtransport.v2.module.Ferry;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

public class FerryPackage implements Parcelable {

    public static final String TABLE_NAME = "ferry_package";
    public static final String FERRY_PACKAGE_ID = "ferry_package_id";
    public static final String NAME = "name";
    public static final String NAME_ZH = "name_zh";
    public static final String POINT_ADULT = "point_adult";
    public static final String PRICE_ADULT = "price_adult";
    public static final String POINT_SENIOR = "point_senior";
    public static final String PRICE_SENIOR = "price_senior";
    public static final String POINT_CHILD = "point_child";
    public static final String PRICE_CHILD = "price_child";

    public static final String STATUS = "status";

    //cols

    public static final String FerryPackage_column = FERRY_PACKAGE_ID + " INTEGER, "
            +NAME+ " TEXT, "
            +NAME_ZH+" TEXT, "
            +POINT_ADULT + " TEXT, "
            +PRICE_ADULT + " TEXT, "
            +POINT_SENIOR+ " TEXT, "
            +PRICE_SENIOR + " TEXT, "
            +POINT_CHILD + " TEXT, "
            +PRICE_CHILD + " TEXT, "
            +STATUS+" INTEGER"
            +", PRIMARY KEY(`"+ FERRY_PACKAGE_ID +"`)";


    /**
     * Same order as FerryPackage_column, with status last. Keep the two in step when adding a
     * column.
     */
    public static final String[] column_list = {FERRY_PACKAGE_ID,NAME, NAME_ZH, POINT_ADULT,PRICE_ADULT,POINT_SENIOR,PRICE_SENIOR,POINT_CHILD,PRICE_CHILD,STATUS};
    public static final String csv_file_name = "ferry_package.csv";


    public FerryPackage() {
    }

    /**
     * Key value for the ferry_package_id column.
     */
    int ferry_package_id;
    String name;
    String name_zh;
    String point_adult;
    String price_adult;
    String point_senior;
    String price_senior;
    String point_child;
    String price_child;


    /**
     * Set only by the CSV setter, setStatus or unparcelling. The field constructor does not take
     * it, so it stays 0 there.
     */
    int status;

    @CSVAnnotation.CSVSetter(info =FERRY_PACKAGE_ID)
    public void CSVFerry_package_id(String s) {
        // Integer.parseInt rejects empty or non-integer text with NumberFormatException. For
        // example, "7" gives 7, but " 7" or "" fails the row.
        this.ferry_package_id = Integer.parseInt(s);
    }
    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String s){
        // Same whole-number rule as the id.
        this.status = Integer.parseInt(s);
    }



    /**
     * Leaves status at 0. Call setStatus afterwards if the package needs another value.
     */
    public FerryPackage(int ferry_package_id, String name, String name_zh, String point_adult, String price_adult, String point_senior, String price_senior, String point_child, String price_child) {
        this.ferry_package_id = ferry_package_id;
        this.name = name;
        this.name_zh = name_zh;
        this.point_adult = point_adult;
        this.price_adult = price_adult;
        this.point_senior = point_senior;
        this.price_senior = price_senior;
        this.point_child = point_child;
        this.price_child = price_child;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order: id, name, name_zh, then the point and price pairs for adult, senior and
        // child, then status last. The Parcel constructor reads in this same order.
        dest.writeInt(this.ferry_package_id);
        dest.writeString(this.name);
        dest.writeString(this.name_zh);
        dest.writeString(this.point_adult);
        dest.writeString(this.price_adult);
        dest.writeString(this.point_senior);
        dest.writeString(this.price_senior);
        dest.writeString(this.point_child);
        dest.writeString(this.price_child);

        dest.writeInt(this.status);
    }

    protected FerryPackage(Parcel in) {
        // Mirrors writeToParcel. A mismatch would also corrupt the enclosing FerryLine parcel,
        // because the fields of each package are read in sequence.
        this.ferry_package_id = in.readInt();
        this.name = in.readString();
        this.name_zh = in.readString();
        this.point_adult = in.readString();
        this.price_adult = in.readString();
        this.point_senior = in.readString();
        this.price_senior = in.readString();
        this.point_child = in.readString();
        this.price_child = in.readString();

        this.status = in.readInt();
    }

    /**
     * Found through FerryPackage's class loader when FerryLine reads its package list with
     * readList.
     */
    public static final Parcelable.Creator<FerryPackage> CREATOR = new Parcelable.Creator<FerryPackage>() {
        @Override
        public FerryPackage createFromParcel(Parcel source) {
            return new FerryPackage(source);
        }

        @Override
        public FerryPackage[] newArray(int size) {
            return new FerryPackage[size];
        }
    };

    public int getFerry_package_id() {
        return ferry_package_id;
    }

    public void setFerry_package_id(int ferry_package_id) {
        this.ferry_package_id = ferry_package_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    @CSVAnnotation.CSVSetter(info = NAME)
    public void CSVName(String name) {
        // CSV twin of setName. It stores the cell unchanged.
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }
    @CSVAnnotation.CSVSetter(info = NAME_ZH)
        public void CSVName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getPoint_adult() {
        return point_adult;
    }

    public void setPoint_adult(String point_adult) {
        this.point_adult = point_adult;
    }

    @CSVAnnotation.CSVSetter(info = POINT_ADULT)
    public void CSVPoint_adult(String point_adult) {
        // Points and prices are kept as text with no conversion, so a cell such as "12.5" stays
        // the string "12.5". Any arithmetic must parse it first.
        this.point_adult = point_adult;
    }

    public String getPrice_adult() {
        return price_adult;
    }

    public void setPrice_adult(String price_adult) {
        this.price_adult = price_adult;
    }

    @CSVAnnotation.CSVSetter(info = PRICE_ADULT)
    public void CSVPrice_adult(String price_adult) {
        // Same text-only storage as the point setter above. No currency or number check is made.
        this.price_adult = price_adult;
    }

    public String getPoint_senior() {
        return point_senior;
    }

    public void setPoint_senior(String point_senior) {
        this.point_senior = point_senior;
    }

    @CSVAnnotation.CSVSetter(info = POINT_SENIOR)
    public void CSVPoint_senior(String point_senior) {
        this.point_senior = point_senior;
    }

    public String getPrice_senior() {
        return price_senior;
    }

    public void setPrice_senior(String price_senior) {
        this.price_senior = price_senior;
    }

    @CSVAnnotation.CSVSetter(info = PRICE_SENIOR)
    public void CSVPrice_senior(String price_senior) {
        this.price_senior = price_senior;
    }

    public String getPoint_child() {
        return point_child;
    }

    public void setPoint_child(String point_child) {
        this.point_child = point_child;
    }
    @CSVAnnotation.CSVSetter(info = POINT_CHILD)
        public void CSVPoint_child(String point_child) {
        this.point_child = point_child;
    }

    public String getPrice_child() {
        return price_child;
    }

    public void setPrice_child(String price_child) {
        this.price_child = price_child;
    }
    @CSVAnnotation.CSVSetter(info = PRICE_CHILD)
        public void CSVPrice_child(String price_child) {
        this.price_child = price_child;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
