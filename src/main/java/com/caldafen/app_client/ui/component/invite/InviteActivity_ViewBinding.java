/*
 * Binds the invite screen's views into InviteActivity's fields and wires the share button's click
 * to share(), and unbind reverses both steps. The one-argument constructor searches from the
 * window's decor view. Every lookup is required, so a layout missing any listed id or holding a
 * view of the wrong type fails at construction rather than later with a null field. The base
 * binding handles views declared for BaseActivity, and unbind clears this class's fields before
 * delegating to it.
 */
package com.caldafen.app_client.ui.component.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.caldafen.app_client.widget.banner.BannerView;
import com.wang.avi.AVLoadingIndicatorView;

public class InviteActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InviteActivity target;

  /**
   * Kept privately so unbind can still detach the click listener after the activity's share_btn
   * field has been nulled.
   */
  private View shareView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    // The base class binds its own views first, from the same source view.
    super(target, source);

    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.registered_invited_users = Utils.findRequiredViewAsType(source, R.id.registered_invited_users, "field 'registered_invited_users'", TextView.class);
    target.invited_users = Utils.findRequiredViewAsType(source, R.id.invited_users, "field 'invited_users'", TextView.class);
    target.invite_code = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'invite_code'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    View view;
    // Looked up once as a plain View, so one reference serves both the Button cast and the click
    // listener; the description names the field and the method so a failure message identifies
    // both.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'share_btn' and method 'share'");
    target.share_btn = Utils.castView(view, R.id.share_btn, "field 'share_btn'", Button.class);
    shareView = view;
    // Clicks that arrive while an earlier click is still being debounced are ignored, so a rapid
    // double tap calls share() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay1, "field 'lay1'", LinearLayout.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
    target.slogan = Utils.findRequiredViewAsType(source, R.id.slogan, "field 'slogan'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.registered_invited_users = null;
    target.invited_users = null;
    target.invite_code = null;
    target.progress = null;
    target.share_btn = null;
    target.image = null;
    target.lay1 = null;
    target.lay2 = null;
    target.slogan = null;
    target.banner = null;

    // The anonymous listener captures the activity, so removing it stops the view from keeping the
    // activity reachable.
    shareView.setOnClickListener(null);
    shareView = null;

    super.unbind();
  }
}
