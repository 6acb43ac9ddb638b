/*
 * Shows a full-screen splash image for four seconds, then opens MainActivity and closes itself.
 * The image is picked at random from the files FileManager lists in its cache directory. When that
 * list is empty, it falls back to one of three bundled drawables matching the orientation set in
 * BaseActivity.
 */
package com.evnodex.android.pharmacyfinder.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evnodex.android.pharmacyfinder.helper.FileManager;
import com.evnodex.android.pharmacyfinder.helper.PreferenceHelper;

import de.apertomove.apotheken.R;

import java.util.List;
import java.util.Random;

/**
 * Splash screen
 */
public class SplashActivity extends BaseActivity{

    private String logTag = "SplashActivity";

    private ImageView splashImage;

    private void loadSplashImage(){

        splashImage = (ImageView) findViewById(R.id.image_splash);

        // listCacheFiles must return a non-null list. The empty check also avoids nextInt(0),
        // which throws.
        List<String> filesList = FileManager.getInstance().listCacheFiles(getApplicationContext());
        if (!filesList.isEmpty()){

            String fileName = filesList.get(new Random().nextInt(filesList.size()));
            // File names are resolved against the directory stored in PREF_CACHE_DIR. If decoding
            // fails, decodeFile returns null and the image view is left empty.
            Bitmap bitmap = BitmapFactory.decodeFile(PreferenceHelper.getInstance().getString(getApplicationContext(), "PREF_CACHE_DIR") + "/" + fileName);
            splashImage.setImageBitmap(bitmap);

        } else {
            int[] images ;

            if (getResources().getBoolean(R.bool.portrait_only)) {
                // Portrait
                images = new int[] {
                        R.drawable.ic_splash_0,
                        R.drawable.ic_splash_1,
                        R.drawable.ic_splash_2
                };

            } else {
                // Landscape
                images = new int[] {
                        R.drawable.ic_splash_land_0,
                        R.drawable.ic_splash_land_1,
                        R.drawable.ic_splash_land_2
                };
            }

            // nextInt(3) yields 0 to 2, so each of the three drawables is equally likely.
            int image = images[new Random().nextInt(images.length)];
            splashImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), image));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws; the
        // fullscreen flag hides the status bar during the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        loadSplashImage();

        /* New Handler to start the MainActivity
         * and close this Splash-Screen after some seconds.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start MainActivity
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                            // finish removes the splash from the task, so back from MainActivity
                            // does not return to it.
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                    }
                });
            }
        }, 4000L);
    }


}
