/*
 * Shows the fares of one ferry line: a grid of normal and overnight fees, an HTML remark, a list
 * of package fares and the from and to ends of the route. The line comes from the fragment
 * arguments when the view is created, and it is read again from the database each time the page
 * becomes visible; both paths fill the views through initView and then setLocation. The direction
 * shown is kept in the parent FerryFragment's isReturn flag, which swapLocation toggles and
 * setLocation reads, so the parent must be a FerryFragment.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.FerryFareAdapter;
import com.valvovik.dbtransport.v2.module.Ferry.FerryFare;
import com.valvovik.dbtransport.v2.module.Ferry.FerryLine;
import com.valvovik.dbtransport.v2.module.Ferry.FerryPackage;
import com.valvovik.dbtransport.v2.module.Ferry.FerryRoute;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FerryFareFragment extends Fragment {
    private Context context;
    View view;

    /**
     * The line currently drawn; it is null until set from the arguments or the database, and no
     * view is filled while it is null.
     */
    FerryLine ferryLine;
    boolean isReturn = false;
    @BindView(R.id.package_fare_container)
    RecyclerView packageFareContainer;
    @BindView(R.id.remark_txt)
    HtmlTextView remarkTxt;
    @BindView(R.id.location_container)
    RelativeLayout location_container;
    @BindView(R.id.location_from)
    TextView location_from;
    @BindView(R.id.location_to)
    TextView location_to;

    /**
     * Twelve normal views here and twelve overnight views below form two grids of four rows
     * (ResOct, Oct, Cash, Tc) by adult, senior and child; initView fills one grid per fare.
     */
    @BindView(R.id.n_resident_oct_adult)
    TextView normalResOctAdultFee;
    @BindView(R.id.n_resident_oct_senior)
    TextView normalResOctSeniorFee;
    @BindView(R.id.n_resident_oct_child)
    TextView normalResOctChildFee;

    @BindView(R.id.n_oct_adult)
    TextView normalOctAdultFee;
    @BindView(R.id.n_oct_sensor)
    TextView normalOctSeniorFee;
    @BindView(R.id.n_oct_child)
    TextView normalOctChildFee;

    @BindView(R.id.n_cash_adult)
    TextView normalCashAdultFee;
    @BindView(R.id.n_cash_senior)
    TextView normalCashSeniorFee;
    @BindView(R.id.n_cash_child)
    TextView normalCashChildFee;

    @BindView(R.id.n_tc_adult)
    TextView normalTcAdultFee;
    @BindView(R.id.n_tc_senior)
    TextView normalTcSeniorFee;
    @BindView(R.id.n_tc_child)
    TextView normalTcChildFee;

    /**
     * Overnight grid, filled from fares whose isOverNight is true.
     */
    @BindView(R.id.o_resident_oct_adult)
    TextView overnightResOctAdultFee;
    @BindView(R.id.o_resident_oct_senior)
    TextView overnightResOctSeniorFee;
    @BindView(R.id.o_resident_oct_child)
    TextView overnightResOctChildFee;

    @BindView(R.id.o_oct_adult)
    TextView overnightOctAdultFee;
    @BindView(R.id.o_oct_senior)
    TextView overnightOctSeniorFee;
    @BindView(R.id.o_oct_child)
    TextView overnightOctChildFee;

    @BindView(R.id.o_cash_adult)
    TextView overnightCashAdultFee;
    @BindView(R.id.o_cash_senior)
    TextView overnightCashSeniorFee;
    @BindView(R.id.o_cash_child)
    TextView overnightCashChildFee;

    @BindView(R.id.o_tc_adult)
    TextView overnightTcAdultFee;
    @BindView(R.id.o_tc_senior)
    TextView overnightTcSeniorFee;
    @BindView(R.id.o_tc_child)
    TextView overnightTcChildFee;

    /**
     * A new adapter replaces this one each time initView runs for a line that has packages.
     */
    private FerryFareAdapter mFerryFareAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && context != null) {
            // Each time the page becomes visible, the line shown (the one from the arguments, if
            // any) is read again by its id from the database list. Without it, or when the list no
            // longer has it, the first entry is used. If the list is empty, ferryLine stays null and
            // nothing is redrawn.
            FerryLine shown = ferryLine;
            ferryLine = null;
            ArrayList<FerryLine> ferryLines = DataDatabaseHelper.getInstance(context).getFerryLineList();
            if (ferryLines.size() > 0) {
                ferryLine = ferryLines.get(0);
            }
            for (FerryLine line : ferryLines) {
                // When ids repeat, the last match wins; for example, with entries of ids 1, 2 and
                // 2 and a shown id of 2, the third entry is picked.
                if (shown != null && line.getId() == shown.getId()) ferryLine = line;
            }
            if (ferryLine != null) {
                initView();
                setLocation();
                // The screen is reported only when a line was actually drawn.
                Util.sendScreen((MainActivity) context, "FerryFares");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ferry_fare_fragment, container, false);
        context = getActivity();
        ButterKnife.bind(this, view);

        // Without arguments or without the bundle_ferry_line key, nothing is drawn here, and the
        // views keep their layout text until the page is made visible.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ferryLine = bundle.getParcelable("bundle_ferry_line");
        }
        if (ferryLine != null) {
            initView();
            setLocation();
        }

        return view;
    }

    @OnClick(R.id.change_btn)
    public void swapLocation() {
        Util.flipView(location_from, 0.0f, 360.0f);
        Util.flipView(location_to, 0.0f, 360.0f);
        // Both texts are read before either is written, so the labels exchange ends; the parent's
        // isReturn is then toggled, so the next setLocation picks the route for the new direction.
        // Fares are not redrawn here.
        String fromLocation = location_from.getText().toString();
        String toLocation = location_to.getText().toString();
        location_from.setText(toLocation);
        location_to.setText(fromLocation);
        ((FerryFragment) getParentFragment()).isReturn = !((FerryFragment) getParentFragment()).isReturn;
    }

    private void setLocation() {
        // Each route whose isreturn equals the parent's flag writes both labels, from the English
        // fields or the zh fields depending on locale; if several routes match, the last one wins,
        // and if none match, the labels keep their text.
        for (FerryRoute ferryRoute : ferryLine.getFerryRoute()) {
            if (ferryRoute.isreturn() == ((FerryFragment) getParentFragment()).isReturn) {
                location_from.setText(localeUtil.isEnglish(context) ? ferryRoute.getStart_point() : ferryRoute.getStart_point_zh());
                location_to.setText(localeUtil.isEnglish(context) ? ferryRoute.getEnd_point() : ferryRoute.getEnd_point_zh());
            }
        }
    }

    private void initView() {
        ArrayList<FerryFare> fareArrayList = ferryLine.getFerryFare();
        Util.debugLog("FerryFare", "ArrayList size : " + fareArrayList.size());
        // Each fare writes all twelve views of the grid chosen by isOverNight; for example, fares
        // [normal, overnight] fill both grids, while two normal fares leave the second one's
        // values showing and do not touch the overnight grid.
        for (FerryFare ferryFare : fareArrayList) {
            TextView fee;
            fee = !ferryFare.isOverNight() ? normalResOctAdultFee : overnightResOctAdultFee;
            fee.setText(ferryFare.getResident_adult());
            fee = !ferryFare.isOverNight() ? normalResOctSeniorFee : overnightResOctSeniorFee;
            fee.setText(ferryFare.getResident_senior());
            fee = !ferryFare.isOverNight() ? normalResOctChildFee : overnightResOctChildFee;
            fee.setText(ferryFare.getResident_child());

            fee = !ferryFare.isOverNight() ? normalOctAdultFee : overnightOctAdultFee;
            fee.setText(ferryFare.getOct_adult());
            fee = !ferryFare.isOverNight() ? normalOctSeniorFee : overnightOctSeniorFee;
            fee.setText(ferryFare.getOct_senior());
            fee = !ferryFare.isOverNight() ? normalOctChildFee : overnightOctChildFee;
            fee.setText(ferryFare.getOct_child());

            fee = !ferryFare.isOverNight() ? normalCashAdultFee : overnightCashAdultFee;
            fee.setText(ferryFare.getCash_adult());
            fee = !ferryFare.isOverNight() ? normalCashSeniorFee : overnightCashSeniorFee;
            fee.setText(ferryFare.getCash_senior());
            fee = !ferryFare.isOverNight() ? normalCashChildFee : overnightCashChildFee;
            fee.setText(ferryFare.getCash_child());

            fee = !ferryFare.isOverNight() ? normalTcAdultFee : overnightTcAdultFee;
            fee.setText(ferryFare.getTcard_adult());
            fee = !ferryFare.isOverNight() ? normalTcSeniorFee : overnightTcSeniorFee;
            fee.setText(ferryFare.getTcard_senior());
            fee = !ferryFare.isOverNight() ? normalTcChildFee : overnightTcChildFee;
            fee.setText(ferryFare.getTcard_child());
        }

        // The remark is rendered as HTML from the English or zh field, depending on locale.
        remarkTxt.setHtml(localeUtil.isEnglish(context) ? ferryLine.getRemark() : ferryLine.getRemark_zh());

        ArrayList<FerryPackage> packageArrayList = ferryLine.getFerryPackage();

        // With no packages the list is set to GONE, and shown again for a line that has them.
        if (packageArrayList != null && !packageArrayList.isEmpty()) {
            packageFareContainer.setVisibility(View.VISIBLE);
            mFerryFareAdapter = new FerryFareAdapter(context, packageArrayList);
            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size, and nested scrolling is turned off for the list.
            packageFareContainer.setHasFixedSize(true);
            packageFareContainer.setLayoutManager(new LinearLayoutManager(context));
            packageFareContainer.setAdapter(mFerryFareAdapter);
            packageFareContainer.setNestedScrollingEnabled(false);
        } else
            packageFareContainer.setVisibility(View.GONE);
    }
}
