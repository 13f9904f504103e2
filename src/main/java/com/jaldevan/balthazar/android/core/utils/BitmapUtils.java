package com.jaldevan.balthazar.android.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import java.io.File;

import timber.log.Timber;

/**
 * Reads images from files without loading more pixels than needed for their display size.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the file, down-sampled by a power of two as long as the image stays at least
     * reqWidth x reqHeight (a 1000x1000 image asked at 200x200 is read at 250x250). A size of 0 or
     * less (view not laid out yet) reads the image at full size. Returns null when the file is
     * missing or cannot be decoded.
     */
    @Nullable
    public static Bitmap readBitmapFromFile(@Nullable File file, int reqWidth, int reqHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            options.inSampleSize = computeInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception | OutOfMemoryError e) {
            Timber.e(e, "Could not read bitmap from %s", file.getAbsolutePath());
            return null;
        }
    }

    private static int computeInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0 || width <= 0 || height <= 0) {
            return inSampleSize;
        }
        while ((width / (inSampleSize * 2)) >= reqWidth && (height / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
