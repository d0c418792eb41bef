/*
 * Describes the special_day table and one special-day row, filled either through the constructor
 * and setters or from special_day.csv. The CSVSetter-annotated methods each take a raw String for
 * the column named in their info and store it. The numeric ones parse it into id, bus, ferry and
 * status. WEEKDAYS through HOLIDAYAFTER are fixed codes 1 to 6 for kinds of day.
 */
package com.valvovik.dbtransport.v2.module;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;

public class SpecialDay {
    public static final String TABLE_NAME = "special_day";

    public static final String SPECIAL_DAY_ID = "special_day_id";
    public static final String NAME = "name";
    public static final String HOLIDAY_BUS = "holiday_bus";
    public static final String HOLIDAY_FERRY = "holiday_ferry";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String STATUS = "status";

    /**
     * Fixed day-kind codes 1 to 6; nothing in this class assigns them to a field.
     */
    public static final int WEEKDAYS = 1;
    public static final int SATURDAY = 2;
    public static final int SUNDAY = 3;
    public static final int HOLIDAYEVES = 4;
    public static final int HOLIDAY = 5;
    public static final int HOLIDAYAFTER = 6;

    /**
     * SQL column text keyed on special_day_id; holiday_bus and holiday_ferry are declared BLOB
     * while the object holds ints.
     */
    public static final String SpecialDay_column = "special_day_id INTEGER, name NAME, holiday_bus BLOB, holiday_ferry BLOB, start_date TEXT, end_date TEXT, status INTEGER, PRIMARY KEY(`special_day_id`)";
    /**
     * Same order as SpecialDay_column.
     */
    public static final String[] column_list = {SPECIAL_DAY_ID, NAME, HOLIDAY_BUS, HOLIDAY_FERRY, START_DATE, END_DATE, STATUS};

    /**
     * Each CSVSetter below names one of the column constants above as its info.
     */
    public static final String csv_file_name = "special_day.csv";

    int id;
    String name;
    String start_date;
    String end_date;
    int ferry;
    int bus;
    int status;

    /**
     * Empty constructor so a row can be built first and then filled one cell at a time by the CSV
     * setters.
     */
    public SpecialDay() {
    }

    /**
     * Leaves bus, ferry and status at 0.
     */
    public SpecialDay(int id, String name, String start_date, String end_date) {
        this.id = id;
        this.name = name;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    /**
     * Numeric cells go through Integer.parseInt, so "3" gives 3, while an empty or non-numeric
     * cell throws NumberFormatException.
     */
    @CSVAnnotation.CSVSetter(info = SPECIAL_DAY_ID)
    public void CSVSp_day_id(String id) {
        this.id = Integer.parseInt(id);
    }

    @CSVAnnotation.CSVSetter(info = HOLIDAY_BUS)
    public void CSVHoliday_bus(String holiday_bus) {
        // The cell's integer goes into bus, read back by getBus.
        bus = Integer.parseInt(holiday_bus);
    }

    @CSVAnnotation.CSVSetter(info = HOLIDAY_FERRY)
    public void CSVHoliday_ferry(String holiday_ferry) {
        ferry = Integer.parseInt(holiday_ferry);
    }

    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    /**
     * Dates are kept as the raw text, with no parsing or format check.
     */
    @CSVAnnotation.CSVSetter(info = START_DATE)
    public void CSVStart_day(String start_date) {
        this.start_date = start_date;
    }

    @CSVAnnotation.CSVSetter(info = END_DATE)
    public void CSVEnd_day(String end_date) {
        this.end_date = end_date;
    }

    @CSVAnnotation.CSVSetter(info = NAME)
    public void CSVName(String name) {
        this.name = name;
    }

    public int getBus() {
        return bus;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getFerry() {
        return ferry;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStart_date() {
        return start_date;
    }

    public int getStatus() {
        return status;
    }

    public void setBus(int bus) {
        this.bus = bus;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setFerry(int ferry) {
        this.ferry = ferry;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
