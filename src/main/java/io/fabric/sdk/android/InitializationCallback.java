package io.fabric.sdk.android;

/**
 * Told when a kit's start-up work has finished or was given up.
 */
public interface InitializationCallback<T> {

    void success(T result);

    void failure(Exception exception);
}
