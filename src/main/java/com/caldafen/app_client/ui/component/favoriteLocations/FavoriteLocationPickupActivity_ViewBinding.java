/*
 * Connects FavoriteLocationPickupActivity's fields to the views of its layout and releases them
 * again. The constructor looks up each required view in source and writes it into the activity; a
 * missing view makes the lookup fail with the quoted field description. unbind nulls those fields,
 * then lets the base binding clear its own.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class FavoriteLocationPickupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteLocationPickupActivity target;

  @UiThread
  public FavoriteLocationPickupActivity_ViewBinding(FavoriteLocationPickupActivity target) {
    // With no explicit root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteLocationPickupActivity_ViewBinding(FavoriteLocationPickupActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.fal_loc_list = Utils.findRequiredViewAsType(source, R.id.favorite_recycle_view, "field 'fal_loc_list'", RecyclerView.class);
    target.places_cats_list = Utils.findRequiredViewAsType(source, R.id.places_cats, "field 'places_cats_list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    target.cat_lay = Utils.findRequiredView(source, R.id.cat_lay, "field 'cat_lay'");
  }

  @Override
  public void unbind() {
    FavoriteLocationPickupActivity target = this.target;
    // A second unbind throws, because target was already nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fal_loc_list = null;
    target.places_cats_list = null;
    target.progress = null;
    target.cat_lay = null;

    super.unbind();
  }
}
