/*
 * Lists hire-car notes as cards in a RecyclerView, one row per note. Each row is inflated from the
 * account note layout and bound through the ButterKnife view holder. It is then styled as a
 * rounded card with margins and filled with the note's image, title and HTML content. A language
 * flag, read once in the constructor, picks between the plain and _zh fields for every row.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarNote;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MyAccountHireCarNote extends RecyclerView.Adapter<MyAccountHireCarNote.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<HireCarNote> bean;
    boolean isEnglish=true;
    /**
     * Holds the caller's list by reference, and getItemCount and binding read it directly. Changes
     * to the list therefore need the usual RecyclerView notify calls before they show.
     */
    public MyAccountHireCarNote(Context context,ArrayList<HireCarNote> bean){
        this.context=context;
        this.bean=bean;
        this.isEnglish=localeUtil.isEnglish(context);
       inflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.myaccount_note_detail,parent,false);

        return new ViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Where the layout has a note view, it is hidden on every bind; where it does not, the
        // optional binding left it null.
        if (holder.note != null)
            holder.note.setVisibility(View.GONE);
        // The background and layout params are set on every bind, so recycled rows keep the same
        // card look.
        holder.note_ll.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.rounded_dialog));
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Util.dpToPx(20) gives the side margin, and the top and bottom each get half of it. With
        // a result of 60, the card has 60 on the left and right and 30 above and below, so two
        // stacked cards are 60 apart.
        int margin= Util.dpToPx(20);
        layoutParams.setMargins(margin,margin/2,margin,margin/2);
        holder.note_ll.setLayoutParams(layoutParams);

        Glide.with(context).load(bean.get(position).getImage_link()).into(holder.note_image);
        holder.note_title.setText(isEnglish ? bean.get(position).getTitle() : bean.get(position).getTitle_zh());
        // setHtml renders the note's markup in the HtmlTextView.
        holder.note_content.setHtml(isEnglish ? bean.get(position).getContent() : bean.get(position).getContent_zh());

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        @Nullable @BindView(R.id.note) TextView note;
        @BindView(R.id.note_image) ImageView note_image;
        @BindView(R.id.note_title) TextView note_title;
        @BindView(R.id.note_content) HtmlTextView note_content;
        @BindView(R.id.note_ll)LinearLayout note_ll;

        public ViewHolder(@NonNull View v, Context context) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }
}
