/*
 * Stand-in for Google Play services' Projection: the region the map shows now.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.f;

public final class Projection {

    private final f visibleRegion;

    Projection(f visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    /** getVisibleRegion() */
    public f a() {
        return visibleRegion;
    }
}
