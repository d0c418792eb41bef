/*
 * Shows a two-row wheel holding the localized AM and PM strings and preselects the half of the day
 * the clock is in when the picker is built. The constructor fills the adapter and then selects the
 * default row. The wheel's selection callback passes the chosen row's text to an optional
 * listener.
 */
package com.valvovik.dbtransport.v2.CustomView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.valvovik.dbtransport.v2.R;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AmPmPicker extends WheelPicker {

    WheelPicker.Adapter adapter;

    public static final int DAYS_PADDING = 1;

    private OnAPMSelectedListener onApmSelectedListener;

    private SimpleDateFormat simpleDateFormat;

    private int todayPosition;

    private int defaultIndex;

    public AmPmPicker(Context context) {
        this(context, null);
    }

    public AmPmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new WheelPicker.Adapter();
        setAdapter(adapter);

        // Data is filled before selecting, since updateDays is what sets the default index that
        // updateDefaultDay selects.
        updateDays();
        updateDefaultDay();
    }

    @Override
    protected void onItemSelected(int position, Object o) {

        if (onApmSelectedListener != null) {
            // Every item is one of the two strings, so the cast holds; with no listener set, the
            // selection is dropped.
            String APM = (String) o;
            onApmSelectedListener.onAPMSelected(this, position, APM);
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object o) {
    }

    public Locale getCurrentLocale(){
        // From Android N the configuration holds a locale list and its first entry is used; older
        // versions read the single locale field instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        } else{
            return getResources().getConfiguration().locale;
        }
    }

    private void updateDays() {
        List<String> stringList = new ArrayList<>();

        Calendar today = Calendar.getInstance();

        // HOUR_OF_DAY runs 0 to 23, so 12 or later picks row 1, the PM string; for example 13:00
        // gives 1 and 09:00 gives 0.
        int Hour = today.get(Calendar.HOUR_OF_DAY);

        if (Hour >= 12) {
            todayPosition = 1;
        }else{
            todayPosition = 0;
        }

        defaultIndex = todayPosition;

        stringList.add(getResources().getString(R.string.am));
        stringList.add(getResources().getString(R.string.pm));

        adapter.setData(stringList);
    }

    private void updateDefaultDay() {
        setSelectedItemPosition(defaultIndex);
    }

    public String getCurrentDay() {
        return adapter.getItemText(getCurrentItemPosition());
    }

    @Override
    public int getDefaultItemPosition() {
        return defaultIndex;
    }

    public void setOnAPMSelectedListener(OnAPMSelectedListener onApmSelectedListener) {
        this.onApmSelectedListener = onApmSelectedListener;
    }

    public interface OnAPMSelectedListener {
        void onAPMSelected(AmPmPicker picker, int position, String name);
    }
}
