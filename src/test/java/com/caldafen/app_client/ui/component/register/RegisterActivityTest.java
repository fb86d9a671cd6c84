/*
 * Drives RegisterActivity the way a user does, against the server returned by StandIn.server(),
 * which issues an SMS code for each phone. openRegister gives every test a fresh app, a package
 * signature and a screen that is already set up. toCodePanel takes a test from the state picker,
 * through the rules and the phone, to the code panel. shown reads the texts on the screen, and
 * smsReceivers counts the receivers registered for SMS. Results that depend on the server are
 * waited for with StandIn.await, and work posted to the main looper is run with idle before any
 * view is read.
 */
package com.caldafen.app_client.ui.component.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.web.WebActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Registration: the state from the server's list, the rules, the phone, the SMS code and its
 * verification against the stand-in server; the code panel's errors, resend and back.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The current test's server; codeFor asks it for the code it issued to a phone.
     */
    private Backend backend;
    /**
     * The controller is kept so that a test can drive the screen on to pause, stop and destroy.
     */
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity register;

    @Before
    public void openRegister() {
        StandIn.newApp();
        backend = StandIn.server();
        // An installed app is signed; the screen reads the signature's SMS hash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1, 2})};
        // setup runs create, start and resume. The signature has to be set before this line,
        // because the screen reads it.
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        register = controller.get();
    }

    @Test
    public void smsCodeVerifiesTheUserAndOpensHome() {
        register.findViewById(R.id.tv_regulations).performClick();
        // Tapping the rules text starts WebActivity. Building that activity from the started
        // intent shows which url it loads.
        WebActivity rules = Robolectric.buildActivity(WebActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals(register.getString(R.string.rules_url), shadowOf((WebView) rules.findViewById(R.id.web)).getLastLoadedUrl());

        toCodePanel("09121110001");
        assertTrue(register.findViewById(R.id.register_activity_code).isFocused());
        // The SMS body carries the issued code after the "<#>" prefix that SMS Retriever messages
        // use.
        String code = backend.codeFor("09121110001");
        SmsRetriever.deliver(register, "<#> Your code:\n" + code);
        // The screen fills in the code from the SMS and verifies it without a tap, and the wait
        // ends once DbHelper reports a verified user.
        StandIn.await(DbHelper::isUserVerified);

        assertEquals(code, ((EditText) register.findViewById(R.id.register_activity_code)).getText().toString());
        assertEquals("09121110001", DbHelper.getUser().getPhone());
        // Home does not open at once: it starts only after one second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void codePanelChecksReportsWrongCodeResendsAndGoesBack() {
        toCodePanel("09121110002");
        EditText code = register.findViewById(R.id.register_activity_code);
        code.setText("1234");
        // Four digits fail the length check, and the verfy_len message shows without any wait.
        register.findViewById(R.id.register_activity_verify_btn).performClick();
        assertTrue(shown(register.getString(R.string.verfy_len)));

        // Five digits pass the length check, but the server rejects this code. The idle lets the
        // text change settle before the tap.
        code.setText("00000");
        shadowOf(Looper.getMainLooper()).idle();
        register.findViewById(R.id.register_activity_verify_btn).performClick();
        StandIn.await(() -> shown("The verification code is not correct"));
        assertFalse(DbHelper.isUserVerified());

        // The first code is kept so it can be shown to differ from the code issued on resend.
        String first = backend.codeFor("09121110002");
        register.findViewById(R.id.register_activity_resend_btn).performClick();
        StandIn.await(() -> shown(register.getString(R.string.verfication_resend)));
        assertNotEquals(first, backend.codeFor("09121110002"));
        // Resending leaves a single SMS receiver registered; it does not add a second one.
        assertEquals(1, smsReceivers());

        // Back on the code panel returns to the phone panel and clears the typed code.
        register.onBackPressed();
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_layout).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.verify_layout).getVisibility());
        assertEquals("", code.getText().toString());
        // Destroying the screen unregisters its SMS receiver.
        controller.pause().stop().destroy();
        assertEquals(0, smsReceivers());
    }

    @Test
    public void phoneMustBe09AndNineDigits() {
        RegisterPresenter presenter = register.getPresenter();
        // The only accepted form is 11 ASCII digits starting with 09. Each rejected value breaks
        // one part of that: null, no leading 0, 10 digits, 12 digits, an 08 prefix, the
        // international form, a space, or Persian digits.
        assertTrue(presenter.isPhoneValidate("09123456789"));
        for (String wrong : new String[]{null, "9123456789", "0912345678", "091234567890", "08123456789", "+989123456789", "0912 345678", "۰۹۱۲۳۴۵۶۷۸۹"}) {
            assertFalse(wrong, presenter.isPhoneValidate(wrong));
        }
        // With the phone left empty, tapping Register shows fill_blank.
        register.findViewById(R.id.register_activity_register_btn).performClick();
        assertTrue(shown(register.getString(R.string.fill_blank)));
    }

    /**
     * Chooses the second state of the server's list, accepts the rules, types the phone and
     * registers, as the user does; returns when the code panel shows.
     */
    private void toCodePanel(String phone) {
        // The city field starts StateListActivity for a result. Robolectric does not run the
        // started screen, so the test builds it from the intent and hands its result back with
        // receiveResult.
        register.findViewById(R.id.register_activity_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        StateListActivity states = Robolectric.buildActivity(StateListActivity.class, pick.intent).setup().get();
        RecyclerView list = states.findViewById(R.id.lvProvince);
        // The list is filled from the server, so the test waits for at least two rows before it
        // taps index 1, the second state.
        StandIn.await(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        shadowOf(register).receiveResult(pick.intent, shadowOf(states).getResultCode(), shadowOf(states).getResultIntent());
        assertEquals("اصفهان", ((TextView) register.findViewById(R.id.register_activity_city)).getText().toString());

        ((EditText) register.findViewById(R.id.register_activity_phone)).setText(phone);
        ((CheckBox) register.findViewById(R.id.ch_accept)).setChecked(true);
        // The idle lets the phone text and the checkbox change be handled before Register is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        register.findViewById(R.id.register_activity_register_btn).performClick();
        StandIn.await(() -> register.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.findViewById(R.id.register_layout).getVisibility());
    }

    private boolean shown(String message) {
        // 100 ms of main-looper time lets posted messages reach the content view before its texts
        // are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return Screen.texts(register.findViewById(android.R.id.content)).contains(message);
    }

    private int smsReceivers() {
        int n = 0;
        // Counts the registered receivers whose filter includes SMS_RETRIEVED_ACTION.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(SmsRetriever.SMS_RETRIEVED_ACTION)) {
                n++;
            }
        }
        return n;
    }
}
