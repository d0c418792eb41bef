/*
 * Lists hire-car bookings from the local database in a RecyclerView, showing either the active set
 * or the other set as chosen by the "bundle_active" argument, with an empty-state panel when there
 * are none. Each reload rereads the database, reports a count to the parent HireCarHistory and
 * refreshes the tab badge through MainActivity. A reload happens on creation, on becoming visible,
 * and after a successful server fetch started by swipe-to-refresh. When HireCar.isPush is set, the
 * list opens the detail for HireCar.pushId through pushhandle, which clears the flag.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.BookingRecordAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarBooking;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

public class HireCarActiveList extends RootFragment implements SwipeRefreshLayout.OnRefreshListener {
    public HireCarActiveList() {
        // Required empty public constructor
    }

    Context context;

    @BindView(R.id.listview)
    RecyclerView rv;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeView;
    @BindView(R.id.no_record)
    RelativeLayout no_record;
    @BindView(R.id.no_record_text)
    TextView no_record_text;
    View root;
    BookingRecordAdapter bookingRecordAdapter;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    ArrayList<HirecarBooking> bookingRecords = new ArrayList<>();
    boolean active = false;


    /**
     * The flag goes into the fragment arguments so onCreateView can read it back, falling back to
     * false when it is absent.
     */
    public static final HireCarActiveList newInstance(boolean active) {
        HireCarActiveList list = new HireCarActiveList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_active", active);
        list.setArguments(bundle);
        return list;
    }

    /**
     * Set only by an active list in onResume, but cleared by any instance in onStop, so stopping
     * an inactive list also clears it.
     */
    public static HireCarActiveList hireCarActiveList = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.listview, container, false);
        ButterKnife.bind(this, root);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            active = bundle.getBoolean("bundle_active", false);
        }
        swipeView.setOnRefreshListener(this);
        swipeView.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        // A pull of 20 pixels is enough to start a refresh.
        swipeView.setDistanceToTriggerSync(20);

        // Fills bookingRecords before the adapter is built from it. It needs context, the bound
        // views and a HireCarHistory parent to be in place already.
        databaseData(active);
        bookingRecordAdapter = new BookingRecordAdapter(context, bookingRecords);
        rv.setAdapter(bookingRecordAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        // Handles a push that was pending when this list was created.
        if (HireCar.isPush) {
            pushhandle(context, HireCar.pushId, active);
        }
        return root;
    }

    /**
     * Swaps the empty panel and the list depending on whether the query returned any rows. On an
     * empty active list the text uses no_pro_record, and on an empty other list it uses no_record.
     */
    public void databaseData(boolean active) {
        bookingRecords.clear();
        bookingRecords.addAll(DataBaseHelper.getInstance(context).getHireCarBooking(active));
        if (bookingRecords.size() == 0) {
            rv.setVisibility(View.GONE);
            no_record.setVisibility(View.VISIBLE);
            no_record_text.setText(context.getString(active ? R.string.no_pro_record : R.string.no_record));
        } else {
            rv.setVisibility(View.VISIBLE);
            no_record.setVisibility(View.GONE);
        }
        // Counts the bookings whose isUnread() returns false. For example, values false, true,
        // false give 2. That count goes to the parent with index 0 for the active list and 1 for
        // the other.
        int unread = 0;
        for (HirecarBooking booking : bookingRecords) {
            if (!booking.isUnread()) {
                unread++;
            }
        }
        ((HireCarHistory) getParentFragment()).SetUnread(unread, active ? 0 : 1);
        ((MainActivity) context).setTablayoutUnReadCount(DataBaseHelper.getInstance(context).getActiveBookingUnreadCount());
    }

    /**
     * The adapter null check covers a call made before onCreateView has built it.
     */
    private void dataUpdate() {
        databaseData(active);
        if (bookingRecordAdapter != null) {
            bookingRecordAdapter.update(bookingRecords);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Skips reloading until onCreateView has set context.
            if (context != null) {
                dataUpdate();
                if (HireCar.isPush) {
                    pushhandle(context, HireCar.pushId, active);
                }
            }
        }
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes only the active list through the static field while it is resumed.
        if (active) {
            hireCarActiveList = this;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hireCarActiveList = null;
    }

    @Override
    public void onRefresh() {
        // Waits one second after the pull before sending the request.
        swipeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 1000);
    }

    public void refresh() {
        APImodule.getInstance(context).getbookinglist(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int type, int stateCode, JSONObject data) {
                // Only stateCode 1 reloads; with any code the handler turns the refresh indicator
                // off a further second later.
                if (stateCode == Constant.API_RESULT_SUCCESS) {
                    dataUpdate();
                    // Keeps the indicator showing after the reload until the handler's delayed
                    // runnable turns it off.
                    swipeView.setRefreshing(true);

                }
                handler.sendEmptyMessage(0);

            }
        });
    }

    /**
     * Ignores the message content and turns the indicator off 1000 ms after any message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeView.setRefreshing(false);
                }
            }, 1000);
        }
    };

    /**
     * Clears isPush first, so each push is handled once even when no booking matches the id. A
     * found booking has setUnread(true) called on it before its detail opens from the bottom. A
     * missing one brings up a single-button "No Record" dialog. context must be a MainActivity.
     */
    public static void pushhandle(Context context, int id, boolean active) {
        HireCar.isPush = false;
        HirecarBooking booking = DataBaseHelper.getInstance(context).getSingleHireCar(id);
        if (booking != null) {
            booking.setUnread(true);
            HireCarDetail hireCarDetail = HireCarDetail.newInstance(booking);
            ((MainActivity) context).addFragment(hireCarDetail, "Detail", Constant.ANIMATION_MODE_BOTTOM, true);
        } else {
            Util.MessageDialog_Y(context, "No Record", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
}
