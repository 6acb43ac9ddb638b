package com.evnodex.android.pharmacyfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;

import de.apertomove.apotheken.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import server.PharmacyServer;

/**
 * Shared steps of the tests: the pharmacy stand-in server, idling until a reply has arrived, and
 * MainActivity started the way a user starts it at a location.
 */
public final class AppTestSupport {

    // Sample data: Potsdam, with four pharmacies (one on emergency duty) within the radius
    public static final double POTSDAM_LAT = 52.3950;
    public static final double POTSDAM_LNG = 13.0600;

    /**
     * Shared by all test classes in this JVM.
     */
    private static boolean serverStarted;

    private AppTestSupport() {
    }

    /**
     * Synchronized, so calls made at the same time start only one server.
     */
    public static synchronized void startServer() throws IOException {
        if (!serverStarted) {
            try {
                // The stubs folder is resolved from the working directory, so tests must run from
                // the module folder.
                new PharmacyServer(new File("stubs/server")).start(PharmacyServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                // started by an earlier sandbox of this JVM
            }
            // Also set after a BindException, so later calls do not try again.
            serverStarted = true;
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Measured on the real clock, because replies come from the app's real worker thread.
        long end = System.currentTimeMillis() + 10_000;
        // Idles once before the first check, so results that are already posted count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // Fails the test once ten seconds have passed without the condition.
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of a row's TextView. */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stand-in map inside the fragment's SupportMapFragment. */
    public static GoogleMap mapOf(Fragment fragment, int mapId) {
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(mapId);
        final GoogleMap[] map = new GoogleMap[1];
        // The map arrives in a posted callback. map[0] stays null if idling does not deliver it.
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    public static GoogleMap mainMap(MainActivity main) {
        return mapOf(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container), R.id.fragment_map);
    }

    /** Starts MainActivity, grants the location permission it asks for and reports the location. */
    public static MainActivity startMainAt(double latitude, double longitude) {
        // setup runs create, start and resume, so the permission request has been made.
        return grantAndReportLocation(Robolectric.buildActivity(MainActivity.class).setup().get(), latitude, longitude);
    }

    public static MainActivity grantAndReportLocation(MainActivity main, double latitude, double longitude) {
        grantLocation(main);
        reportLocation(latitude, longitude);
        return main;
    }

    public static void grantLocation(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // 200 is the request code MainActivity asks with. Any other code fails here.
        assertEquals(200, request.requestCode);
        // Granted in the shell before the result is sent, so checks the activity makes in response
        // see both permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Two grants, matching a request for exactly these two permissions.
        main.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    public static void reportLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Timestamps are set to now, so the fix is current.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Idling first lets pending location requests register before the fix is sent.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(location);
        // Only the fix is delivered, not yet a reply to the request it starts
        shadowOf(Looper.getMainLooper()).runOneTask();
    }
}
