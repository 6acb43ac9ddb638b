/*
 * The start: runs the pharmacy stand-in server on this machine and launches SplashActivity in
 * Robolectric, the app's host here. It does the host's part and no more: lets the splash's 4 s
 * pass, grants the location permission MainActivity asks for and reports the location given as
 * -Dlocation=LAT,LNG. Then it prints what the main screen shows and writes it to
 * target/main-screen.png.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evnodex.android.pharmacyfinder.AppTestSupport;
import com.evnodex.android.pharmacyfinder.activities.MainActivity;
import com.evnodex.android.pharmacyfinder.activities.SplashActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.apertomove.apotheken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * NATIVE graphics mode makes draw() put real pixels into the bitmap written below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The default is a point given as LAT,LNG; a value without a comma fails at location[1].
        String[] location = System.getProperty("location", "52.3950,13.0600").split(",");
        AppTestSupport.startServer();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling through the splash's 4 s lets it start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity gets the splash's intent, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.grantAndReportLocation(main, Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        View progress = main.findViewById(R.id.progressBar);
        // Using != VISIBLE ends the wait on GONE and INVISIBLE alike.
        AppTestSupport.idleUntil(() -> progress.getVisibility() != View.VISIBLE);

        GoogleMap map = AppTestSupport.mainMap(main);
        System.out.println("Main screen at " + location[0] + "," + location[1] + ":");
        for (Marker pin : map.getMarkers().keySet()) {
            System.out.println("  pin: " + pin.getTitle());
        }
        System.out.println("  progress bar showing: " + (progress.getVisibility() == View.VISIBLE));

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: target/main-screen.png");
    }
}
