/*
 * Stand-in for Google Play services' location API token (LocationServices.API), under the name
 * the app calls. Play services are not on any machine here; the app reads locations from the
 * platform's LocationManager itself.
 */
package com.google.android.gms.location;

public final class e {

    /** LocationServices.API */
    public static final e a = new e();

    private e() {
    }
}
