/*
 * Stand-in for Google Play services' BitmapDescriptorFactory under its real name; builds on b.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory extends b {

    public static BitmapDescriptor fromResource(int resourceId) {
        return a(resourceId);
    }
}
