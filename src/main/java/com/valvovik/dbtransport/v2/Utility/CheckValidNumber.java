/*
 * Checks whether a string contains only the ASCII digits 0 to 9, with a shared instance created on
 * the first getInstance call.
 */
package com.valvovik.dbtransport.v2.Utility;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckValidNumber {

    Context context;
    public static CheckValidNumber checkValidNumber;

    public CheckValidNumber(Context context){
        this.context = context;
    }

    public static CheckValidNumber getInstance(Context context){
        if(checkValidNumber == null)
            checkValidNumber = new CheckValidNumber(context);
        return checkValidNumber;
    }


    public boolean CheckMobile(String mobile){
        // Because the pattern uses *, an empty string matches and returns true; any space, plus
        // sign or dash makes it return false.
        Pattern pattern = Pattern.compile("^[0-9]*$" );
        Matcher match = pattern.matcher(mobile);
        if(match.matches())
            return true;
        return false;
    }

    public void CheckEmail(){

    }


}
