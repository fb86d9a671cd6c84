/*
 * Looks up each view in the activity's tree when constructed and clears them again on unbind,
 * following the same pattern as the add screen's binding. Every lookup is required, so a layout
 * missing any of these ids fails during construction instead of leaving a null field.
 */
package com.caldafen.app_client.ui.component.promo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds the progress indicator, list and balance text for PromoCodesActivity, and wires the add
 * button to onAddCodeClick.
 */
public class PromoCodesActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared in unbind. A null value afterwards marks the bindings as released.
   */
  private PromoCodesActivity target;

  /**
   * Kept only so unbind can detach the listener, since the button has no field on the activity.
   */
  private View addCodeView;

  @UiThread
  public PromoCodesActivity_ViewBinding(PromoCodesActivity target) {
    // Without an explicit source, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    PromoCodesActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.recyclerView = null;
    target.tv_current_credit = null;

    // Detaching the listener drops the button's reference to the activity.
    addCodeView.setOnClickListener(null);
    addCodeView = null;

    super.unbind();
  }

  @UiThread
  public PromoCodesActivity_ViewBinding(final PromoCodesActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.tv_current_credit = Utils.findRequiredViewAsType(source, R.id.tv_current_credit, "field 'tv_current_credit'", TextView.class);
    // The description names only the method because the button is not stored as a field.
    view = Utils.findRequiredView(source, R.id.btn_add_code, "method 'onAddCodeClick'");
    addCodeView = view;
    // Debouncing ignores a fast second click, making it less likely that the add screen opens
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCodeClick();
      }
    });
  }
}
