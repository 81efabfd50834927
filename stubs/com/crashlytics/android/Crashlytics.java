// Stand-in for com.crashlytics.android.Crashlytics, the Fabric kit for crash reporting. Nothing is
// reported: Fabric.with starts no kit.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
