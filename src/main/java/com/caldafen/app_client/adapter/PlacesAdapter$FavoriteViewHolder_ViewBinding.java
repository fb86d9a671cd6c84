/*
 * Fills a PlacesAdapter row holder's name text, photo image and select button from its item
 * layout, and nulls them on unbind. The holder's ButterKnife.bind call runs the constructor, and
 * unbind may run only once.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class PlacesAdapter$FavoriteViewHolder_ViewBinding implements Unbinder {
  private PlacesAdapter.FavoriteViewHolder target;

  @UiThread
  public PlacesAdapter$FavoriteViewHolder_ViewBinding(PlacesAdapter.FavoriteViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    // The select field is read from the view with id go_btn; a missing view or one that is not a
    // Button throws.
    target.select = Utils.findRequiredViewAsType(source, R.id.go_btn, "field 'select'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlacesAdapter.FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.photo = null;
    target.select = null;
  }
}
