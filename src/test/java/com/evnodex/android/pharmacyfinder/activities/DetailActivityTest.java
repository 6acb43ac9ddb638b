/*
 * Opens DetailActivity with a Pharmacy parsed from JSON and checks what it shows and which apps it
 * starts. One sample is an emergency pharmacy with an open-until time, the other a regular one
 * without, and the EXTRA_IS_NAV_FROM_MAP flag decides whether the back button names the map or the
 * list. The remaining tests check the dial, map, navigation and add-contact intents built from the
 * pharmacy's fields.
 */
package com.evnodex.android.pharmacyfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;

import de.apertomove.apotheken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Single quotes and unquoted keys work because Gson's fromJson on a string reads leniently.
     */
    private static final String EMERGENCY = "{name: 'Havel-Apotheke', street: 'Uferweg 3', zip: '14467', city: 'Potsdam',"
            + " phone: '0331 2700220', latitude: '52.3952', longitude: '13.0712', distance: '0,8',"
            + " emergencyPharmacy: true, openUntil: '2026-12-13T08:00:00'}";
    /**
     * Has no openUntil, so that field stays null after parsing.
     */
    private static final String REGULAR = "{name: 'Park-Apotheke', street: 'Am Schlosspark 7', zip: '14469', city: 'Potsdam',"
            + " phone: '0331 2700330', latitude: '52.4043', longitude: '13.0388', distance: '1,7', emergencyPharmacy: false}";

    /**
     * Builds the activity with the extras it reads, then idles the main looper so work posted
     * during setup has run before the asserts.
     */
    private static DetailActivity open(String pharmacy, boolean fromMap) {
        Intent intent = new Intent()
                .putExtra("EXTRA_IS_NAV_FROM_MAP", fromMap)
                .putExtra("EXTRA_PHARMACY", new Gson().fromJson(pharmacy, PharmacyResponse.Pharmacy.class));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePharmacyWithItsPin() {
        DetailActivity detail = open(EMERGENCY, true);
        assertEquals("Havel-Apotheke", text(detail, R.id.text_pharmacy_name));
        assertEquals("0,8 km", text(detail, R.id.text_pharmacy_distance));
        // The open-until value appears as its HH:mm time after the open_until label.
        assertEquals(detail.getString(R.string.open_until) + " 08:00", text(detail, R.id.text_opening_hours));
        assertEquals("0331 2700220", text(detail, R.id.text_phone_number));
        assertEquals("Uferweg 3, 14467 Potsdam", text(detail, R.id.text_address));
        assertEquals(detail.getString(R.string.content_back_to_map),
                ((Toolbar) detail.findViewById(R.id.toolbar)).getNavigationContentDescription());

        // The detail map holds exactly one marker, whose pin drawable shows whether the pharmacy
        // is on emergency duty.
        GoogleMap map = AppTestSupport.mapOf(detail.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container), R.id.fragment_map_detail);
        assertEquals(1, map.getMarkers().size());
        View pin = map.getMarkers().values().iterator().next();
        assertEquals(R.drawable.ic_pin_emergency, shadowOf(((ImageView) pin).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void regularPharmacyFromListHasNoOpeningHours() {
        DetailActivity detail = open(REGULAR, false);
        // Without openUntil the not-available text replaces the hours, and coming from the list
        // names the list in the back button.
        assertEquals(detail.getString(R.string.open_hours_not_available), text(detail, R.id.text_opening_hours));
        assertEquals(detail.getString(R.string.content_back_to_list),
                ((Toolbar) detail.findViewById(R.id.toolbar)).getNavigationContentDescription());
        GoogleMap map = AppTestSupport.mapOf(detail.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container), R.id.fragment_map_detail);
        View pin = map.getMarkers().values().iterator().next();
        assertEquals(R.drawable.ic_pin, shadowOf(((ImageView) pin).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dialsOnlyWhenAnAppCanDial() {
        DetailActivity detail = open(REGULAR, true);
        // Robolectric resolves no app for the dial intent by default, so the click starts nothing.
        detail.findViewById(R.id.layout_phone_number).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0331 2700330"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registering a resolver for exactly this tel: intent makes it resolvable, and the same
        // click now starts the dialer.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        detail.findViewById(R.id.layout_phone_number).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:0331 2700330", started.getDataString());
    }

    @Test
    public void addressNavigationAndContactStartTheirApps() {
        DetailActivity detail = open(REGULAR, true);
        detail.findViewById(R.id.layout_address).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        // The map link puts the coordinates after loc: and the name in parentheses, and is bound
        // to the Google Maps package.
        assertEquals("http://maps.google.com/maps?q=loc:52.4043,13.0388 (Park-Apotheke)", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        detail.findViewById(R.id.fab_navigation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
        // Position 1 of the travel-mode list maps to "w" in NavigationDialog, which ends the
        // navigation URI as mode=w.
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals("google.navigation:q=52.4043,13.0388&mode=w", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());

        detail.findViewById(R.id.button_add_contact).performClick();
        Intent contact = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Park-Apotheke", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("0331 2700330", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
                contact.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, -1));
        // The postal address joins street, zip and city with spaces only, unlike the comma in the
        // displayed address.
        assertEquals("Am Schlosspark 7 14469 Potsdam", contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
    }
}
