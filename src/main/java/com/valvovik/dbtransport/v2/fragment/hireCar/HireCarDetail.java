/*
 * Shows one hire-car booking taken from the arguments as a Parcelable. It displays the date and
 * time, the endpoint names in the current language, the passenger, goods and pet counts, a
 * wheelchair note, the status, the car name and the pickup estimate. On creation it sets the
 * action bar, styles the fixed views, and loads the booking and the fare record. If a booking is
 * present, it updates its database row and fills the views. Tapping the price table opens
 * HireCarPriceTable with the table for the current language. Tapping cancel, limited to one
 * accepted tap per second, confirms with the user, calls the cancel API and pops back on success.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarBooking;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarFare;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HireCarDetail extends RootFragment implements OnBackPressListener {

    public HireCarDetail() {
        // Required empty public constructor
    }

    /**
     * speaker is inflated with no parent and passed to the action bar as an extra view.
     */
    View root, speaker;
    Context context;

    @BindView(R.id.time_picker)
    RelativeLayout time_picker;
    @BindView(R.id.clock)
    ImageView clock;
    @BindView(R.id.datetime)
    TextView datetime;

    @BindView(R.id.from_to_rl)
    RelativeLayout from_to_rl;
    @BindView(R.id.from_location)
    TextView from_location;
    @BindView(R.id.to_location)
    TextView to_location;

    @BindView(R.id.pas_number)
    TextView pas_number;
    @BindView(R.id.pet_number)
    TextView pet_number;
    @BindView(R.id.good_number)
    TextView good_number;
    @BindView(R.id.wheelchair)
    TextView wheelchair;

    @BindView(R.id.Car_name)
    TextView car_name;
    @BindView(R.id.est_time)
    TextView est_time;
    @BindView(R.id.booking_status)
    TextView booking_status;

    @BindView(R.id.price_table)
    RelativeLayout price_table;
    @BindView(R.id.cancel_btn)
    TextView cancel_btn;

    @Override
    public void onPopBack() {
        super.onPopBack();
        // Restores this screen's title, buttons and announcement count when it comes back to the
        // top.
        setActionBar();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Loaded in setView; GoPriceTable dereferences it.
     */
    HirecarFare hirecarFare;
    HirecarBooking booking;

    public static HireCarDetail newInstance(HirecarBooking booking) {
        HireCarDetail detail = new HireCarDetail();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_hire_car_booking", booking);
        detail.setArguments(bundle);
        return detail;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.hire_car_booking_detail, container, false);
        // Inflated without a parent because it is handed to the action bar rather than placed in
        // this layout.
        speaker = inflater.inflate(R.layout.speaker, null);
        ButterKnife.bind(this, root);
        context = getContext();
        // setActionBar and setView need context. setView must run before the null check below
        // because it is what reads booking from the arguments.
        setActionBar();
        setView();
        if (booking != null)
            showBookingData();
        return root;
    }

    public void setActionBar() {
        ((MainActivity) context).BackTitleIcon(R.drawable.left_arrow, context.getString(R.string.hire_car), speaker,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) context).popBack();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InboxFragment inboxFragment = new InboxFragment();
                        Bundle bundle = new Bundle();
                        // The inbox opens with both of its flags set to false.
                        bundle.putBoolean("firstIn", false);
                        bundle.putBoolean("bundle_pop_child", false);
                        inboxFragment.setArguments(bundle);
                        ((MainActivity) context).addFragment(inboxFragment, inboxFragment.getClass().getSimpleName(), Constant.ANIMATION_MODE_BOTTOM, true);
                    }
                });
        ((MainActivity) context).setCount(DataBaseHelper.getInstance(context).getAnnouncementCount(), 0);

    }

    public void setView() {
        from_to_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
        time_picker.setBackgroundColor(context.getResources().getColor(R.color.blue70));
        clock.setImageDrawable(context.getResources().getDrawable(R.drawable.clock));
        datetime.setTextColor(context.getResources().getColor(R.color.white));
        Bundle bundle = getArguments();
        if (bundle != null) {
            booking = bundle.getParcelable("bundle_hire_car_booking");
            if (booking != null) {
                // Hides cancel only for statuses strictly above STATUS_ARRIVED, so a booking still
                // at STATUS_ARRIVED can be cancelled.
                if (booking.getStatus() > HirecarBooking.STATUS_ARRIVED)
                    cancel_btn.setVisibility(View.GONE);
            }
        }

        hirecarFare = DataBaseHelper.getInstance(context).getHireCarPrice();
    }

    private void showBookingData() {
        // Updates the database row for this booking id before anything is displayed.
        DataBaseHelper.getInstance(context).upDateBookingList(booking.getId());

        setDateTime();
        setLocation();
        setNumberWheelChair();
        statusCar();
    }

    private void setDateTime() {
        try {
            // Parses the full timestamp and shows it without seconds, adding the exclusive title
            // for exclusive bookings. On a ParseException the date view keeps its layout text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(booking.getDate_time());
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            datetime.setText(time.format(date) + (booking.isExclusive() ? " " + context.getString(R.string.exclusive_booking_detail_title) : ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setLocation() {
        boolean english = localeUtil.isEnglish(context);
        // English locales get getName and all others get getName_zh, for both endpoints.
        from_location.setText(english ? booking.getFrom().getName() : booking.getFrom().getName_zh());
        to_location.setText(english ? booking.getTo().getName() : booking.getTo().getName_zh());
    }

    private void setNumberWheelChair() {
        pas_number.setText(String.valueOf(booking.getPassengers()));
        good_number.setText(String.valueOf(booking.getGoods()));
        pet_number.setText(String.valueOf(booking.getPets()));
        // The cargo check runs after the wheelchair check, so when both flags are true the
        // bring_wheelchair text wins. When neither is true the view shows "---".
        if (booking.isWheelchair())
            wheelchair.setText(context.getString(R.string.on_wheelchair));
        if (booking.isCargo())
            wheelchair.setText(context.getString(R.string.bring_wheelchair));
        if (!booking.isWheelchair() && !booking.isCargo())
            wheelchair.setText("---");
    }

    private void statusCar() {
        // Booking type 1 uses the advance-booking status wording, and every other type uses the
        // normal wording.
        if (booking.getBooking_type() == 1) {
            booking_status.setText(Util.getAdvHireCarStatus(context, booking.getStatus()));
        } else {
            booking_status.setText(Util.getHireCarStatus(context, booking.getStatus()));
        }
        // Treats the literal string "null" like an empty name. Without a car name both the name
        // and the estimate show "---", even when a pickup time exists.
        if (booking.getCar_name().equals("null") || booking.getCar_name().isEmpty()) {
            car_name.setText("---");
            est_time.setText("---");
        } else {
            car_name.setText(booking.getCar_name());
            if (booking.getPickup_datetime().equals("null") || booking.getPickup_datetime().isEmpty()) {
                est_time.setText("---");
            } else {
                est_time.setText(Util.changeStringFormat("yyyy-MM-dd HH:mm:ss", booking.getPickup_datetime(), "yyy-MM-dd HH:mm"));
            }
        }
    }

    @OnClick(R.id.price_table)
    public void GoPriceTable() {
        HireCarPriceTable priceTable = new HireCarPriceTable();

        Bundle bundle = new Bundle();
        // Sends a true value for the dont_show key and the price table text for the current
        // language.
        bundle.putBoolean("bundle_price_table_dont_show", true);
        bundle.putString("bundle_price_table_content", localeUtil.isEnglish(context) ? hirecarFare.getPrice_table() : hirecarFare.getPrice_table_zh());
        priceTable.setArguments(bundle);

        ((MainActivity) context).addFragment(priceTable, "HireCarPriceTable", Constant.ANIMATION_MODE_BOTTOM, true);
    }

    @OnClick(R.id.cancel_btn)
    public void CancelBooking() {
        // Within one second of the last accepted tap, the tap is ignored and no dialog appears.
        if (!checkClickTooMuch()) {
            Util.MessageDialog_YN(context, context.getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    APImodule.getInstance(context).cancelbooking(booking.getId(), new OnApiCallBack() {
                        @Override
                        public void ApiCallBack(int type, int stateCode, JSONObject data) {
                            // Success shows a toast and pops back. Fail or network error shows the
                            // failure toast. Any other code, such as an auth error, gives no
                            // message.
                            if (stateCode == Constant.API_RESULT_SUCCESS) {
                                Util.showToast(context, context.getString(R.string.cancel_success));
                                ((MainActivity) context).popBack();
                            } else if (stateCode == Constant.API_RESULT_FAIL || stateCode == Constant.API_RESULT_NETWORK_ERROR) {
                                Util.showToast(context, context.getString(R.string.cancel_fail));
                            }

                        }
                    });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Starts at 0, so the first tap is accepted unless the device has been up for less than a
     * second.
     */
    long mLastClickTime = 0;

    /**
     * Returns true for a tap too soon after the last accepted one. For example, taps at 5000 ms
     * and 5600 ms differ by 600, which is below 1000, so the second is rejected. A rejected tap
     * does not move mLastClickTime, so the window always counts from the last accepted tap.
     */
    public boolean checkClickTooMuch() {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;

    }
}
