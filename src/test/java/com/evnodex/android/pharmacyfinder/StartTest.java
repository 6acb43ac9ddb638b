/*
 * Checks the app's start: the splash screen shows one of three bundled portrait images, requests
 * portrait orientation, and after its delay starts MainActivity and finishes itself.
 */
package com.evnodex.android.pharmacyfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.evnodex.android.pharmacyfinder.activities.SplashActivity;

import de.apertomove.apotheken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsBundledImageThenOpensMain() {
        // Fabric is expected to be initialized before any activity has been built.
        assertTrue(io.fabric.sdk.android.Fabric.isInitialized());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.image_splash);
        // getCreatedFromResId tells which drawable resource was loaded; a saved campaign image
        // would give -1 and fail this check.
        assertTrue(Arrays.asList(R.drawable.ic_splash_0, R.drawable.ic_splash_1, R.drawable.ic_splash_2)
                .contains(shadowOf(image.getDrawable()).getCreatedFromResId()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());

        // Advancing the main looper four seconds lets the splash's delayed start fire without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
