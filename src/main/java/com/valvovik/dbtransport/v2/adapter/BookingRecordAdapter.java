/*
 * Shows hire-car booking records in a RecyclerView, one row per record with its time, a status
 * text, an unread dot and an alternating background. Binding reads the record at the given
 * position from bookingRecords. Tapping a row sets its unread flag and pushes a HireCarDetail
 * fragment through MainActivity.addFragment, and update swaps in a new list and redraws all rows.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarDetail;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarBooking;

import java.util.ArrayList;

public class BookingRecordAdapter extends RecyclerView.Adapter<BookingRecordAdapter.ViewHolder> {

    Context context;
    ArrayList<HirecarBooking> bookingRecords;
    LayoutInflater inflater;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout booking_item_root;
        TextView time;
        TextView status;
        View dot;

        public ViewHolder(View view) {
            super(view);
            booking_item_root = view.findViewById(R.id.booking_item_root);
            dot = view.findViewById(R.id.org_dot);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.status);
        }
    }

    public BookingRecordAdapter(Context context, ArrayList<HirecarBooking> bookingRecords) {
        this.context = context;
        this.bookingRecords = bookingRecords;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.booking_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String date;
        // Cuts date_time before its last colon, so a value ending in hh:mm:ss shows as hh:mm; the
        // string must contain a colon, since lastIndexOf returning -1 makes substring throw.
        // Exclusive bookings get the booking_exclusive text appended.
        date = bookingRecords.get(position).getDate_time().substring(0, bookingRecords.get(position).getDate_time().lastIndexOf(":"));
        date += bookingRecords.get(position).isExclusive() ? context.getString(R.string.booking_exclusive) : "";
        holder.time.setText(date);

        // A booking_type of 1 maps the status code through getAdvHireCarStatus; every other type
        // uses getHireCarStatus.
        String status = bookingRecords.get(position).getBooking_type() == 1 ?
                Util.getAdvHireCarStatus(context, bookingRecords.get(position).getStatus()) :
                Util.getHireCarStatus(context, bookingRecords.get(position).getStatus());
        holder.status.setText(status);
        // The dot is INVISIBLE when isUnread() returns true and VISIBLE otherwise.
        holder.dot.setVisibility(bookingRecords.get(position).isUnread()?View.INVISIBLE:View.VISIBLE);

        // Odd positions get gray_bg and even ones white; both branches set a colour because a
        // recycled holder keeps its previous background.
        if (position % 2 > 0) { //set item background color
            holder.booking_item_root.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
        } else
            holder.booking_item_root.setBackgroundColor(context.getResources().getColor(R.color.white));

        // The listener captures the position at bind time and reads the record at that index in
        // the list when the click happens.
        holder.booking_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag on the record without notifying the adapter, so the dot only
                // changes when the row is bound again.
                bookingRecords.get(position).setUnread(true);
                //go to booking detail
                HireCarDetail fragment = HireCarDetail.newInstance(bookingRecords.get(position));
                ((MainActivity) context).addFragment(fragment, "Detail", Constant.ANIMATION_MODE_BOTTOM, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookingRecords.size();
    }

    public void update(ArrayList<HirecarBooking> bookingRecords) {
        this.bookingRecords = bookingRecords;
        notifyDataSetChanged();
    }
}
