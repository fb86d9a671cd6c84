/*
 * Binds the fourteen views of the trip detail screen to the activity's fields when constructed and
 * sets every one of them back to null on unbind. Construction either finds every id with the
 * expected type or throws, so the activity never runs with only part of its views bound. Unbind
 * first clears its own target, then releases each field, and finally calls the base unbind. A
 * repeated unbind therefore fails at once instead of clearing fields twice.
 */
package com.caldafen.app_client.ui.component.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class HistoryDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HistoryDetailActivity target;

    @UiThread
    public HistoryDetailActivity_ViewBinding(HistoryDetailActivity target) {
        // Searches the window's decor view, so all fourteen ids must be present in the activity's
        // inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        HistoryDetailActivity target = this.target;
        if (target == null) {
            // Unbind can run only once per binding; the second call finds target already null and
            // throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding drops its own reference even though the fields
        // are released one by one below.
        this.target = null;
        // Setting progress to null is what the Picasso callbacks in loadMapImage check for, which
        // keeps them from hiding an indicator that no longer belongs to a live screen.
        target.progress = null;
        target.driverImage = null;
        target.mapImage = null;
        target.driverFullName = null;
        target.tripId = null;
        target.tripDate = null;
        target.tvTotalTripCost = null;
        target.tvTripStateValue = null;
        target.tvTripCost = null;
        target.carType = null;
        target.carColor = null;
        target.carNo = null;
        target.tvTripPromotion = null;
        target.tvPaymentMethod = null;
        // The base class releases whatever it bound itself, and does so only after this class's
        // own fields are cleared.
        super.unbind();
    }

    @UiThread
    public HistoryDetailActivity_ViewBinding(HistoryDetailActivity target, View source) {
        // The base binding runs first with the same target and root, so inherited views are bound
        // before this class looks up its own.
        super(target, source);
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws IllegalStateException when an id is absent
        // or its view cannot be cast, and the description string names the field in that message.
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
        // The driver image must be a CircularImageView in the layout; a plain ImageView under this
        // id would fail the type check.
        target.driverImage = Utils.findRequiredViewAsType(source, R.id.ivDriverImage, "field 'driverImage'", CircularImageView.class);
        target.mapImage = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'mapImage'", ImageView.class);
        target.driverFullName = Utils.findRequiredViewAsType(source, R.id.tvDriverFullName, "field 'driverFullName'", TextView.class);
        target.tripId = Utils.findRequiredViewAsType(source, R.id.tvTripId, "field 'tripId'", TextView.class);
        target.tripDate = Utils.findRequiredViewAsType(source, R.id.tvTripDate, "field 'tripDate'", TextView.class);
        target.tvTotalTripCost = Utils.findRequiredViewAsType(source, R.id.tvTotalTripCost, "field 'tvTotalTripCost'", TextView.class);
        target.tvTripStateValue = Utils.findRequiredViewAsType(source, R.id.tvTripStateValue, "field 'tvTripStateValue'", TextView.class);
        target.tvTripCost = Utils.findRequiredViewAsType(source, R.id.tvTripCost, "field 'tvTripCost'", TextView.class);
        target.carType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'carType'", TextView.class);
        target.carColor = Utils.findRequiredViewAsType(source, R.id.tvCarColor, "field 'carColor'", TextView.class);
        target.carNo = Utils.findRequiredViewAsType(source, R.id.tvCarNo, "field 'carNo'", TextView.class);
        target.tvTripPromotion = Utils.findRequiredViewAsType(source, R.id.tvTripPromotion, "field 'tvTripPromotion'", TextView.class);
        target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'", TextView.class);
    }
}
