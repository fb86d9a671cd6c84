/*
 * Connects TripSettingDialog to its inflated layout. The constructor finds the list, title and
 * cancel views, writes the first two into the dialog's fields and routes cancel clicks to
 * target.cancel, and unbind undoes all of it.
 */
package com.caldafen.app_client.ui.component.trip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class TripSettingDialog_ViewBinding implements Unbinder {
  private TripSettingDialog target;

  private View cancelView;

  @UiThread
  public TripSettingDialog_ViewBinding(TripSettingDialog target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id._cancel, "method 'cancel'");
    cancelView = view;
    // The debouncing listener ignores extra clicks that arrive before the first is handled, so a
    // quick double tap does not call cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripSettingDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.title = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
