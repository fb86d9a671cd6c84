/*
 * Binds the message, url, time and rootLayout fields of a PushAdapter.PushViewHolder to the views
 * in its item layout. unbind nulls them so the holder no longer refers to those views. Each
 * binding serves one holder and one unbind.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class PushAdapter$PushViewHolder_ViewBinding implements Unbinder {
  private PushAdapter.PushViewHolder target;

  @UiThread
  public PushAdapter$PushViewHolder_ViewBinding(PushAdapter.PushViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, and names the field in the message.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushAdapter.PushViewHolder target = this.target;
    // Guards against a repeated unbind, because the target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.url = null;
    target.time = null;
    target.rootLayout = null;
  }
}
