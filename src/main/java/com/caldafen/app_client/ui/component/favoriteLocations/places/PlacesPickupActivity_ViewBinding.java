/*
 * Looks up the activity's list and progress views by id when the binding is built and sets them to
 * null again on unbind.
 */
package com.caldafen.app_client.ui.component.favoriteLocations.places;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class PlacesPickupActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PlacesPickupActivity target;

    @UiThread
    public PlacesPickupActivity_ViewBinding(PlacesPickupActivity target) {
        // Uses the window's decor view as the root, so both ids must be present in the activity's
        // inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        PlacesPickupActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.list = null;
        target.progress = null;
        super.unbind();
    }

    @UiThread
    public PlacesPickupActivity_ViewBinding(PlacesPickupActivity target, View source) {
        super(target, source);
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has a
        // different type, so a layout mismatch fails when the binding is created.
        target.list = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'list'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    }
}
