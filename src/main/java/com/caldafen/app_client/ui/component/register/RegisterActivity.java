/*
 * Phone-number sign-up screen built from two panels: a registration form with phone, state,
 * language and a rules checkbox, and a form for the code sent by SMS. register validates the form,
 * starts an SMS Retriever receiver and asks the presenter to register; the presenter then switches
 * panels and progress indicators through the RegisterView callbacks. When the SMS arrives,
 * onOTPReceived fills in the code and triggers verify, which passes the code to the presenter, and
 * NavigateToHomeScreen later opens the home screen. Back on the verification panel returns to the
 * registration panel instead of leaving.
 */
package com.caldafen.app_client.ui.component.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.fcm.FcmListenerService;
import com.caldafen.app_client.fcm.InstanceIDListenerService;
import com.caldafen.app_client.receiver.SmsReceiver;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.base.BaseActivity;
import com.caldafen.app_client.ui.base.LanguagesListDialogFragment;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.web.WebActivity;
import com.caldafen.app_client.utils.AppSignatureHashHelper;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.squareup.otto.Subscribe;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.StateResponse;

public class RegisterActivity extends BaseActivity<RegisterView, RegisterPresenter> implements
        RegisterView, SmsReceiver.OTPReceiveListener {

    /**
     * Used both as the log tag and as the fragment tag for the language dialog.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();

    @BindView(R.id.register_activity_phone)
    EditText phone;

    @BindView(R.id.register_activity_code)
    EditText v_code;

    @BindView(R.id.register_activity_city)
    TextView city;

    @BindView(R.id.register_activity_lang)
    TextView lang;

    @BindView(R.id.register_layout)
    RelativeLayout register_layout;

    @BindView(R.id.verify_layout)
    RelativeLayout verify_layout;

    @BindView(R.id.progress_verify)
    AVLoadingIndicatorView progress_verify;

    @BindView(R.id.progress_register)
    AVLoadingIndicatorView progress_register;

    @BindView(R.id.register_activity_verify_btn)
    FloatingActionButton verify_btn;

    @BindView(R.id.register_activity_register_btn)
    FloatingActionButton register_btn;
    @BindView(R.id.ch_accept)
    CheckBox ch_accept;

    /**
     * Null until StateListActivity returns a state; register refuses to continue while it is null
     * or its id is "0".
     */
    private StateResponse selectedState = null;
    /**
     * Kept so the receiver can be unregistered later; each unregister path then nulls or replaces
     * it.
     */
    private SmsReceiver smsReceiver;
    AppSignatureHashHelper signatureHelper;


    @OnClick(R.id.register_activity_city)
    public void stateSelect() {
        Intent intent = new Intent(this, StateListActivity.class);
        // Request code 123 ties the result to onActivityResult, which reads the chosen state from
        // the "province" extra.
        startActivityForResult(intent, 123);
    }

    @OnClick(R.id.register_activity_lang)
    public void lang() {
        LanguagesListDialogFragment languageDialog = new LanguagesListDialogFragment();
        languageDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onOTPReceived(String otp) {

        // A null receiver means an SMS was already handled or the receiver was released, so a late
        // callback is ignored.
        if (smsReceiver != null) {
            try {
                // the code is on the second line of the SMS
                String[] arr = otp.split("\\r?\\n");
                v_code.setText(arr[1]);
                Logger.d("linaa ", arr[1]);
                // Enables the button and invokes its click handler, so verify() runs with the
                // filled-in code as if the user had tapped it.
                verify_btn.setEnabled(true);
                verify_btn.callOnClick();
            } catch (Exception e) {

            }


            // Unregistered after one message, whether parsing worked or not, so no later SMS is
            // read until startSmsRetriever runs again.
            unregisterReceiver(smsReceiver);
            smsReceiver = null;

        }
    }

    @Override
    public void onOTPTimeOut() {
        showMessage("onOTPTimeOut " , Snacker.WARNING);
    }

    @Override
    public void onOTPReceivedError(String error) {
        showMessage("onOTPReceivedError " + error, Snacker.ERROR);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the picker counts; a cancelled pick keeps any state chosen
        // before.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            showSelectedState((StateResponse) data.getSerializableExtra("province"));
        }
    }

    private void startSmsRetriever() {
        try {
            // Unregistering the earlier receiver first keeps at most one registered when resend is
            // tapped repeatedly.
            if (smsReceiver != null) {
                unregisterReceiver(smsReceiver);
            }
            smsReceiver = new SmsReceiver();
            smsReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(smsReceiver, intentFilter);

            // SMS Retriever delivers a matching message as the SMS_RETRIEVED_ACTION broadcast
            // registered just above, and SmsReceiver reports back through the OTPReceiveListener
            // set on it.
            Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });
        } catch (Exception e) {
        }
    }

    private void showSelectedState(StateResponse selected) {
        this.selectedState = selected;
        // Expects a non-null state, since getName is called on it directly.
        city.setText(selectedState.getName());

    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public boolean actionBarIsHidden() {
        // True hides the action bar for this form.
        return true;
    }

    @NonNull
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Nullable
    @Override
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    protected Activity getFontActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg, int type) {
        Snacker.show(RegisterActivity.this, msg, type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signatureHelper = new AppSignatureHashHelper(this);
        String hashkey = "HashKey: " + signatureHelper.getAppSignatures().get(0);

        // Both messaging services are started as soon as the screen is created, before the user
        // registers.
        startService(new Intent(this, InstanceIDListenerService.class));
        startService(new Intent(this, FcmListenerService.class));
        // Shows the locale string from the current resources on the language selector.
        lang.setText(getResources().getString(R.string.locale));
        getPresenter().init(this);
    }

    @Override
    protected void onDestroy() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.register_activity_register_btn)
    public void register() {
//test if edittext is empty
        if (TextUtils.isEmpty(phone.getText())) {
           showMessage(getString(R.string.fill_blank),Snacker.WARNING);
            return;
        }
//test if a state is selected
        if (selectedState == null) {
            showMessage(getString(R.string.select_state), Snacker.WARNING);
            return;
        }
        // A state with id "0" is rejected exactly like no state at all.
        if (selectedState.getId().equals("0")) {
            showMessage(getString(R.string.select_state), Snacker.WARNING);
            return;
        }

        if (!ch_accept.isChecked()) {
            showMessage(getString(R.string.check_rules), Snacker.WARNING);
            return;
        }
        App.hideKeyboard(register_layout);
        // The receiver starts before the register request, so an SMS that comes back quickly is
        // not missed.
        startSmsRetriever();
        getPresenter().register(phone.getText().toString(), selectedState.getId());

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Moving focus to the button means the phone field does not hold focus when the screen
        // opens.
        register_btn.requestFocus();
    }

    @Override
    public void showWaitingRegister() {

        progress_register.setVisibility(View.VISIBLE);
        register_btn.setEnabled(false);
    }

    @Override
    public void hideWaitingRegister() {
        // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
        progress_register.setVisibility(View.INVISIBLE);
        register_btn.setEnabled(true);
    }

    @Override
    public void showWaitingVerify() {
        progress_verify.setVisibility(View.VISIBLE);
        verify_btn.setEnabled(false);
    }

    @Override
    public void hideWaitingVerify() {
        progress_verify.setVisibility(View.INVISIBLE);
        verify_btn.setEnabled(true);
    }


    @Override
    public void showVerification() {
        verify_layout.setVisibility(View.VISIBLE);
        // Puts the cursor in the code field, where onOTPReceived or the user fills in the code.
        v_code.requestFocus();
    }

    @Override
    public void hideVerification() {
        verify_layout.setVisibility(View.GONE);

    }

    @Override
    public void showRegistration() {
        register_layout.setVisibility(View.VISIBLE);
        phone.requestFocus();
    }

    @Override
    public void hideRegistration() {
        register_layout.setVisibility(View.GONE);

    }

    @OnClick(R.id.register_activity_verify_btn)
    public void verify() {
        Logger.d("verifyy ", " lina");
//test if edittext is empty
        if (TextUtils.isEmpty(v_code.getText())) {
            showMessage(getString(R.string.fill_blank), Snacker.WARNING);
            return;
        }
        // Codes shorter than five characters are refused; "1234" shows verfy_len, "12345" goes
        // through, and longer codes are not capped here.
        if (v_code.getText().length() < 5) {
            showMessage(getString(R.string.verfy_len), Snacker.WARNING);
            return;
        }

        getPresenter().verify(v_code.getText().toString());
        App.hideKeyboard(verify_layout);

    }

    @OnClick(R.id.register_activity_resend_btn)
    public void resend() {
        // Restarts the SMS receiver before requesting a new code, because the previous one is
        // unregistered after the first SMS.
        startSmsRetriever();
        getPresenter().resend();
    }

    @Override
    public void NavigateToHomeScreen() {
        Logger.d(TAG, "NavigateToHomeScreen");
        // Waits 1000 ms before opening home; the no-argument Handler uses the calling thread's
        // looper, so this must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> goToHome(),
                1000);
    }

    private void goToHome() {
        Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so back from home does not return here.
        finish();
    }


    @Override
    public void navigateToWebView(String url) {
        Logger.d(TAG, "NavigateToWebView");
        Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @OnClick(R.id.tv_regulations)
    public void setBtnRules() {
        getPresenter().btnRulesOnClick();
    }


    @Override
    public void onBackPressed() {

        // While the verification panel is visible, back swaps to the registration panel and clears
        // the code instead of closing the activity.
        if (verify_layout.getVisibility() == View.VISIBLE) {
            verify_layout.setVisibility(View.GONE);
            register_layout.setVisibility(View.VISIBLE);
            v_code.setText("");
        } else
            super.onBackPressed();
    }


    /**
     * Called by the Otto bus for each InternetEvent; the event itself is not read, and the network
     * state is checked directly.
     */
    @Subscribe
    public void connectionChanged(InternetEvent event) {

        Logger.d(TAG, "connectionChanged");

        if (!Utils.isNetworkAvailable(this)) {

            ShowInternetDialog();
        } else {
            RemoveInternetDialog();
        }
    }

    // hide the keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the focus test runs once per touch gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch inside the focused field leaves it focused; any touch outside clears
                // focus and hides the keyboard.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent( ev );
    }


}
