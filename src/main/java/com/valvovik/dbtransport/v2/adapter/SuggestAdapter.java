/*
 * Shows HirecarLocation entries in a RecyclerView and filters them by typed text, keeping one
 * location id (select_id) out of the shown list in the cases coded below. allData holds the full
 * list and suggest holds the rows on screen. The filter reads allData in performFiltering, and
 * publishResults swaps in the new suggest list before notifying. Each row shows the English or the
 * Chinese name depending on localeUtil.isEnglish. Tapping a row passes its id and the shown name
 * to OnSuggestClick.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;
import com.valvovik.dbtransport.v2.myInterface.OnSuggestClick;

import java.util.ArrayList;

public class SuggestAdapter extends RecyclerView.Adapter<SuggestAdapter.ViewHolder> implements Filterable{
    Context context;
    LayoutInflater inflater;
    /**
     * Full unfiltered list that every filter pass reads; at first it is the same list object as
     * suggest.
     */
    ArrayList<HirecarLocation> allData;
    /**
     * List currently on screen; getItemCount, binding and clicks all read it.
     */
    ArrayList<HirecarLocation> suggest;
    OnSuggestClick onSuggestClick;
    /**
     * Id to leave out: the constructor and an empty query drop it only when above zero, while a
     * typed query drops it for any value.
     */
    int select_id;
    boolean hvHeart;
    public SuggestAdapter(Context context,ArrayList<HirecarLocation> suggest,boolean hvHeart,int select_id,OnSuggestClick onSuggestClick){
        this.context = context;
        this.suggest = suggest;
        this.hvHeart = hvHeart;
        this.onSuggestClick=onSuggestClick;
        // allData refers to the caller's list itself, so later changes to that list are seen here.
        allData = suggest;
        this.select_id = select_id;
        inflater = LayoutInflater.from(context);

        // With select_id above zero, the first shown list is a copy without that id; otherwise
        // suggest stays the caller's list.
        if(select_id>0){
            this.suggest = checkLocation();
        }
    }

    @Override
    public SuggestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.suggest_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SuggestAdapter.ViewHolder holder, final int position) {
        // The chosen name is parsed as HTML before display, so markup in names is rendered, not
        // shown as text.
        holder.suggest.setText(Html.fromHtml(localeUtil.isEnglish(context)?suggest.get(position).getName():suggest.get(position).getName_zh()));

        // Visibility is set only when hvHeart is true; otherwise the heart keeps whatever
        // visibility the row view already has.
        if(hvHeart){
            holder.heart.setVisibility(View.VISIBLE);
        }
        // The listener reads suggest at click time, so it resolves the position against whichever
        // list is shown then.
        holder.sug_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSuggestClick.clickLocation(suggest.get(position).getId(),localeUtil.isEnglish(context)?suggest.get(position).getName():suggest.get(position).getName_zh());
            }
        });

    }

    @Override
    public int getItemCount() {
        return suggest.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // The constraint and each name are trimmed and upper-cased, then matched as
                // substrings: for example " bay " matches a name containing "Bay".
                if (constraint != null  && constraint.length() != 0 ) {
                    final ArrayList<HirecarLocation> list = new ArrayList<HirecarLocation>();
                        for (HirecarLocation item : allData) {
                            // In English the match runs on getName, otherwise on getName_zh, the
                            // same field the row shows.
                            if(localeUtil.isEnglish(context)?item.getName().trim().toUpperCase().contains(constraint.toString().trim().toUpperCase()):item.getName_zh().trim().toUpperCase().contains(constraint.toString().trim().toUpperCase())) {
                                if(item.getId() != select_id) {
                                    list.add(item);
                                }
                            }
                        }
                        filterResults.values = list;
                        filterResults.count = list.size();

                } else if (select_id > 0) {
                    // A new list: the shown one is only replaced on the UI thread.
                    final ArrayList<HirecarLocation> list = checkLocation();

                    filterResults.values = list;
                    filterResults.count = list.size();
                }else {
                    filterResults.values = allData;
                    filterResults.count = allData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always puts an ArrayList of
                // HirecarLocation in values.
                suggest = (ArrayList<HirecarLocation>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Returns a copy of allData without every entry whose id equals select_id. Walking backwards
     * keeps the remaining indexes valid after each removal.
     */
    private ArrayList<HirecarLocation> checkLocation(){
        ArrayList<HirecarLocation> newSuggest=new ArrayList<>();
        newSuggest.addAll(allData);
        for (int i = newSuggest.size() - 1; i >= 0; i--) {
            if (newSuggest.get(i).getId() == select_id) {
                newSuggest.remove(i);
            }
        }
        return newSuggest;
    }
    /**
     * Points both lists at the new data without dropping select_id and without reapplying any
     * current filter text.
     */
    public void updateData(ArrayList<HirecarLocation> data){
        allData = data;
        suggest = data;
        notifyDataSetChanged();
    }


    /**
     * Clicks on rows that are already bound also use the new callback, since listeners read this
     * field when clicked.
     */
    public void setOnClickListener(OnSuggestClick onSuggestClick){
        this.onSuggestClick = onSuggestClick;
    }


    /**
     * Its three fields are filled by ButterKnife.bind through the matching ViewBinding class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sug_text) TextView suggest;
        @BindView(R.id.heart) ImageView heart;
        @BindView(R.id.sug_rl) RelativeLayout sug_rl;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
               }
    }
}
