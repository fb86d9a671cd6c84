package io.fabric.sdk.android.services.common;

/**
 * Identifiers of this installation, handed by Fabric to each kit it starts.
 */
public class IdManager {
}
