/*
 * Stand-in for Google Play services' BitmapDescriptorFactory, under the name the app calls.
 */
package com.google.android.gms.maps.model;

public class b {

    /** fromResource(int) */
    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
