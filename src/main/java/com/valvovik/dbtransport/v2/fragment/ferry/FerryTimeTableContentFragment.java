/*
 * Shows one list of ferry time slots, taken from the arguments under bundle_time_slot together
 * with the bundle_istoday flag, through a TimetableListAdapter. Before the list is first shown,
 * and on each countDown call from TimerUtil, checknext marks the slot picked by
 * Util.checkNextFerryBus and the adapter is refreshed. A parent can read and restore the scroll
 * position, and becoming visible reports a screen name.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.TimerUtil;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.TimetableListAdapter;
import com.valvovik.dbtransport.v2.module.TimeTable.TimeSlot;

import java.util.ArrayList;

public class FerryTimeTableContentFragment extends Fragment implements TimerUtil.onCountDown{

    private View view;
    private Context context;
    /**
     * Stays null when there are no arguments; the list is then left empty and countDown does
     * nothing.
     */
    private ArrayList<TimeSlot> mData;
    Handler timeHandle;
    TimerUtil.onCountDown onCountDown;
    boolean timer = false;
    /**
     * Whether this list is for the current day, read from the arguments and false by default.
     */
    boolean today = false;
    private TimetableListAdapter adapter;

    @BindView(R.id.ic_night)
    ImageView ic_night;

    @BindView(R.id.txt_hour)
    TextView txt_hour;

    @BindView(R.id.txt_min)
    TextView txt_min;

    @BindView(R.id.listview)
    ListView listView;



    public FerryTimeTableContentFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ferry_time_table_content,container,false);
        context = getContext();
        ButterKnife.bind(this,view);

        onCountDown = this;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key can be absent, so mData may be null here, which is checked before the list
            // is built.
            mData = bundle.getParcelableArrayList("bundle_time_slot");
            today = bundle.getBoolean("bundle_istoday", false);
        }

        initView();
        if (mData != null) {
            initListView();
        }

        return view;
    }

    private void initVar() {
        this.mData = new ArrayList<TimeSlot>();
    }

    private void initView() {
        ic_night.setVisibility(View.INVISIBLE);
        txt_hour.setText(getResources().getString(R.string.hour));
        txt_min.setText(getResources().getString(R.string.min));
    }

    private void initListView() {
        checknext();

        // Slots are marked before the adapter is created so the first drawing already shows the
        // next slot.
        adapter = new TimetableListAdapter(context, mData,true, today);
        listView.setAdapter(adapter);

    }

    // Flags only the next upcoming slot as "next"
    private void checknext() {
        if (mData.size() > 0) {
            // If nextID is outside 0 to size minus one, every slot ends up not marked.
            int nextID = Util.checkNextFerryBus(mData);
            for (int i=0; i<mData.size(); i++){
                if (i == nextID){
                    mData.get(i).setNext(true);
                } else {
                    mData.get(i).setNext(false);
                }
            }
        }
    }

    @Override
    public void countDown(int count){
        if(mData != null) {
            checknext();

            Util.debugLog("TimeTable", "Time countDown " + count + " size " + mData.size());
            // The same list, with fresh marks, is passed back so the adapter redraws with the new
            // next slot.
            adapter.updateTime(mData);
        }
    }


    /**
     * Builds sample slots into mData, so mData must already be non-null as initVar sets it.
     */
    private void prepareData() {

        String[] arr_hour = new String[24];

        for (int i=0; i < 24; i++) {
            arr_hour[i] = String.format("%02d", i);
        }

        String arr_min[] = new String[24];
        for (int i=0; i < 23; i++) {
            arr_min[i] = "";
            // j runs 0 to 4 because j*12 stays below 60, so each entry reads "00    12    24    36
            // 48    ".
            for (int j=0; j*12 < 60;j++) {
                arr_min[i] += String.format("%02d", j*12);
                arr_min[i] += "    ";
            }
        }

        for (int i=0; i < 23; i++) {
            int hourIndex = i % 24;
            // Entries for hours 00 to 04 are flagged night; index 20 gets the midnight flag.
            Boolean isNight = i < 5 ? true : false;
            Boolean isMidnight = i == 20 ? true : false;
            mData.add(new TimeSlot(arr_hour[hourIndex], arr_min[hourIndex], isNight, isMidnight));
        }
    }

    public int getListScrollY() {
        // Returns the index of the first visible row, or 0 before the view exists.
        return listView != null ? listView.getFirstVisiblePosition() : 0;
    }

    public void setListScrollY(int position) {
        if (listView != null) {
            // setSelection jumps straight to that row, which restores a position read with
            // getListScrollY.
            listView.setSelection(position);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            // The screen name is sent only once context is set in onCreateView; the cast requires
            // a MainActivity host.
            if (context != null) {
                Util.sendScreen(((MainActivity) context), "FerryTimetable");
            }
        }
    }
}
