/*
 * Stand-in for the crash reporting framework (Fabric), under the name the app calls.
 * It only records which kits were started; nothing is collected or sent.
 */
package a.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class c {

    private static c instance;

    private final List<Object> kits;

    private c(List<Object> kits) {
        this.kits = kits;
    }

    /** Starts the framework with the given kits (Fabric.with). */
    public static c a(Context context, Object... kits) {
        instance = new c(Arrays.asList(kits));
        return instance;
    }

    /** Whether the framework was started (Fabric.isInitialized). */
    public static boolean isInitialized() {
        return instance != null;
    }
}
