/*
 * Fills the title and price text views of an OptionListAdapter row holder from its item layout and
 * nulls both on unbind. The constructor runs from the holder's ButterKnife.bind call, and a second
 * unbind throws.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class OptionListAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private OptionListAdapter.DataViewHolder target;

  @UiThread
  public OptionListAdapter$DataViewHolder_ViewBinding(OptionListAdapter.DataViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or holds another view type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionListAdapter.DataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.price = null;
  }
}
