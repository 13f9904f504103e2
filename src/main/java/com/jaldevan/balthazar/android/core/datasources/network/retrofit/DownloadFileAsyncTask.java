/*
 * Downloads one file through DataService on a background thread and writes the response body to
 * destFile. It then reports the outcome on the main thread through an optional
 * NetworkCallback<Void>. doInBackground yields true only when the HTTP response is successful and
 * FileUtils reports that the write succeeded. Every other case, including an IOException from the
 * call, becomes an error callback with no Error detail.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.os.AsyncTask;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.DataService;
import com.jaldevan.balthazar.android.core.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * AsyncTask that downloads a file and saves it locally at the specified location
 */
@Deprecated
class DownloadFileAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private final DataService dataService;
    private final String fileUrl;
    private final File destFile;
    private final NetworkCallback<Void> callback;

    /**
     * @param callback callback
     * @param dataService data service
     * @param fileUrl string file url
     * @param destFile dest file
     */
    public DownloadFileAsyncTask(NetworkCallback<Void> callback, DataService dataService, String fileUrl, File destFile) {
        this.callback = callback;
        this.dataService = dataService;
        this.fileUrl = fileUrl;
        this.destFile = destFile;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The Retrofit call is executed synchronously because doInBackground already runs off the
        // main thread.
        Call<ResponseBody> call = dataService.downloadFile(fileUrl);
        boolean fileDownloaded = false;
        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                // Non-successful responses skip the write entirely, so fileDownloaded stays false
                // and the error path runs.
                fileDownloaded = FileUtils.writeInputStreamToFile(response.body().byteStream(), destFile);
            }
        } catch (IOException e) {
            Timber.w(e, "Error while downloading file at: %s", fileUrl);
        }
        return fileDownloaded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result != null && result) {
            onFileDownloadSuccess();
        } else {
            onFileDownloadError();
        }
    }

    private void onFileDownloadSuccess() {
        // With a null callback the download and write still happen, but nobody is told the
        // outcome.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private void onFileDownloadError() {
        if (callback != null) {
            callback.onError(null);
        }
    }
}
