/*
 * Shows the current trip's total and paid status and lets the rider pay by cash or wallet. On
 * every resume the presenter fetches the trip state, then calls back into this view to toggle the
 * spinner, show messages, or move on to the rating or credit screen. The submit button is disabled
 * when the choice dialog opens and is re-enabled only by hideWaiting or showMessage. Back presses
 * are consumed, so the user cannot leave this screen with the back key.
 */
package com.caldafen.app_client.ui.component.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseFragment;
import com.caldafen.app_client.ui.component.credit.CreditActivity;
import com.caldafen.app_client.ui.component.map.MainMapFragment;
import com.caldafen.app_client.ui.component.trip.RatingFragment;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

public class PaymentFragment extends BaseFragment<PaymentView, PaymentPresenter> implements PaymentView {
    private static final String logTag = PaymentFragment.class.getSimpleName();
    /**
     * Set in onViewCreated; gotoBalance writes through the editor, so it depends on the view
     * having been created.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progress;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvPaid)
    TextView tvPaid;

    @Override
    public int getLayoutId() {
        return R.layout.payment_fragment;
    }

    @Override
    public PaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = preferences.edit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus in touch mode, or the key listener below never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Swallow back presses on this screen
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the release of back is consumed. The press event and every other key return
            // false and pass through.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.d(logTag, "onBack");
                return true;
            }
            return false;
        });
        // Runs on each resume, so returning from the credit screen re-fetches the trip and
        // re-checks whether it is paid.
        getPresenter().init(getActivity());
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        // Undoes the disable done in payment(), so a finished request lets the user try again.
        btnSubmit.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnSubmit)
    public void payment() {
        // Stays disabled until the presenter calls hideWaiting or showMessage. The dialog is not
        // cancelable, so one of the options must be picked.
        btnSubmit.setEnabled(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pay_method);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
        // The order of adding fixes the indices: 0 is cash and 1 is wallet, matching the cases in
        // onPaymentChoice.
        arrayAdapter.add(getString(R.string.cash));
        arrayAdapter.add(getString(R.string.wallet));
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            onPaymentChoice(dialog, which);
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void onPaymentChoice(DialogInterface dialog, int which) {
        // Any other index only dismisses the dialog without a request.
        switch (which) {
            case 0:
                getPresenter().paymentCash();
                break;
            case 1:
                getPresenter().paymentWallet();
                break;
        }
        dialog.dismiss();
    }

    @Override
    public void showMessage(String msg, int style) {
        // Every message re-enables submit, including the success message sent just before the
        // rating screen is shown.
        btnSubmit.setEnabled(true);
        Snacker.show(getActivity(), msg, style);
    }

    @Override
    public void dismiss() {
        addFragment(new MainMapFragment(), false, MainMapFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void gotoBalance(int amount) {
        // commit writes the flag synchronously, so it is stored before the credit activity starts.
        editor.putBoolean(AppConstants.FROM_MENU, false);
        editor.commit();
        Intent intent = new Intent(getActivity(), CreditActivity.class);
        // amount is the presenter's parsed integer total, which is 0 if parsing failed.
        intent.putExtra("amount", amount);
        startActivity(intent);
    }

    @Override
    public void gotoRating() {
        Logger.d(logTag, "gotoRating");
        addFragment(new RatingFragment(), false, RatingFragment.class.getSimpleName());
    }

    @Override
    public void setTotal(String total) {
        // The server string is formatted for display only; the presenter keeps its own parsed
        // integer copy.
        total = Utils.FormatNumber(getActivity(), total);
        tvTotal.setText(total);
    }

    @Override
    public void setPaid(boolean paid) {
        if (paid)
            tvPaid.setText(getString(R.string.paid));
        else
            tvPaid.setText(getString(R.string.not_paid));
    }
}
