/*
 * Static access to one private shared-preferences file. Each getter opens the file again through
 * getSharePref and returns a fixed default when the key is absent. Every write goes through
 * editSharedPreferences, which selects the typed put from a type code and commits synchronously.
 * getForceUpdate and setForceUpdate store three strings under keys taken from Constant.
 */
package com.valvovik.dbtransport.v2.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvovik.dbtransport.v2.Database.DBUtil;

import java.util.HashMap;

public class Pref {

    /**
     * Every read and write uses this file name, so changing it would hide all values already
     * stored.
     */
    private static final String prefName = "Dbay";

    public static final String allPaxUT="allPaxUT";
    public static final String Token = "Token";
    public static final String ForceUpdate = "ForceUpdate";
    public static final String profileEdit="profileEdit";
    public static final String Lang="Language";
    public static final String DbExist ="DbExist";
    public static final String DbExistData ="DbExistData";
    public static final String DbExistDataVersion ="DbExistDataVersion";
    public static final String ANDROIDP_DB="AndroidP_DB";
    public static final String DataUpdate ="DataUpdate";

    public static final String LastUpdatePublishVersion ="LastUpdatePublishVersion";
    public static final String LastTimeCheckPublishVersion ="LastTimeCheckPublishVersion";

    public static final String forceUpdateTime="forceUpdateTime";
    public static final String uploadProfileUT="uploadProfileUT";
    public static final String annNupdateUT="annNupdateUT";
    public static final String bookingListUT="bookingListUT";
    public static final String PushToken="PushToken";
    public static final String LastUpdateTime="LastUpdateTime";
    public static final String LastHireCarBookingId="LastHireCarBookingId";
    public static final String HireCarMaintenance = "HireCarMaintenance";
    public static final String First_Hire_Car = "First_Hire_Car";
    public static final String PriceTable = "PriceTable";


    //Default
    public static String DefaultUT="2016-01-01 10:00:00";


    /**
     * Type codes for editSharedPreferences; the value's runtime type must match, e.g. int_type
     * with a Long throws ClassCastException and int_type with null throws NullPointerException on
     * unboxing.
     */
    public static final int string_type = 1;
    public static final int int_type = 2;
    public static final int boolean_type = 3;
    public static final int float_type = 4;
    public static final int long_type =5;

    public Pref() {
    }


    public static SharedPreferences getSharePref(Context context){
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
    public static String getAllPaxUT(Context context){
        // An empty string means no value has been stored yet.
        return getSharePref(context).getString(allPaxUT, "");
    }

    public static String getToken(Context context){
        return getSharePref(context).getString(Token, "");
    }

    public static long getUploadProfileUT(Context context){
        return getSharePref(context).getLong(uploadProfileUT, 0);
    }

    public static String getBookingListUT(Context context){
        return getSharePref(context).getString(bookingListUT, "");
    }

    public static String getAnnNupdateUT(Context context){
        return getSharePref(context).getString(annNupdateUT, "");
    }

    public static boolean getDataUpdate(Context context){
        return getSharePref(context).getBoolean(DataUpdate, false);
    }

    public static String getLang(Context context){
        // Falls back to "en" when no language has been saved.
        return getSharePref(context).getString(Lang, "en");
    }

    public static boolean isFirstTimeHireCar(Context context){
        // Reads true until something stores false under First_Hire_Car.
        return getSharePref(context).getBoolean(First_Hire_Car, true);
    }
    public static boolean HCMaintenance(Context context){
        return getSharePref(context).getBoolean(HireCarMaintenance, false);
    }

    public static boolean needForceUpdate(Context context){
        return getSharePref(context).getBoolean(ForceUpdate, false);
    }
    public static String getPushToken(Context context){
        return getSharePref(context).getString(PushToken, "");
    }
    public static boolean showPriceTable(Context context){
        return getSharePref(context).getBoolean(PriceTable, false);
    }
    public static boolean isProfileEdit(Context context){
        return getSharePref(context).getBoolean(profileEdit, false);
    }
    public static int getLastBookingId(Context context){
        // Returns 0 when no booking id has been saved.
        return getSharePref(context).getInt(LastHireCarBookingId, 0);
    }

    public static long getforceUpdateTime(Context context){
        return getSharePref(context).getLong(forceUpdateTime, 0);
    }

    public static boolean getDbExist(Context context){
        return getSharePref(context).getBoolean(DbExist, false);
    }

    public static boolean getAndroidPDB(Context context){
        return getSharePref(context).getBoolean(ANDROIDP_DB, false);
    }

    public static boolean getDbExistData(Context context){
        return getSharePref(context).getBoolean(DbExistData, false);
    }
    public static int getDbExistDataVersion(Context context){
        // With no stored value this reports the current DBUtil.DB_VERSION_DATA, so a missing entry
        // looks like an up-to-date version.
        return getSharePref(context).getInt(DbExistDataVersion, DBUtil.DB_VERSION_DATA);
    }


    public static void setDbExistDataVersion(Context context, int version){
        editSharedPreferences(context, int_type, DbExistDataVersion, version);
    }

    public static String getLastUpdateTime(Context context){
        // The default is a fixed day/month/year string, a different format from DefaultUT.
        return getSharePref(context).getString(LastUpdateTime, "13/12/2017");
    }

    public static int getLastUpdatedPublishVersion(Context context){

        // -1 means nothing has been stored yet.
        return getSharePref(context).getInt(LastUpdatePublishVersion, -1);
    }

    public static long getLastTimeCheckExistVersion(Context context){
        // Reads the LastTimeCheckPublishVersion key and returns 0 when it is absent.
        return getSharePref(context).getLong(LastTimeCheckPublishVersion, 0);
    }

    public static void setLastUpdatePublishVersion(Context context, int version){
        editSharedPreferences(context, int_type, LastUpdatePublishVersion, version);
    }


    /**
     * The map always holds all three keys; any value that was never stored comes back as "".
     */
    public static HashMap<String, String> getForceUpdate(Context context){
        String download_link = getSharePref(context).getString(Constant.DOWNLOAD_LINK , "");
        String popup_message = getSharePref(context).getString(Constant.POPUP_MESSAGE , "");
        String isForce = getSharePref(context).getString(Constant.IS_FORCE , "");

        HashMap<String , String> map = new HashMap<>();
        map.put(Constant.POPUP_MESSAGE ,popup_message );
        map.put(Constant.DOWNLOAD_LINK ,download_link );
        map.put(Constant.IS_FORCE , isForce);

        return map ;

    }

    /**
     * Each editSharedPreferences call opens its own editor and commits, so this makes three
     * separate writes. A key missing from the map passes null to putString, which removes that
     * preference, so getForceUpdate then returns "" for it.
     */
    public static void setForceUpdate( Context context, HashMap<String, String> arrayList){
        String download_link = arrayList.get(Constant.DOWNLOAD_LINK);
        String popup_message = arrayList.get(Constant.POPUP_MESSAGE);
        String isForce = arrayList.get(Constant.IS_FORCE);


        editSharedPreferences(context, string_type, Constant.DOWNLOAD_LINK, download_link);
        editSharedPreferences(context, string_type, Constant.POPUP_MESSAGE, popup_message);
        editSharedPreferences(context, string_type, Constant.IS_FORCE, isForce);


    }


    /**
     * An unknown type code matches no case, so the empty editor is committed and nothing changes.
     */
    public static void editSharedPreferences(Context context, int type, String key, Object value){
        SharedPreferences.Editor edit = getSharePref(context).edit();
        switch (type){
            case string_type:
                edit.putString(key, (String) value);
                break;
            case int_type:
                edit.putInt(key, (int) value);
                break;
            case boolean_type:
                edit.putBoolean(key, (boolean) value);
                break;
            case float_type:
                edit.putFloat(key, (float) value);
                break;
            case long_type:
                edit.putLong(key, (long) value);
                break;
        }
        edit.commit();
    }


}
