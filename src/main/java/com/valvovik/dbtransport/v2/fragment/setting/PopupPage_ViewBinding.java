/*
 * Attaches a PopupPage to its inflated layout. The constructor finds each required view by id,
 * casts it and stores it in the fragment's fields. It then wires three clickable views to agreeTC,
 * changeLanguage and changechinese through debouncing listeners. Those three views are kept here
 * so unbind can detach their listeners. unbind clears all of it and works only once; a second call
 * throws.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PopupPage_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to detect a repeated unbind.
   */
  private PopupPage target;

  private View agreeBtnView;

  private View englishRlView;

  private View chineseRlView;

  public PopupPage_ViewBinding(PopupPage target, View source) {
    this.target = target;

    View view;
    target.user_info = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'user_info'", LinearLayout.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", LinearLayout.class);
    target.scrollable_note = Utils.findRequiredViewAsType(source, R.id.scrollable_note, "field 'scrollable_note'", LinearLayout.class);
    target.tc_page = Utils.findRequiredViewAsType(source, R.id.tc_page, "field 'tc_page'", RelativeLayout.class);
    target.note_list = Utils.findRequiredViewAsType(source, R.id.note_list, "field 'note_list'", RecyclerView.class);
    target.english_tick = Utils.findRequiredViewAsType(source, R.id.english_tick, "field 'english_tick'", ImageView.class);
    target.chinese_tick = Utils.findRequiredViewAsType(source, R.id.chinese_tick, "field 'chinese_tick'", ImageView.class);
    target.htmlTC = Utils.findRequiredViewAsType(source, R.id.htmlTC, "field 'htmlTC'", HtmlTextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    // agree_btn is both a field and a click target, so it is looked up once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.agree_btn, "field 'agree_btn' and method 'agreeTC'");
    target.agree_btn = Utils.castView(view, R.id.agree_btn, "field 'agree_btn'", Button.class);
    agreeBtnView = view;
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeTC();
      }
    });
    target.last_name_edit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'last_name_edit'", EditText.class);
    target.first_name_edit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'first_name_edit'", EditText.class);
    // english_rl and chinese_rl have no fields in the fragment and are bound only for their click
    // handlers.
    view = Utils.findRequiredView(source, R.id.english_rl, "method 'changeLanguage'");
    englishRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.chinese_rl, "method 'changechinese'");
    chineseRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changechinese();
      }
    });
  }

  @Override
  public void unbind() {
    PopupPage target = this.target;
    // Reading target into a local before nulling the field lets the cleanup below still reach the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_info = null;
    target.language = null;
    target.scrollable_note = null;
    target.tc_page = null;
    target.note_list = null;
    target.english_tick = null;
    target.chinese_tick = null;
    target.htmlTC = null;
    target.spinner = null;
    target.title_name = null;
    target.agree_btn = null;
    target.last_name_edit = null;
    target.first_name_edit = null;

    // Detaching the listeners drops their references to the fragment along with the stored views.
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
    englishRlView.setOnClickListener(null);
    englishRlView = null;
    chineseRlView.setOnClickListener(null);
    chineseRlView = null;
  }
}
