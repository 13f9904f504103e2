// Part of a small replacement for the PRDownloader library (com.downloader), which no registry serves.
package com.downloader;

import android.content.Context;

/**
 * Downloads a URL to a file on a background thread and reports the end to a listener on the main
 * thread. Nothing is kept between runs: there is no pause, resume or database.
 */
public final class PRDownloader {

    private static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        if (downloaderConfig != null) {
            config = downloaderConfig;
        }
    }

    /** Starts describing a download of url into dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static PRDownloaderConfig getConfig() {
        return config;
    }
}
