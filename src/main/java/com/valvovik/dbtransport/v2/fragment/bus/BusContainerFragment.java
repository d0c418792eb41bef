/*
 * Hosts the bus tab as a container whose child fragment manager holds a stack of RootFragment
 * pages, starting with a BusFragment added as the root in onCreateView. Visibility changes,
 * pop-backs and back presses that reach this container are passed to the child on top of that
 * stack, which is found through the name of the last back stack entry. When the tab becomes
 * visible it redraws the shared action bar with the bus title, a speaker icon that opens the
 * inbox, and the announcement count. When the tab is hidden it calls popBackInboxFragment. context
 * stays null until onCreateView runs, so visibility calls that arrive before the view exists do
 * nothing.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;

public class BusContainerFragment extends RootFragment {
    private static final String LOG_TAG = "BusContainerFragment";
    View view;
    View speaker;
    private Context context;

    private FragmentManager childfm;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visible branch is the only one that touches the action bar. Both branches are
        // guarded by context, so a hint set before onCreateView is ignored.
        if (getUserVisibleHint()) {
            if (context != null) {
                setActionBar();

                // The child manager exists only after onCreateView. Forwarding true lets the page
                // on top refresh itself as if it had been shown directly.
                if (childfm != null) {
                    RootFragment rootFragment = getCurrentFragment();
                    if (rootFragment != null) {
                        rootFragment.setUserVisibleHint(true);
                    }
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
        view = inflater.inflate(R.layout.bus_container_fragment, container, false);
        // Inflated once with no parent and reused as the action bar icon each time setActionBar
        // runs.
        speaker = inflater.inflate(R.layout.speaker, null);
        ButterKnife.bind(this, view);
        // Cached for the later casts to MainActivity, which assume the host activity is a
        // MainActivity.
        context = getActivity();

        // Tab Parent Fragment
        childfm = getChildFragmentManager();
        // The simple class name is passed as the tag, and the fragment is added into
        // R.id.bus_container of this container's own child manager.
        Fragment busFragment = new BusFragment();
        ((MainActivity) context).addTabRootChildFragment(getChildFragmentManager(), R.id.bus_container, busFragment.getClass().getSimpleName(), busFragment, true);

        return view;
    }

    /**
     * Sets the title and speaker icon, and then the badge count. The speaker opens an
     * InboxFragment with firstIn set to false on the same bus_container stack.
     */
    private void setActionBar() {
        ((MainActivity) context).TitleIcon(getResources().getString(R.string.bus_title), speaker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment inboxFragment = new InboxFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("firstIn", false);
                inboxFragment.setArguments(bundle);

                ((MainActivity) context).addTabChildFragment(R.id.bus_container, inboxFragment.getClass().getSimpleName(), inboxFragment, true);
            }
        });

        // The count is read from the database on every call, so the badge follows the stored
        // announcements each time the bar is redrawn.
        int count = DataBaseHelper.getInstance(context).getAnnouncementCount();
        ((MainActivity) context).setCount(count, 0);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // Only the top entry is told about the pop. Its tag is taken as the entry name, and the
        // cast assumes that fragment is a RootFragment.
        int childCount = getChildFragmentManager().getBackStackEntryCount();
        if (childCount > 0) {
            String rootFrgTag = getChildFragmentManager().getBackStackEntryAt(childCount - 1).getName();
            ((RootFragment) getChildFragmentManager().findFragmentByTag(rootFrgTag)).onPopBack();
        }

        // With one or no entries left, only the root page remains, so the container restores its
        // own title. For example, 2 entries means a deeper page is still on top and the bar is
        // left alone.
        if (childCount <= 1)
            setActionBar();

    }

    @Override
    public boolean onBackPressed() {

        // Delegates to the top child, and returns false when there is no child so the caller
        // handles the press.
        RootFragment currentFrg = getCurrentFragment();

        if (currentFrg != null) {
            return currentFrg.onBackPressed();
        }


        return false;
    }

    /**
     * Returns null when the child stack is empty or when no fragment matches the top entry's name.
     */
    public RootFragment getCurrentFragment() {

        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            String rootFrgTag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();
            RootFragment rootFragment = (RootFragment) getChildFragmentManager().findFragmentByTag(rootFrgTag);

            if (rootFragment != null)
                return rootFragment;
        }

        return null;
    }
}
