/*
 * Drives MainActivity in Robolectric against a server started once for the class, and checks map
 * pins, text search, the search-this-area button, the emergency switch, pin taps, a denied
 * location permission and a failed request. Most tests start the screen at the Potsdam coordinates
 * through AppTestSupport.startMainAt and then call waitForPins. Each load runs asynchronously, and
 * the progress bar going GONE is the only signal that it has ended. The private helpers read pin
 * titles in sorted order, tap a pin's view, type a search and press Enter, and count the list rows
 * before returning to the map.
 */
package com.evnodex.android.pharmacyfinder.activities;

import static com.evnodex.android.pharmacyfinder.AppTestSupport.POTSDAM_LAT;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.POTSDAM_LNG;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.idleUntil;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.mainMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.evnodex.android.pharmacyfinder.helper.NetworkManager;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.evnodex.android.pharmacyfinder.map.PharmacyMapFragment;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;

import de.apertomove.apotheken.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once before any test of the class, so every test here can load pharmacies over the
     * network from the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void showsPinsOfPharmaciesNearTheDevice() {
        // setup() takes the activity through create, start and resume, so the map fragment and its
        // GoogleMap exist before the location is granted and reported.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = mainMap(main);
        // Reporting the location starts the load. The camera must already sit on that point while
        // the progress bar is still visible, because the response has not arrived yet.
        AppTestSupport.grantAndReportLocation(main, POTSDAM_LAT, POTSDAM_LNG);
        View progress = main.findViewById(R.id.progressBar);

        assertEquals(new LatLng(POTSDAM_LAT, POTSDAM_LNG), map.getCameraPosition().target);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // idleUntil keeps running queued work until the condition holds, so the pins are read only
        // after the load has finished.
        idleUntil(() -> progress.getVisibility() == View.GONE);
        List<String> titles = new ArrayList<>();
        for (Map.Entry<Marker, View> pin : map.getMarkers().entrySet()) {
            titles.add(pin.getKey().getTitle());
            // The emergency pharmacy's pin must use the emergency drawable and every other pin the
            // plain one; getCreatedFromResId tells which resource the ImageView's drawable was
            // made from.
            int icon = pin.getKey().getTitle().equals("Havel-Apotheke") ? R.drawable.ic_pin_emergency : R.drawable.ic_pin;
            assertEquals(icon, shadowOf(((ImageView) pin.getValue()).getDrawable()).getCreatedFromResId());
        }
        assertEquals(4, titles.size());
        assertTrue(titles.contains("Sonnen-Apotheke"));
        assertTrue(titles.contains("Havel-Apotheke"));
        // The camera fits the pins
        VisibleRegion region = map.getProjection().getVisibleRegion();
        for (Marker pin : map.getMarkers().keySet()) {
            // farLeft is the north-west corner and nearLeft the south-west corner, so each pin's
            // latitude must lie between them and its longitude between farLeft and farRight.
            assertTrue(pin.getPosition().latitude <= region.farLeft.latitude && pin.getPosition().latitude >= region.nearLeft.latitude);
            assertTrue(pin.getPosition().longitude >= region.farLeft.longitude && pin.getPosition().longitude <= region.farRight.longitude);
        }
    }

    @Test
    public void fixArrivingAfterTheScreenIsLeftIsIgnored() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.grantLocation(screen.get());
        // The controller goes through pause, stop and destroy as when the user leaves the screen.
        // The test has no assertion and passes only if the late location report below raises
        // nothing.
        screen.pause().stop().destroy();
        // Reaching the left screen would throw here
        AppTestSupport.reportLocation(POTSDAM_LAT, POTSDAM_LNG);
    }

    /**
     * Sorting lets tests compare against a fixed list whatever order the marker map iterates in; a
     * map with no markers gives an empty list.
     */
    private static List<String> pinTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker pin : map.getMarkers().keySet()) {
            titles.add(pin.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }

    /**
     * Clicks the view of every pin whose title matches. With no match nothing is clicked and
     * nothing fails here, so the assertions that follow must catch it.
     */
    private static void tapPin(GoogleMap map, String title) {
        for (Map.Entry<Marker, View> pin : map.getMarkers().entrySet()) {
            if (pin.getKey().getTitle().equals(title)) {
                pin.getValue().performClick();
            }
        }
    }

    /**
     * Sets the text and then dispatches only an ACTION_DOWN Enter key, the event the search field
     * is expected to act on.
     */
    private static void search(MainActivity main, String text) {
        EditText searchText = main.findViewById(R.id.text_search);
        searchText.setText(text);
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * The bar goes GONE at the end of every load, whether it succeeded, came back empty or failed,
     * so this wait covers all three outcomes.
     */
    private static void waitForPins(MainActivity main) {
        idleUntil(() -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void textSearchShowsMatchingPinsAndHidesKeyboard() {
        MainActivity main = AppTestSupport.startMainAt(POTSDAM_LAT, POTSDAM_LNG);
        waitForPins(main);
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the later assertion proves submitting a search hides
        // it.
        imm.showSoftInput(main.findViewById(R.id.text_search), 0);

        search(main, "brandenburg");
        // This is checked before any idling, so the search itself must show the bar synchronously.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        waitForPins(main);
        // A place word returns two pharmacies, a postcode returns one and an unknown word returns
        // none. Each search replaces the previous pins rather than adding to them.
        assertEquals(Arrays.asList("Dom-Apotheke", "Stern-Apotheke"), pinTitles(mainMap(main)));

        search(main, "14469");
        waitForPins(main);
        assertEquals(Arrays.asList("Park-Apotheke"), pinTitles(mainMap(main)));

        search(main, "Nirgendwo");
        waitForPins(main);
        assertTrue(pinTitles(mainMap(main)).isEmpty());
    }

    @Test
    public void panningOffersSearchThisAreaAndMyLocationReturns() {
        MainActivity main = AppTestSupport.startMainAt(POTSDAM_LAT, POTSDAM_LNG);
        waitForPins(main);
        GoogleMap map = mainMap(main);
        View searchButton = main.findViewById(R.id.button_map_search);
        // After a load at the device's location the button starts hidden.
        assertEquals(View.GONE, searchButton.getVisibility());

        // Moving the camera elsewhere at zoom 12 must show the button at once, without idling.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.4120, 12.5580), 12f));
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        searchButton.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        waitForPins(main);
        assertEquals(Arrays.asList("Dom-Apotheke", "Stern-Apotheke"), pinTitles(map));
        // Once the area search has finished, the button is hidden again.
        assertEquals(View.GONE, searchButton.getVisibility());

        // The location button moves the camera back to the device's position straight away. The
        // nearby pins return only after a new location is reported and loaded.
        main.findViewById(R.id.fab_location).performClick();
        assertEquals(new LatLng(POTSDAM_LAT, POTSDAM_LNG), map.getCameraPosition().target);
        AppTestSupport.reportLocation(POTSDAM_LAT, POTSDAM_LNG);
        waitForPins(main);
        assertEquals(4, pinTitles(map).size());
        assertTrue(pinTitles(map).contains("Havel-Apotheke"));
    }

    @Test
    public void emergencySwitchShowsOnlyPharmaciesOnDuty() {
        // Left on in the last session: the start resets it, and the switch shows it off
        PreferenceHelper.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "PREF_IS_EMERGENCY_PHARMACY", true);
        MainActivity main = AppTestSupport.startMainAt(POTSDAM_LAT, POTSDAM_LNG);
        waitForPins(main);
        SwitchCompat emergencySwitch = main.findViewById(R.id.switch_emergency_pharmacy);
        assertFalse(emergencySwitch.isChecked());

        // The click toggles both the switch and the stored flag. It also filters the pins already
        // on the map at once, without idling or a new load, down to the pharmacy on duty.
        emergencySwitch.performClick();
        assertTrue(PreferenceHelper.getInstance().getBoolean(main, "PREF_IS_EMERGENCY_PHARMACY"));
        assertTrue(emergencySwitch.isChecked());
        assertEquals(Arrays.asList("Havel-Apotheke"), pinTitles(mainMap(main)));
        // listedPharmacies opens the list and comes back, so a count of 1 shows that the list
        // holds the same filtered set as the map.
        assertEquals(1, listedPharmacies(main));

        // No pharmacy on emergency duty in the result: an empty map, no crash
        search(main, "Sonnen");
        waitForPins(main);
        assertTrue(pinTitles(mainMap(main)).isEmpty());

        // Switching off brings back the pharmacy from the last search with no idling. The
        // unfiltered result must therefore still be held after the filter emptied the map.
        emergencySwitch.performClick();
        assertFalse(PreferenceHelper.getInstance().getBoolean(main, "PREF_IS_EMERGENCY_PHARMACY"));
        assertFalse(emergencySwitch.isChecked());
        assertEquals(Arrays.asList("Sonnen-Apotheke"), pinTitles(mainMap(main)));
    }

    /**
     * Idles the main looper after the click so that the fragment transaction and the RecyclerView
     * layout run, then reads the adapter count before pressing back.
     */
    private static int listedPharmacies(MainActivity main) {
        main.findViewById(R.id.button_pharmacy_list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycler_pharmacy_list);
        int count = list.getAdapter().getItemCount();
        main.onBackPressed();
        // Back on the map, the pharmacies near the device load again
        waitForPins(main);
        return count;
    }

    @Test
    public void pinTapShowsInfoWindowWhoseTapOpensDetails() {
        MainActivity main = AppTestSupport.startMainAt(POTSDAM_LAT, POTSDAM_LNG);
        waitForPins(main);
        GoogleMap map = mainMap(main);

        // Without accessibility, a pin tap opens the info window and does not start details. The
        // distance uses a comma decimal and a km unit, 0,8 km from the start point.
        tapPin(map, "Havel-Apotheke");
        View window = map.getInfoWindow();
        assertEquals("Havel-Apotheke", ((TextView) window.findViewById(R.id.text_marker_title)).getText().toString());
        assertEquals("0,8 km", ((TextView) window.findViewById(R.id.text_marker_distance)).getText().toString());
        // Only the tap on the info window starts DetailActivity.
        window.performClick();
        assertDetailsFromMap(main, "Havel-Apotheke");
    }

    @Test
    public void pinTapWithAccessibilityOpensDetailsDirectly() {
        MainActivity main = AppTestSupport.startMainAt(POTSDAM_LAT, POTSDAM_LNG);
        waitForPins(main);
        AccessibilityManager accessibility = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // With accessibility enabled, a pin tap skips the info window, so getInfoWindow is null
        // and details start directly.
        shadowOf(accessibility).setEnabled(true);

        tapPin(mainMap(main), "Park-Apotheke");
        assertNull(mainMap(main).getInfoWindow());
        assertDetailsFromMap(main, "Park-Apotheke");
    }

    /**
     * Each call consumes the next started intent, so call it once per expected start. The default
     * of false in the extra lookup makes a missing map-origin extra fail.
     */
    private static void assertDetailsFromMap(MainActivity main, String name) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("EXTRA_IS_NAV_FROM_MAP", false));
        assertEquals(name, ((PharmacyResponse.Pharmacy) intent.getSerializableExtra("EXTRA_PHARMACY")).getName());
    }

    @Test
    public void deniedPermissionExplainsAndLoadsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric records the permission request instead of showing a dialog; the activity
        // must have asked with request code 200.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        // Asking for a rationale to be shown is what the denial below is expected to answer with
        // the explanation toast.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);

        // The result is passed in directly. The toast is checked before idling, and the empty map
        // and hidden bar are checked after.
        main.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.apo_positioning_disabled_explanation), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pinTitles(mainMap(main)).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void failedRequestHidesProgressAndShowsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleMap map = mainMap(main);
        // The bar is shown by hand because the request is started directly through NetworkManager,
        // not by a location report.
        main.showProgress();
        // The server refuses a point it can't read
        NetworkManager.getInstance().getPharmacies(main, (PharmacyMapFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment_container), "north", "13.06", null);
        // The wait only ends if the failure path also hides the progress bar, and the map must
        // stay without pins.
        waitForPins(main);
        assertTrue(pinTitles(map).isEmpty());
    }
}
