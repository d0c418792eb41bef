package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.ViewPagerAdapter;
import com.valvovik.dbtransport.v2.dialog.HireCarNoteDialog;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

/**
 * The user's bookings in two tabs: tab 0 lists the active bookings, tab 1 the past ones. Each tab
 * is a HireCarActiveList in this fragment's child manager and reports its unread count through
 * SetUnread. Opened from My Account ("bundle_booking_list") it starts on the past tab, and on the
 * first visit from there ("bundle_myaccount_history") it shows the hire-car notes.
 */
public class HireCarHistory extends RootFragment implements OnBackPressListener {

    public HireCarHistory() {
        // Required empty public constructor
    }

    View root, speaker;
    Context context;
    PagerSlidingTabStrip tabs;
    ViewPager viewPager;
    ViewPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.hire_car_history, container, false);
        // Inflated with no parent because it is handed to the action bar as an extra view.
        speaker = inflater.inflate(R.layout.speaker, null);
        context = getContext();
        tabs = root.findViewById(R.id.tabs);
        viewPager = root.findViewById(R.id.viewpager);

        setTabs();

        // Like HireCarNewBooking, the toolbar is set here only when the opener asked for it;
        // otherwise the tab's visibility hint sets it. The flag is cleared so it is used once.
        if (HireCar.setActionBar) {
            setActionBar();
            HireCar.setActionBar = false;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("bundle_booking_list", false)) {
                viewPager.setCurrentItem(1);
            }
            if (bundle.getBoolean("bundle_myaccount_history", false)) {
                // The tag lets MainActivity and MyAccountFragment find and dismiss it.
                new HireCarNoteDialog().show(HireCar.childfm, "HireCarRequestLogin");
            }
        }

        return root;
    }

    private void setTabs() {
        Fragment[] arr_fragment = new Fragment[]{HireCarActiveList.newInstance(true), HireCarActiveList.newInstance(false)};
        String[] arr_tab_name = new String[]{context.getString(R.string.booking_in_progress), context.getString(R.string.booking_past)};
        // The five-argument constructor gives the hire_car_tab tabs with an unread count.
        adapter = new ViewPagerAdapter(context, getChildFragmentManager(), arr_fragment, arr_tab_name, true);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    /**
     * Called by each list with its own index (0 active, 1 past). Before the tab views exist the
     * count is dropped; the list reports again when it reloads.
     */
    public void SetUnread(int count, int index) {
        if (tabs == null || adapter == null) {
            return;
        }
        View tab = tabs.getTabsContainer().getChildAt(index);
        if (tab != null) {
            adapter.updateUnread(count, tab);
        }
    }

    /**
     * My Account's booking history on an open history screen: show the past bookings.
     */
    public void goHistory() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
        if (HireCar.setActionBar && context != null) {
            setActionBar();
            HireCar.setActionBar = false;
        }
    }

    /**
     * The back arrow returns to a fresh booking form, which then sets its own toolbar and dialogs.
     */
    public void setActionBar() {
        ((MainActivity) context).BackTitleIcon(R.drawable.left_arrow, context.getString(R.string.hire_car), speaker,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HireCar.setActionBar = true;
                        ((MainActivity) context).addTabRootChildFragment(HireCar.childfm, R.id.hirecar_main_container, "Booking", new HireCarNewBooking(), true);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoInbox();
                    }
                });
        ((MainActivity) context).setCount(DataBaseHelper.getInstance(context).getAnnouncementCount(), 0);
    }

    public void GoInbox() {
        Fragment fragment = new InboxFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("firstIn", false);
        fragment.setArguments(bundle);
        ((MainActivity) context).addTabChildFragment(HireCar.childfm, R.id.hirecar_main_container, fragment.getClass().getSimpleName(), fragment, true);
    }

    /**
     * Reloads both lists from the database, for example after a booking was cancelled in the
     * detail screen, so it moves from the active tab to the past one.
     */
    private void refreshLists() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.getRegisteredFragment(i);
            if (fragment instanceof HireCarActiveList) {
                HireCarActiveList list = (HireCarActiveList) fragment;
                if (list.context != null && list.getView() != null) {
                    list.databaseData(list.active);
                    if (list.bookingRecordAdapter != null) {
                        list.bookingRecordAdapter.update(list.bookingRecords);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is null until onCreateView runs, so early visibility changes are ignored. The
        // shown list gets the hint too, which reloads it and handles a pending push.
        if (getUserVisibleHint() && context != null) {
            setActionBar();
            Fragment current = adapter.getRegisteredFragment(viewPager.getCurrentItem());
            if (current != null) {
                current.setUserVisibleHint(true);
            }
            Util.sendScreen((MainActivity) context, "HireCarOrderList");
        }
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        setActionBar();
        refreshLists();
    }

    /**
     * With another screen under this one in the hire car tab, back returns to it; otherwise false
     * leaves back to the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (HireCar.childfm.getBackStackEntryCount() > 1) {
            ((MainActivity) context).popBackTabChildFragment();
            return true;
        }
        return false;
    }
}
