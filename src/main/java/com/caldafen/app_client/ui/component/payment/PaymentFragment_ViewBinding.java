/*
 * Connects PaymentFragment's annotated fields and its submit click to the inflated layout, and
 * clears them again. The constructor finds each required view by id and assigns it directly to the
 * fragment's package-private fields. The submit button gets a debouncing listener that calls
 * payment(). unbind() nulls those fields and the listener, and may run only once.
 */
package com.caldafen.app_client.ui.component.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PaymentFragment_ViewBinding implements Unbinder {
    private PaymentFragment target;

    private View submitView;

    @UiThread
    public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'payment'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        // Kept so that unbind can detach the click listener from this exact view.
        submitView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap calls payment() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.payment();
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
        target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tvPaid, "field 'tvPaid'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSubmit = null;
        target.progress = null;
        target.tvTotal = null;
        target.tvPaid = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
