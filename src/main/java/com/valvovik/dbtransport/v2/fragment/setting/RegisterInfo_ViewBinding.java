/*
 * Attaches a RegisterInfo to its inflated layout by storing five required views in its fields and
 * routing taps on next_btn to PhoneInfo through a debouncing listener. unbind nulls those fields,
 * detaches the listener, and throws if called a second time.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class RegisterInfo_ViewBinding implements Unbinder {
  private RegisterInfo target;

  private View nextBtnView;

  public RegisterInfo_ViewBinding(RegisterInfo target, View source) {
    this.target = target;

    View view;
    target.user_inf_root = Utils.findRequiredViewAsType(source, R.id.user_inf_root, "field 'user_inf_root'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.last_name_edit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'last_name_edit'", EditText.class);
    target.first_name_edit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'first_name_edit'", EditText.class);
    // next_btn has no field in the fragment; it is bound only for its click handler, and the view
    // is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'PhoneInfo'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PhoneInfo();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterInfo target = this.target;
    // A null target means unbind already ran, so the repeat call fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_inf_root = null;
    target.spinner = null;
    target.title_name = null;
    target.last_name_edit = null;
    target.first_name_edit = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
