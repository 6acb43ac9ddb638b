/*
 * Stand-in for Google Play services' OnMapReadyCallback under its real name.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
