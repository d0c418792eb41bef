/*
 * Hosts the ferry tab: a container frame into which FerryFragment is placed as the root child, and
 * into which the speaker icon adds an InboxFragment through the activity. The topmost entry of the
 * child back stack, looked up by its name used as a tag, is treated as the current child, and
 * visibility and back presses are passed on to it. The action bar title, speaker icon and
 * announcement count are set again whenever the tab becomes visible or a child is popped back. The
 * hosting activity must be a MainActivity, since context is cast to it.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;

public class FerryContainerFragment extends RootFragment {

    static final String LOG_TAG = FerryContainerFragment.class.getSimpleName();
    @BindView(R.id.ferry_container)
    FrameLayout ferry_container;
    /**
     * speaker is inflated without a parent and handed to the activity's action bar as the title
     * icon.
     */
    View view, speaker;
    private FragmentManager childfm;
    private Context context;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // context is only set in onCreateView, so visibility changes that arrive before the
            // view exists are ignored.
            if (context != null) {
                Log.d(LOG_TAG, "setUserVisibleHint");
                setActionBar();
                RootFragment childFragment = getCurrentFragment();
                if (childFragment != null) {
                    childFragment.setUserVisibleHint(true);
                }

            }
        } else {
            if (context != null) {
                popBackInboxFragment();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ferry_container_fragment, container, false);
        speaker = inflater.inflate(R.layout.speaker, null);
        ButterKnife.bind(this, view);
        context = getActivity();
        childfm = getChildFragmentManager();
        // The root child is registered under its simple class name as the tag.
        FerryFragment ferryFragment = new FerryFragment();
        ((MainActivity) context).addTabRootChildFragment(getChildFragmentManager(), R.id.ferry_container, ferryFragment.getClass().getSimpleName(), ferryFragment, true);

        return view;
    }


    private void setActionBar() {
        ((MainActivity) context).TitleIcon(getResources().getString(R.string.ferry_title), speaker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new InboxFragment();
                Bundle mBundle = new Bundle();
                // An inbox opened from the speaker icon gets firstIn set to false.
                mBundle.putBoolean("firstIn", false);
                fragment.setArguments(mBundle);
                ((MainActivity) context).addTabChildFragment(R.id.ferry_container, fragment.getClass().getSimpleName(), fragment, true);
            }
        });
        ((MainActivity) context).setCount(DataBaseHelper.getInstance(context).getAnnouncementCount(), 0);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // After a child is popped, the action bar is redrawn for this tab, and the child now on
        // top is told it is visible.
        setActionBar();
        RootFragment childFragment = getCurrentFragment();
        if (childFragment != null) {
            childFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        RootFragment childFragment = getCurrentFragment();
        if (childFragment != null) {
            return childFragment.onBackPressed();
        }
        // Returns false when there is no current child, which leaves the back press to the caller.
        return false;
    }

    public RootFragment getCurrentFragment() {
        // Returns null when the child back stack is empty or when no fragment carries the top
        // entry's name as its tag; any fragment found must be a RootFragment for the cast to
        // succeed.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            String fragmentTag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();
            RootFragment currentFragment = (RootFragment) getChildFragmentManager().findFragmentByTag(fragmentTag);
            if (currentFragment != null) {
                return currentFragment;
            }
        }
        return null;
    }

}
