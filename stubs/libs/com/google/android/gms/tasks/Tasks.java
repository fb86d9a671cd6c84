// Stand-in for com.google.android.gms.tasks.Tasks of Google Play services: makes finished tasks.
package com.google.android.gms.tasks;

/**
 * Factory of tasks that are already complete.
 */
public final class Tasks {

    public static <TResult> Task<TResult> forResult(TResult result) {
        Task<TResult> task = new Task<>();
        task.setResult(result);
        return task;
    }
}
