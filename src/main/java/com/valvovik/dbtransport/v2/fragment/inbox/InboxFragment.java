/*
 * Hosts the inbox as two tabs, announcements then updates, in a ViewPager with a sliding tab
 * strip, and sets up the action bar's speaker icon and back handling. onCreateView reads the
 * arguments and builds fresh child fragments and an adapter through initVar. It then asks the API
 * for announcements and updates, and the callback runs initVar again, replacing the adapter and
 * fragments with new ones. popChild and fromHireCar decide whether back pops a tab child stack
 * (HireCar's when arriving from hire car) or the main stack.
 */
package com.valvovik.dbtransport.v2.fragment.inbox;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.adapter.ViewPagerAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

import org.json.JSONObject;

public class InboxFragment extends RootFragment implements OnBackPressListener {
    /**
     * speaker is inflated without a parent and then handed to MainActivity's action bar methods in
     * setActionbar.
     */
    private View view, speaker;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    //tabpager

    private ViewPagerAdapter adapter;
    private String[] arr_tab_name;
    private Fragment[] arr_fragment;

    private Context context;
    /**
     * With no arguments popChild stays false, but with arguments that lack the key it defaults to
     * true.
     */
    private boolean popChild, fromHireCar;
    static final String LOG_TAG = "InboxFragment";

    /**
     * When true, setActionbar shows the plain logo layout instead of the back arrow.
     */
    public boolean isFirstIn;
    /**
     * When set, initView does not jump to the updates tab.
     */
    private boolean isPush;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is null before onCreateView, so an early visibility hint skips the action bar.
        if (isVisibleToUser && context != null) {
           setActionbar();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbox_fragment, container, false);
        speaker = inflater.inflate(R.layout.speaker, null);
        context = getActivity();
        ButterKnife.bind(this, view);

        getBundle();
        initVar();
        callAnnAPI();

        return view;
    }


    private void getBundle() {
        isFirstIn = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFirstIn = bundle.getBoolean("firstIn", false);
            popChild = bundle.getBoolean("bundle_pop_child", true);
            fromHireCar = bundle.getBoolean("bundle_pop_hireCar",false);
            isPush = bundle.getBoolean("isPush",false);
        }
    }

    private void initVar() {
        // Each call creates new child instances. AnnouncementFragment casts its parent to
        // InboxFragment, so it must stay a child of this fragment.
        arr_fragment = new Fragment[]{new AnnouncementFragment(), new UpdateFragment()};
        arr_tab_name = new String[]{context.getResources().getString(R.string.announcement), context.getResources().getString(R.string.update)};
        adapter = new ViewPagerAdapter(context, getChildFragmentManager(), arr_fragment, arr_tab_name);

        initView();

    }

    private void callAnnAPI() {   // call api to check new ann/updt.
        APImodule.getInstance(context).getannouncementnupdate(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int request, int error, JSONObject response) {
                // Rebuilds the tabs so that the updates-tab check in initView uses the new data;
                // the previous adapter and children are replaced.
                initVar();
            }
        });

    }

    private void setActionbar() {
        ((ImageView) speaker.findViewById(R.id.icon)).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.speaker_org));
        ((TextView) speaker.findViewById(R.id.count)).setVisibility(View.INVISIBLE);

        // On first entry the logo gets an empty click handler. Otherwise the back arrow repeats
        // onBackPressed's pops and falls back to popBack when popChild is false.
        if (isFirstIn) {
            ((MainActivity) context).LogoIcon(speaker, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            ((MainActivity) context).BackLogoIcon(R.drawable.left_arrow, speaker, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the activity-wide push flag before leaving the screen.
                    MainActivity.push = false;
                    if (popChild) {
                        if (fromHireCar) {
                            ((MainActivity) context).popBackTabChildFragment(HireCar.childfm);
                        } else {
                            ((MainActivity) context).popBackTabChildFragment();
                        }
                    } else ((MainActivity) context).popBack();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    private void initView() {

        setActionbar();

        // viewPager is null once the binding has been cleared; then only the action bar is
        // refreshed.
        if (adapter != null && viewPager != null) {
            viewPager.setAdapter(adapter);
            tabs.setViewPager(viewPager);
            // Opens on the updates tab (index 1) when the database reports an update, unless the
            // screen was opened from a push.
            if(!isPush && DataBaseHelper.getInstance(context).checkHaveUpdate()) viewPager.setCurrentItem(1);
        }
    }

    public void setUnReadDot(int level) {
        // Index 1 is the updates tab. If the strip has fewer than two tabs, getChildAt returns
        // null and no dot is drawn.
        View view = tabs.getTabsContainer().getChildAt(1);
        if (view != null) {
            adapter.updateUnread(level, view);
        }
    }


    @Override
    public boolean onBackPressed() {
        // push is cleared either way. true is returned only when popChild handled the press; false
        // leaves it to the caller.
        MainActivity.push = false;
        if (popChild) {
            if (fromHireCar) {
                ((MainActivity) context).popBackTabChildFragment(HireCar.childfm);
            } else {
                ((MainActivity) context).popBackTabChildFragment();
            }
            return true;
        }
        return false;
    }


}
