/*
 * Static helpers that read text assets by key from a native custom template ad, with fallbacks for
 * a missing ad or missing text. They also hold ad interval constants.
 */
package com.jaldevan.balthazar.android.core.ads;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import timber.log.Timber;

/**
 * Utils class to help get value from template assets
 */
public class AdsUtils {

    private final static String TEMPLATE_INTERSTITIAL_DURATION_KEY = "interstitialDuration";
    private final static String TEMPLATE_SPONSOR_ID_KEY = "sponsorformId";
    private final static String TEMPLATE_SPONSOR_INFO_ID_KEY = "sponsorinfoId";
    private final static String TEMPLATE_IMAGE_CLOUDINARY_ID_KEY = "cloudinaryId";
    private final static String TEMPLATE_DEEPLINK_KEY = "deeplink";

    /**
     * Returned when the duration asset is missing or not a plain integer; the unit is set by the
     * caller.
     */
    private final static int DEFAULT_INTERSTITIAL_DURATION = 2;

    //Ads intervals
    public static final int ADS_INTERVAL_QUIZ_INTERSTITIAL = 4;
    public static final int ADS_INTERVAL_QUIZ_BANNER = 4;
    public static final int ADS_INTERVAL_DEFAULT = 4;

    /**
     * Get the duration of interstitial activity
     */
    public static int getInterstitialDuration(NativeCustomTemplateAd nativeCustomTemplateAd) {
        CharSequence interstitialDurationText = nativeCustomTemplateAd.getText(TEMPLATE_INTERSTITIAL_DURATION_KEY);
        if (interstitialDurationText != null) {
            try {
                return Integer.parseInt(interstitialDurationText.toString());
            } catch (NumberFormatException nfe) {
                Timber.d(nfe, "Impossible to parse interstitial duration retrieved from ad: %s", interstitialDurationText);
            }
        }
        return DEFAULT_INTERSTITIAL_DURATION;
    }

    /**
     * A null ad gives an empty string; for a non-null ad, whatever getText returns is passed
     * through, without the null-to-empty mapping used by getDeeplink.
     */
    public static CharSequence getSponsorId(NativeCustomTemplateAd nativeCustomTemplateAd) {
        return nativeCustomTemplateAd != null ? nativeCustomTemplateAd.getText(TEMPLATE_SPONSOR_ID_KEY) : "";
    }

    public static CharSequence getSponsorInfoId(NativeCustomTemplateAd nativeCustomTemplateAd) {
        return nativeCustomTemplateAd != null ? nativeCustomTemplateAd.getText(TEMPLATE_SPONSOR_INFO_ID_KEY) : "";
    }

    /**
     * Get template image cloudinary ID
     */
    public static CharSequence getCloudinaryId(NativeCustomTemplateAd nativeCustomTemplateAd) {
        return nativeCustomTemplateAd != null ? nativeCustomTemplateAd.getText(TEMPLATE_IMAGE_CLOUDINARY_ID_KEY) : "";
    }

    /**
     * Get deeplink set in template
     */
    public static String getDeeplink(NativeCustomTemplateAd nativeCustomTemplateAd) {
        // Unlike the other getters, both a null ad and missing text give an empty string.
        if (nativeCustomTemplateAd == null) {
            return "";
        }
        CharSequence deeplinkText = nativeCustomTemplateAd.getText(TEMPLATE_DEEPLINK_KEY);
        if (deeplinkText != null) {
            return deeplinkText.toString();
        }
        return "";
    }

    /**
     * Returns the image id asset key, so callers report clicks under that asset name.
     */
    public static String getClickedAsset() {
        return AdsUtils.TEMPLATE_IMAGE_CLOUDINARY_ID_KEY;
    }
}
