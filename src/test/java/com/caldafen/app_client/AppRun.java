package com.caldafen.app_client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.intro.IntroActivity;
import com.caldafen.app_client.ui.component.register.RegisterActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The app's start, run by {@code mvn test -Dtest=AppRun} (its name is outside surefire's test
 * pattern, so the plain test run leaves it out): launches the manifest's launcher
 * intent against the stand-in server, answers as a user who allows what is asked, lets the timers
 * run and follows the screens the app opens, reporting each (activity, visible texts) and saving
 * its picture under target/run/ (report.txt lists them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    private static final String PHONE = "09351234567";

    private final File dir = new File("target/run");
    private final StringBuilder report = new StringBuilder();
    private Application app;
    private Backend backend;
    private ShadowActivity.PermissionsRequest answered;
    private int screens;

    @Test
    public void run() throws IOException {
        StandIn.newApp();
        backend = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the register screen reads the signature's SMS hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        log("stand-in server: " + backend.baseUrl());
        startProviders();
        try {
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (next != null) {
                Activity screen = open(next);
                next = play(screen);
            }
        } finally {
            dir.mkdirs();
            Files.write(new File(dir, "report.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println(report);
        }
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts.
     */
    @SuppressWarnings("unchecked")
    private void startProviders() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the activity the intent names, as Android would.
     */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
            idle();
        } catch (ReflectiveOperationException | RuntimeException e) {
            log("screen " + name + " failed to start: " + e);
            throw new IllegalStateException(e);
        }
        allowAsked(controller.get());
        return controller.get();
    }

    /**
     * Does on the screen what its user does, then waits for the screen it opens (null: the run ends).
     */
    private Intent play(Activity screen) {
        // the screen's opening animations end first
        waitFor(() -> false, 1500);
        show(screen, "");
        if (screen instanceof IntroActivity) {
            screen.findViewById(R.id.btnFirstRegister).performClick();
        } else if (screen instanceof RegisterActivity) {
            register(screen);
        } else if (screen instanceof HomeActivity) {
            log("home reached: the run ends here");
            return null;
        }
        Intent next = nextScreen(screen);
        if (next == null) {
            log(screen.isFinishing() ? "the app closed" : "no further screen opened");
        }
        return next;
    }

    /**
     * Register: the state from the state list, the rules accepted, the phone, then the code the
     * server made, delivered as the SMS retriever delivers it.
     */
    private void register(Activity screen) {
        screen.findViewById(R.id.register_activity_city).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        startedScreen();
        Activity states = open(forResult.intent);
        RecyclerView list = states.findViewById(R.id.lvProvince);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10000);
        show(states, "");
        list.getChildAt(0).performClick();
        shadowOf(screen).receiveResult(forResult.intent, shadowOf(states).getResultCode(), shadowOf(states).getResultIntent());
        log("state chosen, back on the register screen");

        ((EditText) screen.findViewById(R.id.register_activity_phone)).setText(PHONE);
        ((CheckBox) screen.findViewById(R.id.ch_accept)).setChecked(true);
        show(screen, "phone and state filled in");
        screen.findViewById(R.id.register_activity_register_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.verify_layout).getVisibility() == View.VISIBLE, 10000);
        show(screen, "code panel");

        String code = backend.codeFor(PHONE);
        log("SMS delivered with the code the server made: " + code);
        SmsRetriever.deliver(app, "<#> Your verification code:\n" + code + "\nHASHKEY0000");
        idle();
    }

    private Intent nextScreen(Activity screen) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = startedScreen()) != null || screen.isFinishing(), 20000);
        return next[0] != null ? next[0] : startedScreen();
    }

    /**
     * The next activity the app started, past Android's own permission screen.
     */
    private Intent startedScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Answers the screen's permission request, if it made one, as a user who allows all.
     */
    private void allowAsked(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return;
        }
        answered = asked;
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        log("allowed: " + String.join(", ", asked.requestedPermissions));
        idle();
    }

    /**
     * Lets the app's timers and its calls to the server run until done holds or maxMillis of the
     * app's time pass.
     */
    private void waitFor(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + 30000;
        for (long t = 0; t < maxMillis && !done.getAsBoolean() && System.currentTimeMillis() < end; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity screen, String note) {
        screens++;
        View root = screen.getWindow().getDecorView();
        File png = Screen.png(root, new File(dir, screens + "-" + screen.getClass().getSimpleName() + ".png"));
        log(screens + ". " + screen.getClass().getName() + (note.isEmpty() ? "" : " (" + note + ")"));
        log("   texts: " + String.join(" | ", Screen.texts(root)));
        log("   picture: " + png.getPath());
    }

    private void log(String line) {
        report.append(line).append('\n');
    }
}
