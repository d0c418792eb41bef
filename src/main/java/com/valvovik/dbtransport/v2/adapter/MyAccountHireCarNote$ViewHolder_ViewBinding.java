/*
 * Wires the five note views of a MyAccountHireCarNote.ViewHolder from a source view, and clears
 * them on unbind. The note text view is looked up as optional, so it stays null where the layout
 * lacks it. The image, title, HTML content and container views are required, so a missing one
 * fails the binding. A second unbind throws, because the target is already null.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MyAccountHireCarNote$ViewHolder_ViewBinding implements Unbinder {
  private MyAccountHireCarNote.ViewHolder target;

  @UiThread
  public MyAccountHireCarNote$ViewHolder_ViewBinding(MyAccountHireCarNote.ViewHolder target,
      View source) {
    this.target = target;

    // An optional lookup returns null instead of throwing when the id is absent. That is why the
    // adapter checks note for null before hiding it.
    target.note = Utils.findOptionalViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.note_image = Utils.findRequiredViewAsType(source, R.id.note_image, "field 'note_image'", ImageView.class);
    target.note_title = Utils.findRequiredViewAsType(source, R.id.note_title, "field 'note_title'", TextView.class);
    target.note_content = Utils.findRequiredViewAsType(source, R.id.note_content, "field 'note_content'", HtmlTextView.class);
    target.note_ll = Utils.findRequiredViewAsType(source, R.id.note_ll, "field 'note_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountHireCarNote.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.note = null;
    target.note_image = null;
    target.note_title = null;
    target.note_content = null;
    target.note_ll = null;
  }
}
