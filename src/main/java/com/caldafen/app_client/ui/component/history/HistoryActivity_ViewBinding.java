/*
 * Looks up the history list, swipe layout and banner by id on construction, and clears them on
 * unbind so that the activity's fields no longer point to old views.
 */
package com.caldafen.app_client.ui.component.history;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.caldafen.app_client.widget.banner.BannerView;

public class HistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private HistoryActivity target;

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target) {
        // Uses the window's decor view as the search root for all three ids.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        HistoryActivity target = this.target;
        if (target == null) {
            // Unbinding twice throws, because the first unbind cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.list = null;
        target.swipe = null;
        target.banner = null;
        super.unbind();
    }

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
        super(target, source);
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws if the id is missing or has the wrong view
        // type, so an incompatible layout fails when the binding is created.
        target.list = Utils.findRequiredViewAsType(source, R.id.lvHistory, "field 'list'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
    }
}
