/*
 * Binds the amount, type, description and created_at TextViews of a
 * TransactionsAdapter.ItemViewHolder, each found by id in the item view. unbind sets those four
 * fields back to null, and only one unbind is allowed per binding.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class TransactionsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TransactionsAdapter.ItemViewHolder target;

  @UiThread
  public TransactionsAdapter$ItemViewHolder_ViewBinding(TransactionsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, and
    // quotes the field name.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.created_at = Utils.findRequiredViewAsType(source, R.id.created_at, "field 'created_at'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionsAdapter.ItemViewHolder target = this.target;
    // Checking before nulling the target makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
    target.type = null;
    target.description = null;
    target.created_at = null;
  }
}
