/*
 * Shows hire-car notes as the pages of a ViewPager, one page per entry in the list. Each page is
 * inflated from the note detail layout and filled with the note's image, its title and its HTML
 * content, then added to the container; destroyItem removes it again. The plain or _zh text fields
 * are picked by a language flag that is read once in the constructor. The pager identifies each
 * page by the returned view object itself.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarNote;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HireCarNoteAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    boolean isEnglish = true;
    View view;
    ArrayList<HireCarNote> bean;

    /**
     * Keeps the caller's list by reference, so getCount reads its current size. The language flag
     * is fixed here for the adapter's lifetime.
     */
    public HireCarNoteAdapter(Context context, ArrayList<HireCarNote> bean) {
        this.context = context;
        this.bean = bean;
        isEnglish = localeUtil.isEnglish(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof RelativeLayout) {
            return view == ((RelativeLayout) object);
        } else if (object instanceof LinearLayout) {
            return view == ((LinearLayout) object);
        }
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        view = inflater.inflate(R.layout.hire_car_note_detail, container, false);
        ImageView note_image = view.findViewById(R.id.note_image);
        TextView titleTextView = view.findViewById(R.id.note_title);
        HtmlTextView contentTextView = view.findViewById(R.id.note_content);
        String image_link = bean.get(position).getImage_link();
        Util.debugLog("Note Image link", image_link);
        // The image link is logged first, then Glide loads it asynchronously into this page's
        // image view.
        Glide.with(context).load(image_link).into(note_image);
        titleTextView.setText(isEnglish ? bean.get(position).getTitle() : bean.get(position).getTitle_zh());
        // setHtml renders the note's markup instead of showing it as raw text.
        contentTextView.setHtml(isEnglish ? bean.get(position).getContent() : bean.get(position).getContent_zh());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the key.
        container.removeView((View) object);
    }

    /**
     * Binds the three note views through ButterKnife when it is built with a page view.
     */
    class NoteViewHolder {
        @BindView(R.id.note_image)
        ImageView note_image;
        @BindView(R.id.note_title)
        TextView note_title;
        @BindView(R.id.note_content)
        TextView note_content;

        public NoteViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
