/*
 * Describes the hire car fare table and holds the fare text as four strings. The table has an id,
 * price table and exclusive content each with a zh variant, a start and end date and a status. The
 * fragment and column_list list them in the same order. The object keeps only the four content
 * strings, so the id, dates and status exist only as column names here. No row reading, writing or
 * date checking happens in this class.
 */
package com.valvovik.dbtransport.v2.module.HireCar;

public class HirecarFare {
    public static final String TABLE_NAME = "hire_car_fare";
    public static final String HIRE_CAR_FAR_ID                      = "hire_car_fare_id";
    public static final String PRICE_TABLE_CONTENT                  = "price_table_content";
    public static final String PRICE_TABLE_CONTENT_ZH               = "price_table_content_zh";
    public static final String EXCLUSIVE_CONTENT                    = "exclusive_content";
    public static final String EXCLUSIVE_CONTENT_ZH                 = "exclusive_content_zh";
    public static final String START_DATE                           = "start_date";
    public static final String END_DATE                             = "end_date";
    public static final String STATUS                               = "status";

    /**
     * Expands to "hire_car_fare_id INTEGER, price_table_content TEXT, price_table_content_zh TEXT,
     * exclusive_content TEXT, exclusive_content_zh TEXT, start_date TEXT, end_date TEXT, status
     * INTEGER, PRIMARY KEY(`hire_car_fare_id`)".
     */
    public static final String HirecarFare_column =
                                    HIRE_CAR_FAR_ID+" INTEGER, "+
                                    PRICE_TABLE_CONTENT+" TEXT, "+
                                    PRICE_TABLE_CONTENT_ZH+" TEXT, "+
                                    EXCLUSIVE_CONTENT+" TEXT, "+
                                    EXCLUSIVE_CONTENT_ZH+" TEXT, "+
                                    START_DATE+" TEXT, "+
                                    END_DATE+" TEXT, "+
                                    STATUS+" INTEGER, "+
                                    "PRIMARY KEY(`"+HIRE_CAR_FAR_ID+"`)";
    /**
     * Eight names in fragment order, so index 0 is the key and index 7 is status.
     */
    public static final String[] column_list = {      HIRE_CAR_FAR_ID,
                                                      PRICE_TABLE_CONTENT,
                                                      PRICE_TABLE_CONTENT_ZH,
                                                      EXCLUSIVE_CONTENT,
                                                      EXCLUSIVE_CONTENT_ZH,
                                                      START_DATE,
                                                      END_DATE,
                                                      STATUS};


    /**
     * Plain strings stored as given. exclusive is text here, unlike the boolean flag of the same
     * name on HirecarBooking.
     */
    String price_table;
    String price_table_zh;
    String exclusive;
    String exclusive_zh;

    /**
     * Leaves all four strings null until the setters run.
     */
    public HirecarFare() {}

    /**
     * The parameters pair each text with its zh variant: the price table first, then the exclusive
     * content.
     */
    public HirecarFare(String price_table, String price_table_zh, String exclusive, String exclusive_zh) {
        this.price_table = price_table;
        this.price_table_zh = price_table_zh;
        this.exclusive = exclusive;
        this.exclusive_zh = exclusive_zh;
    }

    public String getExclusive() {
        return exclusive;
    }

    public String getExclusive_zh() {
        return exclusive_zh;
    }

    public String getPrice_table() {
        return price_table;
    }

    public String getPrice_table_zh() {
        return price_table_zh;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    public void setExclusive_zh(String exclusive_zh) {
        this.exclusive_zh = exclusive_zh;
    }

    public void setPrice_table(String price_table) {
        this.price_table = price_table;
    }

    public void setPrice_table_zh(String price_table_zh) {
        this.price_table_zh = price_table_zh;
    }
}
