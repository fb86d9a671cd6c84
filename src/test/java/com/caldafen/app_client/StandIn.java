package com.caldafen.app_client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.Backend;

import butterknife.internal.DebouncingOnClickListener;

import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Dispatcher;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.PicassoProvider;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.Profile;
import ir.rentevio.api.model.RegisterBody;
import ir.rentevio.api.model.VerifyBody;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * For the app's runs in tests: the stand-in server (started once, the base-url setting pointed at it),
 * a new start of the app, a signed-in rider, pushes, and waiting for the app's background calls and
 * timers to come back to the main thread.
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
     * The app's API client, pointed at the stand-in server itself (to act as the rider or a driver
     * beside the screens).
     */
    public static RetroClient api() {
        return ServiceGenerator.createService(RetroClient.class, server().baseUrl(), false);
    }

    /**
     * Makes the test a new start of the app: Android creates the content provider Picasso takes
     * its context from (the test runner creates none by itself), and the statics that outlive a
     * test in the shared sandbox start as in a new process: the event bus (without the screens of
     * earlier tests on it), Dispatcher's last push type (it ignores a push of the same type as the
     * one before) and ButterKnife's click flag (it takes one click per turn of the main looper and
     * stays blocked if a test ends before the posted re-enabling ran).
     */
    public static void newApp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        ReflectionHelpers.setStaticField(AppBus.class, "instance", null);
        ReflectionHelpers.setStaticField(Dispatcher.class, "lastType", "");
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Registers and verifies the phone on the server and stores the rider as the register screen does.
     */
    public static String signIn(String phone) {
        RetroClient client = api();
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
     * The push service hands a push to the app, as Firebase does when one arrives (url may be null).
     */
    public static void push(Context context, String code, String team, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("message", code);
        data.put("team", team);
        if (url != null) {
            data.put("url", url);
        }
        FirebaseMessagingService.deliver(context, data);
        await(() -> true);
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds; while it does not, the clock
     * moves on in small steps, so that delayed work (Picasso's batches, timers) is delivered too.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
