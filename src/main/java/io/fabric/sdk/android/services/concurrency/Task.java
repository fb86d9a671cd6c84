package io.fabric.sdk.android.services.concurrency;

/**
 * A unit of start-up work that other work can wait for.
 */
public interface Task {

    boolean isFinished();
}
