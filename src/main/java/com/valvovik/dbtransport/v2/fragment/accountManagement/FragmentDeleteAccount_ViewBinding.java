/*
 * ButterKnife binding for FragmentDeleteAccount: the constructor looks up the required input,
 * warning, delete and confirmation views by id into the fragment's fields and routes debounced
 * clicks on the delete view to onDeleteClicked. unbind nulls those fields, removes the click
 * listener and throws if called again.
 */
package com.valvovik.dbtransport.v2.fragment.accountManagement;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class FragmentDeleteAccount_ViewBinding implements Unbinder {

  private FragmentDeleteAccount target;

  private View deleteBtnView;

  @UiThread
  public FragmentDeleteAccount_ViewBinding(FragmentDeleteAccount target, View source) {
    this.target = target;

    View view;
    target.inputEd = Utils.findRequiredViewAsType(source, R.id.deleteEd, "field 'inputEd'", EditText.class);
    target.warningTv = Utils.findRequiredViewAsType(source, R.id.warningTv, "field 'warningTv'", TextView.class);
    // findRequiredView throws if the id is missing; the view is kept so unbind can clear its
    // listener.
    target.deleteBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onDeleteClicked'"), R.id.deleteBtn, "field 'deleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirmText, "field 'confirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentDeleteAccount target = this.target;
    // target becomes null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEd = null;
    target.warningTv = null;
    target.deleteBtn = null;
    target.confirmTv = null;

    // Removing the listener stops clicks from reaching the fragment after unbinding.
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
