/*
 * Handles only the SMS Retriever broadcast. It reads the Status extra and routes by status code to
 * one of three listener calls: success passes the whole SMS text, timeout passes nothing, and any
 * other code passes the status text. onReceive calls the listener without a null check, so
 * setOTPListener must run before a broadcast arrives.
 */
package com.caldafen.app_client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldafen.app_client.utils.Logger;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever's broadcast and hands the whole message, its timeout or its error to
 * the listener.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = SmsReceiver.class.getSimpleName();

    /**
     * There is a single listener, and each setOTPListener call replaces it.
     */
    private OTPReceiveListener otpListener;

    /**
     * Told what the retriever reported: the full SMS text, a timeout, or an error.
     */
    public interface OTPReceiveListener {

        void onOTPReceived(String otp);

        void onOTPTimeOut();

        void onOTPReceivedError(String error);
    }

    public void setOTPListener(OTPReceiveListener otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        // Any other action reaching this receiver is dropped before the extras are read.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Play services stores the outcome as a Status object under EXTRA_STATUS.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                // The listener receives the full message text, not an extracted code.
                otpListener.onOTPReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOTPTimeOut();
                break;
            default:
                // Every code other than SUCCESS and TIMEOUT lands here, with the Status's toString
                // as the error text.
                otpListener.onOTPReceivedError(status.toString());
                break;
        }
    }
}
