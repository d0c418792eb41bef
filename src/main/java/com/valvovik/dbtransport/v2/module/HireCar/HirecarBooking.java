/*
 * Describes the hire car booking table and carries one booking as an object that Android can pass
 * between components as a Parcel. The static strings give the table name, the fifteen columns, a
 * column-definition fragment and the matching column array, plus integer status codes. The
 * instance holds the pickup and drop-off points as whole HirecarLocation objects, which are
 * Parcelable themselves and are nested into the same parcel. writeToParcel and the Parcel
 * constructor must handle the sixteen fields in the same order, and CREATOR links the two for the
 * framework.
 */
package com.valvovik.dbtransport.v2.module.HireCar;

import android.os.Parcel;
import android.os.Parcelable;

public class HirecarBooking implements Parcelable{

    public static final String TABLE_NAME                  = "hire_car_booking";
    public static final String BOOKING_ID                  = "booking_id";
    public static final String DATETIME                    = "datetime";
    public static final String LOCATION_FROM               = "location_from";
    public static final String LOCATION_TO                 = "location_to";
    public static final String NUM_PASSENGERS              = "num_passengers";
    public static final String NUM_GOODS                   = "num_goods";
    public static final String NUM_PETS                    = "num_pets";
    public static final String EXCLUSIVE                   = "exclusive";
    public static final String WHEELCHAIR_CARGO            = "wheelchair_cargo";
    public static final String WHEELCHAIR                  = "wheelchair";
    public static final String BOOKING_STATUS              = "booking_status";
    public static final String CAR_NAME                    = "car_name";
    public static final String UNREAD                      = "unread";
    public static final String PICKUP_DATETIME             = "pickup_datetime";
    public static final String BOOKING_TYPE                = "booking_type";

    /**
     * The yes/no flags exclusive, wheelchair_cargo, wheelchair and unread are declared BLOB here,
     * while the location columns are INTEGER. Nothing in this class converts between these columns
     * and the object's boolean or HirecarLocation fields.
     */
    public static final String HirecarBooking_column =
                                    BOOKING_ID+" INTEGER, "+
                                    DATETIME+" TEXT, "+
                                    LOCATION_FROM+" INTEGER, "+
                                    LOCATION_TO+" INTEGER, "+
                                    NUM_PASSENGERS+" INTEGER, "+
                                    NUM_GOODS+" INTEGER, "+
                                    NUM_PETS+" INTEGER, "+
                                    EXCLUSIVE+" BLOB, "+
                                    WHEELCHAIR_CARGO+" BLOB, "+
                                    WHEELCHAIR+" BLOB, "+
                                    BOOKING_STATUS+" INTEGER, "+
                                    CAR_NAME+" TEXT, "+
                                    UNREAD+" BLOB, "+
                                    PICKUP_DATETIME+" TEXT, "+
                                    BOOKING_TYPE+" INTEGER, "+
                                    "PRIMARY KEY(`"+BOOKING_ID+"`)";
    /**
     * Same fifteen names in the same order as the fragment, from booking_id to booking_type.
     */
    public static final String[] column_list             =  {  BOOKING_ID,
                                                                DATETIME,
                                                                LOCATION_FROM,
                                                                LOCATION_TO,
                                                                NUM_PASSENGERS,
                                                                NUM_GOODS,
                                                                NUM_PETS,
                                                                EXCLUSIVE,
                                                                WHEELCHAIR_CARGO,
                                                                WHEELCHAIR,
                                                                BOOKING_STATUS,
                                                                CAR_NAME,
                                                                UNREAD,
                                                                PICKUP_DATETIME,
                                                                BOOKING_TYPE

                                                    };

    /**
     * Integer codes for the status field, running 1 to 13 and then 15; no constant here takes 14.
     * setStatus accepts any int.
     */
    public final static int STATUS_PENDING          = 1;
    public final static int STATUS_ACCEPTED         = 2;
    public final static int STATUS_RELEASED         = 3;
    public final static int STATUS_PICKED           = 4;
    public final static int STATUS_ARRIVED          = 5;
    public final static int STATUS_COMPLETED        = 6;
    public final static int STATUS_NOSHOW           = 7;
    public final static int STATUS_CANCELLED_BY_DRIVER          = 8;
    public final static int STATUS_CANCELLED_BY_CUSTOMER        = 9;
    public final static int STATUS_REJECTED_QUOTA                = 10;
    public final static int STATUS_REJECTED_EXP                 = 11;
    public final static int STATUS_CANCEL_BY_SYSTEM             = 12;
    public final static int STATUS_REJECTED_MAIN                = 13;
    public final static int STATUS_CANCEL_BY_STSTEM_2           = 15;


    int id;
    String date_time;
    /**
     * Whole location objects rather than ids. Both stay null unless set, and writeToParcel still
     * handles null ones.
     */
    HirecarLocation from;
    HirecarLocation to;
    int passengers;
    int goods;
    int pets;
    boolean exclusive;
    boolean cargo;
    boolean wheelchair;
    int status;
    String car_name;
    boolean unread;
    /**
     * isFinish has no column but is carried through the parcel, so it survives passing between
     * components but not a round trip through the table.
     */
    boolean isFinish;
    String pickup_datetime;
    int booking_type;

    /**
     * Leaves strings and locations null, counts and status 0, and all flags false.
     */
    public HirecarBooking() {}
    /**
     * Takes every field in the same order as the parcel layout; the parameter cargo sets the field
     * behind isCargo.
     */
    public HirecarBooking(int id, String date_time, HirecarLocation from, HirecarLocation to, int passengers,
                          int goods, int pets, boolean exclusive, boolean cargo, boolean wheelchair, int status, String car_name,
                          boolean unread, boolean isFinish, String pickup_datetime, int booking_type) {
        this.id = id;
        this.date_time = date_time;
        this.from = from;
        this.to = to;
        this.passengers = passengers;
        this.goods = goods;
        this.pets = pets;
        this.exclusive = exclusive;
        this.cargo = cargo;
        this.wheelchair = wheelchair;
        this.status = status;
        this.car_name = car_name;
        this.unread = unread;
        this.isFinish = isFinish;
        this.pickup_datetime = pickup_datetime;
        this.booking_type = booking_type;
    }

    /**
     * Sets only the date, two flags, status and isFinish. Both locations stay null and the counts
     * stay 0.
     */
    public HirecarBooking(String date_time, boolean exclusive, boolean unread, int status, boolean isFinish) {
        this.date_time = date_time;
        this.exclusive = exclusive;
        this.unread = unread;
        this.status = status;
        this.isFinish = isFinish;
    }

    public int getBooking_type() {
        return booking_type;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getDate_time() {
        return date_time;
    }

    public HirecarLocation getFrom() {
        return from;
    }

    public int getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public int getPassengers() {
        return passengers;
    }

    public int getPets() {
        return pets;
    }

    public String getPickup_datetime() {
        return pickup_datetime;
    }

    public int getStatus() {
        return status;
    }

    public HirecarLocation getTo() {
        return to;
    }

    public boolean isCargo() {
        return cargo;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isWheelchair() {
        return wheelchair;
    }

    public void setBooking_type(int booking_type) {
        this.booking_type = booking_type;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setCargo(boolean cargo) {
        this.cargo = cargo;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setFrom(HirecarLocation from) {
        this.from = from;
    }

    public void setGoods(int goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassengers(int passengers) {
        this.passengers = passengers;
    }

    public void setPets(int pets) {
        this.pets = pets;
    }

    public void setPickup_datetime(String pickup_datetime) {
        this.pickup_datetime = pickup_datetime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo(HirecarLocation to) {
        this.to = to;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setWheelchair(boolean wheelchair) {
        this.wheelchair = wheelchair;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor below reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(date_time);
        // writeParcelable records the object's class name and then calls its own writeToParcel,
        // passing the same flags i. A null location is written as a null marker and read back as
        // null.
        parcel.writeParcelable(from, i);
        parcel.writeParcelable(to, i);
        parcel.writeInt(passengers);
        parcel.writeInt(goods);
        parcel.writeInt(pets);
        // Parcel has no boolean writer in this form, so each flag goes out as one byte: 1 for
        // true, 0 for false.
        parcel.writeByte((byte) (exclusive ? 1 : 0));
        parcel.writeByte((byte) (cargo ? 1 : 0));
        parcel.writeByte((byte) (wheelchair ? 1 : 0));
        parcel.writeInt(status);
        parcel.writeString(car_name);
        parcel.writeByte((byte) (unread ? 1 : 0));
        parcel.writeByte((byte) (isFinish ? 1 : 0));
        parcel.writeString(pickup_datetime);
        parcel.writeInt(booking_type);

    }

    /**
     * Reads in exactly the order writeToParcel wrote. For example, id is read first and
     * booking_type last, and reading status before wheelchair would take one field's bytes as
     * another.
     */
    protected HirecarBooking(Parcel in) {
        id = in.readInt();
        date_time = in.readString();
        // Passing HirecarLocation's class loader lets the Parcel find the class when it rebuilds
        // the nested object. Without it the framework's default loader may fail to resolve app
        // classes.
        from = in.readParcelable(HirecarLocation.class.getClassLoader());
        to = in.readParcelable(HirecarLocation.class.getClassLoader());
        passengers = in.readInt();
        goods = in.readInt();
        pets = in.readInt();
        // Any nonzero byte reads as true, so a written 1 comes back as true and a 0 as false.
        exclusive = in.readByte() != 0;
        cargo = in.readByte() != 0;
        wheelchair = in.readByte() != 0;
        status = in.readInt();
        car_name = in.readString();
        unread = in.readByte() != 0;
        isFinish = in.readByte() != 0;
        pickup_datetime = in.readString();
        booking_type = in.readInt();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild bookings from a parcel, and
     * readParcelable uses it for nested bookings too.
     */
    public static final Creator<HirecarBooking> CREATOR = new Creator<HirecarBooking>() {
        @Override
        public HirecarBooking createFromParcel(Parcel in) {
            return new HirecarBooking(in);
        }

        @Override
        public HirecarBooking[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it.
            return new HirecarBooking[size];
        }
    };
}
