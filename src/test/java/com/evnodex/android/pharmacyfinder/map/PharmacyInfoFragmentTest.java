/*
 * Opens the info page from MainActivity's menu and checks the fragment that replaces the map. The
 * checks cover the page address built from the platform and the device language, the page's own
 * toolbar, the hidden map controls, the handling of mail, phone and web links, and the return to
 * the map. showInfo idles the main looper before clicking the menu item so that the menu exists.
 * It idles again afterwards so that the fragment transaction has run before the WebView is looked
 * up.
 */
package com.evnodex.android.pharmacyfinder.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnodex.android.pharmacyfinder.activities.MainActivity;

import de.apertomove.apotheken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PharmacyInfoFragmentTest {

    private static WebView showInfo(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.menu_info);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.web_view_info);
    }

    @Test
    public void infoPageHidesMapControlsAndHandlesLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = showInfo(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PharmacyInfoFragment);
        assertEquals("https://pharmacy-info.example/info.html?platform=android&lang=en", shadowOf(webView).getLastLoadedUrl());

        // The info fragment has its own toolbar, found through the WebView's parent. Its info item
        // is hidden so the page can't be opened again from itself.
        Toolbar infoToolbar = ((View) webView.getParent()).findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.more_info_title), infoToolbar.getTitle().toString());
        assertFalse(infoToolbar.getMenu().findItem(R.id.menu_info).isVisible());
        // Two states are used: the toolbar, location button and emergency bar become INVISIBLE and
        // keep their space, while the list and search buttons become GONE.
        assertEquals(View.INVISIBLE, main.toolbar.getVisibility());
        assertEquals(View.INVISIBLE, main.locationButton.getVisibility());
        assertEquals(View.INVISIBLE, main.emergencyToolbar.getVisibility());
        assertEquals(View.GONE, main.pharmacyListButton.getVisibility());
        assertEquals(View.GONE, main.mapSearchButton.getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return means the client handled the link itself. A mailto link starts a VIEW
        // intent with the same data, a tel link starts a DIAL intent, and neither loads in the
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@pharmacy-info.example"));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@pharmacy-info.example", mail.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0331123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());
        // checkActivities(true) makes startActivity fail when no activity resolves the intent. The
        // next call shows that a mail link with no app to take it still returns true without
        // throwing.
        shadowOf(main.getApplication()).checkActivities(true); // no mail app
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@pharmacy-info.example"));
        // Web links are overridden too, but they load into the same WebView, as the last loaded
        // address shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://pharmacy-info.example/imprint.html"));
        assertEquals("https://pharmacy-info.example/imprint.html", shadowOf(webView).getLastLoadedUrl());

        // The home item returns to the map fragment once the looper runs.
        shadowOf(main).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container) instanceof PharmacyMapFragment);
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceGetsTheGermanPage() {
        WebView webView = showInfo(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("https://pharmacy-info.example/info.html?platform=android&lang=de", shadowOf(webView).getLastLoadedUrl());
    }
}
