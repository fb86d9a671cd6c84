package io.fabric.sdk.android;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a kit runs in: the application's, given with the kit's identifier and folder.
 */
class KitContext extends ContextWrapper {

    KitContext(Context base, String componentName, String componentPath) {
        super(base);
    }
}
