/*
 * Butter Knife binding for the home screen. The constructor finds the drawer layout and navigation
 * view, stores them in the activity's fields, and routes toolbar_drawer clicks to openDrawer.
 * unbind reverses all of this. The one-argument constructor binds against the window's decor view.
 */
package com.caldafen.app_client.ui.component.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {

    private HomeActivity target;
    private View drawerToggleView;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has another view
        // type. The quoted text names the field in that error.
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_drawer, "method 'openDrawer'");
        this.drawerToggleView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap calls openDrawer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openDrawer();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws because the first one clears target. The click listener is
        // detached before the base class releases its own bindings.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.drawer_layout = null;
            target.navigationView = null;
            this.drawerToggleView.setOnClickListener(null);
            this.drawerToggleView = null;
            super.unbind();
        }
    }

}
