/*
 * Collects a mobile number and a terms-accepted tick, then registers the user passed in the
 * fragment arguments. On success it opens LoginCode in the login child stack, carrying the same
 * user with its new auth code. onCreateView binds the views, resets the tick, styles the screen,
 * reads the user and attaches the number watcher, in that order. The static isTick is flipped both
 * by the tick icon and by onPopBack when the terms popup closes.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.CustomView.PhoneNumberTextWatch;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhone extends RootFragment implements OnBackPressListener {
    Context context;
    View root;

    @BindView(R.id.tc_tick)
    ImageView tc_tick;
    @BindView(R.id.user_phone_root)
    LinearLayout user_phone_root;
    @BindView(R.id.tc)
    TextView tc;
    @BindView(R.id.mobile_no_edit)
    EditText mobile_no_edit;
    User user;


    /**
     * Static, so PopupPage's agree button can clear it before onPopBack ticks it. Each new view
     * starts unticked, as its icon does.
     */
    public static boolean isTick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.register_phone, container, false);
        // Binding fills the @BindView fields and click handlers through RegisterPhone_ViewBinding,
        // so it must run before setView and setText touch those views.
        ButterKnife.bind(RegisterPhone.this, root);
        // setView and setText both dereference context, so it is assigned before they run.
        context = getContext();
        isTick = false;
        setView();
        setText();

        // Without arguments user stays null, and Register later calls user.setPhone, so callers
        // must pass the user under "bundle_user_info".
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = bundle.getParcelable("bundle_user_info");
        }
        setListener();
        return root;
    }


    public void setListener() {
        // Register strips spaces from the text before checking it, so spaces in the field do not
        // reach the number checks.
        mobile_no_edit.addTextChangedListener(new PhoneNumberTextWatch());
    }

    public void setView() {
        // Only layouts whose isTablet resource is true get the white_btn background; phones keep
        // the layout's own.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            user_phone_root.setBackground(ContextCompat.getDrawable(context, R.drawable.white_btn));
        }
    }

    public void setText() {
        // The leading &#160; is a non-breaking space that keeps a gap before the text, and <u>
        // underlines the translated terms label so it reads as a link.
        tc.setText(Html.fromHtml("&#160;<u>" + context.getString(R.string.tc) + "</u>"));
    }

    @OnClick(R.id.register_btn)
    public void Register() {
        String mobile_no = mobile_no_edit.getText().toString();

        // For example "9123 4567" becomes "91234567" here, which then passes the length check of
        // 8.
        mobile_no = Util.removeSymbol(" ", mobile_no);
        // The number is checked before the tick, so an invalid number shows plz_input_mobile_no
        // even when the terms are unticked; the length test alone already rules out the empty
        // string.
        if (!mobile_no.isEmpty() && mobile_no.length() >= 8 && Util.isValidMobile(mobile_no)) {
            if (isTick) {
                Util.startProgressDialog(context);
                // parseInt holds up to 2147483647, so an 8-digit value such as 91234567 fits, but
                // one of 11 digits throws NumberFormatException if isValidMobile lets it through;
                // leading zeros are dropped.
                user.setPhone(Integer.parseInt(mobile_no));
                APImodule.getInstance(context).register(user, new OnApiCallBack() {
                    @Override
                    public void ApiCallBack(int type, int status, JSONObject data) {
                        // The dialog is closed on every callback, whatever the status, so a failed
                        // call does not leave it spinning.
                        Util.stopProgressDialog();
                        // On any status other than success nothing else happens and the screen
                        // stays as it is.
                        if (status == Constant.API_RESULT_SUCCESS) {
                            try {
                                // If the response lacks auth_code, a JSONException is thrown, the
                                // catch below only prints it, and no navigation happens.
                                String auth_code = data.getString("auth_code");
                                user.setAuthCode(auth_code);

                                // The same user object, now holding the phone and auth code, is
                                // passed on under the key this fragment itself reads.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("bundle_user_info", user);
                                LoginCode loginCode = new LoginCode();
                                loginCode.setArguments(bundle);

                                ((MainActivity) context).addTabChildFragment(LoginFragment.login_childfm, R.id.login_container, "LoginCode", loginCode, true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });


            } else {
                // Reached only when the number passed every check but the terms are not ticked.
                Util.showToast(context, context.getString(R.string.plz_agree));
            }
        }
        else{
            Util.showToast(context, context.getString(R.string.plz_input_mobile_no));
        }

    }

    @OnClick(R.id.tc)
    public void openTC() {
        // Opens the terms popup with a bottom animation; when it is popped, onPopBack runs here.
        PopupPage popupPage = PopupPage.newInstance(Constant.MA_Login_Tc);
        ((MainActivity) context).addFragment(popupPage, "Login_Tc", Constant.ANIMATION_MODE_BOTTOM, true);
    }

    @OnClick(R.id.tc_tick)
    public void Tick() {
        // The icon is picked from the state before the flip: ticked shows tick_gray, unticked
        // shows tick_org. The flag is flipped afterwards so it stays in step with the icon.
        tc_tick.setImageDrawable(ContextCompat.getDrawable(context, isTick ? R.drawable.tick_gray : R.drawable.tick_org));
        isTick = !isTick;
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // Restores the login action bar, then flips the tick. The result depends on what isTick
        // holds at the moment the popup closes.
        LoginFragment.setActionBar(context, false);
        Tick();
    }

    @Override
    public boolean onBackPressed() {
        ((MainActivity)context).popBackTabChildFragment(LoginFragment.login_childfm);

        // Always reports the press as handled after popping the login child stack.
        return true;
    }
}
