/*
 * Stand-in for Google Play services' location services. Play services are not on any machine
 * here; the app reads locations from the platform's LocationManager itself.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    private LocationServices() {
    }
}
