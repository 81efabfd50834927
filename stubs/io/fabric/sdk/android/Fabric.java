// Stand-in for Fabric's io.fabric.sdk.android.Fabric, the start-up of the Fabric services (the app
// starts Crashlytics crash reporting with it). No such service is available here: with() starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
