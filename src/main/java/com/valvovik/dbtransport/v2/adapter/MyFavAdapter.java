/*
 * Shows the user's favourite bus lines in a RecyclerView and lets the user remove them. Binding
 * colours the number badge by line type, optionally stripes the rows, fills in the route's start
 * and end points, and marks lines whose status is not 1 as not available. Tapping a row reports
 * its position to the supplied callback. Tapping the bin calls remove, which clears the favourite
 * in the local database before dropping the row from the list and notifying the view.
 * updateFavourite swaps in a whole new list.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class MyFavAdapter extends RecyclerView.Adapter<MyFavAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<BusLine> favs;
    OnRecyclerViewItemClick onRecyclerViewItemClick;
    /**
     * When true, rows alternate between a gray and a white background by position. When false, the
     * container keeps its layout background.
     */
    boolean isCustomBg;

    public MyFavAdapter(Context context, ArrayList<BusLine> favs, boolean isCustomBg, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.context = context;
        this.favs = favs;
        this.inflater = LayoutInflater.from(context);
        this.isCustomBg = isCustomBg;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.myaccount_myfav_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Type 0 gets the green badge; every other type gets the default one.
        if (favs.get(position).getType() == 0)
            holder.bus_number.setBackground(ContextCompat.getDrawable(context, R.drawable.bus_number_green));
        else
            holder.bus_number.setBackground(ContextCompat.getDrawable(context, R.drawable.bus_number));
        if (isCustomBg) {
            // Even positions (0, 2, 4 and so on) are gray and odd positions are white, so the
            // stripes follow row order.
            if (position % 2 == 0)
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_bg));
            else
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The listener captures the position given to this bind, and the callback receives that
        // value. If no callback was supplied, taps on the row do nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClick != null) {
                    onRecyclerViewItemClick.OnItemClick(position);
                }
            }
        });

        //title
        holder.bus_number.setText(favs.get(position).getBus_num());

        //locations
        holder.location.setText("");
        for (BusRoute busRoute : favs.get(position).getBusRoutes()) {
            // Each non-return route overwrites the text, so the last one in the list wins; with
            // none, location stays empty.
            if (!busRoute.isreturn()) {
                String divider;
                // Tablets put the divider inline between the two points; other devices put it on
                // its own line, with line breaks around it. The divider's characters are written
                // as character references, so Html.fromHtml shows them as text rather than reading
                // them as a tag.
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    divider = " &#60;&#62; ";
                } else {
                    divider = "<br>&#60;&#62;<br>";
                }
                holder.location.setText(Html.fromHtml(localeUtil.isEnglish(context) ? busRoute.getStart_point() + divider + busRoute.getEnd_point() : busRoute.getStart_point_zh() + divider + busRoute.getEnd_point_zh()));
            }

        }
        // Only status 1 counts as available; any other value shows the label and switches the bin
        // to its white icon. Both branches set the label and the icon, so a recycled row never
        // keeps the previous state.
        if (favs.get(position).getStatus() != 1) {
            holder.not_ava.setVisibility(View.VISIBLE);
            holder.recyclebin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.recyclebin_white));
        } else {
            holder.not_ava.setVisibility(View.GONE);
            holder.recyclebin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.recyclebin));
        }

       //set not available height
        holder.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The container's height is known only after layout, so the label is sized inside
                // this callback. The listener then removes itself, so it runs once per bind.
                holder.not_ava.setHeight(holder.container.getHeight());
                holder.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        holder.recyclebin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time; a row already being removed has none.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) remove(pos);
            }
        });
    }


    @Override
    public int getItemCount() {
        return favs.size();
    }

    /**
     * The database update reads the item before it leaves the list, so this order must stay.
     * notifyItemRangeChanged rebinds the rows from pos to the end, which gives the row-click
     * listeners their new bind-time positions. For example, removing index 1 of 4 leaves 3 rows
     * and rebinds those now at 1 and 2. An invalid pos throws at get before anything changes.
     */
    public void remove(int pos) {
        //change bus favourite status in local database
        DataBaseHelper.getInstance(context).changeBusFavourite(false, favs.get(pos));
        favs.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    /**
     * Takes the new list by reference, not as a copy, and redraws every row.
     */
    public void updateFavourite(ArrayList<BusLine> favourites) {
        this.favs = favourites;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.bus_number)
        TextView bus_number;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.recyclebin)
        ImageView recyclebin;
        @BindView(R.id.not_ava)
        TextView not_ava;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
