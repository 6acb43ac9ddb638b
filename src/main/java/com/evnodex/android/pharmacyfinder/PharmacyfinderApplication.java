package com.evnodex.android.pharmacyfinder;

import a.a.a.a.c;

import android.support.multidex.MultiDexApplication;

import com.b.a.a_2;
import com.b.a.c.i;

/**
 * Apotheken Pharmacy finder application
 */
public class PharmacyfinderApplication extends MultiDexApplication{

    @Override
    public void onCreate() {
        // The initialisation below runs once per process, before any activity is created.
        super.onCreate();

        c.a(this, new a_2.a_3().a(
                new i.a_2().a(false).a())
                .a());
    }
}
