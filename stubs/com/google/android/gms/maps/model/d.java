/*
 * Stand-in for Google Play services' MarkerOptions, under the name the app calls.
 */
package com.google.android.gms.maps.model;

public class d {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    /** position(LatLng) */
    public d a(LatLng position) {
        this.position = position;
        return this;
    }

    /** title(String) */
    public d a(String title) {
        this.title = title;
        return this;
    }

    /** icon(BitmapDescriptor) */
    public d a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
