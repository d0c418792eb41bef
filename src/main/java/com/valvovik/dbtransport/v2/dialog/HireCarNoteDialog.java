/*
 * Presents the hire-car notes stored in the local database as swipeable pages with a dot
 * indicator. onCreateView loads the notes into bean before it builds the adapter, then attaches
 * the pager and indicator. It shows the "don't show again" button only on the last page. Tapping
 * that button stores false under the First_Hire_Car preference and closes the dialog.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.CustomView.WrapContentHeightViewPager;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.adapter.HireCarNoteAdapter;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarNote;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class HireCarNoteDialog extends AppCompatDialogFragment {

    View root;
    Context context;

    @BindView(R.id.viewpager)
    WrapContentHeightViewPager vp;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.dont_show_again)
    Button dont_show_again;

    ArrayList<String> content = new ArrayList<>();
    ArrayList<String> title = new ArrayList<>();
    ArrayList<Integer> image = new ArrayList<>();
    /**
     * Note pages for the adapter; GetNoteInfo fills it, and it must run before the adapter is
     * created.
     */
    ArrayList<HireCarNote> bean = new ArrayList<>();
    HireCarNoteAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.hire_car_note, container, false);
        context = getContext();
        ButterKnife.bind(this,root);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.8f);
        getDialog().setCanceledOnTouchOutside(false);

        GetNoteInfo();
        adapter = new HireCarNoteAdapter(context,bean);
        vp.setAdapter(adapter);
        // Setting the offscreen limit to the note count keeps every page created while the user
        // swipes.
        vp.setOffscreenPageLimit(bean.size());
        indicator.setViewPager(vp);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The button appears only on the last page; with three notes that is position 2.
                // With no notes, bean.size()-1 is -1, so no position matches.
                if(position == bean.size()-1){
                    dont_show_again.setVisibility(View.VISIBLE);
                }else{
                    dont_show_again.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        dont_show_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved as a boolean preference; this dialog itself never reads it back.
                Pref.editSharedPreferences(context,Pref.boolean_type,"First_Hire_Car",false);
                dismiss();
            }
        });

        return root;
    }


    /**
     * Appends rather than replaces, adding the database notes to whatever bean already holds.
     */
    public void GetNoteInfo(){
       bean.addAll(DataBaseHelper.getInstance(context).getHireCarNote());
    }

}
