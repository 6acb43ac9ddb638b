package com.evnodex.android.pharmacyfinder.helper;

import android.content.Context;
import android.util.TypedValue;

import com.evnodex.android.pharmacyfinder.helpers.DisplayHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers for the screens
 */
public class AppUtils {

    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public int getStatusBarHeight(Context context) {
        return DisplayHelper.getInstance().getStatusBarHeight(context);
    }

    // The theme's action bar height in px
    public int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // False when the theme has no action bar size, and then the height is 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Converts the theme's dimension to pixels for this screen's density.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Formats the server's open-until time (yyyy-MM-dd'T'HH:mm:ss) as HH:mm; an unreadable value is
     * shown as it came.
     */
    public String formatTime(String openUntil) {
        try {
            // A new formatter per call because SimpleDateFormat is not thread-safe. A value ending
            // in T08:00:00 becomes 08:00; parse ignores trailing text after the pattern.
            return new SimpleDateFormat("HH:mm", Locale.GERMANY).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.GERMANY).parse(openUntil));
        } catch (ParseException e) {
            return openUntil;
        }
    }

    // The language of the app's current configuration, e.g. "de"
    public String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
