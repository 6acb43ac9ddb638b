/*
 * Stand-in for Google Play services' Marker, under the name the app calls.
 */
package com.google.android.gms.maps.model;

public final class c {

    private final d options;

    public c(d options) {
        this.options = options;
    }

    /** getPosition() */
    public LatLng a() {
        return options.position;
    }

    /** getTitle() */
    public String b() {
        return options.title;
    }

    /** The icon's drawable resource, 0 when none was given. */
    public int getIconResource() {
        return options.icon == null ? 0 : options.icon.resourceId;
    }
}
