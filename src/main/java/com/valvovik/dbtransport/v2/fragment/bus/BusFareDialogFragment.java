/*
 * Shows a full-screen dialog that cannot be cancelled, with a fare table built at runtime from a
 * list of BusFare records passed in the arguments. newInstance stores the list under BUS_FARE_LIST
 * and onCreate reads it back. After the layout is bound, onViewCreated adds one TableRow per fare,
 * holding a name cell, a narrow spacer, and adult, senior and child price cells. The close icon is
 * the only way out: it first asks a BusRouteDetailContainerFragment parent to show its floating
 * button, then dismisses. mContext is set in onAttach, which every row-building helper depends on.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Bus.BusFare;

import java.util.ArrayList;

public class BusFareDialogFragment extends DialogFragment {

    public static final String BUS_FARE_LIST = "busFareList";
    private ArrayList<BusFare> mBusFareList;
    /**
     * Computed once when the class loads. The spacer and price cells use this fixed height, while
     * the title cell uses MATCH_PARENT and stretches to the row.
     */
    private static final int CELL_HEIGHT = Util.dpToPx(40);
    private Context mContext;
    @BindView(R.id.table_fare_container)
    TableLayout tableLayoutFare;
    @BindView(R.id.imV_cross)
    ImageView closeBtn;

    /**
     * The list goes into a parcelable arguments bundle, so it is restored with the fragment if the
     * fragment is recreated.
     */
    public static BusFareDialogFragment newInstance(ArrayList<BusFare> busFareList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUS_FARE_LIST, busFareList);
        BusFareDialogFragment fragment = new BusFareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mMBusFareList stays null, and addTableRow then adds no rows.
        if (getArguments() != null) {
            mBusFareList = getArguments().getParcelableArrayList(BUS_FARE_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bus_fare_dialog, container, false);
        ButterKnife.bind(this, view);
        // Back presses and outside touches no longer dismiss the dialog, which leaves onCloseClick
        // as the only exit.
        this.setCancelable(false);
        // requestFeature has to run before the dialog's content is set, and at this point in
        // onCreateView the content is not yet set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addTableRow();
    }

    @OnClick(R.id.imV_cross)
    public void onCloseClick() {
        // The parent is notified before dismiss so its button comes back as the dialog goes away.
        showFloatingButton();
        dismiss();
    }

    private void showFloatingButton() {
        Fragment parentFragment = getParentFragment();
        // The instanceof test skips the call when there is no parent or the parent is of another
        // type.
        if (parentFragment instanceof BusRouteDetailContainerFragment) {
            ((BusRouteDetailContainerFragment) parentFragment).showFloatingBtn();
        }
    }

    private void addTableRow() {
        if (mBusFareList != null && !mBusFareList.isEmpty()) {
            for (int i = 0; i < mBusFareList.size(); i++) {
                TableRow tableRow = new TableRow(mContext);
                // Rows alternate colours starting with gray: index 0 is gray, 1 is white, 2 is
                // gray.
                if (i % 2 == 0) {
                    tableRow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_row));
                } else {
                    tableRow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }
                String displayName = "";
                // The row takes the English name when the locale is English and the Chinese name
                // otherwise.
                if (localeUtil.isEnglish(mContext)) {
                    displayName = mBusFareList.get(i).getDisplay_name();
                } else {
                    displayName = mBusFareList.get(i).getDisplay_name_zh();
                }
                tableRow.addView(getTitleCell(displayName));
                tableRow.addView(getEmptyCell());
                tableRow.addView(getPriceCell(mBusFareList.get(i).getFare_adult()));
                tableRow.addView(getPriceCell(mBusFareList.get(i).getFare_senior()));
                tableRow.addView(getPriceCell(mBusFareList.get(i).getFare_child()));
                tableLayoutFare.addView(tableRow);
            }
        }
    }

    private TextView getTitleCell(String title) {
        TextView textView = new TextView(mContext);
        // All cells have width 0, so the weights split the row. The weights total 0.2 + 0.03 + 3 ×
        // 0.2 = 0.83, which gives each 0.2 cell about 24% of the width and the spacer about 3.6%.
        TableRow.LayoutParams contentParams = new TableRow.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0.2f);
        textView.setLayoutParams(contentParams);
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
        textView.setTypeface(getFont());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private TextView getEmptyCell() {
        TextView textView = new TextView(mContext);
        TableRow.LayoutParams contentParams = new TableRow.LayoutParams(
                0,
                CELL_HEIGHT,
                0.03f);
        textView.setLayoutParams(contentParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private TextView getPriceCell(String price) {
        TextView textView = new TextView(mContext);
        TableRow.LayoutParams contentParams = new TableRow.LayoutParams(
                0,
                CELL_HEIGHT,
                0.2f);
        textView.setLayoutParams(contentParams);
        textView.setText(price);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTypeface(getCellFont());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Loads the typeface from assets on each call, once per cell built.
     */
    private Typeface getFont() {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/Ubuntu-M.ttf");
    }

    private Typeface getCellFont() {
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/Ubuntu-R.ttf");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * getDialog returns null when the fragment is not shown as a dialog, hence the check.
     * Otherwise the window is stretched to fill the screen each time the dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
