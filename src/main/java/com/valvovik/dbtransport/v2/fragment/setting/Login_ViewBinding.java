/*
 * Wires Login's layout to its field and handlers: mobile_no_edit sends focus changes to
 * showKeyBoard, login_btn clicks go to Login and not_register clicks to GoRegister. The
 * constructor looks up the views and sets the listeners; unbind nulls the field, removes the
 * listeners and throws if called twice.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View mobileNoEditView;

  private View loginBtnView;

  private View notRegisterView;

  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the description names what needed it in the
    // error.
    view = Utils.findRequiredView(source, R.id.mobile_no_edit, "field 'mobile_no_edit' and method 'showKeyBoard'");
    target.mobile_no_edit = Utils.castView(view, R.id.mobile_no_edit, "field 'mobile_no_edit'", EditText.class);
    mobileNoEditView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.showKeyBoard(p0, p1);
      }
    });
    // Only the click handler is bound for login_btn, so the view is held just to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'Login'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Login();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_register, "method 'GoRegister'");
    notRegisterView = view;
    // Debouncing drops rapid repeat taps so RegisterInfo is not pushed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoRegister();
      }
    });
  }

  @Override
  public void unbind() {
    Login target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile_no_edit = null;

    mobileNoEditView.setOnFocusChangeListener(null);
    mobileNoEditView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    notRegisterView.setOnClickListener(null);
    notRegisterView = null;
  }
}
