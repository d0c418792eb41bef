package com.valvovik.dbtransport.v2.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.dialog.DateTimePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An hour wheel that runs from MIN_HOUR up to 23 in steps of one, so the first item is the
 * earliest allowed hour. For today that is the hour the lead time reaches from now; for another
 * day it is 00.
 */
public class HourPicker extends WheelPicker {

    private WheelPicker.Adapter adapter;

    public static final int MAX_HOUR = 23;
    /**
     * Static like MinutePicker.MIN_MINUTES; each constructor and each upDateHour call overwrites
     * it before rebuilding the list.
     */
    public static int MIN_HOUR;
    public static final int STEP_HOUR = 1;

    int lastScrollPosition;

    final String format = "%1$02d";

    private OnHourSelectedListener onHourSelectedListener;

    private int defaultHour;

    public HourPicker(Context context) {
        this(context, null);
    }

    public HourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<String> hourList = new ArrayList<>();

        defaultHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The wheel opens on today, so it starts at the first hour the lead time allows.
        MIN_HOUR = firstHourToday();

        adapter = new Adapter(addHour(hourList));
        setAdapter(adapter);

        updateDefaultHour();
    }

    /**
     * The hour reached by now plus DateTimePicker.leadtime, the same rule MinutePicker.upDateMin
     * uses: at 10:50 with a lead of 15 the first hour is 11, at 10:30 it is 10. When the lead
     * crosses midnight it is 24: today's list is then empty and getCurrentHour gives 24, which the
     * picked date carries into tomorrow (23:50 with a lead of 15 gives 00:05 tomorrow).
     */
    private int firstHourToday() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) + DateTimePicker.leadtime) / 60;
    }

    private List<String> addHour(List<String> hourList) {
        for (int i = MIN_HOUR; i <= MAX_HOUR; i += STEP_HOUR) {
            // Labels are two-digit and zero-padded, so 9 becomes 09; convertItemToHour parses
            // them back.
            hourList.add(String.format(format, i));
        }
        return hourList;
    }

    @Override
    protected void onItemSelected(int position, Object o) {
        if (onHourSelectedListener != null) {
            onHourSelectedListener.onHourSelected(this, position, convertItemToHour(o));
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object o) {
        if (this.lastScrollPosition != position) {
            if (onHourSelectedListener != null) {
                onHourSelectedListener.onHourCurrentScrolled(this, position, convertItemToHour(o));

                // Scrolling from the last hour round to the first one starts a new day.
                if (this.lastScrollPosition == adapter.getItemCount() - 1 && position == 0) {
                    onHourSelectedListener.onHourCurrentNewDay(this);
                }
            }
            this.lastScrollPosition = position;
        }
    }

    /**
     * Returns the first item at or above the hour. An hour below the list start gives index 0, and
     * so does one past the end.
     */
    private int findIndexOfHour(int hour) {
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            if (hour <= Integer.valueOf(adapter.getItemText(i))) {
                return i;
            }
        }

        return 0;
    }

    private void updateDefaultHour() {
        setSelectedItemPosition(findIndexOfHour(defaultHour));
    }

    @Override
    public int getDefaultItemPosition() {
        return findIndexOfHour(defaultHour);
    }

    private int convertItemToHour(Object o) {
        return Integer.valueOf(String.valueOf(o));
    }

    public int getCurrentHour() {
        if (adapter.getItemCount() == 0) {
            return MIN_HOUR;
        }
        return convertItemToHour(adapter.getItem(getCurrentItemPosition()));
    }

    public int getCurrentPos() {
        return getCurrentItemPosition();
    }

    /**
     * Rebuilds the list for the chosen day and keeps Hour selected when it is still allowed,
     * otherwise the first allowed hour.
     */
    public void upDateHour(String day, int Hour) {
        // The day is compared with the localized today label. Any other day gets the full 00 to 23
        // range.
        if (!day.equals(getResources().getString(R.string.today))) {
            MIN_HOUR = 0;
        } else {
            MIN_HOUR = firstHourToday();
        }

        if (Hour >= MIN_HOUR) {
            defaultHour = Hour;
        } else {
            defaultHour = MIN_HOUR;
        }

        // A fresh adapter is built for the new range, then the default is selected again against
        // it.
        List<String> hourList = new ArrayList<>();
        adapter = new Adapter(addHour(hourList));
        setAdapter(adapter);

        updateDefaultHour();
    }

    public void setOnHourSelectedListener(OnHourSelectedListener onHourSelectedListener) {
        this.onHourSelectedListener = onHourSelectedListener;
    }

    public interface OnHourSelectedListener {
        void onHourSelected(HourPicker picker, int position, int hour);

        void onHourCurrentNewDay(HourPicker picker);

        void onHourCurrentScrolled(HourPicker picker, int position, int hour);
    }
}
