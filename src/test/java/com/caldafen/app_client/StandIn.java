package com.caldafen.app_client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.caldafen.app_client.data.DbHelper;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.RegisterBody;
import ir.rentevio.api.model.VerifyBody;

import java.util.function.BooleanSupplier;

/**
 * For the app's runs in tests: the stand-in server (started once, the base-url setting pointed at it),
 * a signed-in rider, and waiting for the app's background calls to come back to the main thread.
 */
public final class StandIn {

    private static Backend backend;

    private StandIn() {
    }

    public static synchronized Backend server() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, backend.baseUrl());
        return backend;
    }

    /**
     * Registers and verifies the phone on the server and stores the rider as the register screen does.
     */
    public static String signIn(String phone) {
        RetroClient client = ServiceGenerator.createService(RetroClient.class, server().baseUrl(), false);
        RegisterBody register = new RegisterBody();
        register.setPhone(phone);
        register.setState("1");
        register.setDevice_token(DbHelper.getFcmToken());
        String token = client.c_register(223, register).blockingGet().getData().get(0).getAccess_token();
        VerifyBody verify = new VerifyBody();
        verify.setCode(backend.codeFor(phone));
        token = client.c_verify("Bearer " + token, 223, verify).blockingGet().getData().get(0).getAccess_token();
        DbHelper.saveUser(token, phone, true);
        Profile profile = client.c_requestProfile("Bearer " + token, 223).blockingGet().getData().get(0);
        DbHelper.saveUser(profile);
        return token;
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
