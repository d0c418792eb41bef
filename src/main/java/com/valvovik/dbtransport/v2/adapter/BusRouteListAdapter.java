/*
 * Lists bus lines as rows with a colored number badge and the start and end points of the line's
 * non-return routes, and narrows the list by bus number through a Filter. Two references back the
 * list: allData keeps the list given to the constructor, and mData is what rows, counts and
 * getSelectedBusline read. performFiltering builds a new list from allData, or hands back allData
 * itself. publishResults swaps that result into mData before redrawing, so the positions passed to
 * the click callback index the filtered list.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class BusRouteListAdapter extends RecyclerView.Adapter<BusRouteListAdapter.ViewHolder> implements Filterable {

    /**
     * Lines currently shown; the same list as allData until a filter publishes a result.
     */
    ArrayList<BusLine>      mData;
    /**
     * Source for every filter pass; it is never reassigned after construction.
     */
    ArrayList<BusLine>      allData;
    Context                 context;
    LayoutInflater          inflater;
    OnRecyclerViewItemClick onRecyclerViewItemClick;

    public BusRouteListAdapter(Context context, ArrayList<BusLine> mData, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.context = context;
        this.mData = mData;
        this.allData = mData;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.myaccount_myfav_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        BusLine busLine = mData.get(i);
        viewHolder.bus_number.setText(busLine.getBus_num());

        // Only non-return routes set the location text, and if several exist the last one wins.
        // With none it stays empty, whatever line the row showed before.
        if(busLine.getBusRoutes().size() > 0) {
            viewHolder.location.setText("");
            for (BusRoute busRoute : busLine.getBusRoutes()) {
                if (!busRoute.isreturn()) {
                    String divider;
                    // Tablets put both points on one line around the escaped angle-bracket pair,
                    // while phones stack start, brackets and end on three lines using <br>.
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        divider = " &#60;&#62; ";
                    } else {
                        divider = "<br>&#60;&#62;<br>";
                    }

                    String location;
                    if (localeUtil.isEnglish(context)) {
                        location = busRoute.getStart_point() + divider + busRoute.getEnd_point();
                    } else {
                        location = busRoute.getStart_point_zh() + divider + busRoute.getEnd_point_zh();
                    }

                    viewHolder.location.setText(Html.fromHtml(location));
                }
            }
        } else {
            viewHolder.location.setText("");
        }

        // Type 0 lines get the green badge, and every other type gets the default one.
        if (busLine.getType() == 0) {
            viewHolder.bus_number.setBackground(ContextCompat.getDrawable(context, R.drawable.bus_number_green));
        } else {
            viewHolder.bus_number.setBackground(ContextCompat.getDrawable(context, R.drawable.bus_number));
        }

        // Rows alternate by position, gray_bg for even and white for odd, so a row's color can
        // change when filtering shifts it.
        viewHolder.container.setBackgroundColor(ContextCompat.getColor(context, i % 2 == 0 ? R.color.gray_bg : R.color.white));
        // The recycle-bin icon from the shared layout is always hidden in this list.
        viewHolder.recyclebin.setVisibility(View.GONE);

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position; callers map it back through getSelectedBusline,
                // which reads the same filtered list.
                onRecyclerViewItemClick.OnItemClick(i);
            }
        });
    }

    /**
     * The position is in the currently filtered list, not in allData.
     */
    public BusLine getSelectedBusline(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // Matching is a case-insensitive substring test on the bus number without the
                // line breaks added for display, so "a1" matches "A12" and "EXP101" matches
                // "EXP10\n1". A null or empty constraint restores the full list.
                if(constraint != null && constraint.length() != 0) {
                    ArrayList<BusLine> searchResult = new ArrayList<>();
                    for(BusLine busLine : allData) {
                        if(busLine.getBus_num().replace("\n", "").toUpperCase().contains(constraint.toString().toUpperCase()))
                            searchResult.add(busLine);
                    }
                    results.values = searchResult;
                    results.count = searchResult.size();
                } else {
                    results.values = allData;
                    results.count = allData.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The values always come from performFiltering above, so the cast holds; the
                // adapter then redraws every row.
                mData = (ArrayList<BusLine>) results.values;

                notifyDataSetChanged();
            }
        };
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bus_number)
        TextView bus_number;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.recyclebin)
        ImageView recyclebin;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
