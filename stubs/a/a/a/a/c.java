/*
 * Stand-in for the crash reporting framework (Fabric), under the name the app calls.
 * It only records that it was started; nothing is collected or sent.
 */
package a.a.a.a;

import android.content.Context;

public class c {

    private static c instance;

    private c() {
    }

    /** Starts the framework with the given kits (Fabric.with). */
    public static c a(Context context, Object... kits) {
        instance = new c();
        return instance;
    }

    /** Whether the framework was started (Fabric.isInitialized). */
    public static boolean isInitialized() {
        return instance != null;
    }
}
