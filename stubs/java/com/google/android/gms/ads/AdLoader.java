// A plain stand-in for the Google mobile ads SDK (com.google.android.gms.ads), which no registry serves: no ad is ever loaded.
package com.google.android.gms.ads;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/** Loads native ads for an ad unit. No ad service is reached, so a load never yields an ad. */
public class AdLoader {

    private AdLoader() {
    }

    public void loadAd(PublisherAdRequest request) {
    }
}
