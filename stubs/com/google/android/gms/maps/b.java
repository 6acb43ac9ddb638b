/*
 * Stand-in for Google Play services' CameraUpdateFactory, under the name the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class b {

    /** newLatLngZoom(LatLng, float) */
    public static CameraUpdate a(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    /** newLatLngBounds(LatLngBounds, int); the padding is left to the map's own padding here. */
    public static CameraUpdate a(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds);
    }
}
