/*
 * Stand-in for Google Play services' OnMapReadyCallback, under the name the app calls.
 */
package com.google.android.gms.maps;

public interface e {

    /** onMapReady(GoogleMap) */
    void a(c googleMap);
}
