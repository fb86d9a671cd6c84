/*
 * Connects TripInfoFragment's annotated fields to views in its layout and routes clicks on five
 * views to its handler methods, then undoes both in unbind. The constructor finds each required
 * view by id, checks its type and assigns it to the fragment's field. The rule label, settings,
 * OK, cancel and promo-layout views get debouncing click listeners that call ruleInfo, settings,
 * onClick or promo. Those five views are also kept here so unbind can remove their listeners.
 * unbind can run once per binding, and a second call throws.
 */
package com.caldafen.app_client.ui.component.trip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.wang.avi.AVLoadingIndicatorView;

public class TripInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; clearing it is how a repeated unbind is detected.
   */
  private TripInfoFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment's own field for this view is nulled
   * separately.
   */
  private View ruleLabelView;

  private View settingsView;

  private View okView;

  private View cancelView;

  private View promoLayView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here with a message
   * naming the field or method that needed it.
   */
  @UiThread
  public TripInfoFragment_ViewBinding(final TripInfoFragment target, View source) {
    this.target = target;

    View view;
    target.distance_text = Utils.findRequiredViewAsType(source, R.id.trip_info_distance_text, "field 'distance_text'", TextView.class);
    target.source_name = Utils.findRequiredViewAsType(source, R.id.trip_info_source_name, "field 'source_name'", TextView.class);
    target.destination_name = Utils.findRequiredViewAsType(source, R.id.trip_info_destination_name, "field 'destination_name'", TextView.class);
    target.duration_text = Utils.findRequiredViewAsType(source, R.id.trip_info_duration_text, "field 'duration_text'", TextView.class);
    target.cost_text = Utils.findRequiredViewAsType(source, R.id.trip_info_cost_text, "field 'cost_text'", TextView.class);
    target.priceLay = Utils.findRequiredViewAsType(source, R.id.price_lay, "field 'priceLay'", CardView.class);
    target.carTypeName = Utils.findRequiredViewAsType(source, R.id.carTypeName, "field 'carTypeName'", TextView.class);
    target.promo_code_title = Utils.findRequiredViewAsType(source, R.id.promo_code_title, "field 'promo_code_title'", TextView.class);
    target.promo_code = Utils.findRequiredViewAsType(source, R.id.promo_code, "field 'promo_code'", TextView.class);
    // Looked up once as a plain View because it serves both a field and a click handler; castView
    // then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.rule_label, "field 'rule_label' and method 'ruleInfo'");
    target.rule_label = Utils.castView(view, R.id.rule_label, "field 'rule_label'", ImageView.class);
    ruleLabelView = view;
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not open the
    // rules dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ruleInfo();
      }
    });
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'ivMap'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    target.car_types = Utils.findRequiredViewAsType(source, R.id.car_types, "field 'car_types'", RecyclerView.class);
    target.trip_info_desc_name = Utils.findRequiredViewAsType(source, R.id.trip_info_desc_name, "field 'trip_info_desc_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'settings'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", TextView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
    target.trip_option_cost_text = Utils.findRequiredViewAsType(source, R.id.trip_option_cost_text, "field 'trip_option_cost_text'", TextView.class);
    // OK and cancel share onClick, which tells them apart by view id, so the clicked view p0 is
    // passed through.
    view = Utils.findRequiredView(source, R.id.trip_info_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trip_info_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The promo layout has no field in the fragment; it is found only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.promo_lay, "method 'promo'");
    promoLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.promo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripInfoFragment target = this.target;
    // Clearing target first means a second call hits this check instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks, such as those in the image-load
    // callbacks, see that the view is gone.
    target.distance_text = null;
    target.source_name = null;
    target.destination_name = null;
    target.duration_text = null;
    target.cost_text = null;
    target.priceLay = null;
    target.carTypeName = null;
    target.promo_code_title = null;
    target.promo_code = null;
    target.rule_label = null;
    target.ivMap = null;
    target.progress = null;
    target.car_types = null;
    target.trip_info_desc_name = null;
    target.settings = null;
    target.trip_option_cost_text = null;

    // Listeners are removed so the detached views no longer hold a reference to the fragment.
    ruleLabelView.setOnClickListener(null);
    ruleLabelView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    promoLayView.setOnClickListener(null);
    promoLayView = null;
  }
}
