/*
 * Base type for a unit of startup work that produces a Result in the background, ordered against
 * other units by its DependsOn annotation. init must run before initialize, since initialize takes
 * its executor from the fabric that init stores.
 */
package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.DependsOn;
import io.fabric.sdk.android.services.concurrency.Task;

import java.io.File;
import java.util.Collection;

public abstract class Kit<Result> implements Comparable<Kit> {
    Context context;
    Fabric fabric;
    InitializationCallback<Result> initializationCallback;
    InitializationTask<Result> initializationTask = new InitializationTask<>(this);
    IdManager idManager;
    /**
     * Read once per instance from the runtime class; it is null when the subclass carries no
     * DependsOn annotation.
     */
    final DependsOn dependsOnAnnotation = getClass().getAnnotation(DependsOn.class);

    public abstract String getIdentifier();

    public abstract String getVersion();

    protected abstract Result doInBackground();

    @Override
    public int compareTo(Kit another) {
        if (dependsOn(another)) {
            return 1;
        }
        if (another.dependsOn(this)) {
            return -1;
        }
        if (hasDependsOnAnnotation() && !another.hasDependsOnAnnotation()) {
            return 1;
        }
        if (hasDependsOnAnnotation() || !another.hasDependsOnAnnotation()) {
            return 0;
        }
        return -1;
    }

    boolean dependsOn(Kit kit) {
        if (hasDependsOnAnnotation()) {
            for (Class<?> type : this.dependsOnAnnotation.value()) {
                // isAssignableFrom also matches subclasses, so naming a supertype in the
                // annotation makes every kit of that type a dependency.
                if (type.isAssignableFrom(kit.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean hasDependsOnAnnotation() {
        return this.dependsOnAnnotation != null;
    }

    final void initialize() {
        this.initializationTask.executeOnExecutor(this.fabric.getExecutorService(), (Void) null);
    }

    void init(Context context, Fabric fabric, InitializationCallback<Result> callback, IdManager idManager) {
        this.fabric = fabric;
        // The stored context is a wrapper built from the caller's context, the identifier and
        // getPath, not the caller's context itself.
        this.context = new KitContext(context, getIdentifier(), getPath());
        this.initializationCallback = callback;
        this.idManager = idManager;
    }

    protected boolean onPreExecute() {
        return true;
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public Context getContext() {
        return this.context;
    }

    protected Collection<Task> getDependencies() {
        return this.initializationTask.getDependencies();
    }

    public Fabric getFabric() {
        return this.fabric;
    }

    protected IdManager getIdManager() {
        return this.idManager;
    }

    /**
     * For an identifier abc this gives .Fabric/abc where the separator is a slash.
     */
    public String getPath() {
        return ".Fabric" + File.separator + getIdentifier();
    }
}
