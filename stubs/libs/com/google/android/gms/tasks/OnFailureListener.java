// Stand-in for com.google.android.gms.tasks.OnFailureListener of Google Play services.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

/**
 * Called with the cause when a task fails.
 */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
