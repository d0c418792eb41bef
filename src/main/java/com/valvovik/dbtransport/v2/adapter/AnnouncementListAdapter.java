/*
 * Binds a list of Announcement objects to rows of a ListView-style widget. Inflated rows are
 * reused through a tagged ViewHolder, so each getView call only refreshes the text, the more-info
 * row and the thumbnail. Every call reads the list held in mData; updateAnn swaps in a new list
 * and asks the attached view to redraw, and formatDate reformats the stored timestamp for display.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.module.Announcement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnnouncementListAdapter extends BaseAdapter {

    /**
     * Stores the caller's list reference rather than a copy; getCount, getItem and getView all
     * index into it directly, so adapter positions are list indices.
     */
    private ArrayList<Announcement> mData;
    private LayoutInflater inflater;
    private Context context;

    public AnnouncementListAdapter(Context context, ArrayList<Announcement> data) {
        this.context = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an announcement if updateAnn supplies a
        // reordered list.
        return position;
    }
    private class ViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView content;
        TextView dateTime;
        RelativeLayout moreinfo_rl;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Announcement target = mData.get(position);
        // A null convertView means no recycled row is available, so one is inflated, its child
        // views are looked up once and the holder is stored as the tag; otherwise the holder
        // stored earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inbox_announcement_cell, parent, false);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);
            holder.title = convertView.findViewById(R.id.title);
            holder.content = convertView.findViewById(R.id.content);
            holder.dateTime = convertView.findViewById(R.id.dateTime);
            holder.moreinfo_rl = convertView.findViewById(R.id.moreinfo_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(target.getTitle());
        holder.content.setText(target.getContent());
        holder.dateTime.setText(formatDate(target.getDateTime()));

        // The more-info row is shown only when the announcement has a non-empty URL; both branches
        // set visibility because a recycled row keeps whatever value it had last.
        if(target.getUrl().isEmpty())
            holder.moreinfo_rl.setVisibility(View.GONE);
        else
            holder.moreinfo_rl.setVisibility(View.VISIBLE);

        // Picks the icon by type and read state: the "_blue" drawable when isRead() is true, the
        // "_org" one otherwise; any other type value sets no image.
        switch (target.getType()) {
            case Announcement.TYPE_BUS:
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context,
                        target.isRead() ? R.drawable.ic_bus_blue : R.drawable.ic_bus_org));
                break;
            case Announcement.TYPE_FERRY:
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context,
                        target.isRead() ? R.drawable.ic_ferry_blue : R.drawable.ic_ferry_org));
                break;
            case Announcement.TYPE_GENERAL:
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context,
                        target.isRead() ? R.drawable.speaker_blue : R.drawable.speaker_org));
                break;
            default:
                break;
        }
        return convertView;
    }
    public void updateAnn(ArrayList<Announcement> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Parses dateIn as yyyy-MM-dd HH:mm:ss and re-emits it as dd/MM/yyyy HH:mm, dropping the
     * seconds; both formats use the default locale and time zone, so the clock time is not
     * shifted. If parsing fails, the stack trace is printed and the input string is returned
     * unchanged.
     */
    public String formatDate(String dateIn) {
        String dateOut = dateIn;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = inputFormat.parse(dateIn);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            dateOut = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOut;
    }
}
