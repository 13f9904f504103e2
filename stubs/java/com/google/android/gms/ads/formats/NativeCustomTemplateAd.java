// A plain stand-in for the Google mobile ads SDK (com.google.android.gms.ads), which no registry serves: no ad is ever loaded.
package com.google.android.gms.ads.formats;

/** A loaded native ad of a custom template, read by asset name. */
public interface NativeCustomTemplateAd {

    CharSequence getText(String assetName);

    void performClick(String assetName);

    void recordImpression();

    void destroy();
}
