/*
 * ButterKnife binding for FragmentAccountManagement: the constructor looks up required views by id
 * into the fragment's fields and routes debounced clicks on the continue view to
 * onContinueClicked. unbind clears those fields and the listener.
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

public class FragmentAccountManagement_ViewBinding implements Unbinder {

  private FragmentAccountManagement target;

  private View tvShopNextView;

  @UiThread
  public FragmentAccountManagement_ViewBinding(FragmentAccountManagement target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the view is kept so unbind can remove its
    // listener.
    target.continueBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.tvShopNext, "field 'continueBtn' and method 'onContinueClicked'"), R.id.tvShopNext, "field 'continueBtn'", TextView.class);
    tvShopNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target.deleteEd = Utils.findRequiredViewAsType(source, R.id.deleteEd, "field 'deleteEd'", EditText.class);
    target.warningTv = Utils.findRequiredViewAsType(source, R.id.warningTv, "field 'warningTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAccountManagement target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continueBtn = null;
    target.deleteEd = null;
    target.warningTv = null;

    // Removing the listener drops the click path back to the fragment.
    tvShopNextView.setOnClickListener(null);
    tvShopNextView = null;
  }
}
