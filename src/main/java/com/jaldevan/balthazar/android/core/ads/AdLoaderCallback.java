package com.jaldevan.balthazar.android.core.ads;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

/**
 * Result of an ad request made through AdsManager; exactly one method is called per request.
 */
public interface AdLoaderCallback {

    void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);

    void onAdFailedToLoad();
}
