/*
 * Wires CreditActivity's fields and click handlers to views of its layout, and takes them apart
 * again. The constructor looks up each view by id and fails if the layout lacks a required one. It
 * assigns the typed view to the activity's field and, for clickable views, installs a debouncing
 * listener that forwards to charge or price. The view references are kept so unbind can remove
 * those listeners. unbind may run only once per binding.
 */
package com.caldafen.app_client.ui.component.credit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class CreditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CreditActivity target;

  private View btnChargeView;
  private View p5000View;
  private View p10000View;
  private View p15000View;

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target) {
    // The one-argument form binds against the window's decor view, so it searches the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditActivity_ViewBinding(final CreditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    // btnCharge is both a field and a click target, so it is found once, cast separately and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btnCharge, "field 'btnCharge' and method 'charge'");
    target.btnCharge = Utils.castView(view, R.id.btnCharge, "field 'btnCharge'", Button.class);
    btnChargeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls charge once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.charge();
      }
    });
    target.tv_current_credit = Utils.findRequiredViewAsType(source, R.id.tv_current_credit, "field 'tv_current_credit'", TextView.class);
    target.et_new_credit = Utils.findRequiredViewAsType(source, R.id.et_new_credit, "field 'et_new_credit'", TextView.class);
    // The three preset buttons have no field, and their views are stored only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.p5000, "method 'price'");
    p5000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.price(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.p10000, "method 'price'");
    p10000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.price(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.p15000, "method 'price'");
    p15000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.price(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreditActivity target = this.target;
    // Clearing target first makes a second unbind throw here rather than touch fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.btnCharge = null;
    target.tv_current_credit = null;
    target.et_new_credit = null;

    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    p5000View.setOnClickListener(null);
    p5000View = null;
    p10000View.setOnClickListener(null);
    p10000View = null;
    p15000View.setOnClickListener(null);
    p15000View = null;

    super.unbind();
  }
}
