/*
 * Looks up the name, desc and counter TextViews of a SurchargeRuleAdapter.PromoViewHolder by id
 * when constructed, and sets them to null on unbind. A second unbind throws IllegalStateException.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class SurchargeRuleAdapter$PromoViewHolder_ViewBinding implements Unbinder {
  private SurchargeRuleAdapter.PromoViewHolder target;

  @UiThread
  public SurchargeRuleAdapter$PromoViewHolder_ViewBinding(
      SurchargeRuleAdapter.PromoViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks a view with this id or the view is not a TextView, and the quoted
    // name appears in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurchargeRuleAdapter.PromoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.desc = null;
    target.counter = null;
  }
}
