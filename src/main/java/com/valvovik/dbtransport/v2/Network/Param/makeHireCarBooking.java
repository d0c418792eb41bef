/*
 * Keeps one hire-car booking as typed fields and, through the setters, as matching form entries in
 * the map it extends, so the object can be posted as it stands. The constructors fill every entry
 * before any other call, the Parcelable members carry the fields between screens, and the check
 * and swap methods work on those same fields.
 */
package com.valvovik.dbtransport.v2.Network.Param;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;

import java.util.HashMap;

/**
 * A hire-car booking being made. The map itself is the form APImodule.makebooking posts: every
 * setter also puts its form value, named after the member (from_id, to_id, pax_datetime, pax_no,
 * luggage_no, pet_no, exclusive, wheelchair, wheel_cargo, now, udid), with booleans as "1"/"0".
 * The place names are for display only and are not sent. The map never holds a null value,
 * because Volley rejects null form values.
 */
public class makeHireCarBooking extends HashMap<String, String> implements Parcelable {

    private int from_id;
    private int to_id;
    /**
     * Always non-null after construction, since both setters pass through text().
     */
    private String from_name;
    private String to_name;
    /**
     * yyyy-MM-dd'T'HH:mm:ss
     */
    private String pax_datetime;
    private boolean now;
    private boolean wheelchair;
    private boolean wheel_cargo;
    private boolean exclusive;
    private int pax_no;
    private int luggage_no;
    private int pet_no;
    private String UDID;

    /**
     * Calling every setter here gives the map all eleven form keys from the start: ids and counts
     * as "0", flags as "0", and pax_datetime and udid as "". A booking posted untouched still
     * sends each key.
     */
    public makeHireCarBooking() {
        setFrom_id(0);
        setTo_id(0);
        setFrom_name("");
        setTo_name("");
        setPax_datetime("");
        setNow(false);
        setWheelchair(false);
        setWheel_cargo(false);
        setExclusive(false);
        setPax_no(0);
        setLuggage_no(0);
        setPet_no(0);
        setUDID("");
    }

    /**
     * Mirrors writeToParcel field by field; the setters rebuild the form values.
     */
    protected makeHireCarBooking(Parcel in) {
        // The read order must match writeToParcel exactly. Swapping the first two reads, for
        // example, would swap pick-up and drop-off.
        setFrom_id(in.readInt());
        setTo_id(in.readInt());
        setFrom_name(in.readString());
        setTo_name(in.readString());
        setPax_datetime(in.readString());
        setNow(in.readByte() != 0);
        setWheelchair(in.readByte() != 0);
        setWheel_cargo(in.readByte() != 0);
        setExclusive(in.readByte() != 0);
        setPax_no(in.readInt());
        setLuggage_no(in.readInt());
        setPet_no(in.readInt());
        setUDID(in.readString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the fields are written, not the map's entries. The parcel constructor rebuilds
        // those entries by calling the setters.
        parcel.writeInt(from_id);
        parcel.writeInt(to_id);
        parcel.writeString(from_name);
        parcel.writeString(to_name);
        parcel.writeString(pax_datetime);
        // Each boolean takes one byte, 1 or 0, and is read back as true when the byte is non-zero.
        parcel.writeByte((byte) (now ? 1 : 0));
        parcel.writeByte((byte) (wheelchair ? 1 : 0));
        parcel.writeByte((byte) (wheel_cargo ? 1 : 0));
        parcel.writeByte((byte) (exclusive ? 1 : 0));
        parcel.writeInt(pax_no);
        parcel.writeInt(luggage_no);
        parcel.writeInt(pet_no);
        parcel.writeString(UDID);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<makeHireCarBooking> CREATOR = new Creator<makeHireCarBooking>() {
        @Override
        public makeHireCarBooking createFromParcel(Parcel in) {
            return new makeHireCarBooking(in);
        }

        @Override
        public makeHireCarBooking[] newArray(int size) {
            return new makeHireCarBooking[size];
        }
    };

    /**
     * Shows a toast and returns false when either place was not picked from the list (typing in a
     * field clears its id to 0) or both are the same place.
     */
    public boolean ChcekDatavalid(Context context) {
        // With from 3 and to 3, or with from 0, the check fails and shows the toast. With from 3
        // and to 7 it passes.
        if (from_id == 0 || to_id == 0 || from_id == to_id) {
            Util.showToast(context, context.getString(R.string.plz_select_location));
            return false;
        }
        return true;
    }

    /**
     * At most 5 passengers travel with a wheelchair user.
     */
    public boolean CheckWheelChairPax() {
        // No toast is shown here, so the caller reports the failure. Wheelchair with 6 passengers
        // gives false, wheelchair with 5 gives true, and no wheelchair gives true for any count.
        return !wheelchair || pax_no <= 5;
    }

    /**
     * Swaps the pick-up and drop-off places, ids and names both.
     */
    public void exChangeId() {
        // from_id and from_name are saved first because the next setters overwrite them. Going
        // through the setters also updates the form map: from 3, to 7 becomes from 7, to 3.
        int id = from_id;
        String name = from_name;
        setFrom_id(to_id);
        setFrom_name(to_name);
        setTo_id(id);
        setTo_name(name);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Turns null, which readString can return, into "", so no null reaches a field or the map.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
        // Ids and counts go in as decimal text, so 0 becomes "0".
        put("from_id", String.valueOf(from_id));
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
        put("to_id", String.valueOf(to_id));
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = text(from_name);
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = text(to_name);
    }

    public String getPax_datetime() {
        return pax_datetime;
    }

    public void setPax_datetime(String pax_datetime) {
        // The map gets the normalized value, so a null argument stores "" in both the field and
        // the map.
        this.pax_datetime = text(pax_datetime);
        put("pax_datetime", this.pax_datetime);
    }

    public boolean isNow() {
        return now;
    }

    public void setNow(boolean now) {
        this.now = now;
        put("now", flag(now));
    }

    public boolean isWheelchair() {
        return wheelchair;
    }

    public void setWheelchair(boolean wheelchair) {
        this.wheelchair = wheelchair;
        put("wheelchair", flag(wheelchair));
    }

    public boolean isWheel_cargo() {
        return wheel_cargo;
    }

    public void setWheel_cargo(boolean wheel_cargo) {
        this.wheel_cargo = wheel_cargo;
        put("wheel_cargo", flag(wheel_cargo));
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
        put("exclusive", flag(exclusive));
    }

    public int getPax_no() {
        return pax_no;
    }

    public void setPax_no(int pax_no) {
        this.pax_no = pax_no;
        put("pax_no", String.valueOf(pax_no));
    }

    public int getLuggage_no() {
        return luggage_no;
    }

    public void setLuggage_no(int luggage_no) {
        this.luggage_no = luggage_no;
        put("luggage_no", String.valueOf(luggage_no));
    }

    public int getPet_no() {
        return pet_no;
    }

    public void setPet_no(int pet_no) {
        this.pet_no = pet_no;
        put("pet_no", String.valueOf(pet_no));
    }

    public void setUDID(String UDID) {
        // The form key is lowercase "udid", unlike the field name.
        this.UDID = text(UDID);
        put("udid", this.UDID);
    }
}
