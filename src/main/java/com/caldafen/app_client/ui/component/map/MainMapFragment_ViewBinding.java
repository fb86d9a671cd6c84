/*
 * Connects MainMapFragment's view fields to the layout views with the listed ids and routes clicks
 * on eight controls to the fragment's handler methods, and unbind undoes both. Every lookup is
 * required, so a missing id or a view of an unexpected type throws during construction. Five
 * clickable views are also stored in fields: pick-up, next, drop-off, cancel and search. The
 * traffic, favourite and my-location buttons get only listeners. Unlike the invite binding it
 * implements Unbinder directly, with no base binding to call.
 */
package com.caldafen.app_client.ui.component.map;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldafen.app_client.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yuyakaido.android.cardstackview.CardStackView;

import ir.rentevio.maps.Map;

import ng.max.slideview.SlideView;

public class MainMapFragment_ViewBinding implements Unbinder {
  private MainMapFragment target;

  /**
   * Each of these eight private references holds one clickable view, kept only so unbind can
   * detach its listener after the fragment's fields are cleared.
   */
  private View pickUpView;

  private View nextView;

  private View dropOffView;

  private View cancelRequestView;

  private View searchView;

  private View trafficView;

  private View favView;

  private View myLocationView;

  @UiThread
  public MainMapFragment_ViewBinding(final MainMapFragment target, View source) {
    this.target = target;

    View view;
    target.mIvPickupMarker = Utils.findRequiredViewAsType(source, R.id.ivPickupMarker, "field 'mIvPickupMarker'", ImageView.class);
    // One lookup feeds both the Button cast and the listener; the description string names the
    // field and the method so an error identifies both.
    view = Utils.findRequiredView(source, R.id.button_pick_me_up_here, "field 'mBtnPickUp' and method 'confirmPickupLocation'");
    target.mBtnPickUp = Utils.castView(view, R.id.button_pick_me_up_here, "field 'mBtnPickUp'", Button.class);
    pickUpView = view;
    // Debounced, so a rapid double tap on the pick-up button calls confirmPickupLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmPickupLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next, "field 'mBtnNext' and method 'confirmNextLocation'");
    target.mBtnNext = Utils.castView(view, R.id.button_next, "field 'mBtnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmNextLocation();
      }
    });
    target.mIvDropOffMarker = Utils.findRequiredViewAsType(source, R.id.ivDropoffMarker, "field 'mIvDropOffMarker'", ImageView.class);
    // The drop-off button is stored in mBtnSendRequest, and its click handler is
    // confirmDropOffLocation.
    view = Utils.findRequiredView(source, R.id.button_drop_me_off_here, "field 'mBtnSendRequest' and method 'confirmDropOffLocation'");
    target.mBtnSendRequest = Utils.castView(view, R.id.button_drop_me_off_here, "field 'mBtnSendRequest'", Button.class);
    dropOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmDropOffLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_cancel_request, "field 'mBtnCancelRequest' and method 'cancelRequest'");
    target.mBtnCancelRequest = Utils.castView(view, R.id.button_cancel_request, "field 'mBtnCancelRequest'", Button.class);
    cancelRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelRequest();
      }
    });
    target.driver_count = Utils.findRequiredViewAsType(source, R.id.main_map_fragment_driver_count, "field 'driver_count'", TextView.class);
    target.loc_address = Utils.findRequiredViewAsType(source, R.id.loc_address, "field 'loc_address'", TextView.class);
    // The id progress is bound as a ProgressBar here, while nearby_progress uses the loading
    // indicator type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.nearby_progress = Utils.findRequiredViewAsType(source, R.id.nearby_progress, "field 'nearby_progress'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btn_search' and method 'searchAddress'");
    target.btn_search = Utils.castView(view, R.id.btn_search, "field 'btn_search'", Button.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // searchAddress, traffic, fav and gotoMyLocation receive the clicked view; the other four
        // handlers take no arguments.
        target.searchAddress(p0);
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'tvCountDown'", TextView.class);
    target.gif_layout = Utils.findRequiredViewAsType(source, R.id.gif_layout, "field 'gif_layout'", RelativeLayout.class);
    target.banner_pager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'banner_pager'", ViewPager.class);
    target.fab_traffic = Utils.findRequiredViewAsType(source, R.id.fab_traffic, "field 'fab_traffic'", FloatingActionButton.class);
    // The map field must be the Map view type from ir.rentevio.maps, and the cast fails if the
    // layout places another type under this id.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", Map.class);
    target.address_lay = Utils.findRequiredViewAsType(source, R.id.address_lay, "field 'address_lay'", LinearLayout.class);
    target.carTypePicker = Utils.findRequiredViewAsType(source, R.id.car_type_picker, "field 'carTypePicker'", DiscreteScrollView.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", FrameLayout.class);
    target.slideViewCancel = Utils.findRequiredViewAsType(source, R.id.slideViewCancel, "field 'slideViewCancel'", SlideView.class);
    target.address_card = Utils.findRequiredViewAsType(source, R.id.address_card, "field 'address_card'", CardStackView.class);
    target.dest_layout = Utils.findRequiredViewAsType(source, R.id.dest_layout, "field 'dest_layout'", LinearLayout.class);
    // Bound only for its click: fab_traffic uses a different id, so it is not this button.
    view = Utils.findRequiredView(source, R.id.btn_traffic, "method 'traffic'");
    trafficView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.traffic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fav, "method 'fav'");
    favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fav(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_location, "method 'gotoMyLocation'");
    myLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyLocation(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMapFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields read null, so any fragment code that runs after
    // unbind must not use them.
    target.mIvPickupMarker = null;
    target.mBtnPickUp = null;
    target.mBtnNext = null;
    target.mIvDropOffMarker = null;
    target.mBtnSendRequest = null;
    target.mBtnCancelRequest = null;
    target.driver_count = null;
    target.loc_address = null;
    target.progressBar = null;
    target.nearby_progress = null;
    target.btn_search = null;
    target.tvCountDown = null;
    target.gif_layout = null;
    target.banner_pager = null;
    target.fab_traffic = null;
    target.map = null;
    target.address_lay = null;
    target.carTypePicker = null;
    target.view_pager = null;
    target.slideViewCancel = null;
    target.address_card = null;
    target.dest_layout = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops the old views
    // from keeping it reachable.
    pickUpView.setOnClickListener(null);
    pickUpView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    dropOffView.setOnClickListener(null);
    dropOffView = null;
    cancelRequestView.setOnClickListener(null);
    cancelRequestView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    trafficView.setOnClickListener(null);
    trafficView = null;
    favView.setOnClickListener(null);
    favView = null;
    myLocationView.setOnClickListener(null);
    myLocationView = null;
  }
}
