/*
 * Fills the ten view fields of a MyAchievementAdapter row holder from its item layout, nine text
 * views and a progress bar, and nulls them on unbind. The holder's ButterKnife.bind call runs the
 * constructor before any row is bound. Unbind may run once, and after it the holder's fields are
 * null.
 */
package com.caldafen.app_client.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;

public class MyAchievementAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private MyAchievementAdapter.HistoryViewHolder target;

  @UiThread
  public MyAchievementAdapter$HistoryViewHolder_ViewBinding(
      MyAchievementAdapter.HistoryViewHolder target, View source) {
    this.target = target;

    // Each call finds the view by id under source, casts it to the given class, and throws if it
    // is missing or of another type; the quoted field name labels that error. Here each field
    // shares its id's name.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tvExp, "field 'tvExp'", TextView.class);
    target.tvGiftType = Utils.findRequiredViewAsType(source, R.id.tvGiftType, "field 'tvGiftType'", TextView.class);
    target.tvGiftValue = Utils.findRequiredViewAsType(source, R.id.tvGiftValue, "field 'tvGiftValue'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvUnlockedAt = Utils.findRequiredViewAsType(source, R.id.tvUnlockedAt, "field 'tvUnlockedAt'", TextView.class);
    target.stepBar = Utils.findRequiredViewAsType(source, R.id.stepBar, "field 'stepBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAchievementAdapter.HistoryViewHolder target = this.target;
    // A second unbind finds target null and throws, so a binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.tvDesc = null;
    target.tvExp = null;
    target.tvGiftType = null;
    target.tvGiftValue = null;
    target.tvId = null;
    target.tvName = null;
    target.tvPoints = null;
    target.tvType = null;
    target.tvUnlockedAt = null;
    target.stepBar = null;
  }
}
