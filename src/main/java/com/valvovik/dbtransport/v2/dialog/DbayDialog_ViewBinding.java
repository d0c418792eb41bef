/*
 * Binds DbayDialog's title, HTML view and scroll view from the inflated layout and routes ok_btn
 * clicks to close; unbind clears those fields and detaches the click listener.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class DbayDialog_ViewBinding implements Unbinder {
  private DbayDialog target;

  private View okBtnView;

  @UiThread
  public DbayDialog_ViewBinding(final DbayDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or has the wrong view type, naming the field in the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.html = Utils.findRequiredViewAsType(source, R.id.html, "field 'html'", HtmlTextView.class);
    target.htmlscroll = Utils.findRequiredViewAsType(source, R.id.htmlscroll, "field 'htmlscroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'close'");
    okBtnView = view;
    // Debouncing ignores repeat clicks until the first has been handled, so close runs once per
    // rapid burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DbayDialog target = this.target;
    // Guards against a second unbind, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.html = null;
    target.htmlscroll = null;

    // The listener is removed from the kept button view because the dialog's own fields are
    // already null.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
