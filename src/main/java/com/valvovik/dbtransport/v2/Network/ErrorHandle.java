/*
 * Shows a toast for an error code only if enough time has passed since that code was last shown,
 * which keeps repeated failures from stacking messages. showErrorMessage reads the last display
 * time from a private shared-preferences file, compares it with the clock, and on display records
 * the new time through setErrorTime. The preferences object is fetched once on first use by either
 * helper and then cached. getInstance keeps the first context it receives for the life of the
 * process.
 */
package com.valvovik.dbtransport.v2.Network;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Calendar;

public class ErrorHandle {

    Context context;
    public static ErrorHandle errorHandle;
    String errorSPname = "ErrorHandle";
    SharedPreferences sharedPreferences;

    public ErrorHandle(Context context){
        this.context = context;
    }

    public static ErrorHandle getInstance(Context context){
        if(errorHandle == null)
            errorHandle = new ErrorHandle(context);

        return errorHandle;
    }
    /**
     * mili is the minimum gap in milliseconds between two toasts for the same errorCode; different
     * codes are throttled independently.
     */
    public void showErrorMessage(int errorCode,String messaage , long mili){
        long lastTime = getErrorTime(errorCode);
        long currentTime = getCurrentTime();
        // Example: mili 5000, last shown at 1000, now 4000 gives 3000, so the toast is skipped; a
        // code never shown reads 0, so it is shown at once.
        if((currentTime-lastTime) >= mili){
            Toast.makeText(context,messaage,Toast.LENGTH_SHORT).show();
            setErrorTime(errorCode);
        }
    }
    private SharedPreferences getSP(){
        return context.getSharedPreferences(errorSPname , Context.MODE_PRIVATE);
    }
    private void setErrorTime(int errorCode){
        if(sharedPreferences == null)
            sharedPreferences = getSP();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The key is the code's decimal text, e.g. 404 becomes "404"; commit writes synchronously
        // before returning.
        edit.putLong(String.valueOf(errorCode),getCurrentTime());
        edit.commit();
    }
    private long getErrorTime(int errorCode){
        if(sharedPreferences == null)
            sharedPreferences = getSP();
        return sharedPreferences.getLong(String.valueOf(errorCode),0);
    }
    private long getCurrentTime(){
        return Calendar.getInstance().getTimeInMillis();
    }
}
