/*
 * Fills the six view fields of a HistoryAdapter row holder from its item layout and nulls them
 * again on unbind. The holder's ButterKnife.bind call runs the constructor before any row is
 * bound, so onBindViewHolder can write to the fields; unbind may run only once.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class HistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryViewHolder target;

  @UiThread
  public HistoryAdapter$HistoryViewHolder_ViewBinding(HistoryAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source, casts it to the given class, and throws if it
    // is missing or of another type; the quoted field name labels that error. Field and id names
    // need not match, as tvCost reads tvHistoryCost.
    target.tvTripId = Utils.findRequiredViewAsType(source, R.id.tvTripId, "field 'tvTripId'", TextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvHistoryCost, "field 'tvCost'", TextView.class);
    target.tvHistorySource = Utils.findRequiredViewAsType(source, R.id.tvHistorySource, "field 'tvHistorySource'", TextView.class);
    target.tvHistoryDest = Utils.findRequiredViewAsType(source, R.id.tvHistoryDest, "field 'tvHistoryDest'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvHistoryDate, "field 'tvDate'", TextView.class);
    target.ivDriverImage = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'ivDriverImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.HistoryViewHolder target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTripId = null;
    target.tvCost = null;
    target.tvHistorySource = null;
    target.tvHistoryDest = null;
    target.tvDate = null;
    target.ivDriverImage = null;
  }
}
