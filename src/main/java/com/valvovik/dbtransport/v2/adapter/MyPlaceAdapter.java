/*
 * Shows the user's saved hire-car places in a RecyclerView, with a delete bin on each row. Binding
 * sets the place name in the current language, which is checked again on every bind, and marks
 * places whose status is not 1 as not available. Tapping the bin calls remove, which clears the
 * favourite in the local database, then drops the row from the list and notifies the view.
 * updateFavourite replaces the whole list.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;

import java.util.ArrayList;

public class MyPlaceAdapter extends RecyclerView.Adapter<MyPlaceAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, so remove also takes the item out of the list the caller passed in.
     */
    ArrayList<HirecarLocation> places;

    public MyPlaceAdapter(Context context, ArrayList<HirecarLocation> places) {
        this.context = context;
        this.places = places;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.myaccount_myplace_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A place with no name in this language shows an empty name, not a recycled row's; the
        // status and click setup below still run.
        try {
            // Html.fromHtml renders any markup in the name rather than showing it as raw text.
            holder.place_name.setText(Html.fromHtml(localeUtil.isEnglish(context) ? places.get(position).getName() : places.get(position).getName_zh()));
        } catch (NullPointerException e) {
            holder.place_name.setText("");
        }

        // Only status 1 counts as available; any other value shows the label and the white bin
        // icon. Both branches set the label and the icon, so a recycled row never keeps the other
        // state.
        if (places.get(position).getStatus() != 1) {
            holder.not_ava.setVisibility(View.VISIBLE);
            holder.delete_bin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.recyclebin_white));

        } else {
            holder.not_ava.setVisibility(View.GONE);
            holder.delete_bin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.recyclebin));
        }

        holder.delete_bin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it already reflects rows removed since
                // this row was bound; a row already being removed has none.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) remove(pos);
            }
        });
    }


    /**
     * The database update reads the item before it is removed, so this order must stay.
     * notifyItemRangeChanged then rebinds the rows from pos to the end; with 5 places and pos 2, 4
     * remain and the rows now at 2 and 3 are rebound. An invalid pos throws at get before the
     * database or the list is touched.
     */
    public void remove(int pos) {
        //change hire car place favourite status in local database
        DataBaseHelper.getInstance(context).changeHirecarFavourite(false, places.get(pos));
        places.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    /**
     * Takes the new list by reference and redraws every row; later calls to remove change this
     * list.
     */
    public void updateFavourite(ArrayList<HirecarLocation> favourites) {
        this.places = favourites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.place_name)
        TextView place_name;
        @BindView(R.id.delete_bin)
        ImageView delete_bin;
        @BindView(R.id.not_ava)
        TextView not_ava;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
