package com.evnodex.android.pharmacyfinder.activities;

import static com.evnodex.android.pharmacyfinder.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.evnodex.android.pharmacyfinder.helper.FileManager;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;
import com.evnodex.android.pharmacyfinder.map.PharmacyListFragment;
import com.evnodex.android.pharmacyfinder.map.PharmacyMapFragment;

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

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    private static int splashImageResource() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(((ImageView) splash.findViewById(R.id.image_splash)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartSavesCampaignImagesThatTheNextSplashShows() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PreferenceHelper.getInstance().getBoolean(app, "PREF_IS_CAMPAIGN_CALLED"));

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
        main.onBitmapReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "campaign_winter.png");

        assertNull(PreferenceHelper.getInstance().getString(main, "PREF_CACHE_DIR"));
        assertTrue(FileManager.getInstance().listCacheFiles(main).isEmpty());
        assertTrue(Arrays.asList(R.drawable.ic_splash_0, R.drawable.ic_splash_1, R.drawable.ic_splash_2)
                .contains(splashImageResource()));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletRunsInLandscapeWithTheListBesideTheMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PharmacyMapFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_list_container) instanceof PharmacyListFragment);
        assertTrue(Arrays.asList(R.drawable.ic_splash_land_0, R.drawable.ic_splash_land_1, R.drawable.ic_splash_land_2)
                .contains(splashImageResource()));
    }
}
