/*
 * Shows a wheel of two-digit minute labels from a lower bound up to 59. On today's current hour,
 * that bound keeps minutes sooner than the lead time from DateTimePicker out of the list. The
 * constructor derives the bound from the clock and preselects a row. upDateMin recomputes the
 * bound when the chosen day or hour changes and rebuilds the adapter. Selection and scroll events
 * are turned back into integers for the listener, which also hears when scrolling wraps from the
 * last row to the first. The bound is a static field, so it is shared by every MinutePicker.
 */
package com.valvovik.dbtransport.v2.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.dialog.DateTimePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MinutePicker extends WheelPicker {

    private WheelPicker.Adapter adapter;

    public static final int MAX_MINUTES = 59;
    public static int MIN_MINUTES;
    public static final int STEP_MINUTES = 1;

    int lastScrollPosition;

    final String format = "%1$02d";

    private OnMinuteSelectedListener onMinuteSelectedListener;

    private int defaultMinute;

    public MinutePicker(Context context) {
        this(context, null);
    }

    public MinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<String> minList = new ArrayList<>();

        defaultMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // The lead time is added to now and wrapped past the hour: at minute 50 with a lead of 15
        // the sum 65 becomes 5, so the list runs 05 to 59.
        int min = defaultMinute + DateTimePicker.leadtime;
        MIN_MINUTES = (min >= 60)? min - 60: min;

        adapter = new Adapter(addMin(minList));
        setAdapter(adapter);

        updateDefaultMinute();
    }

    private List<String> addMin(List<String> minList){
        // Each label is zero-padded to two digits, so 5 becomes "05" and parses back to 5 in
        // convertItemToMinute.
        for (int i = MIN_MINUTES; i <= MAX_MINUTES; i += STEP_MINUTES) {
            minList.add(String.format(format, i));
        }
        return minList;
    }

    @Override
    protected void onItemSelected(int position, Object o) {
        if (onMinuteSelectedListener != null) {
            onMinuteSelectedListener.onMinuteSelected(this, position, convertItemToMinute(o));
        }
    }

    @Override
    protected void onItemCurrentScroll(int position, Object o) {
        // Scroll callbacks can repeat a position, so only a change of row is reported and
        // remembered.
        if(this.lastScrollPosition != position) {
            if (onMinuteSelectedListener != null) {
                onMinuteSelectedListener.onMinuteCurrentScrolled(this, position, convertItemToMinute(o));

                // Scrolling from the last minute round to the first one starts a new hour.
                if(this.lastScrollPosition == adapter.getItemCount() - 1 && position == 0){
                    onMinuteSelectedListener.onMinuteScrolledNewHour(this);
                }
            }
            this.lastScrollPosition = position;
        }
    }

    private int findIndexOfMinute(int minute) {
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            // Returns the first row whose minute is at least the one asked for: with rows 35 to
            // 59, asking for 20 gives row 0 and 40 gives row 5. A minute past every row also falls
            // back to row 0.
            if (minute <= Integer.valueOf(adapter.getItemText(i))) {
                return i;
            }
        }

        return 0;
    }

    /**
     * For the minute of now, as the constructor takes it: when the lead time passes the hour the
     * list starts in the next hour, so its first item is selected.
     */
    private void updateDefaultMinute() {
        int indexMinute = findIndexOfMinute(defaultMinute);

        if(defaultMinute + DateTimePicker.leadtime >= 60){
            setSelectedItemPosition(0);
        }else {
            setSelectedItemPosition(indexMinute);
        }
    }

    public void setDefaultMinute(int minute) {
        defaultMinute = minute;
        setSelectedItemPosition(findIndexOfMinute(defaultMinute));
    }

    @Override
    public int getDefaultItemPosition() {
        return findIndexOfMinute(defaultMinute);
    }

    private int convertItemToMinute(Object o) {
        return Integer.valueOf(String.valueOf(o));
    }

    public int getCurrentMinute() {
        return convertItemToMinute(adapter.getItem(getCurrentItemPosition()));
    }

    public int getCurrentPos(){
        return getCurrentItemPosition();
    }

    public void upDateMin(String day, int Min, int Hour){
        int CurrentMin = Calendar.getInstance().get(Calendar.MINUTE);
        int CurrentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Any day other than the today label has no lower bound, so minutes 0 to 59 are all
        // offered and the requested minute is kept.
        if(!day.equals(getResources().getString(R.string.today))){
            MIN_MINUTES = 0;

            if(Min >= MIN_MINUTES) {
                defaultMinute = Min;
            }else {
                defaultMinute = MIN_MINUTES;
            }

        }else{
            int min = CurrentMin + DateTimePicker.leadtime;

            // When now plus the lead passes the hour, the earliest allowed time falls in the next
            // hour: at 10:50 with a lead of 15, hour 11 gets a bound of 5 and any other hour gets
            // 0.
            if (min >= 60){
                CurrentHour++;
                if (Hour == CurrentHour) {
                    MIN_MINUTES = (min >= 60)? min - 60: min;
                }else{
                    MIN_MINUTES = 0;
                }
            }else{
                if (Hour == CurrentHour) {
                    MIN_MINUTES = CurrentMin + DateTimePicker.leadtime;
                }else{
                    MIN_MINUTES = 0;
                }
            }

            // A requested minute below the bound is raised to the bound, which is the rebuilt
            // list's first row.
            if(Min >= MIN_MINUTES) {
                defaultMinute = Min;
            }else {
                defaultMinute = MIN_MINUTES;
            }
        }

        List<String> minList = new ArrayList<>();
        // A new adapter replaces the old one because the list's first minute may have changed; the
        // selection is then looked up in the new rows.
        adapter = new Adapter(addMin(minList));
        setAdapter(adapter);

        setSelectedItemPosition(findIndexOfMinute(defaultMinute));
    }


    public void setOnMinuteSelectedListener(OnMinuteSelectedListener onMinuteSelectedListener) {
        this.onMinuteSelectedListener = onMinuteSelectedListener;
    }

    public interface OnMinuteSelectedListener {
        void onMinuteSelected(MinutePicker picker, int position, int minute);

        void onMinuteCurrentScrolled(MinutePicker picker, int position, int minute);

        void onMinuteScrolledNewHour(MinutePicker picker);
    }
}
