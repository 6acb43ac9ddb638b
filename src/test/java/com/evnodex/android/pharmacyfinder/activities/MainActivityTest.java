package com.evnodex.android.pharmacyfinder.activities;

import static com.evnodex.android.pharmacyfinder.AppTestSupport.POTSDAM_LAT;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.POTSDAM_LNG;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.idleUntil;
import static com.evnodex.android.pharmacyfinder.AppTestSupport.mainMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;

import de.apertomove.apotheken.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void showsPinsOfPharmaciesNearTheDevice() {
        MainActivity main = AppTestSupport.startMainAt(POTSDAM_LAT, POTSDAM_LNG);
        c map = mainMap(main);
        View progress = main.findViewById(R.id.progressBar);

        assertEquals(new LatLng(POTSDAM_LAT, POTSDAM_LNG), map.a().a);
        assertEquals(View.VISIBLE, progress.getVisibility());

        idleUntil(() -> progress.getVisibility() == View.GONE);
        List<String> titles = new ArrayList<>();
        for (Map.Entry<com.google.android.gms.maps.model.c, View> pin : map.getMarkers().entrySet()) {
            titles.add(pin.getKey().b());
            int icon = pin.getKey().b().equals("Havel-Apotheke") ? R.drawable.ic_pin_emergency : R.drawable.ic_pin;
            assertEquals(icon, shadowOf(((ImageView) pin.getValue()).getDrawable()).getCreatedFromResId());
        }
        assertEquals(4, titles.size());
        assertTrue(titles.contains("Sonnen-Apotheke"));
        assertTrue(titles.contains("Havel-Apotheke"));
        // The camera fits the pins
        com.google.android.gms.maps.model.f region = map.d().a();
        for (com.google.android.gms.maps.model.c pin : map.getMarkers().keySet()) {
            assertTrue(pin.a().a <= region.b.a && pin.a().a >= region.d.a);
            assertTrue(pin.a().b >= region.b.b && pin.a().b <= region.a.b);
        }
    }
}
