/*
 * Binds FavoriteLocationsActivity to its layout. It looks up the progress indicator and the list,
 * writes them into the activity, and attaches click listeners that call onAddLocationClick and
 * places. Each required lookup fails with the quoted description when the view is absent. unbind
 * reverses all of this, then lets the base binding clear its part.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class FavoriteLocationsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteLocationsActivity target;

  /**
   * The two clicked views are kept only so that unbind can detach their listeners.
   */
  private View addLocationView;

  private View placesButtonView;

  @UiThread
  public FavoriteLocationsActivity_ViewBinding(FavoriteLocationsActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteLocationsActivity_ViewBinding(final FavoriteLocationsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.favorite_recycle_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_location, "method 'onAddLocationClick'");
    addLocationView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // results in a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.places_btn, "method 'places'");
    placesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.places();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteLocationsActivity target = this.target;
    // A repeated unbind throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released activity.
    addLocationView.setOnClickListener(null);
    addLocationView = null;
    placesButtonView.setOnClickListener(null);
    placesButtonView = null;

    super.unbind();
  }
}
