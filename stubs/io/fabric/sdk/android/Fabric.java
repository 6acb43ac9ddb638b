/*
 * Stand-in for the crash reporting framework (Fabric). It only records that it was started;
 * nothing is collected or sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    /** Starts the framework with the given kits. */
    public static Fabric with(Context context, Object... kits) {
        instance = new Fabric();
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }
}
