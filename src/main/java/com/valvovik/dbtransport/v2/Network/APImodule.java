/*
 * Wraps one Volley request queue and sends the app's HTTP calls to its CDN and API servers,
 * turning each JSON reply into local database rows and SharedPreferences values before handing the
 * outcome to the caller's OnApiCallBack. Each public method builds a URL and form fields, then
 * goes through callapi, which adds Basic auth headers, a retry policy and the success and error
 * listeners. Replies that are not JSON, and all Volley errors, go to errorHandle. errorHandle maps
 * the error to a result code, may show an error message, and for network or timeout errors may
 * offer a retry dialog that re-runs the original call. Several sync methods also trigger
 * editProfile afterwards, so local profile and favourite changes are pushed to the server on a
 * five-minute throttle.
 */
package com.valvovik.dbtransport.v2.Network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.valvovik.dbtransport.v2.BuildConfig;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.FavItem;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is normally reached through getInstance; every method reads and writes the
 * same DataBaseHelper singleton and preference keys, so calls from different screens see each
 * other's stored update times.
 */
public class APImodule {
    /**
     * Created once and reused, so every request from this object goes through the same queue and
     * thread pool.
     */
    private RequestQueue mRequestQueue;
    /**
     * Kept for database, preference, string and dialog access; RetryAPI and the auth-error path
     * cast it to MainActivity, so the instance must be built from that activity.
     */
    private Context context;
    private static APImodule mInstance;
    private final String RESULT = "RESULT";
    private final String MESSAGE = "MSG";
    private final String TAG = "APImodule";

    /**
     * Builds the queue at once, and getRequestQueue passes the application context to Volley so
     * the queue does not hold the activity.
     */
    public APImodule(Context context) {
        this.context = context;
        mRequestQueue = getRequestQueue();
    }

    /**
     * Only the context from the first call is kept; later calls return the same object and ignore
     * their argument.
     */
    public static synchronized APImodule getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new APImodule(context);
        }
        return mInstance;
    }
    public RequestQueue getRequestQueue() {
        if(mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return mRequestQueue;
    }


    public void allPax_Loggedin (OnApiCallBack callBack) {
        allPax(true, callBack);
    }

    public void allPax_Nologin (OnApiCallBack callBack) {
        allPax(false, callBack);
    }

    /**
     * Downloads the combined data set from the CDN, sending the last stored update time so the
     * server can send only newer data. The hotfix calls run first so that the URL is built after
     * the stored time may have been cleared. The retry runnable calls this same method again with
     * the same flag and callback.
     */
    public void allPax(final boolean isLogin, final OnApiCallBack callBack) {
        hotfixAllUT(context);
        hotfixAnnUT(context);
        String url = BuildConfig.CDN_URL + "api/allPax/v2/"+ Util.getVersion(context) +"/2/"+ Pref.getAllPaxUT(context);
        // On a network error or timeout, errorHandle hands this runnable to RetryAPI, so the whole
        // call, hotfix checks included, runs again.
        Runnable retry = () -> allPax(isLogin, callBack);
        callapi(url,null, Constant.ALLPAX, false, isLogin, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                Log.d("test", "allPax: "+jsonObject);
                // The caller's callback runs after the database update, whatever the result, so it
                // never sees stale data on success.
                if(result == Constant.API_RESULT_SUCCESS) {
                    try {
                        DataBaseHelper.getInstance(context).AllPaxApiUpdate(jsonObject);
                        if (isLogin) {
                            // When logged in, a forced profile upload follows, skipping the
                            // five-minute throttle; its own result is ignored.
                            APImodule.getInstance(context).editProfile(new OnApiCallBack() {
                                @Override
                                public void ApiCallBack(int tag, int result, JSONObject jsonObject) {

                                }
                            }, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, true, retry);
    }

    // Clears the stored update time so the next request fetches everything again
    private void hotfixAnnUT(Context context) {
        if (DataBaseHelper.getInstance(context).checkEmpty("announcement") || DataBaseHelper.getInstance(context).checkEmpty("data_update"))
            Pref.editSharedPreferences(context, Pref.string_type, "annNupdateUT", "");
    }

    // Clears the stored update time when the hire car locations are missing or incomplete
    private void hotfixAllUT(Context context) {
        // An empty location table, or one with fewer than 600 rows, blanks allPaxUT. The next
        // allPax URL then ends with an empty time and the server is asked for the full set.
        if (DataBaseHelper.getInstance(context).checkEmpty("hire_car_location"))
            Pref.editSharedPreferences(context, Pref.string_type, "allPaxUT", "");
        else if (DataBaseHelper.getInstance(context).getHireLocation().size()<600) {
            Pref.editSharedPreferences(context, Pref.string_type, "allPaxUT", "");
        }
    }

    /**
     * Fetches announcements and transport version rows, and no auth header is sent. Any result is
     * passed to the caller, and there is no retry runnable, so network errors are only reported.
     */
    public void getannouncementnupdate(final OnApiCallBack callBack){

        hotfixAnnUT(context);
        String url = BuildConfig.CDN_URL + "api/getAnnounceNUpdate/v2/" + Util.getVersion(context) + "/2/"+ Pref.getAnnNupdateUT(context);

        callapi(url, null, Constant.ANNOUNUPDATE, false, false, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                Log.d("test", "getannouncementnupdate: "+jsonObject);
                if(result == Constant.API_RESULT_SUCCESS) {
                    try {

                        // The server time is stored with its space replaced by "T", for example
                        // "date time" becomes "dateTtime", so it can form the last URL segment on
                        // the next call.
                        String utString = jsonObject.getString("ut");
                        utString = utString.replace(" ", "T");
                        Pref.editSharedPreferences(context,Pref.string_type,"annNupdateUT", utString);

                        // getJSONArray throws if a key is missing. Then the steps after it are
                        // skipped, but the time already stored above stays.
                        JSONArray ann = jsonObject.getJSONArray("announcement");
                        DataBaseHelper.getInstance(context).Announcement(ann);

                        JSONArray upd = jsonObject.getJSONArray("transport_version");
                        DataBaseHelper.getInstance(context).UpdateData(upd);

                        // A throttled (not forced) profile upload runs here, so it does nothing if
                        // one happened less than five minutes ago.
                        if(Util.isLoggedin(context)) {
                            APImodule.getInstance(context).editProfile(new OnApiCallBack() {
                                @Override
                                public void ApiCallBack(int tag, int result, JSONObject jsonObject) {

                                }
                            }, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * The endpoint returns one object, but UpdateData takes an array. The object is wrapped in a
     * one-element JSONArray before storing.
     */
    public void getTransportVersionData(final OnApiCallBack callBack) {
        String url = BuildConfig.CDN_URL + "transport_version/getData";
        callapi(url, null, Constant.TRANSPORT_VERSION, false, false, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                Log.d("test", "getTransportVersionData: "+jsonObject);
                if(result == Constant.API_RESULT_SUCCESS) {
                    try {
                        JSONArray jsonArray = new JSONArray().put(jsonObject);
                        DataBaseHelper.getInstance(context).UpdateData(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * Asks the API server for bookings changed since bookingListUT, with the auth header, and
     * stores the new time and rows on success.
     */
    public void getbookinglist(final OnApiCallBack callBack){
        String url =BuildConfig.BASE_URL + "api/bookingPax/v1/" + Util.getVersion(context) + "/2/"+ Pref.getBookingListUT(context);

        callapi(url, null, Constant.BOOKINGLSIT, false, true, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if(result == Constant.API_RESULT_SUCCESS) {
                    try {
                        // The time is stored before the booking array is read; a missing "booking"
                        // key still moves the stored time forward.
                        String utString = jsonObject.getString("ut");
                        utString = utString.replace(" ", "T");
                        Pref.editSharedPreferences(context,Pref.string_type,"bookingListUT", utString);
                        JSONArray bookingList = jsonObject.getJSONArray("booking");
                        DataBaseHelper.getInstance(context).BookingList(bookingList);

                        if(Util.isLoggedin(context)){
                            APImodule.getInstance(context).editProfile(new OnApiCallBack() {
                                   @Override
                                   public void ApiCallBack(int tag, int result, JSONObject jsonObject) {

                                   }
                               },false
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * The phone number is sent as its decimal string in a POST with no auth. A status of 1 only
     * logs whether an auth code was present, not its value.
     */
    public void login(int phone, OnApiCallBack callBack) {
        String url = BuildConfig.BASE_URL + "mobile_user/login";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile_no", String.valueOf(phone));
        callapi(url, hashMap, Constant.LOGIN, true, false, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if(result == Constant.API_RESULT_SUCCESS) {
                    try {
                        // isStatusSuccess is called with false, so a toast appears only on
                        // failure, through showMessage, and the result is changed to
                        // API_RESULT_FAIL.
                        if(isStatusSuccess(jsonObject, false)) {
                            if(jsonObject.has("mobile_user")) {
                                JSONObject mobile_user = jsonObject.getJSONObject("mobile_user");
                                String authCode = mobile_user.optString("auth_code");
                                Util.debugLog("Auth Code", authCode.isEmpty() ? "missing" : "received");
                            }
                        }else{
                            showMessage(jsonObject);
                            result = Constant.API_RESULT_FAIL;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * Sends the reason with the auth header. On a transport success the stored token and local
     * user data are cleared, without checking the reply's status field. A null callback is allowed
     * here.
     */
    public void deleteAccount(String deleteReason, OnApiCallBack callBack){
        String url = BuildConfig.BASE_URL + "mobile_user/delete_account";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("delete_reason", deleteReason);
        callapi(url, hashMap, Constant.DELETE_ACCOUNT, true, true, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if(result == Constant.API_RESULT_SUCCESS){
                    // The token is blanked before local data is deleted, so later calls build
                    // headers without the old token.
                    Pref.editSharedPreferences(context,Pref.string_type,"Token","");
                    DataBaseHelper.getInstance(context).LogoutDetele();
                }

                if (callBack != null) {
                    callBack.ApiCallBack(tag, result, jsonObject);
                }
            }
        }, false, null);
    }

    /**
     * Posts the new user's names, title and phone. The server message is always shown because
     * isStatusSuccess gets true, and a status other than 1 becomes API_RESULT_FAIL.
     */
    public void register(User user, final OnApiCallBack callBack){
        String url = BuildConfig.BASE_URL + "mobile_user/register";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("first_name", user.getFirst_name());
        hashMap.put("last_name", user.getLast_name());
        hashMap.put("title", user.getTitle());
        hashMap.put("mobile_no", String.valueOf(user.getPhone()));
        callapi(url, hashMap, Constant.REGISTER, true, false, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if (result == Constant.API_RESULT_SUCCESS) {
                    try {
                        if(!isStatusSuccess(jsonObject, true))
                            result = Constant.API_RESULT_FAIL;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * Confirms the auth code together with the push token. On status 1 it stores the booking
     * update time, profile, favourites and bookings sent back by the server.
     */
    public void authCode(User user, final OnApiCallBack callBack) {
        String url = BuildConfig.BASE_URL + "mobile_user/authCode";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile_no", String.valueOf(user.getPhone()));
        hashMap.put("auth_code", user.getAuthCode());
        hashMap.put("push_token", Pref.getPushToken(context));
        callapi(url, hashMap, Constant.AUTHCODE, true, false, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if (result == Constant.API_RESULT_SUCCESS){
                    try {
                        Util.debugLog("API Result", jsonObject.toString());
                        if (isStatusSuccess(jsonObject, true)) {

                            String utString = jsonObject.getString("ut");
                            utString = utString.replace(" ", "T");
                            Pref.editSharedPreferences(context,Pref.string_type,"bookingListUT", utString);

                            JSONObject mobile_user = jsonObject.getJSONObject("mobile_user");
                            JSONObject profile = mobile_user.getJSONObject("profile");
                            DataBaseHelper.getInstance(context).UserInfo(profile);

                            // Server favourites are imported only when the local list of that type
                            // is empty, so places or buses already saved on the device are not
                            // replaced.
                            if (DataBaseHelper.getInstance(context).isMyPlaceEmpty()) {
                                JSONArray fav_place = mobile_user.getJSONArray("my_place");
                                DataBaseHelper.getInstance(context).Favourite(fav_place, FavItem.TYPE_PLACE);
                            }

                            if (DataBaseHelper.getInstance(context).isFavBusEmpty()) {
                                JSONArray fav_bus = mobile_user.getJSONArray("fav_bus");
                                DataBaseHelper.getInstance(context).Favourite(fav_bus, FavItem.TYPE_BUS);
                            }

                            JSONArray bookingList = jsonObject.getJSONArray("booking");
                            // Uses the two-argument BookingList with true, unlike getbookinglist
                            // which uses the one-argument form.
                            DataBaseHelper.getInstance(context).BookingList(bookingList, true);
                        }else {
                            result = Constant.API_RESULT_FAIL;
                        }
                    } catch (JSONException e) {
                        // A malformed success reply is reported as API_RESULT_FAIL, so the caller
                        // does not treat a half-stored login as complete.
                        e.printStackTrace();
                        result = Constant.API_RESULT_FAIL;
                    }
                }
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * Callers always get exactly one callback: success with null data when there is nothing to
     * upload, and failure when not logged in or throttled. For example, with the last upload 3
     * minutes ago, 180000 ms is not above 300000 ms, so an unforced call fails at once.
     */
    public void editProfile(final OnApiCallBack callBack, boolean force) {
        if(Util.isLoggedin(context)) {
            // Uploads at most once every five minutes unless forced
            if((System.currentTimeMillis()-Pref.getUploadProfileUT(context)) > (5*60*1000) || force){
                if(DataBaseHelper.getInstance(context).checkAnyProfileNeedUpdate()
                        || Pref.isProfileEdit(context)) {
                    callEditProfileApi(callBack);
                }else{
                    callBack.ApiCallBack(Constant.EDITPROFILE, Constant.API_RESULT_SUCCESS, null);
                    // Stamping the time even when nothing was sent restarts the five-minute
                    // window.
                    Pref.editSharedPreferences(context, Pref.long_type, "uploadProfileUT", System.currentTimeMillis());
                }
            }else{
                callBack.ApiCallBack(Constant.EDITPROFILE, Constant.API_RESULT_FAIL, null);
            }
        }else{
            callBack.ApiCallBack(Constant.EDITPROFILE, Constant.API_RESULT_FAIL, null);
        }
    }

    /**
     * Sends title, names and the favourite lists exported by Util.exportFavList. A missing local
     * user fails at once without a request.
     */
    private void callEditProfileApi(OnApiCallBack callBack) {
        User user = DataBaseHelper.getInstance(context).getUserInfo();
        if(user == null){
            callBack.ApiCallBack(Constant.EDITPROFILE, Constant.API_RESULT_FAIL, null);
        }else {
            ArrayList<FavItem> favList = DataBaseHelper.getInstance(context).getFavouriteList();
            String placeId = Util.exportFavList(favList, FavItem.TYPE_PLACE);
            String busName = Util.exportFavList(favList, FavItem.TYPE_BUS);

            String url = BuildConfig.BASE_URL + "mobile_user/editProfile";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("title", user.getTitle());
            hashMap.put("first_name", user.getFirst_name());
            hashMap.put("last_name", user.getLast_name());
            hashMap.put("place_ids", placeId);
            hashMap.put("bus_names", busName);
            // The ten-argument callapi is used with allowShowError and requestTimeout false, so
            // this background upload shows no error message and does not use the 5000 ms policy.
            callapi(url, hashMap, Constant.EDITPROFILE, true, true, new OnApiCallBack() {
                @Override
                public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                    try {
                        if (result == Constant.API_RESULT_SUCCESS) {
                            // The flag reset and timestamp happen only when the status is 1. Any
                            // other status keeps profileEdit set, so a later editProfile tries
                            // again, while the caller still gets the transport result.
                            if (isStatusSuccess(jsonObject, false)) {
                                DataBaseHelper.getInstance(context).updateFavitem();
                                Pref.editSharedPreferences(context, Pref.boolean_type, "profileEdit", false);
                                Pref.editSharedPreferences(context, Pref.long_type, "uploadProfileUT", System.currentTimeMillis());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBack.ApiCallBack(tag, result, jsonObject);
                }
            }, false, null, false,false);
        }
    }

    /**
     * Posts an empty form with the auth header and deletes local user data only on transport
     * success.
     */
    public void logout(final OnApiCallBack callBack) {
        String url = BuildConfig.BASE_URL + "mobile_user/logout";
        HashMap<String, String> hashMap = new HashMap<>();
        callapi(url, hashMap, Constant.LOGOUT, true, true, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if(result == Constant.API_RESULT_SUCCESS) {
                    DataBaseHelper.getInstance(context).LogoutDetele();
                }
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * Posts the booking object as the form. On a network error or timeout the retry dialog re-runs
     * this method with the same booking and callback.
     */
    public void makebooking(makeHireCarBooking makeHireCarBooking, final OnApiCallBack callBack) {
        String url = BuildConfig.BASE_URL + "booking/make";
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                makebooking(makeHireCarBooking, callBack);
            }
        };
        callapi(url, makeHireCarBooking, Constant.MAKEBOOKING, true, true, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if (result == Constant.API_RESULT_SUCCESS) {
                    Util.debugLog("Make Booking", "Response : "+jsonObject.toString());
                    try {
                        // getInt throws when "status" is missing. The exception is only printed
                        // and the result stays success.
                        int status = jsonObject.getInt("status");
                        switch (status) {
                            case 1:
                                // Status 1 records use of the from and to locations. optInt
                                // returns 0 for a missing id, so the id is saved and the local
                                // record added only when it is positive.
                                DataBaseHelper.getInstance(context).addLocationCount(makeHireCarBooking.getFrom_id(), makeHireCarBooking.getTo_id());
                                int booking_id = jsonObject.optInt("booking_id");
                                int bookingType = jsonObject.optInt("booking_type", 0);
                                if(booking_id > 0){
                                    Pref.editSharedPreferences(context, Pref.int_type, "LastHireCarBookingId", booking_id);
                                    DataBaseHelper.getInstance(context).addBookingRecord(makeHireCarBooking, booking_id, bookingType);
                                }
                                break;
                            // Status 9 shows the server message and turns the result into
                            // API_RESULT_FAIL.
                            case 9:
                                showMessage(jsonObject);
                                result = Constant.API_RESULT_FAIL;
                                break;
                            // Status 14 keeps the result as success but saves any positive id and
                            // shows the message; statuses not listed change nothing.
                            case 14:
                                int limitBooking = jsonObject.optInt("booking_id");
                                if(limitBooking > 0){
                                    Pref.editSharedPreferences(context, Pref.int_type, "LastHireCarBookingId", limitBooking);
                                }
                                showMessage(jsonObject);
                                break;
                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, true, runnable);
    }

    /**
     * On success the local booking with this id is given status 9, without reading the reply body.
     */
    public void cancelbooking(int id, OnApiCallBack callBack){
        String url = BuildConfig.BASE_URL + "booking/cancel";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        callapi(url,hashMap, Constant.CANCELBOOKING, true, true, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if (result == Constant.API_RESULT_SUCCESS) {
                    DataBaseHelper.getInstance(context).upDateBookingListStatus(id, 9);
                }
                 callBack.ApiCallBack(tag, result, jsonObject);
            }
        },false, null);

    }

    /**
     * Registers the push token with language "0" for English and "1" otherwise, and kind "2". The
     * auth header is sent only when logged in.
     */
    public void regtoken(String token, OnApiCallBack callBack) {
        boolean isEng = localeUtil.isEnglish(context);
        String lang = isEng?"0":"1";
        String url = BuildConfig.BASE_URL + "api/regToken";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("language", lang);
        hashMap.put("kind", "2");
        callapi(url,hashMap, Constant.REGTOKEN, true, Util.isLoggedin(context), new OnApiCallBack() {
            @Override
            public void ApiCallBack(int tag, int result, JSONObject jsonObject) {
                if(result == Constant.API_RESULT_SUCCESS)
                    Util.debugLog("RegToken", "Success");
                callBack.ApiCallBack(tag, result, jsonObject);
            }
        }, false, null);
    }

    /**
     * Shorthand that shows errors and uses the 5000 ms timeout policy.
     */
    private void callapi(String url, HashMap<String, String> hashMap, int tag, Boolean isPost, boolean isLogin, OnApiCallBack callBack, boolean allowRetry, Runnable runnable) {
        callapi(url, hashMap, tag, isPost, isLogin, callBack, allowRetry, runnable, true, true);
    }

    /**
     * The header is built only when a login is requested and a local user exists. If isLogin is
     * true but no user is stored, the request goes out without headers. Form fields are used for
     * POST, and GET is used otherwise.
     */
    private void callapi(String url, HashMap<String, String> hashMap, int tag, Boolean isPost, boolean isLogin, OnApiCallBack callBack, boolean allowRetry, Runnable runnable, boolean allowShowError, boolean requestTimeout) {
        User user = null;
        HashMap<String, String> header = null;
        if(isLogin) {
            user = DataBaseHelper.getInstance(context).getUserInfo();
        }
        if(user != null) {
            header = new HashMap<>();
            header.put("Accept", "application/json");
            header.put("Content-Type", "application/x-www-form-urlencoded");
            // The token is read from preferences at call time, so a token blanked by an earlier
            // auth error is sent as empty.
            header.put("Authorization", getAuth(String.valueOf(user.getPhone()), Pref.getToken(context)));
        }
        Util.debugLog("API", "Call API : " + url);
        MyStringRequest myStringRequest = new MyStringRequest(context, isLogin?header:null, hashMap, isPost?Request.Method.POST:Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    callBack.ApiCallBack(tag, Constant.API_RESULT_SUCCESS, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON (such as an HTML page) is reported as a parse error.
                    errorHandle(new ParseError(new NetworkResponse(s.getBytes())), callBack, tag, runnable, allowRetry, allowShowError);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorHandle(error, callBack, tag, runnable, allowRetry, allowShowError);
            }
        });
        if (requestTimeout) {
            // A 5000 ms timeout with zero retries and backoff multiplier 1, so a slow server
            // reaches TimeoutError after one attempt.
            myStringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        }else
            myStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
        addToRequestQueue(myStringRequest);
    }

    /**
     * Checks the error against each type in turn and reports a result code for the matching one.
     * The auth branch reads networkResponse.statusCode, so it depends on Volley attaching a
     * response to that error.
     */
    private void errorHandle(VolleyError error, OnApiCallBack callBack, int tag, Runnable runnable, boolean allowRetry, boolean allowShowError){
        if (error instanceof AuthFailureError) {
            // An auth failure drops the token and local user data before telling the caller, so
            // the app falls back to the logged-out state.
            Pref.editSharedPreferences(context,Pref.string_type,"Token","");
            DataBaseHelper.getInstance(context).LogoutDetele();
            if(allowShowError)
                ErrorHandle.getInstance(context).showErrorMessage(error.networkResponse.statusCode ,context.getString(R.string.authError), 30*1000);
            // In the soft-launch mode the main fragment is rebuilt to show the logged-out state;
            // this cast needs the context to be MainActivity.
            if (Util.isSoftLaunch(context)) {
                ((MainActivity)context).recreateMainFragment();
            }
            callBack.ApiCallBack(tag, Constant.API_RESULT_AUTH_ERROR, null);
        }

        if (error instanceof ServerError) {
            if(allowShowError)
                ErrorHandle.getInstance(context).showErrorMessage(error.networkResponse.statusCode, context.getString(R.string.serverError), 30*1000);
            callBack.ApiCallBack(tag, Constant.API_RESULT_FAIL, null);
        }

        if (error instanceof NetworkError || error instanceof NoConnectionError) {
            if(allowShowError)
                ErrorHandle.getInstance(context).showErrorMessage(Constant.API_NETWORK_ERROR_CODE ,context.getString(R.string.networkError), 30*1000);
            // Retry needs both the flag and a runnable. Only allPax and makebooking pass them, so
            // other calls report API_RESULT_NETWORK_ERROR straight away.
            if(allowRetry && runnable != null){
                RetryAPI(runnable, callBack, tag, Constant.API_RESULT_NETWORK_ERROR);
            }else {
                callBack.ApiCallBack(tag, Constant.API_RESULT_NETWORK_ERROR, null);
            }
        }

        if (error instanceof TimeoutError) {
            if(allowShowError)
                ErrorHandle.getInstance(context).showErrorMessage(Constant.API_TIMEOUT_ERROR_CODE ,context.getString(R.string.timeoutError), 30*1000);
            // On a timeout, the result that a cancelled retry dialog reports is API_RESULT_FAIL,
            // not a network error code.
            if(allowRetry && runnable != null){
                RetryAPI(runnable, callBack, tag, Constant.API_RESULT_FAIL);
            }else {
                callBack.ApiCallBack(tag, Constant.API_RESULT_FAIL, null);
            }
        }

        if (error instanceof ParseError) {
            if(allowShowError)
                ErrorHandle.getInstance(context).showErrorMessage(error.networkResponse.statusCode ,context.getString(R.string.serverError), 30*1000);
            callBack.ApiCallBack(tag, Constant.API_RESULT_FAIL, null);
        }
    }

    private <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Builds an HTTP Basic header from "phone:token" with Base64.NO_WRAP, so no newline is added.
     * For example, phone 12345678 and token abc give "Basic MTIzNDU2Nzg6YWJj".
     */
    private String getAuth(String phone, String token){
        String AuthString = String.format("%s:%s",phone,token);
        String AuthBase64 = "Basic " + Base64.encodeToString(AuthString.getBytes(), Base64.NO_WRAP);
        return AuthBase64;
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside, so the user must choose. Retry
     * posts the runnable to a Handler on the current thread's looper, and the re-run call delivers
     * the callback later. Cancel reports the given result. When the activity is finishing, no
     * dialog is shown and this method does not call the callback.
     */
    public void RetryAPI(Runnable runnable, OnApiCallBack callBack, int tag, int result) {
        if (!((MainActivity)context).isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(context.getString(R.string.apiRetry));
            alertDialogBuilder.setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new Handler().post(runnable);
                }
            });
            alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.ApiCallBack(tag, result, null);
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Uses "message" for English and "message_zh" otherwise. getString throws JSONException if
     * that key is missing, and the exception goes to the caller.
     */
    private void showMessage(JSONObject jsonObject) throws JSONException {
        boolean isEn = localeUtil.isEnglish(context);
        String message = jsonObject.getString(isEn?"message":"message_zh");
        Util.showToast(context, message);
    }

    /**
     * A status of 1 counts as success. With showMessage true, the server message is shown as a
     * toast before the check, on success and failure alike.
     */
    public boolean isStatusSuccess(JSONObject jsonObject, boolean showMessage) throws JSONException {
        int status = jsonObject.getInt("status");
        if (showMessage) {
            showMessage(jsonObject);
        }
        return status == 1;
    }
}
