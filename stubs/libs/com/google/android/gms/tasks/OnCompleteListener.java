// Stand-in for com.google.android.gms.tasks.OnCompleteListener of Google Play services.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/**
 * Called when a task completes, successfully or not.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
