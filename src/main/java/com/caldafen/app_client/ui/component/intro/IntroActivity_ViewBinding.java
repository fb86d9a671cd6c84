/*
 * Connects IntroActivity to its layout. It looks up the slider and indicator by id, writes them
 * into the activity's fields and routes the register button's clicks to btnFirstRegister. unbind
 * reverses this by clearing the fields and the listener, so the activity no longer holds its views
 * after teardown.
 */
package com.caldafen.app_client.ui.component.intro;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;

public class IntroActivity_ViewBinding extends BaseActivity_ViewBinding {
    private IntroActivity target;
    private View firstRegisterButton;


    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target, View source) {
        super(target, source);
        this.target = target;
        // A missing id or a wrong view type throws, and the description string names the field in
        // the error.
        target.mSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mSlider'", ViewPager.class);
        target.view_pager_indicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'view_pager_indicator'", TabLayout.class);

        View view = Utils.findRequiredView(source, R.id.btnFirstRegister, "method 'btnFirstRegister'");
        // Kept only so unbind can detach the listener.
        this.firstRegisterButton = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start
        // registration twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnFirstRegister();
            }
        });
    }

    @Override
    public void unbind() {
        IntroActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if(target==null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSlider = null;
            target.view_pager_indicator = null;
            this.firstRegisterButton.setOnClickListener(null);
            this.firstRegisterButton = null;
            super.unbind();
        }
    }
}
