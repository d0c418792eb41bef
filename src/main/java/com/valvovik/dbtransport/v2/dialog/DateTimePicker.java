/*
 * Dialog that lets the user pick a day, hour and minute on three wheel pickers and reports the
 * choice through Listener when OK is tapped. onCreateView inflates the layout, binds the picker
 * fields, styles the window and then wires the picker listeners, so every picker callback relies
 * on those fields being bound first. Selecting a day refreshes the hour and minute wheels, and
 * selecting an hour refreshes the minute wheel, keeping the later wheels in step with the earlier
 * ones. getDate combines the three wheels into one Date, and ok passes it to the listener together
 * with a display string and a now flag.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.CustomView.DayPicker;
import com.valvovik.dbtransport.v2.CustomView.HourPicker;
import com.valvovik.dbtransport.v2.CustomView.MinutePicker;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePicker extends AppCompatDialogFragment {

    private static final String TAG = "DateTimePicker";
    /**
     * Static, so a value set through either argument constructor is shared by every instance of
     * this class rather than held per dialog.
     */
    public static int leadtime = 5;
    Context context;
    View root;
    @BindView(R.id.day_picker)
    DayPicker daysPicker;
    @BindView(R.id.hour_picker)
    HourPicker hoursPicker;
    @BindView(R.id.minute_picker)
    MinutePicker minutesPicker;
    /**
     * Starts true and is recomputed on each day selection: position 1 clears it and any other
     * position sets it; ok reads it to decide the now flag.
     */
    private boolean isToday = true;
    /**
     * Stays null with the no-argument or single-argument constructor, in which case ok only
     * dismisses.
     */
    private Listener listener;

    public DateTimePicker() {

    }

    public DateTimePicker(int leadtime) {
        this.leadtime = leadtime;
    }

    public DateTimePicker(int leadtime, Listener listener) {
        this.leadtime = leadtime;
        this.listener = listener;
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.date_time_dialog, container, false);
        ButterKnife.bind(this, root);

        context = getContext();
        // getDialog() returns a dialog only when the fragment is shown as one; the transparent
        // window background leaves only the inflated layout drawn, and 0.8 heavily dims what lies
        // behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.8f);
        // Touches outside do not close the dialog, so it ends through the cancel or OK button or
        // the back key.
        getDialog().setCanceledOnTouchOutside(false);

        // Must follow ButterKnife.bind, because it registers listeners on the bound picker fields.
        setListener();

        return root;
    }

    @OnClick(R.id.cancel_btn)
    public void cancel() {
        dismiss();

    }

    @OnClick(R.id.ok_btn)
    public void ok() {

        if (listener != null) {
            int hour = hoursPicker.getCurrentHour();
            int minute = minutesPicker.getCurrentMinute();
            // Built by plain concatenation with no padding, so hour 9 and minute 5 give the day
            // text followed by " 9:5".
            String displayDate = daysPicker.getCurrentDay() + " " + hour + ":" + minute;

            boolean now = false;

            // now is true only when today is selected and both the hour and minute wheels sit at
            // their first item; choosing tomorrow, or moving either wheel off position 0, gives
            // false.
            if (isToday && minutesPicker.getCurrentPos() == 0 && hoursPicker.getCurrentPos() == 0) {
                now = true;
            }

            listener.onDateChanged(displayDate, getDate(), now);
        }

        // Runs whether or not a listener was set.
        dismiss();
    }

    private void setListener() {
        daysPicker.setOnDaySelectedListener(new DayPicker.OnDaySelectedListener() {
            @Override
            public void onDaySelected(DayPicker picker, int position, String formattedDate, Date fullDate) {
                if (position == 1) {//day is tomorrow
                    isToday = false;
                } else {
                    isToday = true;
                }


                updateListener();

                Util.debugLog("Date Time Picker", "hoursPicker current hour : " +  hoursPicker.getCurrentHour());
                // The hour wheel is refreshed first, so upDateMin on the next line receives the
                // hour read after upDateHour has run.
                hoursPicker.upDateHour(formattedDate, hoursPicker.getCurrentHour());
                minutesPicker.upDateMin(formattedDate, minutesPicker.getCurrentMinute(), hoursPicker.getCurrentHour());

            }
        });

        minutesPicker.setOnMinuteSelectedListener(new MinutePicker.OnMinuteSelectedListener() {
            @Override
            public void onMinuteCurrentScrolled(MinutePicker picker, int position, int minute) {

            }

            @Override
            public void onMinuteScrolledNewHour(MinutePicker picker) {

            }

            @Override
            public void onMinuteSelected(MinutePicker picker, int position, int minute) {

                updateListener();
            }

        });

        hoursPicker.setOnHourSelectedListener(new HourPicker.OnHourSelectedListener() {
            @Override
            public void onHourSelected(HourPicker picker, int position, int hour) {
                // The minute wheel is refreshed with the current day text and the newly selected
                // hour.
                minutesPicker.upDateMin(daysPicker.getCurrentDay(), minutesPicker.getCurrentMinute(), hoursPicker.getCurrentHour());
                updateListener();

            }

            @Override
            public void onHourCurrentNewDay(HourPicker picker) {

            }

            @Override
            public void onHourCurrentScrolled(HourPicker picker, int position, int hour) {

            }
        });

        // Styling is applied once, after all three listeners are in place.
        updatePicker();
    }

    private void updatePicker() {

        // Returns without styling if any of the three pickers is unbound.
        if (daysPicker == null || minutesPicker == null || hoursPicker == null) {
            return;
        }

        // The three custom pickers share WheelPicker as a type, so one loop can apply the same
        // styling to each.
        List<WheelPicker> pickers = Arrays.asList(daysPicker, minutesPicker, hoursPicker);

        for (WheelPicker pick : pickers) {

            pick.setItemTextColor(Color.GRAY);
            pick.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.blue77));

            pick.setItemTextSize((int) Util.SpTopixels(context, 20));

            //Cyclic : whether to set the wheel layout to cycle mode
            pick.setCyclic(false);

            //set the wheel layout bent
            pick.setCurved(true);

            pick.setVisibleItemCount(9);
        }
    }

    /**
     * Reads the same values as ok but only writes them, plus getDate's result, to the debug log;
     * nothing reaches the listener from here.
     */
    private void updateListener() {
        int hour = hoursPicker.getCurrentHour();
        int minute = minutesPicker.getCurrentMinute();
        String displayDate = daysPicker.getCurrentDay() + " " + hour + ":" + minute;
        Util.debugLog("", "Displayed days : " + displayDate + " / " + getDate().toString());
    }


    /**
     * Starts from the day wheel's Date and overwrites only hour and minute, so a day with hour 14
     * and minute 30 yields that day at 14:30; seconds and milliseconds stay as getCurrentDate left
     * them.
     */
    public Date getDate() {
        int hour = hoursPicker.getCurrentHour();
        int minute = minutesPicker.getCurrentMinute();

        Calendar cal = Calendar.getInstance();
        cal.setTime(daysPicker.getCurrentDate());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return cal.getTime();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the concatenated display text, the combined Date, and whether today with both time
     * wheels at their first item was chosen.
     */
    public interface Listener {
        void onDateChanged(String format, Date date, boolean now);
    }

}
