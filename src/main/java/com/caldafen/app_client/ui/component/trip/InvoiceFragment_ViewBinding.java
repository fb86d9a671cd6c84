/*
 * Connects the invoice fragment's fields and click handlers to views in its inflated layout in the
 * ButterKnife manner, and clears them again on unbind. The constructor finds each view by id; a
 * missing or wrongly typed view makes ButterKnife throw. Clicks on the cash, wallet and OK buttons
 * are routed to the fragment's methods. The three clickable views are kept so that unbind can
 * detach their listeners.
 */
package com.caldafen.app_client.ui.component.trip;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldafen.app_client.R;
import com.wang.avi.AVLoadingIndicatorView;

public class InvoiceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as used up.
   */
  private InvoiceFragment target;

  private View btnCashView;
  private View btnWalletView;
  private View btnOkView;

  /**
   * Must run on the UI thread, with the fragment's inflated root as source.
   */
  @UiThread
  public InvoiceFragment_ViewBinding(final InvoiceFragment target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.btnCash, "field 'btnCash' and method 'cash'");
    target.btnCash = Utils.castView(view, R.id.btnCash, "field 'btnCash'", Button.class);
    btnCashView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap does not dismiss or notify the listener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cash();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWallet, "field 'btnWallet' and method 'wallet'");
    target.btnWallet = Utils.castView(view, R.id.btnWallet, "field 'btnWallet'", Button.class);
    btnWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.wallet();
      }
    });
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_entry = Utils.findRequiredViewAsType(source, R.id.tv_entry, "field 'tv_entry'", TextView.class);
    target.tv_promotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tv_promotion'", TextView.class);
    target.tv_paid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tv_paid'", TextView.class);
    target.tv_penalty = Utils.findRequiredViewAsType(source, R.id.tv_penalty, "field 'tv_penalty'", TextView.class);
    target.tv_payable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tv_payable'", TextView.class);
    target.invoice_desc = Utils.findRequiredViewAsType(source, R.id.invoice_desc, "field 'invoice_desc'", TextView.class);
    target.tv_current_credit = Utils.findRequiredViewAsType(source, R.id.tv_current_credit, "field 'tv_current_credit'", TextView.class);
    target.returnedAmount = Utils.findRequiredViewAsType(source, R.id.returned_amount, "field 'returnedAmount'", TextView.class);
    target.ok_layout = Utils.findRequiredViewAsType(source, R.id.ok_layout, "field 'ok_layout'", LinearLayout.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", LinearLayout.class);
    // OK has a click handler but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'dismissFragment'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dismissFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.btnCash = null;
    target.btnWallet = null;
    target.tv_total = null;
    target.tv_entry = null;
    target.tv_promotion = null;
    target.tv_paid = null;
    target.tv_penalty = null;
    target.tv_payable = null;
    target.invoice_desc = null;
    target.tv_current_credit = null;
    target.returnedAmount = null;
    target.ok_layout = null;
    target.bottom_layout = null;

    // Removing the listeners stops the views from holding references back to the fragment.
    btnCashView.setOnClickListener(null);
    btnCashView = null;
    btnWalletView.setOnClickListener(null);
    btnWalletView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
