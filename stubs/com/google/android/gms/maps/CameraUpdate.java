/*
 * Stand-in for Google Play services' CameraUpdate: a new target and zoom, or bounds to fit.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** The zoom level at which one point fills the map. */
    private static final float MAX_ZOOM = 21f;

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Centres the bounds and zooms so that their wider side takes half the map. */
    CameraUpdate(LatLngBounds bounds) {
        this(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2),
                fittingZoom(Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude)));
    }

    /**
     * Uses the span alone, not the map's size in pixels as Maps does.
     */
    private static float fittingZoom(double spanDegrees) {
        if (spanDegrees <= 0) {
            return MAX_ZOOM;
        }
        return (float) Math.min(MAX_ZOOM, Math.log(360 / (2 * spanDegrees)) / Math.log(2));
    }
}
