package com.evnodex.android.pharmacyfinder.listeners;

/**
 * The travel mode picked in the navigation dialog, as Google Maps' mode letter
 */
public interface TravelModeListener {

    /**
     * One of "d", "w" or "b", taken from NavigationDialog's MODES.
     */
    void startNavigation(String travelMode);
}
