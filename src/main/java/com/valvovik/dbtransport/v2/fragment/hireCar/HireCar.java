/*
 * Runs the hire-car tab as a container whose child fragment manager holds either a booking history
 * screen or a new-booking screen, picked from the local booking count when the view is created.
 * Most of the work happens when the visibility hint changes. When shown, the tab either acts on a
 * pending push, using the static isPush and pushId flags shared with HireCarActiveList, or
 * requests the passenger config and passes the hint on to the top child. When hidden, it calls
 * popBackInboxFragment. Back presses and pop-back events go to the child on top of the back stack.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

import org.json.JSONObject;

public class HireCar extends RootFragment implements OnBackPressListener, OnApiCallBack {

    public HireCar() {
        // Required empty public constructor
    }

    @BindView(R.id.hirecar_main_container)
    FrameLayout fl;

    View root;
    Context context;
    /**
     * Static and assigned only in onCreateView, so it must be set before getCurrentFragment runs,
     * because that method dereferences it without a null check.
     */
    public static FragmentManager childfm;

    /**
     * isPush and pushId are read here and in HireCarActiveList, and HireCarActiveList.pushhandle
     * resets isPush to false.
     */
    public static int pushId = 0;
    public static boolean isPush = false;
    /**
     * Set to true in ApiCallBack; this fragment never reads it.
     */
    public static boolean setActionBar = false;
    OnApiCallBack apiCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.hire_car_fragment, container, false);
        ButterKnife.bind(this, root);
        context = getContext();
        apiCallBack = this;
        // Assigned before checkBooking because checkBooking adds its child through this manager.
        childfm = getChildFragmentManager();
        ((MainActivity) context).setTablayoutUnReadCount(DataBaseHelper.getInstance(context).getActiveBookingUnreadCount());
        checkBooking();
        return root;
    }

    public void checkBooking() {
        Util.debugLog("Push", "checkBooking");
        // With one or more stored bookings the child is HireCarHistory under the name "History";
        // with zero it is HireCarNewBooking under "Booking".
        if (DataBaseHelper.getInstance(context).getBookingCount() > 0) {
            ((MainActivity) context).addTabRootChildFragment(childfm, R.id.hirecar_main_container, "History", new HireCarHistory(), true);
        } else {
            ((MainActivity) context).addTabRootChildFragment(childfm, R.id.hirecar_main_container, "Booking", new HireCarNewBooking(), true);
        }
    }

    /**
     * The reply comes back through this fragment's ApiCallBack, and only an auth error there has
     * any effect.
     */
    private void getbookingConfig() {
        if (Util.isLoggedin(context))
            APImodule.getInstance(context).allPax_Loggedin(apiCallBack);
        else
            APImodule.getInstance(context).allPax_Nologin(apiCallBack);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {
            Util.debugLog("Push", "Hire Car have visible hint");
            // context is set only in onCreateView, so a hint that arrives before the view exists
            // does nothing.
            if (context != null) {
                if (isPush) {
                    // If history is already on top, the push is handled at once and pushhandle
                    // clears isPush. Otherwise isPush stays true, so a HireCarActiveList created
                    // under the new history screen handles it in its own onCreateView.
                    if (getCurrentFragment() instanceof HireCarHistory) {
                        HireCarActiveList.pushhandle(context, pushId, true);
                    } else {
                        ((MainActivity) context).addTabRootChildFragment(childfm, R.id.hirecar_main_container, "History", new HireCarHistory(), true);
                    }
                } else {
                    getbookingConfig();
                    ((MainActivity) context).setTablayoutUnReadCount(DataBaseHelper.getInstance(context).getActiveBookingUnreadCount());
                    if (childfm != null) {
                        Util.debugLog("Push", "childfm not null");
                        RootFragment fragment = getCurrentFragment();
                        if (fragment != null) {
                            Util.debugLog("Push", "current not null");
                            // Passes the hint on so the visible child can reload its data.
                            fragment.setUserVisibleHint(true);
                        }
                    }
                }
            }
        } else {
            if (context != null) {
                // Runs only after the view has been created, because of the context check.
                popBackInboxFragment();
            }
        }

    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        RootFragment fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onPopBack();
    }

    @Override
    public boolean onBackPressed() {
        RootFragment fragment = getCurrentFragment();
        if (fragment != null) {
            return fragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the top child by using the top back stack entry's name as a fragment tag, so it works
     * only when the two strings match. It returns null on an empty stack or when no fragment has
     * that tag, and the cast throws if the fragment is not a RootFragment.
     */
    public RootFragment getCurrentFragment() {
        if (childfm.getBackStackEntryCount() > 0) {
            int count = childfm.getBackStackEntryCount();
            String tag = childfm.getBackStackEntryAt(count - 1).getName();
            RootFragment fragment = (RootFragment) childfm.findFragmentByTag(tag);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public void ApiCallBack(int type, int stateCode, JSONObject data) {
        if (type == Constant.ALLPAX) {
            if (stateCode == Constant.API_RESULT_AUTH_ERROR) {
                // An auth error on the config request swaps a fresh HireCarNewBooking in place of
                // the one on top; on any other screen it is ignored.
                if (getCurrentFragment() instanceof HireCarNewBooking) {
                    setActionBar = true;
                    ((MainActivity) context).addTabRootChildFragment(childfm, R.id.hirecar_main_container, "Booking", new HireCarNewBooking(), true);
                }
            }
        }

    }
}
