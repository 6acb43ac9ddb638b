/*
 * Builds the pharmacy server's URLs from the server_base_url string, fetches them on one
 * background thread and parses the JSON with Gson. getPharmacies and searchPharmacies differ only
 * in their query and share loadPharmacies, while loadCampaign first fetches a list of file names
 * and then each image under the same path. Every result or failure is posted through mainHandler,
 * so callbacks run on the main thread, and a failure reaches onPharmaciesLoaded as null. The
 * executor has a single thread, so requests run one at a time in the order they were made.
 */
package com.evnodex.android.pharmacyfinder.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evnodex.android.pharmacyfinder.listeners.PharmacyCallback;
import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;
import com.google.gson.Gson;

import de.apertomove.apotheken.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the pharmacy server at the base URL setting. Requests run off the main thread; results
 * are delivered to the callback on the main thread.
 */
public class NetworkManager {

    private static final String TAG = "NetworkManager";

    private static NetworkManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Loads the pharmacies around a point, nearest first.
     */
    public void getPharmacies(Context context, PharmacyCallback callback, String latitude, String longitude, String type) {
        // Both coordinates are URL-encoded and type is left out when null, e.g. "52.39", "13.06"
        // and null give lat=52.39&lng=13.06.
        String query = "lat=" + encode(latitude) + "&lng=" + encode(longitude);
        if (type != null) {
            query += "&type=" + encode(type);
        }
        loadPharmacies(context.getString(R.string.server_base_url) + "/pharmacies?" + query, callback);
    }

    /**
     * Loads the pharmacies whose name, street, zip or city contain the text.
     */
    public void searchPharmacies(Context context, PharmacyCallback callback, String text) {
        loadPharmacies(context.getString(R.string.server_base_url) + "/pharmacies?search=" + encode(text), callback);
    }

    /**
     * Loads the campaign images; each one is handed to onBitmapReady with its file name.
     */
    public void loadCampaign(Context context, final PharmacyCallback callback) {
        final String baseUrl = context.getString(R.string.server_base_url) + "/campaign";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The campaign path answers with a JSON array of file names; each name is
                    // encoded and appended as a path segment to fetch that image.
                    String[] fileNames = gson.fromJson(new String(get(baseUrl), "UTF-8"), String[].class);
                    for (final String fileName : fileNames) {
                        byte[] image = get(baseUrl + "/" + encode(fileName));
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                        // Each bitmap is posted as soon as it is decoded, so onBitmapReady runs
                        // once per file; a failure midway leaves the earlier images delivered and
                        // then reports null to onPharmaciesLoaded.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapReady(bitmap, fileName);
                            }
                        });
                    }
                } catch (IOException | RuntimeException e) {
                    fail(callback, baseUrl, e);
                }
            }
        });
    }

    private void loadPharmacies(final String url, final PharmacyCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is decoded as UTF-8 before parsing; malformed JSON makes Gson throw
                    // a RuntimeException, which the catch below handles like a network error.
                    final PharmacyResponse response = gson.fromJson(new String(get(url), "UTF-8"), PharmacyResponse.class);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPharmaciesLoaded(response);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(callback, url, e);
                }
            }
        });
    }

    // A failed request is logged and reported as no result
    private void fail(final PharmacyCallback callback, String url, Exception e) {
        Log.e(TAG, "Request failed: " + url, e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPharmaciesLoaded(null);
            }
        });
    }

    /**
     * Reads the whole body into memory in 8 KB chunks. Any status other than 200 throws an
     * IOException naming the code, so another success code such as 204 also counts as a failure.
     */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Disconnecting in finally releases the connection on the error path as well.
            connection.disconnect();
        }
    }

    /**
     * UTF-8 is a charset every Java runtime supports, so the checked exception can't occur here
     * and is rethrown unchecked.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
