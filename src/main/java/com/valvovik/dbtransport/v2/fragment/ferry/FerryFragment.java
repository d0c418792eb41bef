/*
 * Shows a ferry screen with two tabs, a timetable and fares, and a status line saying whether a
 * data update is available. onCreateView binds the views, loads the ferry lines and builds both
 * tab fragments from the first line, then attaches them to the pager and tab strip. The status
 * line is redrawn from DataBaseHelper.checkHaveUpdate at creation, whenever the fragment becomes
 * visible, and on a DownloadSuccessEvent received between onStart and onStop. The shared isUpdate
 * field decides whether tapping the status opens the inbox.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.ViewPagerAdapter;
import com.valvovik.dbtransport.v2.events.DownloadSuccessEvent;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.module.Ferry.FerryLine;
import com.valvovik.dbtransport.v2.override.NonSwipeableViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FerryFragment extends RootFragment {

    private View view;
    private final static String LOG_TAG = "FerryFragment";
    /**
     * Ferry lines read from the data database by getFerryData; only the first entry is handed to
     * the tabs.
     */
    ArrayList<FerryLine> mData;
    /**
     * Host activity, set in initVar; the visibility callbacks check it for null because they can
     * be called before onCreateView has run.
     */
    private Context context;
    private String[] arr_tab_name;
    /**
     * Tab fragments and tab titles are index-matched: entry 0 is the timetable and entry 1 is the
     * fares in both arrays.
     */
    private Fragment[] arr_fragment;
    private ViewPagerAdapter adapter;
    public static boolean isReturn;

    @BindView(R.id.tv_update)
    TextView updateBtn;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    NonSwipeableViewPager viewPager;

    /**
     * Last result of checkHaveUpdate; onClick reads it, so it must be refreshed by every path that
     * redraws the status text.
     */
    private boolean isUpdate = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super so the stored value decides, not just the argument.
        if (getUserVisibleHint()) {
            isUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();

            // With no view yet, updateBtn is unbound, so only the flag is refreshed and the text
            // waits for onCreateView.
            if (getView() != null) {
                if (isUpdate) {
                    setUpdatedText();
                } else {
                    setNoUpdatedText();
                }
            }
            if (context != null) {
                Util.debugLog(LOG_TAG, "UserVisible context not null");
                if (adapter != null){
                    Util.debugLog(LOG_TAG, "UserVisible adapter not null");
                    // Passes visibility down to the tab now on screen, so that tab's own
                    // visibility code runs when the outer fragment is shown.
                    adapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
                }
            }
        } else {
            Log.i(LOG_TAG, "The view is not visible");
        }
    }

    @Override
    public void onPopBack() {
        // Coming back from a fragment pushed on top, such as the inbox, the current tab is told
        // again that it is visible.
        super.onPopBack();
        if (context != null) {
            if (adapter != null) {
                adapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ferry_fragment, container, false);
        // Views must be bound before initView touches viewPager and tabs; initVar must also run
        // first so adapter exists and context is set for the update check.
        ButterKnife.bind(this, view);
        initVar();
        initView();

        isUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
        if (isUpdate) {
            setUpdatedText();
        } else {
            setNoUpdatedText();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so update events are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs on the main thread because it touches views. The update just imported changes
     * isUpdate, so it is read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadSuccessEvent event) {
        isUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
        if (isUpdate) {
            setUpdatedText();
        } else {
            setNoUpdatedText();
        }
    }

    private void initVar() {
        context = getActivity();
        getFerryData();

        // With an empty list the tabs are built without arguments, so they receive no ferry line.
        if (mData.size() > 0) {
            FerryLine data = mData.get(0);
            Bundle bundle = new Bundle();
            // One Bundle instance is shared by both tab fragments under the key bundle_ferry_line.
            bundle.putParcelable("bundle_ferry_line", data);

            FerryTimeTableFragment ferryTimeTableFragment = new FerryTimeTableFragment();
            ferryTimeTableFragment.setArguments(bundle);

            FerryFareFragment ferryFareFragment = new FerryFareFragment();
            ferryFareFragment.setArguments(bundle);

            arr_fragment = new Fragment[]{
                    ferryTimeTableFragment,
                    ferryFareFragment};
        } else {
            arr_fragment = new Fragment[]{
                    new FerryTimeTableFragment(),
                    new FerryFareFragment()};
        }

        arr_tab_name = new String[]{
                getResources().getString(R.string.timetable),
                getResources().getString(R.string.fares)

        };

        // The child fragment manager is used because the tab fragments live inside this fragment.
        adapter = new ViewPagerAdapter(context, getChildFragmentManager(), arr_fragment, arr_tab_name);
    }

    private void initView() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(adapter);
        // setViewPager reads the pager's adapter for the titles, so setAdapter must come first.
        tabs.setViewPager(viewPager);
    }


    private void getFerryData() {
        mData = DataDatabaseHelper.getInstance(context).getFerryLineList();
    }

    @OnClick(R.id.tv_update)
    public void onClick() {
        // With no update available a tap does nothing.
        if (isUpdate) {
            goToUpdatedFragment();
            DataBaseHelper db = DataBaseHelper.getInstance(context);
            // After opening the inbox, MainActivity's count is reset from the stored announcement
            // count; the cast requires the host to be MainActivity.
            int count = db.getAnnouncementCount();
            ((MainActivity) context).setCount(count, 0);
        }
    }

    /**
     * Two lines of text: the status, then a label with the last update time kept in Pref, in
     * orange with the orange refresh icon on the left.
     */
    private void setUpdatedText(){
        updateBtn.setTextColor(ContextCompat.getColor(context, R.color.org_dot));
        updateBtn.setText(getString(R.string.update_available)
                + System.getProperty("line.separator")
                + getString(R.string.latest_version) + " "
                + Pref.getLastUpdateTime(getContext()));
        updateBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_orange, 0, 0, 0);
    }

    /**
     * Same layout as setUpdatedText, but blue with the blue refresh icon and the no-update
     * wording.
     */
    private void setNoUpdatedText(){
        updateBtn.setTextColor(ContextCompat.getColor(context, R.color.blue77));
        updateBtn.setText(getString(R.string.no_update_available)
                + System.getProperty("line.separator")
                + getString(R.string.current_version) + " "
                + Pref.getLastUpdateTime(getContext()));
        updateBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_blue, 0, 0, 0);
    }

    private void goToUpdatedFragment() {

        // Add Update Fragment
        Fragment fragment = new InboxFragment();
        Bundle bundle = new Bundle();
        // The inbox is opened with firstIn set to false and added to the ferry container, tagged
        // with its class's simple name.
        bundle.putBoolean("firstIn", false);
        fragment.setArguments(bundle);
        ((MainActivity) context).addTabChildFragment(R.id.ferry_container, fragment.getClass().getSimpleName(), fragment, true);
    }
}
