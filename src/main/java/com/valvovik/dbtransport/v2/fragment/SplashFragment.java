/*
 * Shows the splash layout and nothing more; it holds no state beyond the inflated view, which is
 * inflated with a null root, so no layout parameters come from a parent.
 */
package com.valvovik.dbtransport.v2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvovik.dbtransport.v2.R;

public class SplashFragment extends Fragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.splash_fragment, null);
        return view;
    }
}
