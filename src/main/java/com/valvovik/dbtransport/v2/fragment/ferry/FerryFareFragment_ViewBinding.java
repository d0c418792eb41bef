/*
 * Connects FerryFareFragment's bound fields to views in its inflated layout and wires the change
 * button to swapLocation, then undoes both. The constructor looks up each view by id; every lookup
 * is required, so a layout missing one of these ids, or holding a view of another type, fails
 * here. unbind nulls every field, removes the button's listener and clears target, so a second
 * unbind throws.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FerryFareFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private FerryFareFragment target;

  private View changeBtnView;

  /**
   * target is final so that the click listener below can capture it.
   */
  public FerryFareFragment_ViewBinding(final FerryFareFragment target, View source) {
    this.target = target;

    View view;
    // The string passed with each id names the field in the error raised when that view is
    // missing.
    target.packageFareContainer = Utils.findRequiredViewAsType(source, R.id.package_fare_container, "field 'packageFareContainer'", RecyclerView.class);
    target.remarkTxt = Utils.findRequiredViewAsType(source, R.id.remark_txt, "field 'remarkTxt'", HtmlTextView.class);
    target.location_container = Utils.findRequiredViewAsType(source, R.id.location_container, "field 'location_container'", RelativeLayout.class);
    target.location_from = Utils.findRequiredViewAsType(source, R.id.location_from, "field 'location_from'", TextView.class);
    target.location_to = Utils.findRequiredViewAsType(source, R.id.location_to, "field 'location_to'", TextView.class);
    // The twelve normal fee views follow: ResOct, Oct, Cash and Tc, each for adult, senior and
    // child.
    target.normalResOctAdultFee = Utils.findRequiredViewAsType(source, R.id.n_resident_oct_adult, "field 'normalResOctAdultFee'", TextView.class);
    target.normalResOctSeniorFee = Utils.findRequiredViewAsType(source, R.id.n_resident_oct_senior, "field 'normalResOctSeniorFee'", TextView.class);
    target.normalResOctChildFee = Utils.findRequiredViewAsType(source, R.id.n_resident_oct_child, "field 'normalResOctChildFee'", TextView.class);
    target.normalOctAdultFee = Utils.findRequiredViewAsType(source, R.id.n_oct_adult, "field 'normalOctAdultFee'", TextView.class);
    // The id n_oct_sensor is the one bound to normalOctSeniorFee.
    target.normalOctSeniorFee = Utils.findRequiredViewAsType(source, R.id.n_oct_sensor, "field 'normalOctSeniorFee'", TextView.class);
    target.normalOctChildFee = Utils.findRequiredViewAsType(source, R.id.n_oct_child, "field 'normalOctChildFee'", TextView.class);
    target.normalCashAdultFee = Utils.findRequiredViewAsType(source, R.id.n_cash_adult, "field 'normalCashAdultFee'", TextView.class);
    target.normalCashSeniorFee = Utils.findRequiredViewAsType(source, R.id.n_cash_senior, "field 'normalCashSeniorFee'", TextView.class);
    target.normalCashChildFee = Utils.findRequiredViewAsType(source, R.id.n_cash_child, "field 'normalCashChildFee'", TextView.class);
    target.normalTcAdultFee = Utils.findRequiredViewAsType(source, R.id.n_tc_adult, "field 'normalTcAdultFee'", TextView.class);
    target.normalTcSeniorFee = Utils.findRequiredViewAsType(source, R.id.n_tc_senior, "field 'normalTcSeniorFee'", TextView.class);
    target.normalTcChildFee = Utils.findRequiredViewAsType(source, R.id.n_tc_child, "field 'normalTcChildFee'", TextView.class);
    // The twelve overnight fee views use the o_ ids in the same order.
    target.overnightResOctAdultFee = Utils.findRequiredViewAsType(source, R.id.o_resident_oct_adult, "field 'overnightResOctAdultFee'", TextView.class);
    target.overnightResOctSeniorFee = Utils.findRequiredViewAsType(source, R.id.o_resident_oct_senior, "field 'overnightResOctSeniorFee'", TextView.class);
    target.overnightResOctChildFee = Utils.findRequiredViewAsType(source, R.id.o_resident_oct_child, "field 'overnightResOctChildFee'", TextView.class);
    target.overnightOctAdultFee = Utils.findRequiredViewAsType(source, R.id.o_oct_adult, "field 'overnightOctAdultFee'", TextView.class);
    target.overnightOctSeniorFee = Utils.findRequiredViewAsType(source, R.id.o_oct_senior, "field 'overnightOctSeniorFee'", TextView.class);
    target.overnightOctChildFee = Utils.findRequiredViewAsType(source, R.id.o_oct_child, "field 'overnightOctChildFee'", TextView.class);
    target.overnightCashAdultFee = Utils.findRequiredViewAsType(source, R.id.o_cash_adult, "field 'overnightCashAdultFee'", TextView.class);
    target.overnightCashSeniorFee = Utils.findRequiredViewAsType(source, R.id.o_cash_senior, "field 'overnightCashSeniorFee'", TextView.class);
    target.overnightCashChildFee = Utils.findRequiredViewAsType(source, R.id.o_cash_child, "field 'overnightCashChildFee'", TextView.class);
    target.overnightTcAdultFee = Utils.findRequiredViewAsType(source, R.id.o_tc_adult, "field 'overnightTcAdultFee'", TextView.class);
    target.overnightTcSeniorFee = Utils.findRequiredViewAsType(source, R.id.o_tc_senior, "field 'overnightTcSeniorFee'", TextView.class);
    target.overnightTcChildFee = Utils.findRequiredViewAsType(source, R.id.o_tc_child, "field 'overnightTcChildFee'", TextView.class);
    // The button is kept in changeBtnView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.change_btn, "method 'swapLocation'");
    changeBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls swapLocation once, and the labels and the direction flag are not
    // swapped straight back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Runs only while the listener is attached; unbind removes it.
        target.swapLocation();
      }
    });
  }

  @Override
  public void unbind() {
    FerryFareFragment target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the local copy is the one whose fields are nulled
    // below.
    this.target = null;

    // Every bound view field is nulled, leaving the fragment with no references into the unbound
    // view.
    target.packageFareContainer = null;
    target.remarkTxt = null;
    target.location_container = null;
    target.location_from = null;
    target.location_to = null;
    target.normalResOctAdultFee = null;
    target.normalResOctSeniorFee = null;
    target.normalResOctChildFee = null;
    target.normalOctAdultFee = null;
    target.normalOctSeniorFee = null;
    target.normalOctChildFee = null;
    target.normalCashAdultFee = null;
    target.normalCashSeniorFee = null;
    target.normalCashChildFee = null;
    target.normalTcAdultFee = null;
    target.normalTcSeniorFee = null;
    target.normalTcChildFee = null;
    target.overnightResOctAdultFee = null;
    target.overnightResOctSeniorFee = null;
    target.overnightResOctChildFee = null;
    target.overnightOctAdultFee = null;
    target.overnightOctSeniorFee = null;
    target.overnightOctChildFee = null;
    target.overnightCashAdultFee = null;
    target.overnightCashSeniorFee = null;
    target.overnightCashChildFee = null;
    target.overnightTcAdultFee = null;
    target.overnightTcSeniorFee = null;
    target.overnightTcChildFee = null;

    // Removing the listener drops the button's reference to the anonymous class, and through it to
    // the fragment.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
  }
}
