/*
 * Confirms account deletion: it receives the reason as an argument and enables the delete button
 * only when the input exactly matches the word from the delete_input string resource. Pressing
 * delete shows a progress dialog and calls APImodule.deleteAccount with the reason; on a success
 * flag the hosting MainActivity is recreated. The reason is read in onViewCreated before
 * initViewAtLaunch, and the text watcher is attached there and removed in onDestroyView.
 */
package com.valvovik.dbtransport.v2.fragment.accountManagement;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import org.json.JSONObject;

public class FragmentDeleteAccount extends RootFragment {

    /**
     * Bundle key shared by newInstance and onViewCreated.
     */
    private static final String extraReason = "reason";

    @BindView(R.id.deleteEd) EditText inputEd;
    @BindView(R.id.warningTv) TextView warningTv;
    @BindView(R.id.deleteBtn) TextView deleteBtn;
    @BindView(R.id.confirmText) TextView confirmTv;

    /**
     * Stays "" when no arguments are set.
     */
    private String mDeleteReason = "";

    private TextWatcher mDeleteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateContinueAppearance();
        }
    };

    public static FragmentDeleteAccount newInstance(String reason) {
        Bundle args = new Bundle();
        args.putString(extraReason, reason);
        FragmentDeleteAccount fragment = new FragmentDeleteAccount();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty input disables the button with no warning; non-empty input enables it only on an exact
     * match.
     */
    private void updateContinueAppearance() {
        String text =  inputEd.getText().toString();

        boolean showWarning = false;
        boolean shouldEnable = false;

        if (text.isEmpty()) {
            showWarning = false;
        } else {
            // The match is exact, case-sensitive and untrimmed: if the resource word is "DELETE",
            // then "delete" or "DELETE " shows the warning and keeps the button disabled.
            boolean valid = getString(R.string.delete_input).equals(text);
            showWarning = !valid;
            shouldEnable = valid;
        }

        warningTv.setVisibility(showWarning ? View.VISIBLE : View.INVISIBLE);
        deleteBtn.setEnabled(shouldEnable);
        deleteBtn.setAlpha(shouldEnable ? 1.f : 0.5f);
    }

    @OnClick(R.id.deleteBtn)
    public void onDeleteClicked() {
        deleteAccount();
    }

    private void deleteAccount () {
        Context context = getContext();
        // With no context, for example when detached, no dialog is shown and no request is made.
        if (context == null) {
            return;
        }
        Util.startProgressDialog(context);

        APImodule.getInstance(context).deleteAccount(mDeleteReason, new OnApiCallBack() {
            @Override
            public void ApiCallBack(int requestCode, int flag, final JSONObject response) {
                // The dialog is stopped for every flag, but only the success flag acts; any other
                // result leaves this screen as it is.
                Util.stopProgressDialog();
                if (Constant.API_RESULT_SUCCESS == flag) {
                   backToMain();
                }
            }
        });
    }

    private void backToMain() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            // Only a MainActivity host is recreated, which rebuilds it from the start.
            activity.recreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_account, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Missing key also yields "".
            mDeleteReason = bundle.getString(extraReason,"");
        }
        initViewAtLaunch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputEd.removeTextChangedListener(mDeleteWatcher);
    }

    private void initViewAtLaunch() {
        // The confirmation text and the hint both use the same required word.
        confirmTv.setText(getString(R.string.account_management_to_confirm, getString(R.string.delete_input)));
        inputEd.setHint(getString(R.string.account_management_delete_type_hint, getString(R.string.delete_input)));
        setupEditField();
        // Called once here so the button starts disabled before any typing.
        updateContinueAppearance();
    }

    private void setupEditField() {
        inputEd.addTextChangedListener(mDeleteWatcher);
    }
}
