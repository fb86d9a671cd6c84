/*
 * Lets the user enter an amount to add to their credit and sends them to a payment page for it. On
 * resume it reads the default preferences and asks CreditPresenter to load the balance, which
 * comes back through setBalance and setChargeValue. A press on the charge button checks the text,
 * records it under PAID_AM and calls the presenter's charge, which opens the page and closes this
 * screen through dismiss. showWaiting and hideWaiting bracket each balance request by disabling
 * the button and showing the progress indicator.
 */
package com.caldafen.app_client.ui.component.credit;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

public class CreditActivity extends BaseActivity<CreditView, CreditPresenter> implements CreditView {

    @BindView(R.id.btnCharge) Button btnCharge;
    @BindView(R.id.progress) AVLoadingIndicatorView progress;
    @BindView(R.id.tv_current_credit) TextView tv_current_credit;
    @BindView(R.id.et_new_credit) TextView et_new_credit;

    /**
     * preferences and editor are created anew in each onResume, and charge writes through editor,
     * so it depends on onResume having run.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.credit_activity;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void finishActivity() {
        finish();
    }

    @OnClick(R.id.btnCharge)
    public void charge() {
        if (TextUtils.isEmpty(et_new_credit.getText())) {

            // An empty field is refused with fill_blank before any parsing.
            showMessage(getString(R.string.fill_blank), Snacker.WARNING);
        } else {
            // strip Latin and Arabic thousands separators
            String amountText = et_new_credit.getText().toString();
            amountText = amountText.replaceAll(",", "");
            amountText = amountText.replaceAll("٬", "");
            // Amounts under 10000 are refused before anything is stored or sent. For example,
            // "9,999" becomes 9999 and shows min_charge. Text that is no whole number in int
            // range, such as "10000.5", shows fill_blank instead.
            int amount;
            try {
                amount = Integer.parseInt(amountText);
            } catch (NumberFormatException e) {
                showMessage(getString(R.string.fill_blank), Snacker.WARNING);
                return;
            }
            if (amount < AppConstants.MIN_PAY) {
                showMessage(getString(R.string.min_charge), Snacker.WARNING);

            } else {

                // The stored value is the separator-free text, e.g. "50000" for "50,000", and
                // commit writes it before the presenter is called.
                editor.putString(AppConstants.PAID_AM, amountText);
                editor.commit();

                getPresenter().charge(amount);
            }
        }
    }

    /**
     * Each preset button fills the field with grouped text, and charge strips the commas again, so
     * "50,000" becomes 50000.
     */
    @OnClick({R.id.p5000, R.id.p10000, R.id.p15000})
    public void price(View v) {
        switch (v.getId()) {

            case R.id.p5000:
                et_new_credit.setText("50,000");
                break;
            case R.id.p10000:
                et_new_credit.setText("100,000");
                break;
            case R.id.p15000:
                et_new_credit.setText("150,000");
                break;


        }
    }


    @NonNull
    @Override
    public CreditPresenter createPresenter() {
        return new CreditPresenter();
    }

    @Override
    public void setBalance(Integer balance) {
        // The balance is turned into a string and passed through Utils.FormatNumber for display.
        String en = balance.toString();
        String fa = Utils.FormatNumber(this, en);
        tv_current_credit.setText(fa);
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void showWaiting() {
        btnCharge.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        btnCharge.setEnabled(true);
        progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Both arguments are ignored, so a paid notice only closes the screen.
     */
    @Override
    public void showPaidMessage(Integer x, int d) {
        finishActivity();
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(this, message, type);
    }

    @Override
    protected void onResume() {
        super.onResume();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // The requested total comes from the "amount" extra, or 0 when it is absent.
        getPresenter().init(this, getIntent().getIntExtra("amount", 0), preferences);
    }

    /**
     * The screen closes whatever result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishActivity();
    }

    @Override
    public void setChargeValue(int currentValue, int newValue) {
        // Fills the field with the part of the requested total the balance doesn't cover. A
        // balance of 30000 and a request of 80000 show 50000, formatted. A request of 0 clears the
        // field. A request at or under the balance leaves the field as it was.
        if (newValue == 0) {
            et_new_credit.setText("");
        } else if (newValue > currentValue) {
            et_new_credit.setText(Utils.FormatNumber(this, String.valueOf(newValue - currentValue)));
        }
    }

}
