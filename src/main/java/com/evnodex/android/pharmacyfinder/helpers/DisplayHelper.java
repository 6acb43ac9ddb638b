/*
 * Gives screen measures in pixels from a context's resources.
 */
package com.evnodex.android.pharmacyfinder.helpers;

import android.content.Context;

/**
 * Screen measures
 */
public class DisplayHelper {

    private static DisplayHelper instance;

    public static DisplayHelper getInstance() {
        if (instance == null) {
            instance = new DisplayHelper();
        }
        return instance;
    }

    // The system's status bar height in px, 0 when the system names none
    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name at run time; getIdentifier
        // returns 0 when there is none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Scales by the display density without rounding, e.g. 8 dp at density 2.0 gives 16.0 px.
     */
    public float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
