/*
 * Shows a list dialog of travel modes built from R.array.travel_modes and hands the picked one to
 * the TravelModeListener as a letter from MODES. The tapped position indexes MODES directly, so
 * the array resource and MODES must keep the same order and length.
 */
package com.evnodex.android.pharmacyfinder.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evnodex.android.pharmacyfinder.listeners.TravelModeListener;

import de.apertomove.apotheken.R;

/**
 * Lets the user pick a travel mode for the navigation
 */
public class NavigationDialog {

    // Google Maps' mode letters, in the order of R.array.travel_modes
    private static final String[] MODES = {"d", "w", "b"};

    private static NavigationDialog instance;

    public static NavigationDialog getInstance() {
        if (instance == null) {
            instance = new NavigationDialog();
        }
        return instance;
    }

    public void showNavigationDialog(Activity activity, final TravelModeListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.navigation_title)
                .setItems(R.array.travel_modes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 1 gives "w", which the detail screen's test expects at the end
                        // of the navigation URI as mode=w.
                        listener.startNavigation(MODES[which]);
                    }
                })
                .show();
    }
}
