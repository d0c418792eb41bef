/*
 * Static helpers for an Android app: screen and unit conversions, modal dialogs and toasts, one
 * shared progress dialog, date parsing and formatting, favourites list encoding, hire-car status
 * labels, the next departure in a timetable, analytics logging and a forced re-login. Most methods
 * take no state beyond a Context or Activity for resources. Shared state lives in three static
 * fields: the progress dialog and two lazily built toast objects, chosen per call by whether
 * notifications are enabled. startProgressDialog comes before setProgressDialogMessage and
 * stopProgressDialog, which do nothing while no dialog is held. Booking config and user rows come
 * from DataBaseHelper, and login state from Pref's stored token.
 */
package com.valvovik.dbtransport.v2.Utility;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.valvovik.dbtransport.v2.CustomView.ToastUtils;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.ErrorHandle;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.FavItem;
import com.valvovik.dbtransport.v2.module.SpecialDay;
import com.valvovik.dbtransport.v2.module.TimeTable.TimeSlot;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.module.User;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class Util {

    /**
     * The one progress dialog behind start, set and stop. It is cleared to null only when
     * stopProgressDialog dismisses a showing dialog, so until then every start reuses the same
     * object, bound to the context it was first built with.
     */
    private static ProgressDialog progressDialog;
    /**
     * Gates debugLog; with this set to true every debugLog call reaches Log.v.
     */
    private static boolean debug = true;
    /**
     * Toast object used while notifications are disabled, built once by initToast and then reused
     * with new text.
     */
    private static ToastUtils toastUtils;
    /**
     * Platform Toast used while notifications are enabled; like toastUtils it is built once with
     * the first context passed and reused, so a new message replaces the text of the same toast.
     */
    private static Toast toast;

    public static void debugLog(String tag, String text)
    {
        if(debug) {
            // An empty tag is swapped for a fallback tag; a null tag would throw here, because
            // isEmpty is called on it.
            if(tag.isEmpty())
            {
                tag = "D-Bay";
            }
            Log.v(tag, text);
        }
    }

    //region Screen Utility
    public static int getScreenHeight(Activity activity) {
        return getScreen(true,activity);
    }

    public static int getScreenWidth(Activity activity) {
        return getScreen(false,activity);
    }

    /**
     * Shared body of getScreenHeight and getScreenWidth. It reads the default display size in
     * pixels, and the size follows the current rotation, so height and width swap when the device
     * turns.
     */
    public static int getScreen(boolean isHeight, Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        if (isHeight)
            return point.y;
        return point.x;
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi against the 160 dpi baseline: on a 480 dpi screen 10 dp gives 10 *
        // 3 = 30 px. The float result is not rounded.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale: with density 2 and font scale 1.5 it is 3,
        // so 30 px becomes 10 sp. SpTopixels below multiplies by the same factor and so reverses
        // this.
        return px/scaledDensity;
    }

    public static float SpTopixels(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }
    //endregion

    //region Dialog
    public static void MessageDialog_Y(Context context, String message, DialogInterface.OnClickListener positive){
        // Y overloads give one button, YN overloads add a negative button, and Title overloads add
        // a title. Any text or listener left null is filled in by showDialog.
        showDialog(context,null, message, false,positive,null,null,null);
    }

    public static void MessageDialog_Y(Context context, String message, DialogInterface.OnClickListener positive,String positive_text){
        showDialog(context,null, message, false,positive,null,positive_text,null);
    }

    public static void MessageDialog_YN(Context context, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative){
        showDialog(context,null, message, true,positive,negative,null,null);
    }

    public static void MessageDialog_YN(Context context, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,String positive_text,String negative_text){
        showDialog(context,null, message, true,positive,negative,positive_text,negative_text);
    }

    public static void TitleMessageDialog_Y(Context context, String title, String message, DialogInterface.OnClickListener positive){
        showDialog(context,title, message, false,positive,null,null,null);
    }

    public static void TitleMessageDialog_Y(Context context, String title, String message, DialogInterface.OnClickListener positive,String positive_text){
        showDialog(context,title, message, false,positive,null,positive_text,null);
    }

    public static void TitleMessageDialog_YN(Context context, String title, String message, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,String positive_text,String negative_text){
        showDialog(context,title, message, true,positive,negative,positive_text,negative_text);
    }


    /**
     * Builds and shows the dialog at once. A null title or message is simply left out. A null
     * button text falls back to the ok or cancel string, and a null listener falls back to one
     * that only closes the dialog.
     */
    private static void showDialog(Context context,String title, String message, boolean isYN, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,String positive_text,String negative_text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key cannot close the dialog; the user has to press a button,
        // which makes the positive listener's run predictable.
        builder.setCancelable(false);
        if(title != null)
            builder.setTitle(title);
        if(message != null)
            builder.setMessage(message);
        builder.setPositiveButton(positive_text == null?context.getString(R.string.ok):positive_text,
                positive == null?new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }:positive);

        // The negative button is only added for YN dialogs; for single-button dialogs any negative
        // listener or text is ignored.
        if(isYN){
            builder.setNegativeButton(negative_text == null?context.getString(R.string.cancel):negative_text,
                    negative == null?new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }:negative);
        }
        AlertDialog alertDialogConfirm = builder.create();
        alertDialogConfirm.show();
    }
    //endregion

    //region Convert dp/px
    public static int pxToDp(int px) {
        // Uses the system density instead of a Context, and the int cast truncates: 25 px at
        // density 2.0 is 12.5, which becomes 12 dp. dpToPx truncates the same way.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
    //endregion

    public static void flipView(View v,float from,float to) {
        // Build animation
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotationX", from, to);

        // Rotates the view around its horizontal axis from the from angle to the to angle in 300
        // ms, playing once. For example 0 to 180 turns it face down, and a later call from 180 to
        // 360 turns it back.
        animator.setDuration(300);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        animator.start();
    }

    //region Get App Version
    public static String getVersion(Context context) {
        // Asks the PackageManager for this app's own package with flags 0 and returns the
        // versionName declared for it.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }
    //endregion

    private static void initToast(Context context)
    {
        // Lazily builds whichever toast object the current notification setting needs. The custom
        // ToastUtils path is used whenever notifications are disabled, and the platform Toast is
        // used otherwise.
        if(!checkNotification(context))
        {
            if(toastUtils == null) {
                toastUtils = ToastUtils.makeText(context, null, Toast.LENGTH_SHORT);
            }
        }else{
            if(toast == null)
            {
                toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            }
        }
    }

    public static void showToast(Context context, int message_id) {
        // The resource id is resolved with the caller's context. The text is then set on the
        // cached object and shown, so a quick second call changes the toast already on screen
        // instead of queuing another one.
        initToast(context);
        if(!checkNotification(context))
        {
            toastUtils.setText(context.getResources().getString(message_id));
            toastUtils.show();
        }else{
            toast.setText(context.getResources().getString(message_id));
            toast.show();
        }
    }

    public static void showToast(Context context, String message) {
        initToast(context);
        if(!checkNotification(context))
        {
            toastUtils.setText(message);
            toastUtils.show();
        }else{
            toast.setText(message);
            toast.show();
        }
    }

    /**
     * Walks up from v through each ViewGroup ancestor, setting clipChildren and clipToPadding on
     * each. It stops at the first parent that is not a ViewGroup, which is the top of the view
     * hierarchy. Passing false lets a child draw outside the bounds of every ancestor, for example
     * while it is scaled or moved.
     */
    public static void setAllParentsClip(View v, boolean enabled) {
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = (View) v.getParent();
        }
    }

    public static String removeSymbol(String symbol,String text)
    {
        // Removes every occurrence, not only the first: removing "-" from "12-34-5" gives "12345".
        return text.replace(symbol,"");
    }

    private static String removeLastSymbol(String list)
    {
        StringBuilder stringBuilder;
        // Trims exactly one trailing comma, so "a,b," gives "a,b". Null or empty input is returned
        // unchanged.
        if(list != null && list.length() > 0 && list.charAt(list.length() - 1) == ',') {
            stringBuilder = new StringBuilder(list);
            stringBuilder.setLength(stringBuilder.length() - 1);
            list = stringBuilder.toString();
        }
        return list;
    }

    public static String supStringLastSymbol(String symbol, String text)
    {
        // Returns the text after the last occurrence of symbol, so "a/b/c" with "/" gives "c". If
        // symbol is absent, lastIndexOf returns -1 and substring(0) returns the whole text.
        return text.substring(text.lastIndexOf(symbol)+1);
    }

    /**
     * Joins the items of the chosen type with commas. Bus lines are wrapped in double quotes and
     * places are written as bare ids: buses 1 and 2A give "1","2A", while places 5 and 9 give 5,9.
     * A type matching neither case yields an empty string.
     */
    public static String exportFavList(ArrayList<FavItem> favItems,int type) {
        String list = "";
        switch (type)
        {
            case FavItem.TYPE_BUS:
                for(FavItem favItem:favItems)
                {
                    if(favItem.getFav_type() == FavItem.TYPE_BUS)
                        list += "\"" +favItem.getBusline() +"\""+ ",";
                }
                break;
            case FavItem.TYPE_PLACE:
                for(FavItem favItem:favItems)
                {
                    if(favItem.getFav_type() == FavItem.TYPE_PLACE)
                        list += favItem.getFav_id()+ ",";
                }
                break;
        }
        return removeLastSymbol(list);
    }

    /**
     * StringTokenizer skips empty tokens, so "1,,2" gives [1, 2] and an empty string gives an
     * empty list. The quotes written by exportFavList stay inside each token.
     */
    public static ArrayList<String> getFavList(String favList)
    {
        ArrayList<String> favItems = new ArrayList<>();
        StringTokenizer tokens = new StringTokenizer(favList, ",");

        if(tokens.countTokens() > 0) {
            while(tokens.hasMoreElements()) {
                String busNo = (String) tokens.nextElement();
                favItems.add(busNo);
            }
        }
        return favItems;
    }

    //region JSON Usage
    public static void getJsonKey(JSONObject json)
    {
        String key;
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            key = iter.next();
            try {
                json.get(key);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Collects the keys in the order the object's iterator returns them; the values are not read.
     */
    public static ArrayList<String> getJsonKeyArray(JSONObject json)
    {
        ArrayList<String> key_list = new ArrayList<>();
        String key;
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            key = iter.next();
            key_list.add(key);
        }
        return key_list;
    }
    //endregion

    public static boolean isLoggedin(Context context)
    {
        // Being logged in means holding a non-empty stored token; loginAgain writes an empty
        // token, which turns this false.
        return !Pref.getToken(context).isEmpty();
    }

    public static ArrayList<String> getArray(Context context ,int id)
    {
        // Arrays.asList returns a fixed-size view, so copying it into a new ArrayList lets callers
        // add and remove items.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(id)));
    }

    //region Progress Dialog
    public static void startProgressDialog(Context context){
        // If a dialog is still held it is reused rather than rebuilt, so a second start without a
        // stop shows the same dialog again. It is made non-cancelable every time, so only
        // stopProgressDialog closes it.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void setProgressDialogMessage(Activity activity, final String message){
        if(progressDialog != null){
            // The update is posted to the UI thread so that callers on background threads can
            // change the message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(message);
                }
            });
        }
    }

    public static void stopProgressDialog(){
        // The field is cleared only when the dialog is showing. A held dialog that is no longer
        // shown stays in the field and is reused by the next start.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
    //endregion

    public static void deleteCSVFile(Context context, int type) {
        // The CSV folder sits in the app-specific external DCIM directory. Only the files named by
        // the Update records of the given type are deleted. File.delete just returns false for a
        // file that is already gone, so those records are passed over.
        String csv_dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)+"/CSV/";

        ArrayList<Update> updateFile = DataBaseHelper.getInstance(context).getUpdateFile(type);
        for(Update update:updateFile)
        {
            File file = new File(csv_dir+update.getFilename());
            file.delete();
        }
    }

    public static void deleteCSVFile(Context context) {
        String csv_dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)+"/CSV/";

        File aFile = new File(csv_dir);
        // isDirectory is false when the folder does not exist, so nothing is deleted. Only direct
        // children are removed, because File.delete does not empty a subfolder.
        if (aFile.isDirectory()) {
            String[] files = aFile.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(csv_dir + files[i]);
                file.delete();
            }
        }
    }

    //region Date/Time Covert
    public static String longToY_M_D_T_H_M_S(long time)
    {
        // Each formatter uses the device's default time zone and locale, so the same millisecond
        // value prints differently across zones. SimpleDateFormat is not thread-safe, and a new
        // instance per call keeps these methods usable from any thread.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(time);
    }
    public static String longToY_M_D_H_M(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }
    public static String longToY_M_D_H_M_S(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    /**
     * This is the reverse of longToY_M_D_T_H_M_S and uses the same pattern with the literal T. It
     * returns 0 when the text does not match. DateFormat.parse can stop before the end, so any
     * trailing characters after the seconds are ignored.
     */
    public static long getLongFromExifDateTIme_ss(String dateTIme) {
        long l = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date;
        try {
            date = formatter.parse(dateTIme);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * This is the reverse of longToY_M_D_H_M. Because parsing stops after the minutes, an input
     * that also carries seconds still parses, and the seconds are dropped. A mismatch returns 0.
     */
    public static long getLongFromExifDateTIme(String dateTIme) {
        long l = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = formatter.parse(dateTIme);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static String formatString_To(String formatString) {
        String formattedString = "";
        // The same formatter first parses year-month-day text and is then switched to a
        // day/month/year pattern for output, so both steps share one locale and time zone. Text
        // that fails to parse gives an empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(formatString);
            simpleDateFormat.applyPattern("dd/MM/yyyy");
            formattedString = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedString;
    }

    /**
     * This is the general form of formatString_To: parse with current, then print with
     * return_format on the same instance. For example, current "yyyy-MM-dd" with return_format
     * "dd/MM/yyyy" repeats formatString_To. A parse failure gives an empty string.
     */
    public static String changeStringFormat(String current,String input,String return_format) {
        String formattedString = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(current);
        try {
            Date date = simpleDateFormat.parse(input);
            simpleDateFormat.applyPattern(return_format);
            formattedString = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedString;
    }

    public static long getCurrentLong()
    {
        // Current time in epoch milliseconds, the same value System.currentTimeMillis gives.
        return Calendar.getInstance().getTimeInMillis();
    }
    //endregion

    //region Soft Launch
    public static boolean isSoftLaunch(Context context) {
        // True when CONFIG_SOFT_LAUNCH is non-zero and either nobody is logged in or the stored
        // user exists and is not flagged for soft launch; && binds tighter than ||. Tracing it:
        // with config 1 and logged out the result is true, with a logged-in flagged user it is
        // false, with a login but no user row it is false, and with config 0 it is always false.
        User user = null;
        if(isLoggedin(context))
        {
            user = DataBaseHelper.getInstance(context).getUserInfo();
        }
        return DataBaseHelper.getInstance(context).getBookingConfig("CONFIG_SOFT_LAUNCH") != 0 && (!isLoggedin(context) || user != null && !user.isSoftLaunch());
    }
    //endregion

    public static boolean hvWheelChairService(Context context) {
        // Any non-zero CONFIG_WHEELCHAIR value counts as the service being on.
        return DataBaseHelper.getInstance(context).getBookingConfig("CONFIG_WHEELCHAIR") != 0;
    }

    /**
     * Compares whole days only. Today is formatted and re-parsed, which leaves midnight, so the
     * time of day drops out. An empty list gives false. A range that fails to parse ends the loop
     * with false, even if a later range would have matched.
     */
    public static boolean includeSpecialDay(ArrayList<SpecialDay> specialDays) {
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        Date current = null, start = null, end = null;
        String currentStr = dtf.format(Calendar.getInstance().getTime());
        boolean contain = false;
        try {
            for (SpecialDay specialDay:specialDays) {
                start = dtf.parse(specialDay.getStart_date());
                end = dtf.parse(specialDay.getEnd_date());
                current = dtf.parse(currentStr);

                // Reads as (after start and before end) or equal to end or equal to start, so both
                // ends are inclusive. A range whose start and end are the same day matches on that
                // day.
                if(current.after(start) && current.before(end) || current.compareTo(end) == 0 || current.compareTo(start) == 0) {
                    contain = true;
                }else{
                    contain = false;
                }
                if (contain) break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return contain;
    }

    /**
     * Maps the day of the week to a SpecialDay category: Monday to Friday share WEEKDAYS, while
     * Saturday and Sunday have their own. All seven DAY_OF_WEEK values have a case, so the 0 start
     * value is never returned.
     */
    public static int goToday()
    {
        int mToday = 0;
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
                mToday = SpecialDay.WEEKDAYS;
                break;
            case Calendar.SATURDAY:
                mToday = SpecialDay.SATURDAY;
                break;
            case Calendar.SUNDAY:
                mToday = SpecialDay.SUNDAY;
                break;
        }
        return mToday;
    }

    /**
     * Returns the index of the slot holding the next departure at or after now. Slots are treated
     * as one per hour, in rising hour order, with minutes separated by spaces. Example at 08:50
     * with slots 7 "00 30", 8 "15 45", 9 "10": slot 7 is counted because its hour has passed, and
     * slot 8 is counted because no minute is at least 50. count is then 2, so slot 9 is returned.
     */
    public static int checkNextFerryBus(ArrayList<TimeSlot> timeSlots) {
        Calendar calendar = Calendar.getInstance();
        int real_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int real_minute = calendar.get(Calendar.MINUTE);

        Util.debugLog("Next Time","Time : "+real_hour+" "+real_minute);

        boolean isNext = false;
        int count = 0;

        for(int i = 0;i < timeSlots.size();i++)
        {
            TimeSlot timeSlot = timeSlots.get(i);
            Util.debugLog("Next Time","Next : "+timeSlot.getHour()+" "+timeSlot.getMinute());
            // Hours are compared as plain integers, so each hour string must parse with
            // Integer.parseInt.
            if(Integer.parseInt(timeSlot.getHour()) == real_hour)
            {
                for(String str_min:timeSlot.getMinute().split(" ")) {
                    Util.debugLog("Next Time","Mins : "+str_min);
                    // Non-digit characters are stripped before the comparison, so "45a" is read as
                    // 45. Each space-separated token must therefore contain at least one digit. A
                    // minute equal to the current minute still counts as upcoming.
                    if(Integer.parseInt(str_min.replaceAll("[^\\d]","")) >= real_minute) {
                        isNext = true;
                        break;
                    }
                }
                if(isNext) {
                    return i;
                }
                // Same hour but every minute has already passed
                count ++;
            } else if(real_hour > Integer.parseInt(timeSlot.getHour())){
                count ++;
            }
        }

        // When every slot has passed, count equals the size and the result wraps to 0, the first
        // departure. At 23:00 with the three slots above, count is 3 and 0 is returned.
        if(count < timeSlots.size()) {
            return count;
        }else{
            return 0;
        }
    }

    //region Adv Hire Car Get Status
    public static String getAdvHireCarStatus(Context context, int status)
    {
        // Codes with no case, such as 0, 14 or anything above 15, keep this pending default. Codes
        // 1 and 2 share pending, and codes 12 and 15 share the system-cancel string.
        String statusText = context.getString(R.string.adv_pending);
        switch (status)
        {
            case 1:
            case 2:
                statusText = context.getString(R.string.adv_pending);
                break;
            case 3:
                statusText = context.getString(R.string.adv_released);
                break;
            case 4:
                statusText = context.getString(R.string.adv_picked);
                break;
            case 5:
                statusText = context.getString(R.string.adv_arrived);
                break;
            case 6:
                statusText = context.getString(R.string.adv_complete);
                break;
            case 7:
                statusText = context.getString(R.string.adv_no_show);
                break;
            case 8:
                statusText = context.getString(R.string.adv_cancel_by_driver);
                break;
            case 9:
                statusText = context.getString(R.string.adv_cancel_by_customer);
                break;
            case 10:
                statusText = context.getString(R.string.adv_reject_q);
                break;
            case 11:
                statusText = context.getString(R.string.adv_reject);
                break;
            case 12:
            case 15:
                statusText = context.getString(R.string.adv_cancel_by_system);
                break;
            case 13:
                statusText = context.getString(R.string.adv_reject_main);
                break;
            default:
                break;
        }
        return statusText;
    }
    //endregion

    public static String getHireCarStatus(Context context, int status)
    {
        // Same code table as getAdvHireCarStatus, but using the plain strings instead of the adv_
        // ones. Unknown codes fall back to pending.
        String statusText = context.getString(R.string.pending);
        switch (status)
        {
            case 1:
            case 2:
                statusText = context.getString(R.string.pending);
                break;
            case 3:
                statusText = context.getString(R.string.released);
                break;
            case 4:
                statusText = context.getString(R.string.picked);
                break;
            case 5:
                statusText = context.getString(R.string.arrived);
                break;
            case 6:
                statusText = context.getString(R.string.complete);
                break;
            case 7:
                statusText = context.getString(R.string.no_show);
                break;
            case 8:
                statusText = context.getString(R.string.cancel_by_driver);
                break;
            case 9:
                statusText = context.getString(R.string.cancel_by_customer);
                break;
            case 10:
                statusText = context.getString(R.string.reject_q);
                break;
            case 11:
                statusText = context.getString(R.string.reject);
                break;
            case 12:
                statusText = context.getString(R.string.cancel_by_system);
                break;
            case 13:
                statusText = context.getString(R.string.reject_main);
                break;
            // Code 15 reuses the advance-hire system-cancel string rather than statusText string of its
            // own.
            case 15:
                statusText = context.getString(R.string.adv_cancel_by_system);
                break;
            default:
                break;
        }
        return statusText;
    }

    /**
     * Logs a SCREEN_VIEW analytics event carrying the given screen name.
     * FirebaseAnalytics.getInstance returns the shared instance, so nothing needs to be kept here.
     */
    public static void sendScreen(Activity activity, String name) {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Logs a custom app_event with category, action and label strings. VALUE is fixed at 1, so
     * each call adds one to any sum over that value.
     */
    public static void sendEvent(Activity activity,String category,String action,String value) {

        Bundle bundle  = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", value);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, 1);

        FirebaseAnalytics.getInstance(activity).logEvent("app_event", bundle);
    }

    /**
     * matches() requires the whole string to fit the platform pattern, so an address with
     * surrounding text fails. isValidMobile applies the same rule with Patterns.PHONE.
     */
    public static boolean isValidMail(String mail) {
        return Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    public static boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean checkNotification(Context context)
    {
        // Reports the app-level notification setting; initToast and showToast use it to pick
        // between the two toast objects.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Bus numbers longer than five characters get a newline after every five characters, with none
     * after the last chunk. "12345678" becomes "12345\n678", and "1234567890" becomes
     * "12345\n67890". The BusLine objects are changed in place, and the same list is returned.
     */
    public static ArrayList<BusLine> addBreakLine(ArrayList<BusLine> busLines)
    {

        for(BusLine busLine:busLines)
        {
            String bus_num = busLine.getBus_num();

            if(bus_num.length() > 5) {
                StringBuffer mStringBuffer = new StringBuffer();
                for (int i = 0; i < bus_num.length(); i += 5) {
                    // A newline is added only if characters remain after this chunk. At i = 5 in a
                    // 10-character number exactly five remain, so no newline is added.
                    if (bus_num.length() - i > 5) {
                        mStringBuffer.append(bus_num.substring(i, Math.min(i + 5, bus_num.length())) + "\n");
                    } else {
                        mStringBuffer.append(bus_num.substring(i, Math.min(i + 5, bus_num.length())));
                    }
                }
                busLine.setBus_num(mStringBuffer.toString());
            }
        }
        return busLines;
    }

    public static void loginAgain(Context context,Activity activity)
    {
        // The error is shown first, with the code and the 0L value passed as given. The token is
        // then cleared so isLoggedin turns false, local data is removed with LogoutDetele, and
        // MainActivity starts fresh.
        ErrorHandle.getInstance(context).showErrorMessage(9999999, context.getString(R.string.loginAgainError), 0L);
        // Remove Token
        Pref.editSharedPreferences(context, Pref.string_type, "Token", "");
        DataBaseHelper.getInstance(context).LogoutDetele();
        Intent mIntent  = new Intent(activity, MainActivity.class);
        // finish only schedules the close of this activity, so startActivity on it still takes
        // effect. overridePendingTransition(0,0) turns off the transition animation, so the screen
        // swap looks instant.
        activity.finish();
        activity.startActivity(mIntent);
        activity.overridePendingTransition(0,0);
    }
}
