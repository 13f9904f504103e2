// Part of a small replacement for the PRDownloader library (com.downloader), which no registry serves.
package com.downloader;

/** Settings of the downloader: the user agent sent and the timeouts in milliseconds. */
public class PRDownloaderConfig {

    private final String userAgent;
    private final int readTimeout;
    private final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        this.userAgent = builder.userAgent;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getUserAgent() {
        return userAgent;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {
        private String userAgent;
        private int readTimeout = 20000;
        private int connectTimeout = 20000;

        /** Kept for the caller's sake: this downloader never stores its progress. */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
