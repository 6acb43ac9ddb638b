/*
 * Stand-in for Google Play services' GoogleMap under its real name; builds on c.
 */
package com.google.android.gms.maps;

import android.widget.FrameLayout;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap extends c {

    GoogleMap(FrameLayout view) {
        super(view);
    }

    public com.google.android.gms.maps.model.c addMarker(MarkerOptions options) {
        return a(options);
    }
}
