/*
 * Base value for a timetable entry: hour and minute kept as text, an isNext flag and an integer
 * status, shared with the bus and ferry subclasses through package-level fields. It also holds the
 * string keys that those subclasses use in their CSV setters, plus the SQL column definitions and
 * column lists for the bus and ferry time tables. Parcelling writes hour, minute, isNext and
 * status in that order, and the subclasses add their own fields after calling this class's writer
 * and Parcel constructor.
 */
package com.valvovik.dbtransport.v2.module.TimeTable;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeSlot implements Parcelable {
    public static final String HOUR = "hour";
    public static final String MINUTES = "minutes";
    public static final String OVERNIGHT = "overnight";
    public static final String STATUS = "status";
    public static final String FERRY_TABLE_NAME = "ferry_timetable_time";
    public static final String FERRY_TIMETABLE_TIME_ID = "ferry_timetable_time_id";
    public static final String FERRY_TIMETABLE_ID = "ferry_timetable_id";
    /**
     * Column definition text with ferry_timetable_time_id as the primary key, in the same order as
     * column_list_ferry; the bus version below follows the same pattern without the overnight
     * column.
     */
    public static final String FerryTimeSlot_column = FERRY_TIMETABLE_TIME_ID + " INTEGER, " + HOUR + " TEXT, " + MINUTES + " TEXT, " + OVERNIGHT + " BLOB, " + FERRY_TIMETABLE_ID + " INTEGER, " + STATUS + " INTEGER, PRIMARY KEY(`"+FERRY_TIMETABLE_TIME_ID+"`)";
    public static final String BUS_TABLE_NAME = "bus_timetable_time";
    public static final String BUS_TIMETABLE_TIME_ID = "bus_timetable_time_id";
    public static final String BUS_TIMETABLE_ID = "bus_timetable_id";
    public static final String BusTimeSlot_column = BUS_TIMETABLE_TIME_ID + " INTEGER, " + HOUR + " TEXT, " + MINUTES + " TEXT, " + BUS_TIMETABLE_ID + " INTEGER, " + STATUS + " INTEGER, PRIMARY KEY(`"+ BUS_TIMETABLE_TIME_ID +"`)";

    /**
     * Column names in the same order as the matching _column strings: the bus list has five
     * entries, and the ferry list has six with overnight fourth.
     */
    public static final String[] column_list_bus = {BUS_TIMETABLE_TIME_ID, HOUR, MINUTES, BUS_TIMETABLE_ID, STATUS};
    public static final String[] column_list_ferry = {FERRY_TIMETABLE_TIME_ID, HOUR, MINUTES, OVERNIGHT, FERRY_TIMETABLE_ID, STATUS};
    String hour;
    String minute;
    /**
     * Set only by the four-argument constructor or setNext, by no CSV setter. It is parcelled.
     */
    boolean isNext;
    int status;

    public TimeSlot(String hour, String minute, int status) {
        this.hour = hour;
        this.minute = minute;
        this.status = status;
    }

    public TimeSlot(String hour, String minute, boolean isNext, boolean isSkip) {
        this.hour = hour;
        this.minute = minute;
        this.isNext = isNext;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hour);
        dest.writeString(this.minute);
        // isNext goes out as one byte, 1 or 0, and is read back with readByte() != 0.
        dest.writeByte(this.isNext ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }

    protected TimeSlot(Parcel in) {
        this.hour = in.readString();
        this.minute = in.readString();
        this.isNext = in.readByte() != 0;
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
