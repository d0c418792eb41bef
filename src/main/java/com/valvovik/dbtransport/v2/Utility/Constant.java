/*
 * Holds shared constants: integer codes for requests, screens, pushes and animation modes, string
 * keys for events, preferences and bundles, server addresses, and a storage path. Integer groups
 * reuse small values, so a code means something only together with the group it is compared
 * against.
 */
package com.valvovik.dbtransport.v2.Utility;

import android.os.Environment;

import com.valvovik.dbtransport.v2.Database.DBUtil;

public class Constant {

    /**
     * Two values for the direction of a bus.
     */
    public static final int BUS_TYPE_IN = 0;
    public static final int BUS_TYPE_OUT = 1;

    //NewBooking
    public static final String HireCarNewBooking = "HireCarNewBooking";

    /**
     * Twelve distinct request codes covering 2 to 13 with none repeated and none equal to 1; a new
     * code must avoid all of them to stay distinguishable.
     */
    public static final int AUTHCODE = 3;
    public static final int REGISTER = 4;
    public static final int LOGIN = 2;
    public static final int EDITPROFILE = 5;
    public static final int MAKEBOOKING = 6;
    public static final int CANCELBOOKING = 7;
    public static final int TRANSPORT_VERSION = 12;
    public static  final int BOOKINGLSIT = 11;

    public static final int LOGOUT=8;
    public static final int REGTOKEN=9;
    public static final int ANNOUNUPDATE=10;
    public static final int DELETE_ACCOUNT=13;

    /**
     * ALLPAX 1 and KIND 2 also equal the values of Back and MA_TC or Back_Title_Icon and MA_Note,
     * so they must not be mixed with those groups in one switch.
     */
    public static final int ALLPAX=1;
    public static final int KIND=2;


    /**
     * Five header variants numbered 0 to 4.
     */
    public static final int Title_Icon = 0;
    public static final int Back = 1;
    public static final int Back_Title_Icon = 2;
    public static final int Back_Logo_Icon = 3;
    public static final int Back_Title = 4;

    //Push Service
    public static final int AnnounPush =0;
    /**
     * Push types 0 and 1, the same numbers used by BUS_TYPE_IN and BUS_TYPE_OUT.
     */
    public static final int HirePush = 1;

    //MyAccount
    public static final int MA_Edit_User = 0;
    /**
     * Account menu entries numbered 0 to 4 in the order they are declared.
     */
    public static final int MA_TC = 1;
    public static final int MA_Note = 2;
    public static final int MA_Lang = 3;
    public static final int MA_Login_Tc = 4;
    //EventLog
    public static final String MyAccount = "MyAccount";
    /**
     * Event names mix spaced and unspaced forms, e.g. BusRoute_Event "Bus Line" versus
     * BusRoute_Screen "BusRoute"; the exact text is what gets recorded.
     */
    public static final String BusFavourite = "BusFavourite";
    public static final String BusRouteFavourite = "Bus Line Favourite";
    public static final String BusRoute_Event = "Bus Line";
    public static final String BusRoute_Screen = "BusRoute";
    public static final String PriceTable = "Price Table";

    public static final String AppInfo = "supportive_page";


    //Change Language
    public static final String isLang="isLang";
    /**
     * Key names used together with isLang under the language heading.
     */
    public static final String isPush="isPush";

    //BroadCast
    public static final String NotificationAnnouncement = "Announcement";
    /**
     * Its value equals that of Updates, so the two constants are interchangeable wherever only the
     * text is compared.
     */
    public static final String NotificationUpdates = "Updates";

    //Api NetWork Result
    public static final int API_RESULT_SUCCESS = 1;
    /**
     * Result outcomes are 1 to 4, while 999 and 998 are separate error codes and are not in that
     * range.
     */
    public static final int API_RESULT_FAIL = 2;
    public static final int API_RESULT_NETWORK_ERROR = 3;
    public static final int API_RESULT_AUTH_ERROR = 4;
    public static final int API_NETWORK_ERROR_CODE = 999;
    public static final int API_TIMEOUT_ERROR_CODE = 998;

    public static final String GA_TRACKING_ID="UA-XXXXXXXX-X";

    public static final String PushType="PushType";
    public static final String BookingConfig="configuration";

    /**
     * Keys use mixed styles, snake case, camel case and a single word, so each must be copied
     * exactly as written.
     */
    public static final String Maintenace = "hire_car_maintenance";
    public static final String HireCarFare = "hire_car_fare";
    public static final String HireCarNote = "hire_car_note";
    public static final String FerryFares = "FerryFares";
    public static final String HireCarLocation = "place";
    public static final String HireCarOrderList = "HireCarOrderList";

    public static final String FerryTimetable = "FerryTimetable";
    public static final String Announcement = "announcement";
    public static final String AnnouncementDetail = "Announcement Detail";
    public static final String MyAccountBookingHistory = "My Account Booking History";
    public static final String MyAccountAddBuses = "My Account Add Buses";
    public static final String MyAccountServiceReminder = "My Account Service Reminder";
    /**
     * The value ends with a space, and any comparison must include it.
     */
    public static final String MyAccountAddPlaces = "My Account Add Places ";
    public static final String Updates = "Updates";
    public static final String Booking= "booking";
    /**
     * Update shares the text "transport_version" with the path segment in checkUpdateVersion.
     */
    public static final String Update= "transport_version";

    public static final String Mobile_Version = "mobile_version";
    /**
     * Endpoint addresses are written out in full instead of being built from baseUrl, so changing
     * baseUrl does not move them.
     */
    public static final String Login = "https://api.shuttle-app.example/mobile_user/login";
    public static final String Register = "https://api.shuttle-app.example/mobile_user/register";
    public static final String authCode = "https://api.shuttle-app.example/mobile_user/authCode";

    public static final String Logout = "https://api.shuttle-app.example/mobile_user/logout";
    public static final String regToken= "https://api.shuttle-app.example/api/regToken";
    public static final String editProfile = "https://api.shuttle-app.example/mobile_user/editProfile";
    public static final String deleteAccount = "https://api.shuttle-app.example/mobile_user/delete_account";

    public static final String makeBooking ="https://api.shuttle-app.example/booking/make";
    /**
     * bookingList, allPaxAPI and announUpdate end with a slash, unlike the other addresses.
     */
    public static final String bookingList = "https://api.shuttle-app.example/api/bookingPax/v1/";
    public static final String cancelBooking = "https://api.shuttle-app.example/booking/cancel";
    /**
     * These two use the same host as cdnUrl, also written out in full.
     */
    public static final String allPaxAPI = "https://cdn.shuttle-app.example/api/allPax/v2/";
    public static final String announUpdate = "https://cdn.shuttle-app.example/api/getAnnounceNUpdate/v2/";

    public static final String baseUrl="https://api.shuttle-app.example/";

    public final static String checkUpdateVersion = "https://cdn.shuttle-app.example/transport_version/getData";

    //ProfileData
    public static final String UT="ut";

    /**
     * Pref uses these three as both the HashMap keys and the preference keys for the force-update
     * data.
     */
    public static final String DOWNLOAD_LINK = "download_link";
    public static final String POPUP_MESSAGE = "popup_message";
    public static final String IS_FORCE = "isForce";
    public static final String NEED_FORCE_UPDATE ="needForceUpdate";


    public static final String Intent_Push_Id = "intent_Push_Id";

    public static final String BUNDLE_BUS_PAGE_INDEX = "BUNDLE_BUS_PAGE_INDEX";
    public static final String BUNDLE_BUS_CHANGE_TITLE = "BUNDLE_BUS_CHANGE_TITLE";


    /**
     * Evaluated once when the class is initialized, so the external storage directory is fixed for
     * the life of the process.
     */
    public final static String SD_PATH = Environment.getExternalStorageDirectory() + "/DBay";
    /**
     * Built from SD_PATH plus the data database file name from DBUtil.
     */
    public final static String DB_PATH = SD_PATH + "/" + DBUtil.DB_NAME_DATA;

    public final static String cdnUrl = "https://cdn.shuttle-app.example/";

    //Bus In-Out-Ferry
    public static  final String Bundle_Active = "bundle_active";
    public static final String Bundle_Bus_ID = "bundle_bus_id";
    public static final String Bundle_Bus_Line_Id = "bundle_bus_line_id";

    public static final String Bundle_Bus_Line = "bundle_bus_line";
    public static final String Bundle_Ferry_Line= "bundle_ferry_line";
    public static final String Bundle_Bus_Station = "bundle_bus_station";
    public static final String Bundle_isToday = "bundle_istoday";


    //Hire Car
    public static final String Bundle_Hire_Car_Booking = "bundle_hire_car_booking";
    public static final String Bundle_Hire_Car_Confirm = "bundle_hire_car_confirm";
    public static final String Bundle_Hire_Car_Button = "bundle_hire_car_button";
    public static final String Bundle_Hire_Car_Notic = "bundle_hire_car_notic";
    public static final String Bundle_Hire_Car_Notic_title = "bundle_hire_car_notic_title";
    public static final String Bundle_price_table_content = "bundle_price_table_content";
    public static final String Bundle_price_table_dont_show = "bundle_price_table_dont_show";

    public static final String Bundle_User_Info = "bundle_user_info";

    public static final String Bundle_Myaccount_History = "bundle_myaccount_history";

    public static final String Bundle_Booking_List = "bundle_booking_list";
    public static final String Bundle_Old_History= "bundle_old_history";

    public static final String Bundle_Pop_Title="bundle_pop_title";
    public static final String Bundle_Pop_Type="bundle_pop_type";
    public static final String Bundle_Pop_Child="bundle_pop_child";
    public static final String Bundle_Pop_hireCar="bundle_pop_hireCar";

    public static final String Bundle_Htmltext = "bundle_htmltext";
    public static final String Bundle_Time_Slot = "bundle_time_slot";

    //Animation

    public static final int ANIMATION_MODE_BOTTOM = 0;
    /**
     * Four modes numbered 0 to 3, with ANIMATION_NONE last.
     */
    public static final int ANIMATION_MODE_RIGHT = 1;
    public static final int ANIMATION_MODE_FADE = 2;
    public static final int ANIMATION_NONE = 3;

    public static final String Extra_Change = "extra_change";
    public static final String Extra_Change_Page = "extra_change_page";



    /**
     * Key text "firstIn", unlike the snake-case bundle keys.
     */
    public static final String KEY_FIRST_IN = "firstIn";
}
