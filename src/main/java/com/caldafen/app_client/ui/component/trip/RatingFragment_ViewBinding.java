/*
 * Binds the rating screen's layout views into fields of a RatingFragment, hooks up two click
 * handlers, and reverses all of it on unbind. The constructor looks up each view by id under
 * source, casts it to the field's type and stores it on the target. The accept button and the map
 * image also get debounced listeners that call accept() and viewImage(). The constructor must run
 * before the fragment reads these fields, and unbind() may run only once after that, because a
 * second call throws.
 */
package com.caldafen.app_client.ui.component.trip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.caldafen.app_client.R;
import com.wang.avi.AVLoadingIndicatorView;

public class RatingFragment_ViewBinding implements Unbinder {
    private RatingFragment target;

    /**
     * Holds the view itself, apart from target.btnAccept, so unbind() can still remove its
     * listener after the fragment's fields are nulled.
     */
    private View viewBtnAccept;
    private View viewIvMap;

    @UiThread
    public RatingFragment_ViewBinding(final RatingFragment target, View source) {
        this.target = target;

        target.ratingFeedback = Utils.findRequiredViewAsType(source, R.id.ratingFeedback, "field 'ratingFeedback'", AppCompatRatingBar.class);
        target.etFeedbackComment = Utils.findRequiredViewAsType(source, R.id.etFeedbackComment, "field 'etFeedbackComment'", EditText.class);
        // The description names both the field and the click method, so if R.id.btnAccept is
        // missing from source the lookup fails with a message naming everything that depends on
        // it.
        View view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'accept'");
        target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", Button.class);
        viewBtnAccept = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled on the main thread, so one double tap does not call accept() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.accept();
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
        target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'tvDriverName'", TextView.class);
        target.etTripId = Utils.findRequiredViewAsType(source, R.id.etTripId, "field 'etTripId'", TextView.class);
        target.etTripCost = Utils.findRequiredViewAsType(source, R.id.etTripCost, "field 'etTripCost'", TextView.class);
        target.etPromotion = Utils.findRequiredViewAsType(source, R.id.etPromotion, "field 'etPromotion'", TextView.class);
        target.etPaid = Utils.findRequiredViewAsType(source, R.id.etPaid, "field 'etPaid'", TextView.class);
        target.etEntry = Utils.findRequiredViewAsType(source, R.id.etEntry, "field 'etEntry'", TextView.class);
        target.ivDriverImage = Utils.findRequiredViewAsType(source, R.id.ivDriverImage, "field 'ivDriverImage'", CircularImageView.class);
        // Reuses the local view variable and follows the same steps as the accept button: look it
        // up, cast it, keep it for unbind, then attach a listener.
        view = Utils.findRequiredView(source, R.id.ivMap, "field 'ivMap' and method 'viewImage'");
        target.ivMap = Utils.castView(view, R.id.ivMap, "field 'ivMap'", ImageView.class);
        viewIvMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewImage();
            }
        });
        target.promo_layout = Utils.findRequiredViewAsType(source, R.id.promo_layout, "field 'promo_layout'", CardView.class);
        target.entry_layout = Utils.findRequiredViewAsType(source, R.id.entry_layout, "field 'entry_layout'", CardView.class);
        target.paid_layout = Utils.findRequiredViewAsType(source, R.id.paid_layout, "field 'paid_layout'", CardView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", CardView.class);
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
        target.driver_info = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driver_info'", LinearLayout.class);
        target.label_layout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'label_layout'", CardView.class);
        target.data_layout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'data_layout'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before clearing it, so the assignments below still reach
        // the fragment while this binding no longer refers to it.
        RatingFragment target = this.target;
        // Guards against a second unbind. The first call sets this.target to null, so a repeat
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingFeedback = null;
        target.etFeedbackComment = null;
        target.btnAccept = null;
        target.progress = null;
        target.tvDriverName = null;
        target.etTripId = null;
        target.etTripCost = null;
        target.etPromotion = null;
        target.etPaid = null;
        target.etEntry = null;
        target.ivDriverImage = null;
        target.ivMap = null;
        target.promo_layout = null;
        target.entry_layout = null;
        target.paid_layout = null;
        target.info = null;
        target.scroll = null;
        target.driver_info = null;
        target.label_layout = null;
        target.data_layout = null;

        // Listeners are removed through the saved views because the matching target fields were
        // nulled above. Leaving them attached would keep each anonymous listener's reference to
        // the fragment alive.
        viewBtnAccept.setOnClickListener(null);
        viewBtnAccept = null;
        viewIvMap.setOnClickListener(null);
        viewIvMap = null;
    }
}
