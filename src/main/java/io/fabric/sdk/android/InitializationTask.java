/*
 * Runs one kit's start-up and reports the outcome to the kit's callback; dependency tasks are only
 * stored and handed back by getDependencies. executeOnExecutor cancels at once when onPreExecute
 * declines; otherwise it queues doInBackground and posts the result to the main thread.
 */
package io.fabric.sdk.android;

import android.os.Handler;
import android.os.Looper;

import io.fabric.sdk.android.services.concurrency.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

/**
 * Runs one kit's start-up: onPreExecute on the caller's thread, doInBackground on Fabric's
 * executor, then onPostExecute and the callback on the main thread.
 */
class InitializationTask<Result> implements Task {
    private final Kit<Result> kit;
    private final Collection<Task> dependencies = new ArrayList<>();
    /**
     * Written on the executor thread and read from others, hence volatile; it becomes true once
     * doInBackground has returned or the start was cancelled.
     */
    private volatile boolean finished;

    InitializationTask(Kit<Result> kit) {
        this.kit = kit;
    }

    void addDependency(Task task) {
        dependencies.add(task);
    }

    Collection<Task> getDependencies() {
        return dependencies;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    final void executeOnExecutor(ExecutorService executorService, Void... params) {
        if (!kit.onPreExecute()) {
            finished = true;
            kit.onCancelled(null);
            kit.initializationCallback.failure(new CancellationException(kit.getIdentifier() + " initialization was cancelled"));
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executorService.execute(() -> {
            Result result = kit.doInBackground();
            // Set before the post, so isFinished is already true when onPostExecute and success
            // run on the main thread.
            finished = true;
            mainHandler.post(() -> {
                kit.onPostExecute(result);
                kit.initializationCallback.success(result);
            });
        });
    }
}
