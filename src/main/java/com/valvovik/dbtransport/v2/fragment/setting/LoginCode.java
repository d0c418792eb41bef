/*
 * Second login step: takes the code the user typed, sends it with the User passed in the
 * arguments, and leaves the login flow once the server accepts it. In onCreateView it becomes the
 * listener of the shared TimerUtil, and each tick turns the send-again link on from a count of 30
 * up and off below it. Send-again asks for a new code for the same phone and resets the timer on
 * success. Login opens this screen and supplies the user under "bundle_user_info".
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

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

import org.json.JSONObject;

public class LoginCode extends RootFragment implements OnBackPressListener, TimerUtil.onCountDown {

    View root;
    Context context;

    @BindView(R.id.code_edit)
    EditText code_edit;
    @BindView(R.id.send_again)
    TextView send_again;

    /**
     * Read from the arguments in onCreateView; it stays null when none were given, and callAPI
     * then does nothing.
     */
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.logincode, container, false);
        ButterKnife.bind(this, root);

        context = getContext();
        // False gives a back arrow that pops only this child screen, not the close icon.
        LoginFragment.setActionBar(context, false);

        code_edit.requestFocus();

        Util.debugLog("Timer Time", "" + TimerUtil.getTimerUtil().getTimerTime());

        // Takes the ticks over from Login, so countDown here drives the send-again link.
        TimerUtil.getTimerUtil().setListener(this);
        // The link starts off and stays off until a tick reports 30 or more, even if the timer is
        // already past 30.
        setSendAgainColor(false);

        final Bundle args = getArguments();

        if (args != null) {

            user = args.getParcelable("bundle_user_info");

        }

        return root;
    }


    @OnFocusChange(R.id.code_edit)
    public void showKeyBoard(View view, boolean isFocus) {
        if (isFocus) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @OnClick(R.id.login_btn)
    public void Login() {

        // The typed code is stored on user before the empty check, so an empty string is written
        // too.
        user.setAuthCode(code_edit.getText().toString());

        if (!user.getAuthCode().isEmpty()) {

            Util.startProgressDialog(context);
            APImodule.getInstance(context).authCode(user, new OnApiCallBack() {
                @Override
                public void ApiCallBack(int requestCode, int status, JSONObject obj) {

                    Util.stopProgressDialog();

                    if (status == Constant.API_RESULT_SUCCESS) {

                        // Stops the timer, then pops at activity level, the same call Login's back
                        // handler uses to leave the flow.
                        TimerUtil.getTimerUtil().stopTimer();
                        ((MainActivity) context).popBack();
                    }


                }
            });
        } else {
            Util.showToast(context, context.getString(R.string.cant_empty));
        }

    }

    @OnClick(R.id.send_again)
    public void callAPI() {

        if (user != null) {

            // The resend reuses the phone stored on user and shows no progress dialog; a failed
            // reply leaves the timer, and so the link, as they are.
            APImodule.getInstance(context).login(user.getPhone(), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int requestCode, int status, JSONObject obj) {
                    if (status == Constant.API_RESULT_SUCCESS) {
                        // After the reset, countDown compares the new counts with 30 again.
                        TimerUtil.getTimerUtil().resetTimer();
                    }
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        ((MainActivity) context).popBackTabChildFragment(LoginFragment.login_childfm);
        return true;
    }

    @Override
    public void countDown(int count) {

        Util.debugLog("Timer Testing LoginCode", "Tiemr : " + count);

        // E.g. count 29 keeps the link gray and off, count 30 makes it orange and clickable.
        if (count >= 30) {
            setSendAgainColor(true);
        } else {
            setSendAgainColor(false);
        }

    }

    public void setSendAgainColor(final boolean enabled) {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (enabled) {
                    send_again.setTextColor(ContextCompat.getColor(context, R.color.org));
                    send_again.setEnabled(true);
                } else {
                    send_again.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    send_again.setEnabled(false);
                }

            }
        });
    }

}
