// Part of a small replacement for the PRDownloader library (com.downloader), which no registry serves.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download of a URL into a file. The body goes to a ".temp" file beside the target, which
 * replaces the target once complete, so a failed download leaves no partial file behind.
 */
public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PRDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Starts the download and returns its id; the listener hears the end on the main thread. */
    public int start(final OnDownloadListener listener) {
        // Ids come from one counter shared by the whole process, so two requests for the same URL,
        // folder and file name get different ids; PRDownloader instead derives the id from those
        // three values, so such requests share one.
        final int id = NEXT_ID.getAndIncrement();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Error error = download();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
        return id;
    }

    /** Null when the file was written, else the failure. */
    private Error download() {
        PRDownloaderConfig config = PRDownloader.getConfig();
        File target = new File(dirPath, fileName);
        File temporary = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            if (config.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", config.getUserAgent());
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                String body = "";
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(errorStream, bytes);
                    body = bytes.toString("UTF-8");
                }
                return new Error(status + " " + connection.getResponseMessage() + (body.isEmpty() ? "" : ": " + body));
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return new Error("Cannot create directory " + dirPath);
            }
            // Each attempt writes the temporary file from its first byte, with no Range header;
            // PRDownloader, with its database enabled, can resume a partial download from where it
            // stopped.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temporary)) {
                copy(in, out);
            }
            if ((target.exists() && !target.delete()) || !temporary.renameTo(target)) {
                return new Error("Cannot write " + target);
            }
            return null;
        } catch (IOException | RuntimeException e) {
            temporary.delete();
            return new Error(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
