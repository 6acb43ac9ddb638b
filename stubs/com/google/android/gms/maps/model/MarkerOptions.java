/*
 * Stand-in for Google Play services' MarkerOptions under its real name; builds on d.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions extends d {

    public MarkerOptions position(LatLng position) {
        a(position);
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        a(icon);
        return this;
    }
}
