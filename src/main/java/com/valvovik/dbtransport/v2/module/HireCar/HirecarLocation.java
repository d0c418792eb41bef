/*
 * Describes the hire car location table and carries one location as a Parcelable object, which
 * HirecarBooking nests for its pickup and drop-off points. The static part names the table and its
 * five columns, builds the column fragment and lists the columns in the same order. The instance
 * mirrors those columns and adds a choose flag that has no column. writeToParcel and the Parcel
 * constructor keep one shared field order, and CREATOR connects them.
 */
package com.valvovik.dbtransport.v2.module.HireCar;

import android.os.Parcel;
import android.os.Parcelable;

public class HirecarLocation implements Parcelable {

    public static final String TABLE_NAME       = "hire_car_location";
    public static final String LOCATION_ID      = "location_id";
    public static final String NAME             = "name";
    public static final String NAME_ZH          = "name_zh";
    public static final String COUNT            = "count";
    public static final String STATUS           = "status";

    /**
     * Expands to "location_id INTEGER, name TEXT, name_zh TEXT, count INTEGER, status INTEGER,
     * PRIMARY KEY(`location_id`)".
     */
    public static final String HirecarLocation_column =
                                    LOCATION_ID+" INTEGER, "+
                                    NAME+" TEXT, "+
                                    NAME_ZH+" TEXT, "+
                                    COUNT+" INTEGER, "+
                                    STATUS+" INTEGER, "+
                                    "PRIMARY KEY(`"+LOCATION_ID+"`)";
    public static final String[] column_list             =  { LOCATION_ID,
                                                               NAME,
                                                               NAME_ZH,
                                                               COUNT,
                                                               STATUS
    };

    int id;
    String name;
    String name_zh;
    int count;
    int status;
    /**
     * Carried through the parcel but absent from the schema. It starts false and changes only
     * through setChoose.
     */
    boolean choose;

    public HirecarLocation(){}
    /**
     * Leaves status at 0 and choose false; the next constructor differs only by also setting
     * status.
     */
    public HirecarLocation(int id, String name, String name_zh, int count) {
        this.id = id;
        this.name = name;
        this.name_zh = name_zh;
        this.count = count;
    }
    public HirecarLocation(int id, String name, String name_zh, int count, int status) {
        this.id = id;
        this.name = name;
        this.name_zh = name_zh;
        this.count = count;
        this.status = status;
    }

    /**
     * Field order here is id, name, name_zh, count, status, choose, matching the reads in the
     * Parcel constructor. Both must change together, and a HirecarBooking parcel is read correctly
     * only if this whole block stays in step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(name_zh);
        parcel.writeInt(count);
        parcel.writeInt(status);
        // The boolean goes out as one byte, 1 or 0, since it is written with writeByte.
        parcel.writeByte((byte) (choose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name by the framework, including through HirecarBooking's readParcelable calls,
     * to rebuild locations.
     */
    public static final Creator<HirecarLocation> CREATOR = new Creator<HirecarLocation>() {
        @Override
        public HirecarLocation createFromParcel(Parcel in) {
            return new HirecarLocation(in);
        }

        @Override
        public HirecarLocation[] newArray(int size) {
            return new HirecarLocation[size];
        }
    };

    /**
     * Reads back in the order written. For example, a location written as id 3, then two names,
     * count 0, status 1 and choose true comes back with the same values.
     */
    protected HirecarLocation(Parcel in) {
        id = in.readInt();
        name = in.readString();
        name_zh = in.readString();
        count = in.readInt();
        status = in.readInt();
        // Any nonzero byte restores choose as true.
        choose = in.readByte() != 0;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
