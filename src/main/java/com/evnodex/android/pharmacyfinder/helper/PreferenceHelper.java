/*
 * Wraps one private SharedPreferences file, named by PREFERENCES_NAME, for boolean and string
 * values under keys the caller chooses; each call looks the file up again from the given context.
 * Writes use apply, so they reach memory at once and disk later, and a read right after a put
 * already sees the new value.
 */
package com.evnodex.android.pharmacyfinder.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's shared preferences
 */
public class PreferenceHelper {

    private static final String PREFERENCES_NAME = "pharmacyfinder";

    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    // False when never set
    public boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    // Null when never set
    public String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }
}
