/*
 * Collects title, last name and first name as a registration step inside the login flow, then
 * hands a new User to RegisterPhone. The spinner lists titles from register_title and copies the
 * chosen text into title_name. The Next tap builds the User from the spinner position and both
 * text fields. It refuses to continue if either name is empty, and otherwise pushes RegisterPhone
 * onto the login child fragment stack with the User in its arguments. Back presses are consumed
 * and pop that same child stack.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

public class RegisterInfo extends RootFragment implements OnBackPressListener {

    View root;
    Context context;
    User user;

    @BindView(R.id.user_inf_root)LinearLayout user_inf_root;
    @BindView(R.id.spinner)Spinner spinner;
    @BindView(R.id.title_name)TextView title_name;

    @BindView(R.id.last_name_edit)EditText last_name_edit;
    @BindView(R.id.first_name_edit) EditText first_name_edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.register_info, parent, false);
        ButterKnife.bind(this,root);
        this.context = getContext();

        LoginFragment.setActionBar(context,false);

        setView();
        setSpinner();

        return root;
    }

    public void setView(){
        // Tablet layouts get the white_btn background behind the form; phones keep the layout's
        // own background.
        if (context.getResources().getBoolean(R.bool.isTablet)){
            user_inf_root.setBackground(ContextCompat.getDrawable(context,R.drawable.white_btn));
        }

    }

    public void setSpinner(){

        final ArrayAdapter<CharSequence> titleAdapter = ArrayAdapter.createFromResource(context,R.array.register_title,R.layout.register_spinner_right);
        titleAdapter.setDropDownViewResource(R.layout.register_spinner_center);
        spinner.setAdapter(titleAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                title_name.setText(adapterView.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @OnClick(R.id.next_btn)
    public void PhoneInfo(){


        // The title is the selected position as a string, e.g. "0" for the first entry, the same
        // encoding PopupPage parses back into a spinner index.
        user = new User(String.valueOf(spinner.getSelectedItemPosition()),last_name_edit.getText().toString(),first_name_edit.getText().toString());
        // Only empty strings are rejected here; whitespace-only names pass this check.
        if (user.getLast_name().isEmpty() || user.getFirst_name().isEmpty()){
            Util.showToast(context,context.getString(R.string.missing_info));
            return;
        }

        RegisterPhone registerPhone = new RegisterPhone();
        Bundle bundle = new Bundle();
        // Stored under "bundle_user_info", the same key PopupPage reads for its profile editor.
        bundle.putParcelable("bundle_user_info",user);
        registerPhone.setArguments(bundle);


        ((MainActivity)context).addTabChildFragment(LoginFragment.login_childfm,R.id.login_container,"RegisterPhone",registerPhone,true);

    }



    @Override
    public boolean onBackPressed() {
        ((MainActivity)context).popBackTabChildFragment(LoginFragment.login_childfm);
        // Returning true marks the back press as handled after popping the login child stack.
        return true;
    }
}
