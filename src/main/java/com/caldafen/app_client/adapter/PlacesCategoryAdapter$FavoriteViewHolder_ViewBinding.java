/*
 * Fills a PlacesCategoryAdapter row holder's title text and card view from its item layout and
 * nulls both on unbind. The holder's ButterKnife.bind call runs the constructor, and a second
 * unbind throws.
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

public class PlacesCategoryAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  private PlacesCategoryAdapter.FavoriteViewHolder target;

  @UiThread
  public PlacesCategoryAdapter$FavoriteViewHolder_ViewBinding(
      PlacesCategoryAdapter.FavoriteViewHolder target, View source) {
    this.target = target;

    target.locationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'locationTitle'", TextView.class);
    // rootView is read from id rootLayout and must be a CardView, or the lookup throws.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlacesCategoryAdapter.FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTitle = null;
    target.rootView = null;
  }
}
