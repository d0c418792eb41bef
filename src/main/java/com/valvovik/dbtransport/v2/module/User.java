/*
 * Holds a user's id, title, names, phone number, auth code and soft-launch flag, with static keys
 * describing the user_info table and its columns. Instances come from constructors that each fill
 * a different subset of fields, or are unpacked from a Parcel. writeToParcel and the Parcel
 * constructor must list fields in the same order. The auth code travels in the Parcel but has no
 * column in User_column or coulumn_list.
 */
package com.valvovik.dbtransport.v2.module;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    public static final String TABLE_NAME = "user_info";


    /*
     * This is column name
     * */
    public static final String USER_ID = "user_id";
    public static final String TITLE = "title";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String PHONE = "phone";
    public static final String SOFT_LAUNCH = "soft_launch";

    /**
     * Last name comes before first name, the same order as User_column.
     */
    public static final String[] coulumn_list = {USER_ID, TITLE, LAST_NAME, FIRST_NAME, PHONE, SOFT_LAUNCH};

    /**
     * soft_launch is declared BLOB while the matching field is a boolean.
     */
    public static final String User_column = USER_ID + " INTEGER, "
            + TITLE + " TEXT, "
            + LAST_NAME + " TEXT, "
            + FIRST_NAME + " TEXT, "
            + PHONE + " TEXT, "
            + SOFT_LAUNCH + " BLOB, "
            + "PRIMARY KEY(`" + USER_ID + "`)";

    /**
     * Numeric title codes; the title field is a String, and nothing in this class converts between
     * the two.
     */
    public static final int Mr = 0;
    public static final int Mrs = 1;
    public static final int Miss = 2;

    int user_id;
    String title;
    String last_name;
    String first_name;
    /**
     * Stored as an int, so a phone value must not exceed 2147483647.
     */
    int phone;
    /**
     * No constructor sets this; only setAuthCode or the Parcel constructor fills it.
     */
    String authCode;
    boolean softLaunch;

    public User() {
    }

    public User(String title, String last_name, String first_name) {
        this.title = title;
        this.last_name = last_name;
        this.first_name = first_name;
    }

    /**
     * Leaves title and names null and softLaunch false.
     */
    public User(int user_id, int phone) {
        this.user_id = user_id;
        this.phone = phone;
    }

    public User(int user_id, String title, String last_name
            , String first_name, int phone, boolean softLaunch) {

        this.user_id = user_id;
        this.title = title;
        this.last_name = last_name;
        this.first_name = first_name;
        this.phone = phone;
        this.softLaunch = softLaunch;

    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes user_id, title, last_name, first_name, phone, authCode and then softLaunch as a byte
     * 1 or 0; the Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(user_id);
        dest.writeString(title);
        dest.writeString(last_name);
        dest.writeString(first_name);
        dest.writeInt(phone);
        dest.writeString(authCode);
        dest.writeByte((byte) (softLaunch ? 1 : 0));
    }

    /**
     * Any non-zero byte restores softLaunch as true.
     */
    protected User(Parcel in) {
        user_id = in.readInt();
        title = in.readString();
        last_name = in.readString();
        first_name = in.readString();
        phone = in.readInt();
        authCode = in.readString();
        softLaunch = in.readByte() != 0;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public int getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isSoftLaunch() {
        return softLaunch;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public void setSoftLaunch(boolean softLaunch) {
        this.softLaunch = softLaunch;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
