/*
 * Collects a deletion reason: the continue button is enabled only while the trimmed text is
 * non-empty, and pressing it pushes FragmentDeleteAccount with that reason through MainActivity.
 * ButterKnife binds the views in onCreateView; onViewCreated then sets a back-arrow title,
 * attaches the text watcher and forces the disabled starting state. The watcher is removed in
 * onDestroyView.
 */
package com.valvovik.dbtransport.v2.fragment.accountManagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.fragment.RootFragment;

public class FragmentAccountManagement extends RootFragment {

    /**
     * Filled by FragmentAccountManagement_ViewBinding when ButterKnife.bind runs and set to null
     * by its unbind.
     */
    @BindView(R.id.tvShopNext) TextView continueBtn;
    @BindView(R.id.deleteEd) EditText deleteEd;
    @BindView(R.id.warningTv) TextView warningTv;

    public static FragmentAccountManagement newInstance() {
        Bundle args = new Bundle();
        FragmentAccountManagement fragment = new FragmentAccountManagement();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_management, container, false);
        // Binding happens before onViewCreated, which uses these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.tvShopNext)
    public void onContinueClicked() {
        // The reason is trimmed, so "  late  " is sent as "late".
        String reason = deleteEd.getText().toString().trim();
        deleteAccount(reason);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewAtLaunch();
    }

    private void initViewAtLaunch() {
        setActionBar();
        setupEditField();
        // Passing "" starts the screen with the warning hidden and the button disabled before any
        // typing.
        onReasonChange("");
    }

    private void setActionBar() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainActivity) {
            MainActivity activity = ((MainActivity) fragmentActivity);
            activity.BackTitle(R.drawable.left_arrow, getString(R.string.account_management_title), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow pops the screen through MainActivity.popBack.
                    activity.popBack();
                }
            });
        }
    }

    private void setupEditField() {
        deleteEd.addTextChangedListener(mDeleteReasonWatcher);
    }

    private TextWatcher mDeleteReasonWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
           // Trimming makes whitespace-only input count as empty: "   " becomes "", which disables
           // the button without showing the warning.
           onReasonChange(s.toString().trim());
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // deleteEd is still bound after super, so the watcher can be removed here.
        deleteEd.removeTextChangedListener(mDeleteReasonWatcher);
    }

    private void onReasonChange(String reason) {
        // Empty input hides the warning but keeps the button disabled; because validDeleteReason
        // only checks for non-empty text, any text that reaches the else branch is valid.
        if (reason.isEmpty()) {
            warningTv.setVisibility(View.INVISIBLE);
            updateContinueAppearance(false);
        } else  {
            boolean isValid = validDeleteReason(reason);
            warningTv.setVisibility(isValid ? View.INVISIBLE : View.VISIBLE);
            updateContinueAppearance(isValid);
        }
    }

    private boolean validDeleteReason(String reason ) {
        return !TextUtils.isEmpty(reason);
    }

    private void updateContinueAppearance(boolean shouldEnable) {
        continueBtn.setEnabled(shouldEnable);
        // A disabled button is drawn at half opacity.
        continueBtn.setAlpha(shouldEnable ? 1 : 0.5f);
    }

    public void deleteAccount(String reason) {
        // pass account delete reason to FragmentDeleteAccount
        FragmentActivity fragmentActivity = getActivity();
        // Nothing happens unless the host is a MainActivity.
        if (fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).addFragment(FragmentDeleteAccount.newInstance(reason),FragmentDeleteAccount.class.getName(),Constant.ANIMATION_NONE,true);
        }
    }
}
