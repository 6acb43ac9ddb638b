/*
 * Stand-in for Google Play services' CameraUpdateFactory under its real name; builds on b.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory extends b {

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return a(target, zoom);
    }
}
