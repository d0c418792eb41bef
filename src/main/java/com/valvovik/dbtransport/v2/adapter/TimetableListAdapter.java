/*
 * Fills a ListView with TimeSlot rows showing hour and minute. Each row reuses convertView, and a
 * ViewHolder stored in the view's tag caches its child lookups. showNighIcon turns on the night
 * icon and means every slot is treated as a FerryTimeSlot. today decides whether the slot marked
 * next gets a highlight colour.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.module.TimeTable.FerryTimeSlot;
import com.valvovik.dbtransport.v2.module.TimeTable.TimeSlot;

import java.util.ArrayList;

public class TimetableListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TimeSlot> mData;
    /**
     * When true, every TimeSlot in mData must be a FerryTimeSlot, because getView casts each one.
     */
    private boolean showNighIcon;
    /**
     * Only when true does the next slot get a highlight colour.
     */
    boolean today;


    public TimetableListAdapter(Context context,ArrayList<TimeSlot> mData,boolean showNighIcon,boolean today){
        this.context=context;
        this.mData=mData;
        this.showNighIcon=showNighIcon;
        this.today=today;
        this.inflater=LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        TimeSlot timeSlot=mData.get(i);
        // A new row is inflated only when the list offers no view to reuse; its child views are
        // looked up once and kept in the tag.
        if(convertView == null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.time_table_slot,viewGroup,false);
            holder.container=convertView.findViewById(R.id.container);
            holder.ic_night=convertView.findViewById(R.id.ic_night);
            holder.txt_hour=convertView.findViewById(R.id.txt_hour);
            holder.txt_min=convertView.findViewById(R.id.txt_min);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Night ferry slot: icon VISIBLE; day ferry slot: INVISIBLE, which keeps the icon's space;
        // no icons: GONE, which removes the space.
        if(showNighIcon){
            if(((FerryTimeSlot)timeSlot).isNight()){
                holder.ic_night.setVisibility(View.VISIBLE);
            }else {
                holder.ic_night.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.ic_night.setVisibility(View.GONE);
        }

        // Not next: white. Next and today: pink for a night ferry slot, otherwise pink_blue. Next
        // but not today: the background is not set here.
        if(!timeSlot.isNext()){
            holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }else {
            if(today){
                if(showNighIcon){
                    if(((FerryTimeSlot)timeSlot).isNight()){
                        holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.pink));
                    }else {
                        holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.pink_blue));
                    }
                }else {
                    holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.pink_blue));
                }
            }
        }

        holder.txt_hour.setText(timeSlot.getHour());
        holder.txt_min.setText(timeSlot.getMinute());

        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, then redraws the rows.
     */
    public void updateTime(ArrayList<TimeSlot> timeSlots){
        this.mData=timeSlots;
        Util.debugLog("TimeTable","UpdateData Size "+timeSlots.size()+" mData "+this.mData.size());
       notifyDataSetChanged();
    }

    private class ViewHolder{
        LinearLayout container;
        ImageView ic_night;
        TextView txt_hour;
        TextView txt_min;
    }
}
