/*
 * Assigns TransActionsActivity's list, swipe and banner fields from the layout by id, failing when
 * one is missing, and sets them back to null on unbind. No click listeners are bound here, so
 * unbind only clears fields and then lets the base binding clean up. A second unbind throws.
 */
package com.caldafen.app_client.ui.component.credit;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.caldafen.app_client.widget.banner.BannerView;

public class TransActionsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransActionsActivity target;

  @UiThread
  public TransActionsActivity_ViewBinding(TransActionsActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransActionsActivity_ViewBinding(TransActionsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.rvTransactions, "field 'list'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
  }

  @Override
  public void unbind() {
    TransActionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.swipe = null;
    target.banner = null;

    super.unbind();
  }
}
