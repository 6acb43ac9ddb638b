/*
 * Stand-in for Google Play services' UiSettings: the map's control switches, kept as flags.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    final boolean[] enabled = {true, true, true, true};

    public void a(boolean enabled) {
        this.enabled[0] = enabled;
    }

    public void b(boolean enabled) {
        this.enabled[1] = enabled;
    }

    public void c(boolean enabled) {
        this.enabled[2] = enabled;
    }

    public void d(boolean enabled) {
        this.enabled[3] = enabled;
    }
}
