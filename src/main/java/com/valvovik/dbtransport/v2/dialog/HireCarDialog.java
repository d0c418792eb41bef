/*
 * Shows a hire-car booking taken from the fragment arguments so the user can confirm it, and then
 * submits it. onCreateView binds the views, styles the window and stripes the rows. When a booking
 * was passed, it also fills in the date, places, counts and notification prompt. The OK handler
 * sends the booking through APImodule; on success or an auth error it swaps the hire-car tab's
 * screen and dismisses. The notification checkbox opens the system settings, and onResume re-reads
 * the real permission state when the user comes back.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.Network.Param.makeHireCarBooking;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarHistory;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarNewBooking;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HireCarDialog extends AppCompatDialogFragment {

    View root;
    Context context;
    @BindView(R.id.passenger_rl)
    RelativeLayout passenger_rl;
    @BindView(R.id.good_rl)
    RelativeLayout good_rl;
    @BindView(R.id.pet_rl)
    RelativeLayout pet_rl;
    @BindView(R.id.wheelchair_rl)
    RelativeLayout wheelchair_rl;
    @BindView(R.id.hirecar_push)
    LinearLayout hirecar_push;

    @BindView(R.id.datetime)
    TextView datetime;
    @BindView(R.id.from_location)
    TextView from_location;
    @BindView(R.id.to_location)
    TextView to_location;
    @BindView(R.id.pas_number)
    TextView pas_number;
    @BindView(R.id.good_number)
    TextView good_number;
    @BindView(R.id.pet_number)
    TextView pet_number;
    @BindView(R.id.wheelchair)
    TextView wheelchair;
    @BindView(R.id.active)
    CheckBox active;

    /**
     * Booking to confirm; it stays null when the arguments lack the "bundle_hire_car_confirm"
     * parcelable, and then the detail rows keep their layout defaults and OK does nothing.
     */
    makeHireCarBooking booking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.booking_detail_dialog, container, false);
        ButterKnife.bind(this,root);
        // The window is made transparent and the screen behind is dimmed to 80%; outside touches
        // don't dismiss, so only the two buttons close the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.8f);
        getDialog().setCanceledOnTouchOutside(false);
        context = getContext();
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            booking = bundle.getParcelable("bundle_hire_car_confirm");
        }
        setBackground();
        if(booking != null){
            setBookingDetail();
        }

        return root;
    }

    public void setBookingDetail(){
        setDateTime();
        setLocation();
        setNumberWheelChair();
        setNotification();


    }

    /**
     * The stored pax_datetime is parsed before the branch, so an unparseable value skips the whole
     * line even for immediate bookings. An immediate booking shows now plus the lead time, plus
     * wheelchair preparation when needed: a 30-minute lead and 15-minute preparation turn a 10:00
     * request into 10:45. A scheduled booking shows its stored time without seconds. Exclusive
     * bookings get a title suffix.
     */
    private void setDateTime() {
        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = dateformat.parse(booking.getPax_datetime());
            SimpleDateFormat displayformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Config values are in minutes; converting them to milliseconds lets them be added to
            // the current epoch time.
            long leadtime = TimeUnit.MINUTES.toMillis(DataBaseHelper.getInstance(getContext()).getBookingConfig("CONFIG_LEAD_TIME"));
            long wheelchairTime = TimeUnit.MINUTES.toMillis(DataBaseHelper.getInstance(getContext()).getBookingConfig("CONFIG_WHEELCHAIR_PREPARE_TIME"));
            String time = "";
            if (booking.isNow()) {
                if (booking.isWheelchair()) {
                    time = Util.longToY_M_D_H_M(Util.getCurrentLong() + leadtime + wheelchairTime);
                } else {
                    time = Util.longToY_M_D_H_M(Util.getCurrentLong() + leadtime);
                }
            } else {
                time = displayformat.format(date);
            }

            datetime.setText(time + (booking.isExclusive() ? " " + context.getString(R.string.exclusive_booking_detail_title) : ""));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setLocation() {
        from_location.setText(booking.getFrom_name());
        to_location.setText(booking.getTo_name());
    }

    /**
     * The cargo text is set after the riding text, so when both flags are true the cargo text
     * remains; "---" shows only when neither flag is set.
     */
    private void setNumberWheelChair() {

        pas_number.setText(String.valueOf(booking.getPax_no()));
        good_number.setText(String.valueOf(booking.getLuggage_no()));
        pet_number.setText(String.valueOf(booking.getPet_no()));
        if(booking.isWheelchair()){
            wheelchair.setText(getContext().getString(R.string.on_wheelchair));
        }
        if(booking.isWheel_cargo()){
            wheelchair.setText(getContext().getString(R.string.bring_wheelchair));
        }
        if(!booking.isWheelchair() && !booking.isWheel_cargo()){
            wheelchair.setText("---");
        }
    }

    private void setNotification() {

        // The enable-notifications prompt is hidden when notifications are already allowed, and
        // shown otherwise so the checkbox can lead to settings.
        if(Util.checkNotification(context)){
            hirecar_push.setVisibility(View.GONE);
        }else{
            hirecar_push.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.cancel_btn)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.ok_btn)
    public void callapi() {
       // A user who is not logged in gets only a toast; a logged-in user with no booking gets no
       // feedback.
       if(Util.isLoggedin(context)){
           if (booking != null) {

               Util.startProgressDialog(context);
               APImodule.getInstance(context).makebooking(booking, new OnApiCallBack() {
                   @Override
                   public void ApiCallBack(int requestcode, int resultcode, JSONObject response) {
                       // The progress dialog stops for every result, but only success and auth
                       // error navigate and dismiss; any other code leaves the dialog open for
                       // another try.
                       Util.stopProgressDialog();
                       if (resultcode == Constant.API_RESULT_SUCCESS) {
                           // The action-bar flag is raised before the child fragment in the
                           // hire-car container is replaced; success lands on booking history.
                           HireCar.setActionBar = true;
                           ((MainActivity)context).addTabRootChildFragment(HireCar.childfm, R.id.hirecar_main_container, "History", new HireCarHistory(), true);
                           dismiss();
                       } else if (resultcode == Constant.API_RESULT_AUTH_ERROR) {
                           // An auth error sends the user back to a fresh new-booking screen
                           // instead.
                           HireCar.setActionBar = true;
                           ((MainActivity)context).addTabRootChildFragment(HireCar.childfm, R.id.hirecar_main_container, "Booking", new HireCarNewBooking(),true);
                           dismiss();
                       }
                   }
               });
           }
       }else{
           Util.showToast(context, context.getString(R.string.error_login));
       }

    }

    @OnClick(R.id.active)
    public void clickCheckbo() {
        // Resetting the box to the real permission state undoes the toggle this click made; the
        // box changes only when the settings change, which onResume picks up.
        active.setChecked(Util.checkNotification(context));
        Intent intent = new Intent();
        // Opens this app's notification settings page, named by the package name and uid extras.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks only while the prompt is shown, that is, when notifications were off when the
        // view was created.
        if(hirecar_push.getVisibility() == View.VISIBLE){
            active.setChecked(Util.checkNotification(context));
        }
    }

    public void setBackground() {
        passenger_rl.setBackgroundColor(getResources().getColor(R.color.white));
        good_rl.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        pet_rl.setBackgroundColor(getResources().getColor(R.color.white));
        wheelchair_rl.setBackgroundColor(getResources().getColor(R.color.gray_bg));
    }


}
