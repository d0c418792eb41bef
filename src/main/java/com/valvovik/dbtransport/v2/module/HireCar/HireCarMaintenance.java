/*
 * Describes the hire car maintenance table and carries one maintenance row as a mutable object.
 * The static block names the table and columns, builds a column-definition fragment and lists the
 * same columns in matching order. The five instance fields mirror those five columns one for one,
 * with the start and end date-times kept as plain strings. No parsing, validation or persistence
 * happens here.
 */
package com.valvovik.dbtransport.v2.module.HireCar;

public class HireCarMaintenance {
    /**
     * Integer codes 0, 1 and 2 for the type field. setType accepts any int, so only callers keep
     * the value within these codes.
     */
    public static final int ALL = 2;
    public static final int ADVANCE = 1;
    public static final int ADHOC = 0;

    public static final String TABLE_NAME      = "hire_car_maintenance";
    public static final String MAINTENANCE_ID  = "maintenance_id";
    public static final String TYPE            = "type";
    public static final String START_DATETIME  = "start_datetime";
    public static final String END_DATETIME    = "end_datetime";
    public static final String STATUS          = "status";

    /**
     * Expands to "maintenance_id INTEGER, type INTEGER, start_datetime TEXT, end_datetime TEXT,
     * status INTEGER, PRIMARY KEY(`maintenance_id`)".
     */
    public static final String HireCarMaintenance_column =
                                        MAINTENANCE_ID+" INTEGER, "+
                                        TYPE+" INTEGER, "+
                                        START_DATETIME+" TEXT, "+
                                        END_DATETIME+" TEXT, "+
                                        STATUS+" INTEGER, "+
                                        "PRIMARY KEY(`"+MAINTENANCE_ID+"`)";
    public static final String[] column_list      = {   MAINTENANCE_ID,
                                                        TYPE,
                                                        START_DATETIME,
                                                        END_DATETIME,
                                                        STATUS
    };

    int     id;
    int     type;
    /**
     * Start and end are stored exactly as given. Nothing checks their format or that the start
     * comes before the end.
     */
    String  start_datetime;
    String  end_datetime;
    int     status;

    /**
     * All ints default to 0 and both strings to null, so an object built this way reports type 0,
     * the ADHOC code.
     */
    public HireCarMaintenance() {
    }
    public HireCarMaintenance(int id, int type, String start_datetime, String end_datetime, int status) {
        this.id = id;
        this.type = type;
        this.start_datetime = start_datetime;
        this.end_datetime = end_datetime;
        this.status = status;
    }
    public String getEnd_datetime() {
        return end_datetime;
    }

    public int getId() {
        return id;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
