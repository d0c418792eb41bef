/*
 * Holds one bus departure time: hour and minute text plus a status from TimeSlot, with two integer
 * ids and an optional BusTimetable reference. Instances are filled by the constructors or, one
 * field at a time, by the CSVSetter-tagged methods, which take raw text and parse the numeric
 * values. As a Parcelable it writes the TimeSlot fields first and then its own three fields in a
 * fixed order, which the Parcel constructor reads back.
 */
package com.valvovik.dbtransport.v2.module.TimeTable;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.Utility.CSVReader.annotation.CSVAnnotation;
import com.valvovik.dbtransport.v2.module.Bus.BusTimetable;

public class BusTimeSlot extends TimeSlot {
    /**
     * Public constant naming the CSV source for this type's rows.
     */
    public static final String csv_file_name = "bus_line_schedule_time.csv";
    public static final Parcelable.Creator<BusTimeSlot> CREATOR = new Parcelable.Creator<BusTimeSlot>() {
        @Override
        public BusTimeSlot createFromParcel(Parcel source) {
            return new BusTimeSlot(source);
        }

        @Override
        public BusTimeSlot[] newArray(int size) {
            return new BusTimeSlot[size];
        }
    };
    BusTimetable busTimetable;
    int bus_st_id;
    int bus_s_id;

    /**
     * Hour and minute stay null and status 0 until the CSV setters or plain setters fill them.
     */
    public BusTimeSlot() {
        super(null, null, 0);
    }

    public BusTimeSlot(String hour, String minute, int status) {
        super(hour, minute, status);
    }

    public BusTimeSlot(String hour, String minute, int status, int bus_st_id, int bus_s_id) {
        super(hour, minute, status);
        this.bus_st_id = bus_st_id;
        this.bus_s_id = bus_s_id;
    }

    @CSVAnnotation.CSVSetter(info = "bus_schedule_time_id")
    public void CSVBus_id(String bus_st_id) {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text such as
        // "12a", and the id is then left unchanged.
        this.bus_st_id = Integer.parseInt(bus_st_id);
    }

    @CSVAnnotation.CSVSetter(info = HOUR)
    public void CSVHour(String hour) {
        this.hour = hour;
    }

    @CSVAnnotation.CSVSetter(info = MINUTES)
    public void CSVMinutes(String minutes) {
        this.minute = minutes;
    }

    @CSVAnnotation.CSVSetter(info = "bus_schedule_id")
    public void CSVBus_S_id(String bus_s_id) {
        this.bus_s_id = Integer.parseInt(bus_s_id);
    }

    @CSVAnnotation.CSVSetter(info = STATUS)
    public void CSVStatus(String status) {
        this.status = Integer.parseInt(status);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the base fields, then the timetable, then bus_st_id, then
        // bus_s_id, so any change to this order must be made in both places.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.busTimetable, flags);
        dest.writeInt(this.bus_st_id);
        dest.writeInt(this.bus_s_id);
    }

    protected BusTimeSlot(Parcel in) {
        super(in);
        this.busTimetable = in.readParcelable(BusTimetable.class.getClassLoader());
        this.bus_st_id = in.readInt();
        this.bus_s_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BusTimetable getBusTimetable() {
        return this.busTimetable;
    }

    public int getBus_s_id() {
        return this.bus_s_id;
    }

    public int getBus_st_id() {
        return this.bus_st_id;
    }

    public void setBusTimetable(BusTimetable busTimetable) {
        this.busTimetable = busTimetable;
    }

    public void setBus_s_id(int bus_s_id) {
        this.bus_s_id = bus_s_id;
    }

    public void setBus_st_id(int bus_st_id) {
        this.bus_st_id = bus_st_id;
    }
}
