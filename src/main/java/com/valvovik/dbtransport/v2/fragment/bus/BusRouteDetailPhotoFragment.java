/*
 * Shows one bus stop's photo and name in a full-screen dialog. The stop arrives as a BusStation
 * parcel in the arguments. onCreateView fills the name in the locale's language and hands the
 * photo link to Glide. onStart stretches the dialog window to fill the screen each time the
 * fragment starts. The bound close control dismisses the dialog.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Bus.BusStation;

public class BusRouteDetailPhotoFragment extends AppCompatDialogFragment {


    @Override
    public void onStart() {
        super.onStart();

        // The window exists only once the dialog is shown, so sizing happens in onStart; a null
        // dialog, as when used as a plain fragment, is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @BindView(R.id.bus_stop_image) ImageView bus_stop_image;
    @BindView(R.id.bus_stop_name) TextView bus_stop_name;

    BusStation busStation;

    View root;
    Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.bus_route_detail_photo_fragment, container, false);
        ButterKnife.bind(this, root);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves busStation null, and the name and image keep their layout
            // defaults.
            busStation = bundle.getParcelable("bundle_bus_station");
        }
        if (busStation != null) {
            // Uses the English name under an English locale and name_zh otherwise; Html.fromHtml
            // renders any markup in the stored name.
            bus_stop_name.setText(Html.fromHtml(localeUtil.isEnglish(context)?busStation.getName():busStation.getName_zh()));
            Glide.with(context).load(busStation.getPhoto_link()).into(bus_stop_image);
        }

		// A transparent background with 0.8 dim lets the content float over a darkened screen, and
		// outside taps do not dismiss it.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.8f);
		getDialog().setCanceledOnTouchOutside(false);
        return root;
    }

    /**
     * Wired to the org_x view by the binding class, and dismisses without returning any result.
     */
    @OnClick(R.id.org_x)
    public void close() {
        dismiss();
    }
}
