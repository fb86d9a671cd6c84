/*
 * Binds PromoCodeActivity's code field, accept button and progress bar from a view tree and routes
 * accept clicks to submit. The single-argument constructor uses the window's decor view as the
 * source. unbind reverses every assignment and may run only once.
 */
package com.caldafen.app_client.ui.component.promo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;

public class PromoCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PromoCodeActivity target;

  private View submitView;

  @UiThread
  public PromoCodeActivity_ViewBinding(PromoCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    PromoCodeActivity target = this.target;
    // A second unbind lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.btnAccept = null;
    target.progress = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;

    super.unbind();
  }

  @UiThread
  public PromoCodeActivity_ViewBinding(final PromoCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'code'", EditText.class);
    // One lookup serves both the field and the click method. The same view is cast for btnAccept
    // and also kept in submitView for unbind.
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'submit'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", Button.class);
    submitView = view;
    // The debouncing listener drops rapid repeated clicks, which limits duplicate submit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }
}
