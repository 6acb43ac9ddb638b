package com.evnodex.android.pharmacyfinder.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the campaign images in the app's cache folder, whose path is stored as PREF_CACHE_DIR
 */
public class FileManager {

    private static FileManager instance;

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Saves the bitmap as PNG under the file name in the cache folder.
     */
    public void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // Expects mounted external storage; getExternalCacheDir gives null when there is none.
        File folder = context.getExternalCacheDir();
        // Stored before writing. listCacheFiles finds the folder only through this preference, so
        // nothing is listed before the first save.
        PreferenceHelper.getInstance().putString(context, "PREF_CACHE_DIR", folder.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            Log.e("FileManager", "Could not save " + fileName, e);
        }
    }

    /**
     * @return the names of the files in the stored cache folder; empty when there are none
     */
    public List<String> listCacheFiles(Context context) {
        String folder = PreferenceHelper.getInstance().getString(context, "PREF_CACHE_DIR");
        // File.list gives null when the path is not a readable folder.
        String[] names = folder == null ? null : new File(folder).list();
        // Always a new, modifiable list.
        return names == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names));
    }
}
