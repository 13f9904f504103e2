package com.jaldevan.balthazar.android.core.cloudinary;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the delivery URLs of images stored on Cloudinary, from the cloud name of the app
 * (R.string.cloudinary_cloud_name):
 * https://res.cloudinary.com/{cloud}/image/upload/{transformations}/{imageId}.{format}
 * Transformations are only written for known values, so a view not laid out yet (width 0) asks
 * for the image at its original size. An id that already is a full http(s) URL is returned as
 * it is.
 */
public class CloudinaryManager {

    private static final String BASE_URL_FORMAT = "https://res.cloudinary.com/%s/image/upload/";

    private static volatile CloudinaryManager instance = null;

    private final String baseUrl;

    public static CloudinaryManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CloudinaryManager.class) {
                if (instance == null) {
                    instance = new CloudinaryManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CloudinaryManager(@NonNull Context appContext) {
        this.baseUrl = String.format(BASE_URL_FORMAT, appContext.getString(R.string.cloudinary_cloud_name));
    }

    /**
     * URL of the original image, format included in the id if any.
     */
    @Nullable
    public String getUrl(@Nullable String imageId) {
        if (TextUtils.isEmpty(imageId)) {
            return null;
        }
        if (isAbsoluteUrl(imageId)) {
            return imageId;
        }
        return baseUrl + imageId;
    }

    /**
     * Image of exactly width x height pixels, fitted with the crop type.
     */
    @Nullable
    public String getUrl(@Nullable String imageId, @NonNull CloudinaryFormat format, int width, int height, @NonNull CloudinaryCropType cropType) {
        return buildUrl(imageId, format, cropType, width, height, 0);
    }

    /**
     * Full screen ad shown inside a quiz: the image fills the view.
     */
    @Nullable
    public String getQuizInterstitialUrl(@Nullable String imageId, @NonNull CloudinaryFormat format, int width, int height) {
        return buildUrl(imageId, format, CloudinaryCropType.FILL, width, height, 0);
    }

    /**
     * Image of a list row, sized on the row width only.
     */
    @Nullable
    public String getListUrl(@Nullable String imageId, @NonNull CloudinaryFormat format, int width, @NonNull CloudinaryCropType cropType) {
        return buildUrl(imageId, format, cropType, width, 0, 0);
    }

    /**
     * Image of a tablet list cell, sized on the cell width only.
     */
    @Nullable
    public String getTabletListUrl(@Nullable String imageId, @NonNull CloudinaryFormat format, int width, @NonNull CloudinaryCropType cropType) {
        return buildUrl(imageId, format, cropType, width, 0, 0);
    }

    /**
     * Image of a list row with its corners rounded by radius pixels.
     */
    @Nullable
    public String getRoundedListUrl(@Nullable String imageId, @NonNull CloudinaryFormat format, int width, @NonNull CloudinaryCropType cropType, int radius) {
        return buildUrl(imageId, format, cropType, width, 0, radius);
    }

    @Nullable
    private String buildUrl(@Nullable String imageId, @NonNull CloudinaryFormat format, @NonNull CloudinaryCropType cropType, int width, int height, int radius) {
        if (TextUtils.isEmpty(imageId)) {
            return null;
        }
        if (isAbsoluteUrl(imageId)) {
            return imageId;
        }
        List<String> transformations = new ArrayList<>();
        if (width > 0 || height > 0) {
            transformations.add("c_" + cropType.apiValue());
        }
        if (width > 0) {
            transformations.add("w_" + width);
        }
        if (height > 0) {
            transformations.add("h_" + height);
        }
        if (radius > 0) {
            transformations.add("r_" + radius);
        }
        StringBuilder url = new StringBuilder(baseUrl);
        if (!transformations.isEmpty()) {
            url.append(TextUtils.join(",", transformations)).append('/');
        }
        url.append(imageId).append('.').append(format.extension());
        return url.toString();
    }

    private static boolean isAbsoluteUrl(String value) {
        return value.startsWith("http://") || value.startsWith("https://");
    }
}
