/*
 * Fills the name field of a ProvinceAdapter.ProvinceViewHolder from its item view and clears it
 * again on unbind, which may run only once per binding.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class ProvinceAdapter$ProvinceViewHolder_ViewBinding implements Unbinder {
  private ProvinceAdapter.ProvinceViewHolder target;

  @UiThread
  public ProvinceAdapter$ProvinceViewHolder_ViewBinding(ProvinceAdapter.ProvinceViewHolder target,
      View source) {
    this.target = target;

    // Throws when the layout has no view with this id or the view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvinceAdapter.ProvinceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
