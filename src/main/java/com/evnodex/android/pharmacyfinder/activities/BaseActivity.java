/*
 * Fixes the screen orientation of every activity that extends it, using the portrait_only boolean
 * resource to pick portrait or landscape.
 */
package com.evnodex.android.pharmacyfinder.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.apertomove.apotheken.R;

/**
 * Abstract base class for the activities, sets the screen orientation
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        int orientation;

        // Since portrait_only is a resource, a resource qualifier can give it a different value
        // per device class; false locks the screen to landscape, not to free rotation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        // This runs in onCreate, so a subclass only gets the lock if its own onCreate calls
        // super.onCreate.
        setRequestedOrientation(orientation);
    }

}
