/*
 * Binds the trip screen's views to TripFragment fields and routes five clickable views to fragment
 * methods: cancel, answering and declining a call, the info button and the menu button. Each
 * lookup fails with its quoted description if the id is missing from source, so the layout must
 * contain every id used here. The constructor must run before the fragment reads these fields.
 * unbind() then clears the fields and detaches every listener, and a second unbind() throws.
 */
package com.caldafen.app_client.ui.component.trip;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.widget.Plaque;

import ir.rentevio.maps.Map;

public class TripFragment_ViewBinding implements Unbinder {
  private TripFragment target;

  /**
   * There is one saved view per clickable view, so unbind() can remove listeners after the
   * fragment's fields are cleared.
   */
  private View viewTvCancel;
  private View viewBtnCall;
  private View viewBtnDecline;
  private View viewFabInfo;
  private View viewFabMenu;

  @UiThread
  public TripFragment_ViewBinding(final TripFragment target, View source) {
    this.target = target;

    target.tvTaxiNumber =
        Utils.findRequiredViewAsType(source, R.id.tvTaxiNumber, "field 'tvTaxiNumber'", TextView.class);
    target.plaque = Utils.findRequiredViewAsType(source, R.id.plaque, "field 'plaque'", Plaque.class);
    target.tvTripCost = Utils.findRequiredViewAsType(source, R.id.tvTripCost, "field 'tvTripCost'", TextView.class);
    target.tvTripPromo =
        Utils.findRequiredViewAsType(source, R.id.tvTripPromo, "field 'tvTripPromo'", TextView.class);
    target.tvTaxiType = Utils.findRequiredViewAsType(source, R.id.tvTaxiType, "field 'tvTaxiType'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'tvCarType'", TextView.class);
    target.tvDriverName =
        Utils.findRequiredViewAsType(source, R.id.tvDriverName, "field 'tvDriverName'", TextView.class);
    target.ivDriverImage =
        Utils.findRequiredViewAsType(source, R.id.ivDriverImage, "field 'ivDriverImage'", CircularImageView.class);
    target.cvInfo = Utils.findRequiredViewAsType(source, R.id.cvInfo, "field 'cvInfo'", CardView.class);
    // castView checks that the view found under R.id.tvCancel really is a Button before it is
    // assigned to tvCancel.
    View view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'cancelRequest'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", Button.class);
    viewTvCancel = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so cancelRequest() is not fired twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelRequest();
      }
    });
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", Map.class);
    // The field name and the id differ here: callLayout is bound to call_layout_container. The
    // same holds for btnCall and answerButton, mTvCallState and callState, and civDriver and
    // civImage, so renaming one of these ids in the layout must be matched here.
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout_container, "field 'callLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.answerButton, "field 'btnCall' and method 'onCallClicked'");
    target.btnCall = Utils.castView(view, R.id.answerButton, "field 'btnCall'", Button.class);
    viewBtnCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.declineButton, "field 'btnDecline' and method 'onDeclineClicked'");
    target.btnDecline = Utils.castView(view, R.id.declineButton, "field 'btnDecline'", Button.class);
    viewBtnDecline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeclineClicked();
      }
    });
    target.mTvCallState = Utils.findRequiredViewAsType(source, R.id.callState, "field 'mTvCallState'", TextView.class);
    target.civDriver = Utils.findRequiredViewAsType(source, R.id.civImage, "field 'civDriver'", CircularImageView.class);
    view = Utils.findRequiredView(source, R.id.fab_info, "field 'fab_info' and method 'showInfo'");
    target.fab_info = Utils.castView(view, R.id.fab_info, "field 'fab_info'", FloatingActionButton.class);
    viewFabInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInfo();
      }
    });
    // fab_menu gets only a click binding and no field, so the fragment never holds a reference to
    // it. Its listener is still removed in unbind() through viewFabMenu.
    view = Utils.findRequiredView(source, R.id.fab_menu, "method 'menu'");
    viewFabMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.menu();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before clearing it, so the fragment's fields can still be
    // nulled. A repeat call finds null and throws.
    TripFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaxiNumber = null;
    target.plaque = null;
    target.tvTripCost = null;
    target.tvTripPromo = null;
    target.tvTaxiType = null;
    target.tvCarType = null;
    target.tvDriverName = null;
    target.ivDriverImage = null;
    target.cvInfo = null;
    target.tvCancel = null;
    target.map = null;
    target.callLayout = null;
    target.btnCall = null;
    target.btnDecline = null;
    target.mTvCallState = null;
    target.civDriver = null;
    target.fab_info = null;

    // Listeners are detached through the saved views, including fab_menu, which has no field. This
    // drops each anonymous listener's reference to the fragment.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewBtnCall.setOnClickListener(null);
    viewBtnCall = null;
    viewBtnDecline.setOnClickListener(null);
    viewBtnDecline = null;
    viewFabInfo.setOnClickListener(null);
    viewFabInfo = null;
    viewFabMenu.setOnClickListener(null);
    viewFabMenu = null;
  }
}
