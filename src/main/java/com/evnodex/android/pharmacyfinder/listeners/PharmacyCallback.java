package com.evnodex.android.pharmacyfinder.listeners;

import android.graphics.Bitmap;

import com.evnodex.android.pharmacyfinder.model.PharmacyResponse;

/**
 * Results of the NetworkManager, delivered on the main thread
 */
public interface PharmacyCallback {

    // Null when the request failed
    void onPharmaciesLoaded(PharmacyResponse response);

    void onProgress(int progress);

    /**
     * The bitmap is null when the downloaded bytes were not an image.
     */
    void onBitmapReady(Bitmap bitmap, String fileName);
}
