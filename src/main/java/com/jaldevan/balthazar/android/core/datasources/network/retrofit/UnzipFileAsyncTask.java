/*
 * Extracts the file entries of a zip archive into a destination folder on an AsyncTask worker
 * thread and reports the outcome on the main thread through UnzipFileCallback. doInBackground
 * returns true only when every entry was written and the archive was read to its end.
 * onPostExecute turns that flag into onFileUnzippedSuccess or onError. Any exception stops
 * extraction at the current entry and leaves the files already written in place.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

/**
 * {@link UnzipFileAsyncTask} performs background processing on the unzip of a zip
 * archive.
 */
@Deprecated
public class UnzipFileAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Both methods are called on the main thread from onPostExecute, with one of them called per
     * completed run when a callback was given.
     */
    @Deprecated
    interface UnzipFileCallback {
        void onFileUnzippedSuccess();
        void onError();
    }

    private final UnzipFileCallback callback;
    private final File zipFile;
    /**
     * Destination folder; it must already exist, since nothing here creates it.
     */
    private final File destFile;

    public UnzipFileAsyncTask(UnzipFileCallback callback, File zipFile, File destFile) {
        this.callback = callback;
        this.zipFile = zipFile;
        this.destFile = destFile;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Log.d("UnzipFileAsyncTask", "start unzipping");
        Boolean isUnzipDone = false;
        ZipInputStream unzipStream = null;
        try  {  //unzip file
            final int BUFFER_SIZE = 1024;
            unzipStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = null;

            while ((zipEntry = unzipStream.getNextEntry()) != null) {
                Log.d("UnzipFileAsyncTask", "Unzipping " + zipEntry.getName());

                // Directory entries are skipped and no folders are created, so an entry such as
                // "img/a.png" is written only if destFile/img already exists; otherwise
                // FileOutputStream throws and the whole unzip fails.
                if(zipEntry.isDirectory()) {
                    continue;
                }

                File outFile = new File(destFile, zipEntry.getName());
                //reject entries that would be written outside the destination folder
                if (!outFile.getCanonicalPath().startsWith(destFile.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid zip entry: " + zipEntry.getName());
                }

                // A file that already exists under the same name is overwritten.
                FileOutputStream fileout = new FileOutputStream(outFile);
                BufferedOutputStream bufferout = new BufferedOutputStream(fileout);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read = 0;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one file.
                    while ((read = unzipStream.read(buffer)) != -1) {
                        bufferout.write(buffer, 0, read);
                    }

                    // Closing the buffered stream flushes it and closes fileout; the finally block
                    // still closes fileout if a write throws first.
                    bufferout.close();
                    unzipStream.closeEntry();
                } finally {
                    fileout.close();
                }
            }

            unzipStream.close();

            isUnzipDone = true;
            Log.d("UnzipFileAsyncTask", "Unzipping complete. path :  " + destFile.getPath());

        } catch(Exception ex) {
            Timber.e("Unzipping failed");
        } finally {
            try {
                if (unzipStream != null) {
                    unzipStream.close();
                }
            } catch (IOException e) {
                Timber.e("Could not close stream");
            }
        }

        return isUnzipDone;
    }

    @Override
    protected void onPostExecute(Boolean isUnzipDone) {
        if(isUnzipDone != null && isUnzipDone) {
            onFileDownloadSuccess();
        } else {
            onFileDownloadError();
        }
    }

    private void onFileDownloadSuccess() {
        if (callback != null) {
            callback.onFileUnzippedSuccess();
        }
    }

    private void onFileDownloadError() {
        if (callback != null) {
            callback.onError();
        }
    }
}
