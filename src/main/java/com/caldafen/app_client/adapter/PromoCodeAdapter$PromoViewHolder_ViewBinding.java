/*
 * Connects a PromoCodeAdapter.PromoViewHolder to the four views of its item layout. The
 * constructor looks up each view by id and stores it in the matching holder field, and unbind sets
 * those fields back to null; each binding can be unbound once.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class PromoCodeAdapter$PromoViewHolder_ViewBinding implements Unbinder {
  private PromoCodeAdapter.PromoViewHolder target;

  @UiThread
  public PromoCodeAdapter$PromoViewHolder_ViewBinding(PromoCodeAdapter.PromoViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and puts
    // the quoted field name into that error.
    target.locationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'locationTitle'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootView'", CardView.class);
    target.spent = Utils.findRequiredViewAsType(source, R.id.spent, "field 'spent'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeAdapter.PromoViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTitle = null;
    target.rootView = null;
    target.spent = null;
    target.amount = null;
  }
}
