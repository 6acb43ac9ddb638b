/*
 * Stand-in for Google Play services' Marker.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    /** The icon's drawable resource, 0 when none was given. */
    public int getIconResource() {
        return options.icon == null ? 0 : options.icon.resourceId;
    }
}
