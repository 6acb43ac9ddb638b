/*
 * Stand-in for Google Play services' CameraPosition: the target (a) and the zoom level.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng a;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.zoom = zoom;
    }
}
