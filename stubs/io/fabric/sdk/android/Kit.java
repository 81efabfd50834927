// Stand-in for Fabric's io.fabric.sdk.android.Kit: a service that Fabric.with starts. Crash
// reporting is not available here, so a kit is only a marker.
package io.fabric.sdk.android;

public abstract class Kit {
}
