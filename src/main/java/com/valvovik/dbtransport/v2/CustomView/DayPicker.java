/*
 * Shows a wheel of two days: a localized word for today, then tomorrow's date formatted as
 * weekday, month and day. It also turns the selected row back into a Date. The constructor builds
 * the formatter first because filling the list formats tomorrow with it, then selects today.
 * Selection events and getCurrentDate both go through convertItemToDate, which parses the row text
 * with that same formatter and repairs the year the text leaves out.
 */
package com.valvovik.dbtransport.v2.CustomView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayPicker extends WheelPicker {

    WheelPicker.Adapter adapter;

    public static final int DAYS_PADDING = 1;

    private OnDaySelectedListener onDaySelectedListener;

    private SimpleDateFormat simpleDateFormat;

    private int todayPosition;

    private int defaultIndex;

    public DayPicker(Context context) {
        this(context, null);
    }

    public DayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // English or Traditional Chinese day and month names are chosen once here, and parsing
        // later depends on the same locale matching what was formatted.
        simpleDateFormat = new SimpleDateFormat("EEE MMM d", localeUtil.isEnglish(context)? Locale.ENGLISH: Locale.TRADITIONAL_CHINESE);

        adapter = new WheelPicker.Adapter();
        setAdapter(adapter);

        updateDays();
        updateDefaultDay();
    }

    @Override
    protected void onItemSelected(int position, Object o) {
        if (onDaySelectedListener != null) {
            String day = (String) o;
            Date convertedDate = convertItemToDate(position);
            onDaySelectedListener.onDaySelected(this, position, day, convertedDate);
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object o) {
    }

    public Locale getCurrentLocale(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        } else{
            return getResources().getConfiguration().locale;
        }
    }

    private void updateDays() {
        List<String> stringList = new ArrayList<>();

        // The list is still empty, so today is row 0 and tomorrow is row 1.
        todayPosition = stringList.size();
        defaultIndex = todayPosition;

        stringList.add(getResources().getString(R.string.today));

        Calendar today = Calendar.getInstance();

        //Add Tomorrow
        today.add(Calendar.DAY_OF_MONTH, 1);
        stringList.add(simpleDateFormat.format(today.getTime()));

        adapter.setData(stringList);
    }

    private void updateDefaultDay() {
        setSelectedItemPosition(defaultIndex);
    }

    public Date getCurrentDate() {
        return convertItemToDate(super.getCurrentItemPosition());
    }

    private Date convertItemToDate(int position) {
        String item = adapter.getItemText(position);

        Date date;
        Calendar today = Calendar.getInstance();

        // The today row holds a word, not a date, so it can't be parsed and the current time is
        // used instead.
        if (position == todayPosition) {
            date = today.getTime();
        } else {
            try {
                date = simpleDateFormat.parse(item);
            } catch (ParseException e) {
                // Unparseable text yields null, which skips the year repair below and reaches the
                // caller as null.
                date = null;
                e.printStackTrace();
            }
        }

        //if date is valid and is not today, we must adjust the year
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // The row text carries no year, so today is moved by the row's offset to find the year
            // it belongs to: at year end tomorrow's row parses to the first of January, and today
            // plus one day is already in the next year, which is the year set.
            int diffToToday = position - todayPosition;
            today.add(Calendar.DAY_OF_MONTH, diffToToday);

            c.set(Calendar.YEAR, today.get(Calendar.YEAR));
            date = c.getTime();
        }

        return date;
    }

    public String getCurrentDay() {
        return adapter.getItemText(getCurrentItemPosition());
    }

    public int getDefaultDayIndex() {
        return defaultIndex;
    }

    @Override
    public int getDefaultItemPosition() {
        return defaultIndex;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    public interface OnDaySelectedListener {
        void onDaySelected(DayPicker picker, int position, String day, Date date);
    }
}
