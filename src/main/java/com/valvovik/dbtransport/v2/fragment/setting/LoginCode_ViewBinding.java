/*
 * Wires LoginCode's layout to its fields and handlers: code_edit sends focus changes to
 * showKeyBoard, send_again clicks to callAPI and login_btn clicks to Login. The constructor looks
 * up each view and sets the listeners; unbind clears the fields and listeners, and calling it a
 * second time throws.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class LoginCode_ViewBinding implements Unbinder {
  private LoginCode target;

  private View codeEditView;

  private View sendAgainView;

  private View loginBtnView;

  public LoginCode_ViewBinding(final LoginCode target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.code_edit, "field 'code_edit' and method 'showKeyBoard'");
    target.code_edit = Utils.castView(view, R.id.code_edit, "field 'code_edit'", EditText.class);
    codeEditView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.showKeyBoard(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_again, "field 'send_again' and method 'callAPI'");
    target.send_again = Utils.castView(view, R.id.send_again, "field 'send_again'", TextView.class);
    sendAgainView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends one resend request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callAPI();
      }
    });
    // login_btn has no field on the target; the view is kept here only to clear its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'Login'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Login();
      }
    });
  }

  @Override
  public void unbind() {
    LoginCode target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code_edit = null;
    target.send_again = null;

    codeEditView.setOnFocusChangeListener(null);
    codeEditView = null;
    sendAgainView.setOnClickListener(null);
    sendAgainView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
