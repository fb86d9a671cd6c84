/*
 * Shows the fare breakdown after a trip ends or is cancelled, and lets the rider choose cash or
 * wallet payment. Before the view is created, the caller sets the canceled flag, the matching
 * invoice object, fromMain and the listener, because onViewCreated reads them to pick which
 * showInvoice overload fills the text views. Both overloads also pass values through the default
 * SharedPreferences: they store the payable amount and use up the one-shot returned-paid text. The
 * presenter fetches the current balance and sends it back through setBalance. Each exit path
 * (cash, wallet, OK, back) ends in dismiss, which removes this fragment and, when it was opened
 * from the main screen, restores the map.
 */
package com.caldafen.app_client.ui.component.trip;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseFragment;
import com.caldafen.app_client.ui.component.map.MainMapFragment;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.ClientInvoiceEnd;

public class InvoiceFragment extends BaseFragment<InvoiceView, InvoicePresenter> implements InvoiceView {

    private static final String logTag = InvoiceFragment.class.getSimpleName();
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.btnCash)
    Button btnCash;
    @BindView(R.id.btnWallet)
    Button btnWallet;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_entry)
    TextView tv_entry;
    @BindView(R.id.tv_promotion)
    TextView tv_promotion;
    @BindView(R.id.tv_paid)
    TextView tv_paid;
    @BindView(R.id.tv_penalty)
    TextView tv_penalty;
    @BindView(R.id.tv_payable)
    TextView tv_payable;
    @BindView(R.id.invoice_desc)
    TextView invoice_desc;
    @BindView(R.id.tv_current_credit)
    TextView tv_current_credit;
    @BindView(R.id.returned_amount)
    TextView returnedAmount;
    @BindView(R.id.ok_layout)
    LinearLayout ok_layout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;

    /**
     * onViewCreated uses this to choose the cancellation invoice over the end-of-trip one, so it
     * must be set before the view is created.
     */
    private boolean canceled;
    /**
     * When true, dismiss re-adds MainMapFragment, and the cancellation invoice shows only the OK
     * row instead of the cash and wallet row.
     */
    private boolean fromMain;
    private ClientInvoiceEnd invoiceEnd;
    private ClientInvoiceCancel invoiceCancel;
    private InvoiceListener listener;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    public void setFromMain(boolean fromMain) {
        this.fromMain = fromMain;
    }

    /**
     * Reacts only to the key release, so one back press fires once. It reports a cancel to the
     * listener, dismisses the fragment and consumes the event. Other keys return false and pass
     * through.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(logTag, "onBack");
            if (listener != null) {
                listener.onCancelClick_Invoice();
            }
            dismiss();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btnCash)
    public void cash() {
        // The listener is optional; if none is set, the fragment still closes.
        if (listener != null) {
            listener.onCashClick_Invoice();
        }
        dismiss();
    }

    @OnClick(R.id.btnWallet)
    public void wallet() {
        if (listener != null) {
            listener.onWalletClick_Invoice();
        }
        dismiss();
    }

    /**
     * Re-adds the map first when opened from the main screen, then removes this fragment with a
     * slide animation. commitAllowingStateLoss lets the removal go through even after state has
     * been saved; if the activity is recreated, that transaction is lost.
     */
    private void dismiss() {
        if (fromMain) {
            addFragment(new MainMapFragment(), false, MainMapFragment.class.getSimpleName());
        }

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
                .remove(this)
                .commitAllowingStateLoss();
    }

    @OnClick(R.id.btnOk)
    public void dismissFragment() {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.invoice_fragment;
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @NonNull
    @Override
    public InvoicePresenter createPresenter() {
        return new InvoicePresenter();
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * onViewCreated reads only the overload that matches the canceled flag, so the other invoice
     * field can stay null.
     */
    public void setInvoice(ClientInvoiceCancel invoice) {
        this.invoiceCancel = invoice;
    }

    public void setInvoice(ClientInvoiceEnd invoice) {
        this.invoiceEnd = invoice;
    }

    private void showInvoice(ClientInvoiceCancel invoice) {
        try {
            // IS_MULTI is a one-shot flag. When set, it switches the entry label and is cleared at
            // once, so the next cancellation invoice falls back to the penalty label.
            if (preferences.getBoolean(AppConstants.IS_MULTI, false)) {
                Logger.d("dana multi2 ", "" + (preferences.getBoolean(AppConstants.IS_MULTI, false)));
                tv_entry.setText(R.string.cost_ended);
                preferencesEditor.putBoolean(AppConstants.IS_MULTI, false);
                preferencesEditor.commit();
            } else
                tv_entry.setText(R.string.in_penalty);
            // A null amount is shown as 0 instead of being passed to FormatNumber.
            String total = Utils.FormatNumber(getActivity(), invoice.getTotal() == null ? "0" : invoice.getTotal());
            tv_total.setText(total);
            String promotion = Utils.FormatNumber(getActivity(), invoice.getPromotion() == null ? "0" : invoice.getPromotion());
            tv_promotion.setText(promotion);
            String paid = Utils.FormatNumber(getActivity(), invoice.getPaid() == null ? "0" : invoice.getPaid().toString());
            tv_paid.setText(paid);
            String payable = Utils.FormatNumber(getActivity(), invoice.getPayable() == null ? "0" : invoice.getPayable().toString());
            tv_payable.setText(payable);
            Logger.d("dana pay ", String.valueOf(invoice.getPayable()) + "___ " + invoice.getTotal());
            // Stores the raw payable value, or 0 when it is null. It is written only by the commit
            // further down.
            preferencesEditor.putInt(AppConstants.PAYABLE, invoice.getPayable() == null ? 0 : invoice.getPayable());
            String penalty = Utils.FormatNumber(getActivity(), invoice.getPenalty() != null ? invoice.getPenalty().toString() : "0");
            tv_penalty.setText(penalty);
            // The returned-paid text is used once: it is shown, then blanked so a later invoice
            // does not repeat it.
            if (!preferences.getString(AppConstants.Returned_PAID, "").isEmpty()) {
                returnedAmount.setText(preferences.getString(AppConstants.Returned_PAID, ""));
                preferencesEditor.putString(AppConstants.Returned_PAID, "");
            }

            // One synchronous commit writes the payable value and the cleared returned-paid value
            // together.
            preferencesEditor.commit();
            // From the main screen only the OK row is visible; otherwise the cash and wallet
            // buttons are visible.
            if (fromMain) {
                ok_layout.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.GONE);
            } else {
                ok_layout.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception in the block above, such as one from a null invoice, is only logged,
            // so the view may be left partly filled.
            Logger.d(logTag, "ClientInvoiceCancel");
        }
    }

    /**
     * Unlike the cancellation overload, this has no try block, and it leaves the penalty field,
     * the entry label and both button rows untouched.
     */
    private void showInvoice(ClientInvoiceEnd invoice) {
        String total = Utils.FormatNumber(getActivity(), invoice.getTotal() == null ? "0" : invoice.getTotal());
        tv_total.setText(total);
        String promotion = Utils.FormatNumber(getActivity(), invoice.getPromotion() == null ? "0" : invoice.getPromotion());
        tv_promotion.setText(promotion);
        String paid = Utils.FormatNumber(getActivity(), invoice.getPaid() == null ? "0" : invoice.getPaid().toString());
        tv_paid.setText(paid);
        String payable = Utils.FormatNumber(getActivity(), invoice.getPayable() != null ? invoice.getPayable().toString() : "0");
        tv_payable.setText(payable);
        preferencesEditor.putInt(AppConstants.PAYABLE, invoice.getPayable() == null ? 0 : invoice.getPayable());
        if (!preferences.getString(AppConstants.Returned_PAID, "").isEmpty()) {
            returnedAmount.setText(preferences.getString(AppConstants.Returned_PAID, ""));
            preferencesEditor.putString(AppConstants.Returned_PAID, "");
            // The description is hidden only when a returned amount is shown.
            invoice_desc.setVisibility(View.GONE);
        }
        preferencesEditor.commit();
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(getActivity(), message, type);
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // init fetches the balance. On first display it therefore runs from both onViewCreated and
        // here, and it runs again on every resume.
        getPresenter().init(getActivity());
        // The root view has to hold focus to receive key events, and that is how the back press is
        // caught.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            return handleBackKey(v, keyCode, event);
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();
        // The default is true, so a cancellation invoice is shown unless the flag was stored as
        // false. In that case the fields stay empty.
        boolean showCancelInv = preferences.getBoolean(AppConstants.SHOW_CANCEL_INV, true);
        if (canceled) {

            if (showCancelInv)
                showInvoice(invoiceCancel);

        } else {
            showInvoice(invoiceEnd);
        }

        getPresenter().init(getActivity());
    }

    @Override
    public void setBalance(Integer balance) {
        // balance must not be null, because toString is called on it directly.
        String credit = Utils.FormatNumber(getActivity(), balance.toString());
        tv_current_credit.setText(credit);
    }

    public void setListener(InvoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host; the fragment dismisses itself after each one.
     */
    public interface InvoiceListener {
        void onCashClick_Invoice();

        void onWalletClick_Invoice();

        void onCancelClick_Invoice();
    }
}
