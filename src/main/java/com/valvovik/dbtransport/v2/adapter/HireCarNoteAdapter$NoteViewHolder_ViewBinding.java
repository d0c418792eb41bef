/*
 * Wires the three note views of a HireCarNoteAdapter.NoteViewHolder from a source view, and clears
 * them again on unbind. Each lookup is required, so a layout that lacks one of the ids, or holds a
 * different view type there, fails the binding.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class HireCarNoteAdapter$NoteViewHolder_ViewBinding implements Unbinder {
  private HireCarNoteAdapter.NoteViewHolder target;

  @UiThread
  public HireCarNoteAdapter$NoteViewHolder_ViewBinding(HireCarNoteAdapter.NoteViewHolder target,
      View source) {
    this.target = target;

    target.note_image = Utils.findRequiredViewAsType(source, R.id.note_image, "field 'note_image'", ImageView.class);
    target.note_title = Utils.findRequiredViewAsType(source, R.id.note_title, "field 'note_title'", TextView.class);
    target.note_content = Utils.findRequiredViewAsType(source, R.id.note_content, "field 'note_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HireCarNoteAdapter.NoteViewHolder target = this.target;
    // The target is nulled before its fields are cleared, so a null target marks a binding already
    // unbound. A repeated unbind therefore throws at once instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.note_image = null;
    target.note_title = null;
    target.note_content = null;
  }
}
