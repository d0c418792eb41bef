/*
 * Wires the seven text views of a ferry fare table to the holder's fields and releases them. The
 * constructor finds the title, the adult, senior and child point labels and the three matching
 * prices by id in the given view, requiring each to be a TextView. unbind nulls all seven fields
 * and the holder reference, after which a further unbind throws IllegalStateException.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class FerryFareAdapter$FerryFareTableViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is the only state the binding keeps.
   */
  private FerryFareAdapter.FerryFareTableViewHolder target;

  public FerryFareAdapter$FerryFareTableViewHolder_ViewBinding(
      FerryFareAdapter.FerryFareTableViewHolder target, View source) {
    this.target = target;

    target.fareTitle = Utils.findRequiredViewAsType(source, R.id.fare_title, "field 'fareTitle'", TextView.class);
    target.adultPoint = Utils.findRequiredViewAsType(source, R.id.adult_point, "field 'adultPoint'", TextView.class);
    target.seniorPoint = Utils.findRequiredViewAsType(source, R.id.senior_point, "field 'seniorPoint'", TextView.class);
    target.childPoint = Utils.findRequiredViewAsType(source, R.id.child_point, "field 'childPoint'", TextView.class);
    target.adultPrice = Utils.findRequiredViewAsType(source, R.id.adult_price, "field 'adultPrice'", TextView.class);
    target.seniorPrice = Utils.findRequiredViewAsType(source, R.id.senior_price, "field 'seniorPrice'", TextView.class);
    target.childPrice = Utils.findRequiredViewAsType(source, R.id.child_price, "field 'childPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    FerryFareAdapter.FerryFareTableViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fareTitle = null;
    target.adultPoint = null;
    target.seniorPoint = null;
    target.childPoint = null;
    target.adultPrice = null;
    target.seniorPrice = null;
    target.childPrice = null;
  }
}
