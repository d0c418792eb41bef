/*
 * Connects the booking fragment's views to its fields and handlers. The constructor looks up each
 * required view in source, casts it to the expected type and stores it in the fragment, then
 * attaches listeners that forward clicks, focus changes and text edits to fragment methods. Every
 * view that gets a listener is also kept in this object's own fields, along with both text
 * watchers, because unbind needs those same instances to detach them. unbind clears the fragment
 * reference first, then the fragment's view fields, then each listener, and works only once after
 * construction.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.CustomView.CustomScroll;
import com.valvovik.dbtransport.v2.R;

/**
 * Binds HireCarNewBooking's views and its click, focus and text-changed handlers; unbind releases
 * them. The counter buttons inside the passenger, goods and pets rows are looked up by the
 * fragment itself, so they are not bound here.
 */
public class HireCarNewBooking_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected. The listeners use the
   * constructor's final parameter rather than this field, so clearing it does not silence them;
   * removing them from the views in unbind does.
   */
  private HireCarNewBooking target;

  private View fromLocationView;

  /**
   * Kept because removeTextChangedListener matches the exact instance that was added, and a new
   * watcher would not detach this one.
   */
  private TextWatcher fromLocationViewTextWatcher;

  private View toLocationView;

  private TextWatcher toLocationViewTextWatcher;

  private View changeBtnView;

  private View timePickerView;

  private View tickUseWheelchairView;

  private View exclServiceView;

  private View fareTvView;

  private View viewPriceView;

  /**
   * Every id listed below must exist in source. findRequiredView throws when one is absent and
   * castView throws when the view has another class, and the quoted strings name the affected
   * field or method in that error.
   */
  public HireCarNewBooking_ViewBinding(final HireCarNewBooking target, View source) {
    this.target = target;

    View view;
    // Both place fields share the focus, click and text handlers; each handler is told which field
    // it came from.
    view = Utils.findRequiredView(source, R.id.from_location, "field 'from', method 'setSuggestList', method 'setSuggestListF', and method 'filterList'");
    target.from = Utils.castView(view, R.id.from_location, "field 'from'", EditText.class);
    fromLocationView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // p1 is the new focus state. The view is passed as an EditText, so setSuggestList can tell
        // the from field from the to field.
        target.setSuggestList(Utils.castParam(p0, "onFocusChange", 0, "setSuggestList", 0, EditText.class), p1);
      }
    });
    // DebouncingOnClickListener ignores further clicks in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSuggestListF(Utils.castParam(p0, "doClick", 0, "setSuggestListF", 0, EditText.class));
      }
    });
    fromLocationViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Text, start, before and count are forwarded unchanged, as in onTextChanged. The before
        // and after callbacks below do nothing.
        target.filterList(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(fromLocationViewTextWatcher);
    // view now points at the to field, and the from field's listeners stay with fromLocationView.
    view = Utils.findRequiredView(source, R.id.to_location, "field 'to', method 'setSuggestList', method 'setSuggestListF', and method 'filterList'");
    target.to = Utils.castView(view, R.id.to_location, "field 'to'", EditText.class);
    toLocationView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.setSuggestList(Utils.castParam(p0, "onFocusChange", 0, "setSuggestList", 0, EditText.class), p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSuggestListF(Utils.castParam(p0, "doClick", 0, "setSuggestListF", 0, EditText.class));
      }
    });
    toLocationViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.filterList(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(toLocationViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'change_btn' and method 'ChangeLocation'");
    target.change_btn = Utils.castView(view, R.id.change_btn, "field 'change_btn'", ImageButton.class);
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ChangeLocation();
      }
    });
    // date_time gets no handler, so no own reference is kept for it and unbind only clears the
    // fragment's field.
    target.date_time = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'date_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_picker, "field 'time_picker' and method 'setTime'");
    target.time_picker = Utils.castView(view, R.id.time_picker, "field 'time_picker'", RelativeLayout.class);
    timePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTime();
      }
    });
    // The wheelchair row's id is "wheelchair"; the field is wheelchair_ll.
    target.wheelchair_ll = Utils.findRequiredViewAsType(source, R.id.wheelchair, "field 'wheelchair_ll'", LinearLayout.class);
    // These rows are bound only as layouts, with no listener, so unbind simply sets them to null.
    target.passenger = Utils.findRequiredViewAsType(source, R.id.passenger_ll, "field 'passenger'", LinearLayout.class);
    target.goods = Utils.findRequiredViewAsType(source, R.id.goods_ll, "field 'goods'", LinearLayout.class);
    target.pets = Utils.findRequiredViewAsType(source, R.id.pets_ll, "field 'pets'", LinearLayout.class);
    target.black_view = Utils.findRequiredView(source, R.id.black_view, "field 'black_view'");
    target.related_list = Utils.findRequiredViewAsType(source, R.id.related_list, "field 'related_list'", RelativeLayout.class);
    target.suggest_list = Utils.findRequiredViewAsType(source, R.id.suggest_list, "field 'suggest_list'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", CustomScroll.class);
    view = Utils.findRequiredView(source, R.id.tick_use_wheelchair, "field 'tvWheelChair' and method 'onClickWheelChair'");
    target.tvWheelChair = Utils.castView(view, R.id.tick_use_wheelchair, "field 'tvWheelChair'", TextView.class);
    tickUseWheelchairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWheelChair();
      }
    });
    view = Utils.findRequiredView(source, R.id.excl_service, "field 'tvExclService' and method 'onClickExclService'");
    target.tvExclService = Utils.castView(view, R.id.excl_service, "field 'tvExclService'", TextView.class);
    exclServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExclService();
      }
    });
    // fare_tv and view_price have no field in the fragment and are bound only for their click
    // handlers. This object alone refers to them, and unbind has just the listener to remove.
    view = Utils.findRequiredView(source, R.id.fare_tv, "method 'confirmBooking'");
    fareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBooking();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_price, "method 'GoPriceTable'");
    viewPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoPriceTable();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for clearing its fields after this.target is set
    // to null.
    HireCarNewBooking target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a later step that throws still leaves the object marked as
    // unbound.
    this.target = null;

    // Afterwards the fragment holds none of the bound views. Its methods must not use these fields
    // after unbind.
    target.from = null;
    target.to = null;
    target.change_btn = null;
    target.date_time = null;
    target.time_picker = null;
    target.wheelchair_ll = null;
    target.passenger = null;
    target.goods = null;
    target.pets = null;
    target.black_view = null;
    target.related_list = null;
    target.suggest_list = null;
    target.scrollview = null;
    target.tvWheelChair = null;
    target.tvExclService = null;

    // Listeners and watchers are removed so the views no longer refer back to the fragment.
    fromLocationView.setOnFocusChangeListener(null);
    fromLocationView.setOnClickListener(null);
    ((TextView) fromLocationView).removeTextChangedListener(fromLocationViewTextWatcher);
    // Nulled only after removal, because removeTextChangedListener needs this same watcher
    // instance.
    fromLocationViewTextWatcher = null;
    fromLocationView = null;
    toLocationView.setOnFocusChangeListener(null);
    toLocationView.setOnClickListener(null);
    ((TextView) toLocationView).removeTextChangedListener(toLocationViewTextWatcher);
    toLocationViewTextWatcher = null;
    toLocationView = null;
    // Click-only views need just their click listener removed; for the two location fields the
    // focus listener and watcher were removed above as well.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    timePickerView.setOnClickListener(null);
    timePickerView = null;
    tickUseWheelchairView.setOnClickListener(null);
    tickUseWheelchairView = null;
    exclServiceView.setOnClickListener(null);
    exclServiceView = null;
    fareTvView.setOnClickListener(null);
    fareTvView = null;
    viewPriceView.setOnClickListener(null);
    viewPriceView = null;
  }
}
