/*
 * Lists Update entries in a RecyclerView, each row showing a title, content, a last-update line
 * and a button. Pressing the button passes that row's position to OnRecyclerViewItemClick. The
 * adapter owns its list: updatedata copies the given entries into it instead of keeping the
 * caller's list.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class UpdateListAdapter extends RecyclerView.Adapter<UpdateListAdapter.myViewHolder>{
    private ArrayList<Update> mData;
    private Context context;
    private LayoutInflater inflater;
    OnRecyclerViewItemClick onRecyclerViewItemClick;

    public UpdateListAdapter(Context context,OnRecyclerViewItemClick onRecyclerViewItemClick){
        // Starts empty, so nothing is shown until updatedata is called.
        this.mData = new ArrayList<>();
        this.onRecyclerViewItemClick =onRecyclerViewItemClick;
        this.context =context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.inbox_update_cell, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UpdateListAdapter.myViewHolder holder, final int position) {
        Update update = mData.get(position);
        holder.title.setText(update.getTitle());
        holder.content.setText(update.getContent());
        // The date line is the lastupdate string, one space, then getDateTime.
        holder.dateTime.setText(context.getString(R.string.lastupdate) + " " + update.getDateTime());
        holder.btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, not read again at
                // click time.
                onRecyclerViewItemClick.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * ar must not be null: addAll would throw after the list has already been cleared, leaving it
     * empty.
     */
    public void updatedata(ArrayList<Update> ar){
        mData.clear();
        mData.addAll(ar);
        notifyDataSetChanged();
    }


    public static class myViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.title)TextView title;
        @BindView(R.id.content)TextView content;
        @BindView(R.id.dateTime)TextView dateTime;
        @BindView(R.id.update) Button btn_update;

        public myViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }

    }
}
