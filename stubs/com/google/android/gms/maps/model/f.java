/*
 * Stand-in for Google Play services' VisibleRegion, under the name the app calls: the corners
 * upper right (a), upper left (b), lower right (c) and lower left (d).
 */
package com.google.android.gms.maps.model;

public final class f {

    public final LatLng a;
    public final LatLng b;
    public final LatLng c;
    public final LatLng d;

    public f(LatLng upperRight, LatLng upperLeft, LatLng lowerRight, LatLng lowerLeft) {
        this.a = upperRight;
        this.b = upperLeft;
        this.c = lowerRight;
        this.d = lowerLeft;
    }
}
