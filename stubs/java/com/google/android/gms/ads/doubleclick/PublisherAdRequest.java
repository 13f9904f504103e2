// A plain stand-in for the Google mobile ads SDK (com.google.android.gms.ads), which no registry serves: no ad is ever loaded.
package com.google.android.gms.ads.doubleclick;

import java.util.Date;
import java.util.List;

/** The targeting sent with an ad load: custom key-values and the user's birthday. */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
