/*
 * Covers the campaign images, which MainActivity fetches and stores so the next splash can show
 * them, and the tablet layout. The first two tests compare mounted and removed external storage
 * through the stored PREF_CACHE_DIR path that FileManager lists. The third starts MainActivity at
 * the sample location on a large landscape screen and checks the list pane beside the map, the
 * emergency filter and opening a detail.
 */
package com.evnodex.android.pharmacyfinder.activities;

import static com.evnodex.android.pharmacyfinder.AppTestSupport.idleUntil;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.evnodex.android.pharmacyfinder.helper.FileManager;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.evnodex.android.pharmacyfinder.map.PharmacyListFragment;
import com.evnodex.android.pharmacyfinder.map.PharmacyMapFragment;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

import de.apertomove.apotheken.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CampaignAndTabletTest {

    /**
     * startServer ignores a second call and a port already in use, so other test classes may have
     * started the server first.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Builds a fresh splash and returns the resource id its image came from, or -1 when the image
     * was not loaded from a resource.
     */
    private static int splashImageResource() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(((ImageView) splash.findViewById(R.id.image_splash)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartSavesCampaignImagesThatTheNextSplashShows() {
        // Storage is marked mounted before MainActivity starts so the campaign images get saved;
        // the next test shows nothing is saved when it is not.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The flag is already set during setup, before any image has arrived.
        assertTrue(PreferenceHelper.getInstance().getBoolean(app, "PREF_IS_CAMPAIGN_CALLED"));

        // Images arrive asynchronously, one onBitmapReady per file, so the test idles until both
        // files are listed.
        idleUntil(() -> FileManager.getInstance().listCacheFiles(app).size() == 2);
        assertEquals(app.getExternalCacheDir().getAbsolutePath(), PreferenceHelper.getInstance().getString(app, "PREF_CACHE_DIR"));
        assertTrue(FileManager.getInstance().listCacheFiles(app).containsAll(
                Arrays.asList("campaign_vaccination.png", "campaign_winter.png")));
        // A saved image, not a bundled resource
        assertEquals(-1, splashImageResource());
    }

    @Test
    public void withoutMountedStorageNothingIsSavedAndTheSplashKeepsBundledImages() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Feeds a bitmap straight into the callback, as if it had been downloaded, to check that
        // it is dropped without storage.
        main.onBitmapReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "campaign_winter.png");

        // With no stored path listCacheFiles has no folder to read and returns an empty list, so
        // the splash falls back to its bundled images.
        assertNull(PreferenceHelper.getInstance().getString(main, "PREF_CACHE_DIR"));
        assertTrue(FileManager.getInstance().listCacheFiles(main).isEmpty());
        assertTrue(Arrays.asList(R.drawable.ic_splash_0, R.drawable.ic_splash_1, R.drawable.ic_splash_2)
                .contains(splashImageResource()));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
    public void tabletRunsInLandscapeWithTheListBesideTheMap() {
        // The qualifiers give a large landscape screen, on which MainActivity shows the list and
        // the map side by side.
        MainActivity main = AppTestSupport.startMainAt(AppTestSupport.POTSDAM_LAT, AppTestSupport.POTSDAM_LNG);
        idleUntil(() -> main.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PharmacyMapFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_list_container) instanceof PharmacyListFragment);
        assertTrue(Arrays.asList(R.drawable.ic_splash_land_0, R.drawable.ic_splash_land_1, R.drawable.ic_splash_land_2)
                .contains(splashImageResource()));

        View paneView = main.findViewById(R.id.layout_fragment_list_container);
        RecyclerView pane = paneView.findViewById(R.id.recycler_pharmacy_list);
        // The sample data has four pharmacies around the point, listed nearest first.
        assertEquals(4, pane.getAdapter().getItemCount());
        View nearest = pane.getChildAt(0);
        assertEquals("Sonnen-Apotheke", text(nearest, R.id.text_pharmacy_name));
        assertEquals("0,4 km", text(nearest, R.id.text_pharmacy_distance));
        assertEquals("Lindenallee 12, 14467 Potsdam", text(nearest, R.id.text_pharmacy_address));
        assertEquals(View.GONE, nearest.findViewById(R.id.image_emergency_pharmacy).getVisibility());
        // Only the third row, the pharmacy on emergency duty, shows the emergency icon.
        assertEquals(View.VISIBLE, pane.getChildAt(2).findViewById(R.id.image_emergency_pharmacy).getVisibility());

        View mapView = main.findViewById(R.id.layout_fragment_container);
        int[] mapAt = new int[2];
        int[] paneAt = new int[2];
        mapView.getLocationInWindow(mapAt);
        paneView.getLocationInWindow(paneAt);
        // The map's right edge lies at or left of the pane's left edge in window coordinates, so
        // the two sit side by side rather than stacked.
        assertTrue(paneView.getWidth() > 0 && mapAt[0] + mapView.getWidth() <= paneAt[0]);
        for (int control : new int[]{R.id.toolbar, R.id.layout_emergency_pharmacy, R.id.fab_location, R.id.button_pharmacy_list}) {
            assertEquals(View.VISIBLE, main.findViewById(control).getVisibility());
        }

        // Turning on the emergency switch changes the title and narrows the list to the one
        // pharmacy on duty.
        main.findViewById(R.id.switch_emergency_pharmacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.emergency_pharmacy), main.getTitle().toString());
        assertEquals(1, pane.getAdapter().getItemCount());
        View onDuty = pane.getChildAt(0);
        assertEquals("Havel-Apotheke", text(onDuty, R.id.text_pharmacy_name));
        onDuty.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped pharmacy travels whole as a Serializable extra.
        assertEquals("Havel-Apotheke", ((PharmacyResponse.Pharmacy) intent.getSerializableExtra("EXTRA_PHARMACY")).getName());
    }
}
