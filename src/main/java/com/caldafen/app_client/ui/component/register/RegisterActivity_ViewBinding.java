/*
 * Connects RegisterActivity's annotated fields and click handlers to the views in its layout, and
 * releases them again. The constructor finds each view by id under the given root, casting it to
 * the field's type and throwing if it is missing or of another type. Six views get debouncing
 * click listeners that call stateSelect, lang, verify, register, resend and setBtnRules; resend
 * and the regulations text have a handler but no field. unbind nulls every field, detaches every
 * listener and throws if it is called a second time.
 */
package com.caldafen.app_client.ui.component.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * This and the view references below are held only so that unbind can detach the listeners set
   * on them.
   */
  private View cityView;

  private View langView;

  private View verifyView;

  private View registerView;

  private View resendView;

  private View rulesView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.register_activity_phone, "field 'phone'", EditText.class);
    target.v_code = Utils.findRequiredViewAsType(source, R.id.register_activity_code, "field 'v_code'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // the same instance gets the listener; the description string names both uses for the error
    // message if the id is missing.
    view = Utils.findRequiredView(source, R.id.register_activity_city, "field 'city' and method 'stateSelect'");
    target.city = Utils.castView(view, R.id.register_activity_city, "field 'city'", TextView.class);
    cityView = view;
    // The debouncing listener collapses rapid taps into one call, so a double tap does not open
    // the state picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stateSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_activity_lang, "field 'lang' and method 'lang'");
    target.lang = Utils.castView(view, R.id.register_activity_lang, "field 'lang'", TextView.class);
    langView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lang();
      }
    });
    target.register_layout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'register_layout'", RelativeLayout.class);
    target.verify_layout = Utils.findRequiredViewAsType(source, R.id.verify_layout, "field 'verify_layout'", RelativeLayout.class);
    target.progress_verify = Utils.findRequiredViewAsType(source, R.id.progress_verify, "field 'progress_verify'", AVLoadingIndicatorView.class);
    target.progress_register = Utils.findRequiredViewAsType(source, R.id.progress_register, "field 'progress_register'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.register_activity_verify_btn, "field 'verify_btn' and method 'verify'");
    target.verify_btn = Utils.castView(view, R.id.register_activity_verify_btn, "field 'verify_btn'", FloatingActionButton.class);
    verifyView = view;
    // Also reached through callOnClick in onOTPReceived, which calls this listener without a real
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verify();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_activity_register_btn, "field 'register_btn' and method 'register'");
    target.register_btn = Utils.castView(view, R.id.register_activity_register_btn, "field 'register_btn'", FloatingActionButton.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.ch_accept = Utils.findRequiredViewAsType(source, R.id.ch_accept, "field 'ch_accept'", CheckBox.class);
    // The resend button has no field in the activity; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.register_activity_resend_btn, "method 'resend'");
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_regulations, "method 'setBtnRules'");
    rulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnRules();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails with an exception instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.phone = null;
    target.v_code = null;
    target.city = null;
    target.lang = null;
    target.register_layout = null;
    target.verify_layout = null;
    target.progress_verify = null;
    target.progress_register = null;
    target.verify_btn = null;
    target.register_btn = null;
    target.ch_accept = null;

    // Detaching each listener drops the anonymous class's reference to the activity.
    cityView.setOnClickListener(null);
    cityView = null;
    langView.setOnClickListener(null);
    langView = null;
    verifyView.setOnClickListener(null);
    verifyView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    rulesView.setOnClickListener(null);
    rulesView = null;

    // The superclass releases its own bindings only after every binding of this class is cleared.
    super.unbind();
  }
}
