/*
 * Connects PushListActivity's annotated fields and its delete click handler to views in its
 * layout, and releases them again. The constructor looks up each view by id under the given root,
 * throwing if a required view is missing or of the wrong type. Taps on the delete view go through
 * a debouncing listener to target.delete(). unbind clears the fields and the listener and can
 * succeed only once.
 */
package com.caldafen.app_client.ui.component.push;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class PushListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private PushListActivity target;

  /**
   * Held so that unbind can remove the listener from the same view it was set on.
   */
  private View deleteView;

  @UiThread
  public PushListActivity_ViewBinding(PushListActivity target) {
    // With no root given, the window's decor view is searched, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushListActivity_ViewBinding(final PushListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
    target.delete = view;
    deleteView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    PushListActivity target = this.target;
    // A second unbind fails with an exception instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.progress = null;
    target.recyclerView = null;
    target.delete = null;
    // Removing the listener drops the anonymous class's reference to the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;

    super.unbind();
  }
}
