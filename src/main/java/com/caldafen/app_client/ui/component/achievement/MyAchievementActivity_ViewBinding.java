/*
 * Binds MyAchievementActivity's four view fields to views found by id under a root view and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. The findRequired lookups throw if a view is missing or has the wrong type, so a layout
 * without these ids fails at bind time. unbind nulls the target first, so a second call throws
 * IllegalStateException instead of clearing the fields twice.
 */
package com.caldafen.app_client.ui.component.achievement;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;

public class MyAchievementActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MyAchievementActivity target;

    @UiThread
    public MyAchievementActivity_ViewBinding(MyAchievementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAchievementActivity_ViewBinding(MyAchievementActivity target, View source) {
        super(target, source);
        this.target = target;

        target.my_ac_list = Utils.findRequiredViewAsType(source, R.id.my_ac_list, "field 'my_ac_list'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
        target.rating = Utils.findRequiredViewAsType(source,
                R.id.ratingFeedback, "field 'rating'", AppCompatRatingBar.class);
    }

    @Override
    public void unbind() {
        MyAchievementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any later unbind call hits the check above.
        this.target = null;

        target.my_ac_list = null;
        target.swipe = null;
        target.empty = null;
        target.rating = null;
        super.unbind();
    }
}
