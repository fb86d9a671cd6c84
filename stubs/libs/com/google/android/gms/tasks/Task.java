// Stand-in for com.google.android.gms.tasks.Task of Google Play services (play-services-tasks).
// Only the members the app calls. A task completes once; listeners added after that run at once,
// on the caller's thread.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous operation, completed once, with listeners told on completion.
 */
public class Task<TResult> {
    private boolean complete;
    private boolean successful;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();

    Task() {
    }

    public boolean isSuccessful() {
        return complete && successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            completeListeners.add(listener);
        }
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                listener.onFailure(exception);
            }
        });
    }

    void setResult(TResult result) {
        this.result = result;
        this.successful = true;
        finish();
    }

    private void finish() {
        this.complete = true;
        List<OnCompleteListener<TResult>> listeners = new ArrayList<>(completeListeners);
        completeListeners.clear();
        for (OnCompleteListener<TResult> listener : listeners) {
            listener.onComplete(this);
        }
    }
}
