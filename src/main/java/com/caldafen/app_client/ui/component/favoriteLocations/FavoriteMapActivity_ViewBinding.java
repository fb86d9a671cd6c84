/*
 * Connects FavoriteMapActivity's view fields to the views in its layout by id and attaches the
 * select button's click handler. unbind reverses both: it clears the fields and the listener.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

import ir.rentevio.maps.Map;

public class FavoriteMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FavoriteMapActivity target;

  private View buttonView;

  @UiThread
  public FavoriteMapActivity_ViewBinding(FavoriteMapActivity target) {
    // With no explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteMapActivity_ViewBinding(final FavoriteMapActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view, or one of the wrong type, raises an error; the string names the field in
    // that error.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", Map.class);
    target.favoriteTitle = Utils.findRequiredViewAsType(source, R.id.et_location_title, "field 'favoriteTitle'", EditText.class);
    View view;
    // One lookup serves both the button field and the click handler, and the view is kept so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btnSelectLocation, "field 'btnSetLocation' and method 'setFavoriteOnclick'");
    target.btnSetLocation = Utils.castView(view, R.id.btnSelectLocation, "field 'btnSetLocation'", Button.class);
    buttonView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setFavoriteOnclick();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    FavoriteMapActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.favoriteTitle = null;
    target.btnSetLocation = null;
    target.progress = null;

    buttonView.setOnClickListener(null);
    buttonView = null;

    super.unbind();
  }
}
