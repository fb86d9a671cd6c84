/*
 * Binds each view field of ContactUsActivity to its layout view by id, and clears those fields
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * lookup root. The two-argument constructor first lets the base binding do its own lookups, then
 * fills this class's fields. unbind may run only once, and it clears this class's fields before
 * the base binding clears its own.
 */
package com.caldafen.app_client.ui.component.contactUs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity_ViewBinding;
import com.wang.avi.AVLoadingIndicatorView;

public class ContactUsActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ContactUsActivity target;

    @UiThread
    public ContactUsActivity_ViewBinding(ContactUsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactUsActivity_ViewBinding(ContactUsActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // type, so a layout that drops one of these ids fails at bind time.
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
        target.btnSendMessage = Utils.findRequiredViewAsType(source, R.id.btn_send_msg, "field 'btnSendMessage'", Button.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
        target.mBranchAdd = Utils.findRequiredViewAsType(source, R.id.tv_branch_address, "field 'mBranchAdd'", TextView.class);
        target.branch_name = Utils.findRequiredViewAsType(source, R.id.branch_name, "field 'branch_name'", TextView.class);
        target.branch_meta =  Utils.findRequiredViewAsType(source, R.id.branch_meta, "field 'branch_meta'", LinearLayout.class);
        target.head_meta =  Utils.findRequiredViewAsType(source, R.id.head_meta, "field 'head_meta'", LinearLayout.class);
        target.logo =  Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);

    }

    @Override
    public void unbind() {
        ContactUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the activity and any later
        // unbind throws.
        this.target = null;

        target.progress = null;
        target.btnSendMessage = null;
        target.version = null;
        target.mAddress = null;
        target.mBranchAdd = null;
        target.branch_name = null;
        target.branch_meta =null;
        target.head_meta =null;
        target.logo =null;

        super.unbind();
    }
}
