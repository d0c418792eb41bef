/*
 * Container for the account tab: it owns a child FragmentManager whose root is MyAccountFragment,
 * sets the tab's title bar with a speaker icon that opens InboxFragment on the child stack, and
 * forwards visibility, pop-back, back-press and resume events to the fragment on top of that
 * stack. The bar is set when the tab becomes visible and again when popping leaves only the root
 * entry. Every path that uses context waits for onCreateView to set it.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

public class MyAccountContainer extends RootFragment implements OnBackPressListener {

    View root;
    Context context;

    FragmentManager myaccountfm;

    /**
     * Inflated once in onCreateView and reused as the bar icon each time setActionBar runs.
     */
    View speaker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.myaccount_container_fragment, container, false);
        speaker = inflater.inflate(R.layout.speaker, null);

        ButterKnife.bind(this, root);

        context = getContext();
        myaccountfm = getChildFragmentManager();

        MyAccountFragment myAccountFragment = new MyAccountFragment();
        ((MainActivity) context).addTabRootChildFragment(myaccountfm, R.id.myaccount_main_container,
                "MyAccount", myAccountFragment, true);

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {

            // context is null until onCreateView runs, so the bar is set and the hint is passed to
            // children only after creation.
            if(context!=null) {
                // The bar is set before the top child is told it is visible, so a child that sets
                // its own bar overrides this one.
                setActionBar();
                RootFragment currentFragment = getCurrentFragment();

                if (currentFragment != null) {
                    currentFragment.setUserVisibleHint(true);
                }
            }
        } else {

            if(context!=null) {
                // Runs only after creation, when the tab is hidden.
                popBackInboxFragment();
            }
        }
    }

    public void setActionBar() {

        ((MainActivity) context).TitleIcon(context.getString(R.string.myaccount_title),
                speaker, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        InboxFragment inboxFragment = new InboxFragment();
                        Bundle bundle = new Bundle();
                        // Arguments for InboxFragment to read; their meaning lives in that class.
                        bundle.putBoolean("firstIn", false);
                        bundle.putBoolean("bundle_pop_child", true);

                        inboxFragment.setArguments(bundle);
                        ((MainActivity) context).addTabChildFragment(myaccountfm, R.id.myaccount_main_container,
                                inboxFragment.getClass().getSimpleName(), inboxFragment, true);

                    }
                }
        );

        // Announcement count from the local database, shown on the bar through setCount.
        int count = DataBaseHelper.getInstance(context).getAnnouncementCount();

        ((MainActivity) context).setCount(count, 0);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();

        RootFragment currentFragment = getCurrentFragment();

        if (currentFragment != null) {
            currentFragment.onPopBack();
        }

        // Restores this container's bar when at most the root entry is left, e.g. popping
        // InboxFragment leaves a count of 1.
        if (getChildFragmentManager().getBackStackEntryCount() <= 1) {

            setActionBar();

        }
    }

    @Override
    public boolean onBackPressed() {

        RootFragment currentFragment = getCurrentFragment();

        if (currentFragment != null) {
            // The top child decides; false is returned when there is no top fragment.
            return currentFragment.onBackPressed();
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        RootFragment currentFragment = getCurrentFragment();

        if (currentFragment != null) {
            // Forwards resume to the top child directly, in addition to its own lifecycle.
            currentFragment.onResume();
        }

    }

    public RootFragment getCurrentFragment() {

        RootFragment currentFragment = null;

        // An empty stack returns null, so callers must handle null.
        if (myaccountfm.getBackStackEntryCount() > 0) {
            String title = myaccountfm.getBackStackEntryAt(myaccountfm.getBackStackEntryCount() - 1).getName();
            currentFragment = (RootFragment) myaccountfm.findFragmentByTag(title);

            if (currentFragment != null) {
                return currentFragment;
            }
        }
        return null;
    }

}
