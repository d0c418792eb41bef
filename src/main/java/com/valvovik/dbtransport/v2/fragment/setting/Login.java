/*
 * Collects a mobile number, asks the server for a login code and opens the LoginCode screen on the
 * login flow's child fragment manager. Login checks the number, needCallAPI decides whether a new
 * request is needed, and a successful reply yields a User (returned user_id plus phone) that is
 * handed to LoginCode in a bundle. The shared TimerUtil singleton is started on the first
 * successful reply and only reset after that; LoginCode takes over as its listener while shown,
 * and onPopBack takes it back. The fields first, oldmobile and user persist across clicks and,
 * with the timer value, decide whether a repeat click calls the server.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.valvovik.dbtransport.v2.CustomView.PhoneNumberTextWatch;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.TimerUtil;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends RootFragment implements OnBackPressListener, TimerUtil.onCountDown {

    View login;
    Context context;

    /**
     * Holds this fragment so the anonymous API callback can pass it to startTimer, where a plain
     * this would be the callback object.
     */
    TimerUtil.onCountDown onCountDown;

    /**
     * True until the first successful reply; it forces a request in needCallAPI and chooses
     * startTimer over resetTimer.
     */
    boolean first = true;
    /**
     * Number of the last successful reply; it starts empty, so the first typed number never
     * matches it.
     */
    String oldmobile = "";

    @BindView(R.id.mobile_no_edit)
    EditText mobile_no_edit;

    /**
     * Built from the last successful reply and reused by needCallAPI when it reopens the code
     * screen without a request.
     */
    User user;
    private static final String TAG = "Login";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        login = inflater.inflate(R.layout.login, container, false);
        ButterKnife.bind(this, login);

        context = getContext();
        onCountDown = this;

        LoginFragment.setActionBar(context, true);

        // Focus is requested after ButterKnife.bind, so the bound focus listener runs
        // showKeyBoard.
        mobile_no_edit.requestFocus();

        setListener();

        return login;
    }

    public void setListener() {

        // Login and needCallAPI both remove spaces from the field text before using it.
        mobile_no_edit.addTextChangedListener(new PhoneNumberTextWatch());

    }

    @OnFocusChange(R.id.mobile_no_edit)
    public void showKeyBoard(View view, boolean isFocus) {
        if (isFocus) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state, with a forced show as the
            // requested mode.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @OnClick(R.id.login_btn)
    public void Login() {

        // Spaces are dropped, e.g. "9123 4567" becomes "91234567", eight characters, which passes
        // the length check.
        final String mobile_no = Util.removeSymbol(" ", mobile_no_edit.getText().toString());

        // Text that is empty, shorter than 8 characters or rejected by Util.isValidMobile gets a
        // toast and no request.
        if (mobile_no.isEmpty() || mobile_no.length() < 8 || !Util.isValidMobile(mobile_no)) {
            Util.showToast(context, context.getString(R.string.plz_input_mobile_no));
            return;
        }

        // When needCallAPI returns false it has already reopened the code screen, so nothing more
        // happens here.
        if (needCallAPI()) {

            Util.startProgressDialog(context);

            // The number is sent as an int, so the stripped text must parse within int range.
            APImodule.getInstance(context).login(Integer.parseInt(mobile_no), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int requestcode, int status, JSONObject obj) {

                    // The dialog is closed for every status, before the status is checked.
                    Util.stopProgressDialog();

                    // Any other status does nothing, leaving first and oldmobile as they were.
                    if (status == Constant.API_RESULT_SUCCESS) {

                        try {

                            // The reply must contain mobile_user.user_id; a missing key throws
                            // JSONException and skips the rest.
                            JSONObject mobile_user = obj.getJSONObject("mobile_user");
                            int user_id = mobile_user.getInt("user_id");

                            user = new User(user_id, Integer.parseInt(mobile_no));
                            // Set only after a successful, parsable reply, so a failed request is
                            // sent again on the next click.
                            oldmobile = mobile_no;

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bundle_user_info", user);

                            LoginCode loginCode = new LoginCode();
                            loginCode.setArguments(bundle);

                            // The first success starts the shared timer with 1000 and this
                            // fragment as listener; later successes only reset it and leave the
                            // listener as it is.
                            if (first) {
                                TimerUtil.getTimerUtil().startTimer(1000, onCountDown);
                                first = false;
                            } else {
                                TimerUtil.getTimerUtil().resetTimer();
                            }


                            ((MainActivity) context).addTabChildFragment(LoginFragment.login_childfm,
                                    R.id.login_container, "LoginCode", loginCode, true);

                        } catch (JSONException e) {
                            // A malformed reply leaves first and oldmobile unchanged and opens no
                            // screen, so the next click sends a new request.
                            e.printStackTrace();
                        }


                    }

                }
            });
        }


    }

    // Same number within the resend interval: show the code screen again without a new request
    private boolean needCallAPI() {

        // Stripped the same way as in Login so the comparison with oldmobile matches.
        String mobile_no = Util.removeSymbol(" ", mobile_no_edit.getText().toString());

        // A request is needed before any success, for a different number, or once the timer passes
        // 30; e.g. the same number at 12 reuses the saved user, at 31 calls again.
        if (first) return true;
        if (!mobile_no.equals(oldmobile)) return true;
        if (TimerUtil.getTimerUtil().getTimerTime() > 30) return true;

        // Reopens the code screen with the user from the earlier reply instead of calling the
        // server.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_user_info", user);

        LoginCode loginCode = new LoginCode();
        loginCode.setArguments(bundle);

        ((MainActivity) context).addTabChildFragment(LoginFragment.login_childfm,
                R.id.login_container, "LoginCode", loginCode, true);

        // False tells Login to skip the request.
        return false;

    }

    /**
     * Pushes RegisterInfo onto the same child stack, so back returns here.
     */
    @OnClick(R.id.not_register)
    public void GoRegister() {
        ((MainActivity) context).addTabChildFragment(LoginFragment.login_childfm, R.id.login_container,
                "RegisterInfo", new RegisterInfo(), true);
    }

    /**
     * Reached through LoginFragment.onPopBack when this screen is back on top; it restores the
     * close icon and takes the timer listener back from LoginCode.
     */
    @Override
    public void onPopBack() {
        super.onPopBack();

        LoginFragment.setActionBar(context, true);
        TimerUtil.getTimerUtil().setListener(this);

    }

    /**
     * Pops at activity level, leaving the whole login flow, and returns true to consume the press.
     */
    @Override
    public boolean onBackPressed() {
        ((MainActivity) context).popBack();
        return true;
    }

    /**
     * Ticks are ignored here; the interface only lets this fragment be the timer's listener.
     */
    @Override
    public void countDown(int count) {

    }

}
