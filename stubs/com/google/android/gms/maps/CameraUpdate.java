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
        this(new LatLng((bounds.a.a + bounds.b.a) / 2, (bounds.a.b + bounds.b.b) / 2),
                fittingZoom(Math.max(bounds.b.a - bounds.a.a, bounds.b.b - bounds.a.b)));
    }

    private static float fittingZoom(double spanDegrees) {
        if (spanDegrees <= 0) {
            return MAX_ZOOM;
        }
        return (float) Math.min(MAX_ZOOM, Math.log(360 / (2 * spanDegrees)) / Math.log(2));
    }
}
