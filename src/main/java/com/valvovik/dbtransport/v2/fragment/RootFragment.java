/*
 * Base fragment for screens that take part in back handling: onPopBack is a hook that subclasses
 * override and that only logs here, and back presses are delegated to OnBackImpl.
 * popBackInboxFragment pops the child back stack only when its top entry is an InboxFragment.
 */
package com.valvovik.dbtransport.v2.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.myInterface.OnBackImpl;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

public class RootFragment extends Fragment implements OnBackPressListener {

    public void onPopBack() {
        Log.d("fragment", "On pop back");
    }

    protected void popBackInboxFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // The entry name is used as a fragment tag, so this works only when entries are named
            // with the fragment's tag, as MainFragment.replaceFragment does; a tagged fragment
            // that is not a RootFragment makes the cast throw.
            String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            RootFragment rootFragment = (RootFragment) fragmentManager.findFragmentByTag(tag);

            if (rootFragment instanceof InboxFragment) {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return new OnBackImpl(this).onBackPressed();
    }
}
