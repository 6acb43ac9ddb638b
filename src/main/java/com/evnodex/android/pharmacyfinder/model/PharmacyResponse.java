/*
 * Holds the server's pharmacy list as Gson fills it from JSON. Gson matches JSON keys to field
 * names, so renaming a field silently leaves it at its default. Pharmacy is Serializable so a
 * single pharmacy can travel as an intent extra; the response class itself isn't Serializable.
 */
package com.evnodex.android.pharmacyfinder.model;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import de.apertomove.apotheken.R;

/**
 * The pharmacy server's answer, parsed by Gson
 */
public class PharmacyResponse {

    /**
     * Null when the reply has no pharmacies key, since Gson leaves absent fields unset.
     */
    private List<Pharmacy> pharmacies;

    public List<Pharmacy> getPharmacies() {
        return pharmacies;
    }

    /**
     * One pharmacy; coordinates are strings as the server sends them
     */
    public static class Pharmacy implements Serializable {

        private String name;
        private String street;
        private String zip;
        private String city;
        private String phone;
        private String latitude;
        private String longitude;
        // Distance from the searched point in km, empty after a text search
        private String distance;
        private boolean emergencyPharmacy;
        /**
         * Null when the reply omits it; the yyyy-MM-dd'T'HH:mm:ss form is what AppUtils.formatTime
         * turns into HH:mm.
         */
        private String openUntil;

        public String getName() {
            return name;
        }

        public String getStreet() {
            return street;
        }

        public String getZip() {
            return zip;
        }

        public String getCity() {
            return city;
        }

        public String getPhone() {
            return phone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * Puts the distance string unchanged into the marker_distance_km format, so a comma
         * decimal such as "0,8" stays as the server sent it.
         */
        public String getDistanceText(Context context) {
            return context.getString(R.string.marker_distance_km, distance);
        }

        public boolean isEmergencyPharmacy() {
            return emergencyPharmacy;
        }

        public String getOpenUntil() {
            return openUntil;
        }
    }
}
