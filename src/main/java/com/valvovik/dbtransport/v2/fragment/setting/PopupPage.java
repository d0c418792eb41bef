/*
 * Shows one of several pop-up panels, chosen by an integer type passed as a fragment argument: a
 * profile editor, a service-reminder list read from the local database, a terms page rendered from
 * stored HTML, or an English/Chinese language picker. setView reads the type, makes the matching
 * panel visible and fills it. setActionBar configures the host MainActivity's title bar for the
 * same type. onCreateView calls setActionBar before setView has read the type, so onResume's later
 * call is what applies the type-specific bar. Saving a profile copies the edited names into the
 * shared User, stores it locally, calls the profile API and closes once the callback runs.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.MyAccountHireCarNote;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.HireCar.HireCarNote;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

import java.util.ArrayList;

import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PopupPage extends RootFragment implements OnBackPressListener{

    View root;
    Context context;
    User user;

    /**
     * Stays -1 until setView reads the arguments, and -1 is also the fallback when the key is
     * missing.
     */
    int type = -1;
    /**
     * Set by setLangTick from the current locale; the language click handlers use it to skip
     * switching to the locale already in use.
     */
    boolean isChinese = false;

    @BindView(R.id.user_info)LinearLayout user_info;
    @BindView(R.id.language)LinearLayout language;
    @BindView(R.id.scrollable_note)LinearLayout scrollable_note;
    @BindView(R.id.tc_page)RelativeLayout tc_page;

    @BindView(R.id.note_list)RecyclerView note_list;
    @BindView(R.id.english_tick)ImageView english_tick;
    @BindView(R.id.chinese_tick)ImageView chinese_tick;
    @BindView(R.id.htmlTC)HtmlTextView htmlTC;
    @BindView(R.id.spinner)Spinner spinner;
    @BindView(R.id.title_name)TextView title_name;
    @BindView(R.id.agree_btn)Button agree_btn;
    @BindView(R.id.last_name_edit)EditText last_name_edit;
    @BindView(R.id.first_name_edit)EditText first_name_edit;

    /**
     * Stores the type under "bundle_pop_type", which setView reads back. The edit-user panel also
     * expects a User parcelable under "bundle_user_info", which this factory does not add, so a
     * caller opening that panel must put it into the arguments itself.
     */
    public static final PopupPage newInstance(int type){
        final PopupPage fragment = new PopupPage();
        final Bundle bundle = new Bundle();
        bundle.putInt("bundle_pop_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.popuppage, parent, false);
        ButterKnife.bind(this,root);
        this.context = getContext();

        // type is still -1 here because setView runs next, so this call takes the default branch;
        // onResume calls setActionBar again with the real type.
        setActionBar();
        setView();
        return root;
    }

    public void setView(){

        Bundle bundle = getArguments();
        if (bundle!=null){
            type = bundle.getInt("bundle_pop_type",-1);
        }

        // 0: edit user, 1: terms, 2: service reminder, 3: language, 4: terms with close icon
        switch (type){
            case Constant.MA_Edit_User:
                // Shared with the spinner listener and the save handler, which both write into
                // this same object; EditUser leaves the fields empty if it is null.
                user = bundle.getParcelable("bundle_user_info");
                EditUser();
                break;
            // Reports the screen name through Util.sendScreen before building the reminder list.
            case Constant.MA_Note:
                Util.sendScreen((MainActivity)context,"My Account Service Reminder");
                Note();
                break;
            case Constant.MA_TC:
                // Both terms types use the same panel; only setActionBar tells them apart (back
                // arrow with the agree button hidden, or a cross icon with the button shown).
                TC(type);
                break;
            case Constant.MA_Lang:
                Language();
                break;
            case Constant.MA_Login_Tc:
                TC(type);
                break;
            // Unknown types show no panel, only a plain back button.
            default:
                ((MainActivity)context).Back(R.drawable.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).popBack();
                    }
                });
        }

    }

    /**
     * The title is stored as the string form of a register_title index, so "1" preselects the
     * second entry.
     */
    public void EditUser(){
        user_info.setVisibility(View.VISIBLE);
        if (user!=null){
            setSpinner(Integer.parseInt(user.getTitle()));
            last_name_edit.setText(user.getLast_name());
            first_name_edit.setText(user.getFirst_name());
        }
    }

    /**
     * Only the names are copied here; the spinner listener already writes the title into user as
     * each item is selected.
     */
    public void setUserData(){
        user.setFirst_name(first_name_edit.getText().toString());
        user.setLast_name(last_name_edit.getText().toString());
    }

    public void Language(){
        language.setVisibility(View.VISIBLE);
        setLangTick();
    }

    /**
     * Marks the current language with the orange tick and the other with the gray one, records
     * which is active, then rebuilds the action bar.
     */
    private void setLangTick(){
        if (localeUtil.isEnglish(context)){
            english_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_org));
            chinese_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_gray));
            isChinese = false;
        }else{
            chinese_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_org));
            english_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.tick_gray));
            isChinese = true;
        }
        setActionBar();
    }

    /**
     * Acts only when the current locale is Chinese, so tapping the active language does nothing.
     */
    @OnClick(R.id.english_rl)
    public void changeLanguage(){
        if (isChinese)
            localeUtil.changeLocale((MainActivity)context,"en");
    }


    @OnClick(R.id.chinese_rl)
    public void changechinese(){
        if (!isChinese)
            localeUtil.changeLocale((MainActivity)context,"zh-hant");
    }

    /**
     * Reads every hire-car note from the database each time the panel opens and shows them in a
     * vertical list.
     */
    public void Note(){
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
        ArrayList<HireCarNote> arrayList = dataBaseHelper.getHireCarNote();
        scrollable_note.setVisibility(View.VISIBLE);
        MyAccountHireCarNote note = new MyAccountHireCarNote(context, arrayList);
        note_list.setAdapter(note);
        note_list.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Loads the terms HTML string from the database and renders it in htmlTC.
     */
    public void TC(int type){
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
        String tc = dataBaseHelper.getTC();
        tc_page.setVisibility(View.VISIBLE);
        htmlTC.setHtml(tc);
    }

    /**
     * Reachable only in the login-terms variant, since setActionBar hides this button for the
     * other terms type. Clears RegisterPhone's static isTick flag, then closes the popup.
     */
    @OnClick(R.id.agree_btn)
    public void agreeTC(){
        RegisterPhone.isTick = false;
        ((MainActivity)context).popBack();
    }

    public void setSpinner(int position){

        final ArrayAdapter<CharSequence> titleAdapter = ArrayAdapter.createFromResource(context,R.array.register_title,R.layout.register_spinner_right);
        titleAdapter.setDropDownViewResource(R.layout.register_spinner_center);
        spinner.setAdapter(titleAdapter);

        // The selection is set before the listener is attached.
        spinner.setSelection(position);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                title_name.setText(adapterView.getItemAtPosition(i).toString());
                // Stores the position as a string, so picking the third entry stores "2", the same
                // encoding EditUser parses back.
                user.setTitle(String.valueOf(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller instead of consuming it.
        return false;
    }

    public void setActionBar(){

        switch (type){
            case Constant.MA_Note:
                ((MainActivity)context).BackTitle(R.drawable.left_arrow, context.getString(R.string.reminder), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).popBack();
                    }
                });
                break;
            case Constant.MA_TC:case Constant.MA_Login_Tc:
                // The login variant gets a cross icon and no back arrow; the agree button stays
                // visible only in this branch.
                if (type == Constant.MA_Login_Tc) {
                    View view = LayoutInflater.from(context).inflate(R.layout.cross,null);
                    ((MainActivity)context).TitleIcon(context.getString(R.string.policy), view, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity)context).popBack();
                        }
                    });
                }else {
                    ((MainActivity) context).BackTitle(R.drawable.left_arrow, context.getString(R.string.policy), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) context).popBack();
                        }
                    });
                    agree_btn.setVisibility(View.GONE);
                }
                break;
            case Constant.MA_Lang:
                ((MainActivity)context).BackTitle(R.drawable.left_arrow, context.getString(R.string.language), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).popBack();
                    }
                });
                break;
            case Constant.MA_Edit_User:
                // The inflated ok view is the save action; the first listener only goes back, and
                // the second commits the edit.
                View view = LayoutInflater.from(context).inflate(R.layout.ok,null);
                ((MainActivity)context).BackTitleIcon(R.drawable.left_arrow, context.getString(R.string.myaccount_title), view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).popBack();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The order matters: copy the text fields into user, set the "profileEdit"
                        // flag, write user to the database, and only then call the profile API.
                        setUserData();
                        Pref.editSharedPreferences(context,Pref.boolean_type,"profileEdit",true);
                        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(context);
                        dataBaseHelper.updateUserInfo(user);

                        APImodule apImodule = APImodule.getInstance(context);
                        apImodule.editProfile(new OnApiCallBack() {
                            @Override
                            public void ApiCallBack(int requestCode, int status, JSONObject response) {
                                // The popup closes only inside this callback, so it stays open
                                // until the API answers.
                                Util.showToast(context,context.getString(R.string.edit_succes));
                                ((MainActivity)context).popBack();
                            }
                        },true);
                    }
                });

                break;
            default:
                ((MainActivity)context).Back(R.drawable.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).popBack();
                    }
                });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the bar on every resume, so it matches the type after the first default call
        // and after returning from other screens.
        setActionBar();
    }
}
