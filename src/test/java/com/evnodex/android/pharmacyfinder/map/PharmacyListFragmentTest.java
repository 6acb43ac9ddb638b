/*
 * Checks the pharmacy list opened from the map. It checks that the list shows the pharmacies
 * loaded near the device with the nearest first, and how each row renders name, distance, address
 * and emergency badge. It also checks that tapping a row opens details, that home returns to the
 * map and clears the came-from-list flag, and that the title follows the emergency switch. Each
 * test starts MainActivity at the Potsdam coordinates and waits until the progress bar is GONE
 * before opening the list, because the list shows what the map has loaded.
 */
package com.evnodex.android.pharmacyfinder.map;

import static com.evnodex.android.pharmacyfinder.AppTestSupport.idleUntil;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.evnodex.android.pharmacyfinder.activities.DetailActivity;
import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

import de.apertomove.apotheken.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PharmacyListFragmentTest {

    /**
     * Starts the server once for the class so that both tests can load pharmacies over the
     * network.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void listsTheShownPharmaciesAndOpensDetails() {
        MainActivity main = AppTestSupport.startMainAt(AppTestSupport.POTSDAM_LAT, AppTestSupport.POTSDAM_LNG);
        idleUntil(() -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        main.findViewById(R.id.button_pharmacy_list).performClick();
        // Idling runs the fragment transaction and lays out the RecyclerView; before it, the
        // container still holds the map and there are no rows to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PharmacyListFragment);
        assertEquals(main.getString(R.string.title_apotheken), main.getTitle().toString());
        RecyclerView list = main.findViewById(R.id.recycler_pharmacy_list);
        // Every one of the four pharmacies loaded for the map becomes a row, and with the
        // emergency flag off the title is the plain list title.
        assertEquals(4, list.getAdapter().getItemCount());

        View nearest = list.getChildAt(0);
        assertEquals("Sonnen-Apotheke", text(nearest, R.id.text_pharmacy_name));
        assertEquals("0,4 km", text(nearest, R.id.text_pharmacy_distance));
        assertEquals("Lindenallee 12, 14467 Potsdam", text(nearest, R.id.text_pharmacy_address));
        // The content description spaces out the postcode, so 14467 becomes " 1 4 4 6 7 " between
        // the street and the city. A screen reader then reads the digits one by one instead of as
        // a number.
        assertEquals("Lindenallee 12,  1 4 4 6 7  Potsdam", nearest.findViewById(R.id.text_pharmacy_address).getContentDescription());
        // The emergency badge is GONE on normal rows and VISIBLE on the third row, the pharmacy on
        // duty, whose divider shows the interpunct string.
        assertEquals(View.GONE, nearest.findViewById(R.id.image_emergency_pharmacy).getVisibility());
        View emergency = list.getChildAt(2);
        assertEquals("Havel-Apotheke", text(emergency, R.id.text_pharmacy_name));
        assertEquals(View.VISIBLE, emergency.findViewById(R.id.image_emergency_pharmacy).getVisibility());
        assertEquals(main.getString(R.string.interpunct), text(emergency, R.id.text_divider_point));

        emergency.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // From the list the map-origin extra must be false. The default of true in the lookup
        // makes a missing extra fail.
        assertFalse(intent.getBooleanExtra("EXTRA_IS_NAV_FROM_MAP", true));
        assertEquals("Havel-Apotheke", ((PharmacyResponse.Pharmacy) intent.getSerializableExtra("EXTRA_PHARMACY")).getName());

        // The home item returns to the map, and the stored came-from-list flag must be cleared by
        // the time it does.
        shadowOf(main).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PharmacyMapFragment);
        assertFalse(PreferenceHelper.getInstance().getBoolean(main, "PREF_IS_NAV_FROM_LIST"));
    }

    @Test
    public void titleFollowsTheEmergencyFlag() {
        MainActivity main = AppTestSupport.startMainAt(AppTestSupport.POTSDAM_LAT, AppTestSupport.POTSDAM_LNG);
        idleUntil(() -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Turning the emergency switch on before opening the list sets the list title to the
        // emergency string instead of the plain list title.
        main.findViewById(R.id.switch_emergency_pharmacy).performClick();

        main.findViewById(R.id.button_pharmacy_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.emergency_pharmacy), main.getTitle().toString());
    }
}
