/*
 * Screen where the rider types a promo code and submits it. A click checks the length locally,
 * then hands the text to the presenter, which calls back through the view methods to toggle the
 * progress bar and show the outcome. Every message appears in a non-cancelable dialog whose OK
 * button finishes the activity, so the screen closes after any result, including the validation
 * message.
 */
package com.caldafen.app_client.ui.component.promo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.widget.OkDialog;

import io.reactivex.disposables.CompositeDisposable;

public class PromoCodeActivity extends BaseActivity<PromoCodeView, PromoCodePresenter> implements PromoCodeView {

    @BindView(R.id.et_code)
    EditText code;
    @BindView(R.id.btnAccept)
    Button btnAccept;
    @BindView(R.id.progress)
    ProgressBar progress;

    @Override
    public int getLayoutId() {
        return R.layout.promo_code_edit_activity;
    }

    @NonNull
    @Override
    public PromoCodePresenter createPresenter() {
        return new PromoCodePresenter();
    }

    @Override
    public boolean actionBarIsHidden() {
        return false;
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the presenter this activity as its Context. The presenter needs it later to load
        // strings for the success message, so this must run before any addCode call.
        getPresenter().init(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * OK handler for every dialog from showMessage, whether it shows success, error or validation
     * text.
     */
    private void onOkClicked() {
        dismiss();
    }

    @OnClick(R.id.btnAccept)
    public void submit() {
        // Requires at least three characters, untrimmed: "ab" shows the validation dialog, while
        // "abc" or three spaces go on to the presenter.
        if (!code.getText().toString().isEmpty() && code.getText().length() >= 3) {
            getPresenter().addCode(code.getText().toString());
        } else {
            showMessage(getString(R.string.valid_promo_code), 3);
        }
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void showMessage(String message, int state) {
        // The state argument does not change this dialog. cancelable(false) means only the OK
        // button leaves it.
        new OkDialog.Builder(this)
                .message(message).onClick(this::onOkClicked).cancelable(false).btnText(getString(R.string.ok)).build().show();
    }

    @Override
    public void showWaiting() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        // INVISIBLE keeps the bar's space in the layout, so the content does not shift when it
        // hides.
        progress.setVisibility(View.INVISIBLE);

    }
}
