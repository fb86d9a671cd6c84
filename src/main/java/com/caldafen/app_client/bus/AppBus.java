/*
 * Holds one lazily created Otto bus that accepts posts from any thread and can defer a post to the
 * main thread.
 */
package com.caldafen.app_client.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class AppBus extends Bus{
    private static AppBus instance = null;
    /**
     * Tied to the main looper, so runnables posted here run later on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AppBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    public static AppBus getInstance(){
        if(instance == null)
            instance = new AppBus(ThreadEnforcer.ANY);

        return instance;
    }

    // posts the event from the main thread
    public void postQueue(final Object object){
        handler.post(() -> getInstance().post(object));
    }
}
