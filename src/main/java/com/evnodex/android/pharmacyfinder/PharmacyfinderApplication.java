/*
 * Starts Crashlytics crash reporting through Fabric when the application process is created, so
 * reporting is active before any activity runs.
 */
package com.evnodex.android.pharmacyfinder;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

/**
 * Apotheken Pharmacy finder application
 */
public class PharmacyfinderApplication extends MultiDexApplication{

    @Override
    public void onCreate() {
        super.onCreate();

        // The core is built with disabled(false), so crash reporting is switched on explicitly
        // rather than left to the builder's default.
        Fabric.with(this, new Crashlytics.Builder().core(
                new CrashlyticsCore.Builder().disabled(false).build())
                .build());
    }
}
