/*
 * Keeps one process-wide instance with the application context, the kits sorted by their natural
 * order, a shared IdManager and a single-thread executor. Its first with call builds it and runs
 * init. init links each kit's initialization task to the tasks of the kits it depends on, gives
 * each kit a logging callback, and then starts them all.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the kits of the app and starts each one once, a kit after the kits it depends on.
 */
public class Fabric {
    private static final String TAG = "Fabric";

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;
    private final ExecutorService executorService;
    private final IdManager idManager = new IdManager();

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
        // A single daemon thread, so queued work runs one task at a time and the thread does not
        // keep the process alive.
        this.executorService = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Fabric Init");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * The first call keeps its kits and starts them; later calls return the same instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        // Double-checked under the lock with a volatile field: only the first call builds the
        // instance, and the kits and context of later calls are ignored.
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    List<Kit> sorted = new ArrayList<>(Arrays.asList(kits));
                    Collections.sort(sorted);
                    // The application context is kept, not the one passed, so a passed Activity is
                    // not held by the static instance.
                    singleton = new Fabric(context.getApplicationContext(), sorted);
                    singleton.init();
                }
            }
        }
        return singleton;
    }

    @SuppressWarnings("unchecked")
    private void init() {
        for (Kit kit : kits) {
            for (Kit other : kits) {
                if (other != kit && kit.dependsOn(other)) {
                    kit.initializationTask.addDependency(other.initializationTask);
                }
            }
            kit.init(context, this, new InitializationCallback<Object>() {
                @Override
                public void success(Object result) {
                    Log.d(TAG, kit.getIdentifier() + " " + kit.getVersion() + " initialized");
                }

                @Override
                public void failure(Exception exception) {
                    Log.e(TAG, kit.getIdentifier() + " failed to initialize", exception);
                }
            }, idManager);
        }
        // Started only after the first loop has wired every dependency, so no dependency is added
        // to a kit that has already started.
        for (Kit kit : kits) {
            kit.initialize();
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
