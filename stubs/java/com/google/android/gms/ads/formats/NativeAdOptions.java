// A plain stand-in for the Google mobile ads SDK (com.google.android.gms.ads), which no registry serves: no ad is ever loaded.
package com.google.android.gms.ads.formats;

/** Options of a native ad load. */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
