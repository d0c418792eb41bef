/*
 * Holds one ferry departure time, extending TimeSlot with two integer ids, an overnight flag and
 * an optional FerryTimetableItem. Fields come from the constructors or from the CSVSetter-tagged
 * methods, which receive raw text and parse the numbers and the flag. Parcelling writes the
 * TimeSlot part first, then the item, ferry_st_id, the flag as one byte and ferry_s_id, and the
 * Parcel constructor must read them back in that same order.
 */
package com.valvovik.dbtransport.v2.module.TimeTable;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.module.Ferry.FerryTimetableItem;

public class FerryTimeSlot extends TimeSlot {
    public static final String csv_file_name = "ferry_line_schedule_time.csv";
    public static final Parcelable.Creator<FerryTimeSlot> CREATOR = new Parcelable.Creator<FerryTimeSlot>() {
        @Override
        public FerryTimeSlot createFromParcel(Parcel source) {
            return new FerryTimeSlot(source);
        }

        @Override
        public FerryTimeSlot[] newArray(int size) {
            return new FerryTimeSlot[size];
        }
    };
    FerryTimetableItem ferryTimetableItem;
    int ferry_st_id;
    int ferry_s_id;
    boolean isNight;

    /**
     * Hour and minute start null and status 0 until the CSV setters or plain setters fill them.
     */
    public FerryTimeSlot() {
        super(null, null, 0);
    }

    public FerryTimeSlot(String hour, String minute, int status) {
        super(hour, minute, status);
    }

    /**
     * The argument order puts isNight between the two ids, and swapping ferry_st_id and ferry_s_id
     * still compiles because both are int.
     */
    public FerryTimeSlot(String hour, String minute, int status, int ferry_st_id, boolean isNight, int ferry_s_id) {
        super(hour, minute, status);
        this.ferry_st_id = ferry_st_id;
        this.isNight = isNight;
        this.ferry_s_id = ferry_s_id;
    }

    @CSVAnnotation.CSVSetter(info = "ferry_schedule_time_id")
    public void CSVFerry_id(String ferry_st_id) {
        this.ferry_st_id = Integer.parseInt(ferry_st_id);
    }

    @CSVAnnotation.CSVSetter(info = HOUR)
    public void CSVHour(String hour) {
        this.hour = hour;
    }

    @CSVAnnotation.CSVSetter(info = MINUTES)
    public void CSVMinutes(String minutes) {
        this.minute = minutes;
    }

    @CSVAnnotation.CSVSetter(info = OVERNIGHT)
    public void CSVOvernight(String isNight) {
        // Any non-zero integer counts as overnight: "0" gives false, while "1" or "2" give true;
        // text such as "yes" or "" makes parseInt throw NumberFormatException.
        this.isNight = Integer.parseInt(isNight) != 0;
    }

    @CSVAnnotation.CSVSetter(info = "ferry_schedule_id")
    public void CSVFerry_S_id(String ferry_s_id) {
        this.ferry_s_id = Integer.parseInt(ferry_s_id);
    }

    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.ferryTimetableItem, flags);
        dest.writeInt(this.ferry_st_id);
        // The flag is stored as one byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean with readByte() != 0.
        dest.writeByte(this.isNight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ferry_s_id);
    }

    protected FerryTimeSlot(Parcel in) {
        super(in);
        // Reads in the exact write order, because a mismatch would shift every later value.
        this.ferryTimetableItem = in.readParcelable(FerryTimetableItem.class.getClassLoader());
        this.ferry_st_id = in.readInt();
        this.isNight = in.readByte() != 0;
        this.ferry_s_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FerryTimetableItem getFerryTimetableItem() {
        return this.ferryTimetableItem;
    }

    public int getFerry_s_id() {
        return this.ferry_s_id;
    }

    public int getFerry_st_id() {
        return this.ferry_st_id;
    }

    public boolean isNight() {
        return this.isNight;
    }

    public void setFerryTimetableItem(FerryTimetableItem ferryTimetableItem) {
        this.ferryTimetableItem = ferryTimetableItem;
    }

    public void setFerry_s_id(int ferry_s_id) {
        this.ferry_s_id = ferry_s_id;
    }

    public void setFerry_st_id(int ferry_st_id) {
        this.ferry_st_id = ferry_st_id;
    }

    public void setNight(boolean night) {
        isNight = night;
    }
}
