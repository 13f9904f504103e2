// A plain stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves: it does nothing but let the code run.
package io.fabric.sdk.android;

/** A feature started through Fabric.with. */
public abstract class Kit {
}
