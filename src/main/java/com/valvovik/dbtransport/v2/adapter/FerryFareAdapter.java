/*
 * Shows each ferry package as one fare table row, listing points and prices for adults, seniors
 * and children under a titled heading. The adapter inflates the same layout for every row and
 * hands the package at that position to the holder's bindData, which formats the texts using the
 * adapter's context.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Ferry.FerryPackage;

import java.util.ArrayList;

public class FerryFareAdapter extends RecyclerView.Adapter<FerryFareAdapter.FerryFareTableViewHolder> {
    private Context mContext;
    /**
     * Read directly for binding and for the item count, so it must not be null.
     */
    private ArrayList<FerryPackage> mFerryPackages;
    private LayoutInflater inflater;

    public FerryFareAdapter(Context mContext, ArrayList<FerryPackage> mFerryPackages) {
        this.mContext = mContext;
        this.mFerryPackages = mFerryPackages;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public FerryFareTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.ferry_fare_package_table, parent, false);
        return new FerryFareTableViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FerryFareTableViewHolder holder, int position) {
        holder.bindData(mFerryPackages.get(position));
    }

    @Override
    public int getItemCount() {
        return mFerryPackages.size();
    }

    /**
     * An inner, non-static class, so bindData can reach mContext for strings and the locale check.
     */
    public class FerryFareTableViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fare_title)
        TextView    fareTitle;
        @BindView(R.id.adult_point)
        TextView    adultPoint;
        @BindView(R.id.senior_point)
        TextView    seniorPoint;
        @BindView(R.id.child_point)
        TextView    childPoint;
        @BindView(R.id.adult_price)
        TextView    adultPrice;
        @BindView(R.id.senior_price)
        TextView    seniorPrice;
        @BindView(R.id.child_price)
        TextView    childPrice;


        public FerryFareTableViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }

        public void bindData(FerryPackage fp) {
            // Each point line is the label, a dash and the value; if the adult string were Adult
            // and the package gave 10, the text would read "Adult - 10".
            adultPoint.setText(mContext.getString(R.string.adult) + " - " + fp.getPoint_adult());
            seniorPoint.setText(mContext.getString(R.string.senior) + " - " + fp.getPoint_senior());
            childPoint.setText(mContext.getString(R.string.child) + " - " + fp.getPoint_child());

            // Prices are shown as returned, without a label.
            adultPrice.setText(fp.getPrice_adult());
            seniorPrice.setText(fp.getPrice_senior());
            childPrice.setText(fp.getPrice_child());
            // The title joins the t_card string and the package name in the app's language:
            // getName for English, getName_zh otherwise.
            fareTitle.setText(mContext.getString(R.string.t_card) + " " + (localeUtil.isEnglish(mContext) ?  fp.getName() : fp.getName_zh()));
        }
    }

}
