/*
 * Reads a JSON array file from the app's bundle folder on an AsyncTask worker thread and parses it
 * with LoganSquare into a list of the given element class. It then optionally maps that list to a
 * model, deletes the file, and reports the outcome on the main thread. doInBackground records a
 * read failure in the error field. onPostExecute, which AsyncTask runs afterwards, reads that
 * field and the returned value to choose between onError and onSuccess. The Integer arguments
 * passed to execute are ignored.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;
import android.os.AsyncTask;

import com.bluelinelabs.logansquare.LoganSquare;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.utils.FileBackgroundUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

/**
 * {@link ReadFasterBundleJsonAsyncTask} performs background processing on the reading and deserializing of the bundle files.
 */
@Deprecated
public class ReadFasterBundleJsonAsyncTask<A, M> extends AsyncTask<Integer, Void, M> {

    /**
     * Path relative to the bundle folder, joined with "/", so "items.json" is read from
     * "<bundleDir>/items.json".
     */
    private final String jsonPath;
    private final Context context;
    private final NetworkCallback<M> networkCallback;
    private final Mapper<List<A>, M> mapper;
    /**
     * Raw Class because it is handed straight to LoganSquare.parseList; the constructor still
     * restricts it to Class<A>.
     */
    private final Class jsonObjectClass;

    /**
     * Set only when opening or parsing the file fails; written on the worker thread and read later
     * by onPostExecute.
     */
    private com.jaldevan.balthazar.android.core.model.error.Error error;

    public ReadFasterBundleJsonAsyncTask(Context context, NetworkCallback<M> callback, String jsonPath, Mapper<List<A>, M> mapper, Class<A> jsonObjectClass) {
        // Stores the application context, so the task keeps no reference to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.networkCallback = callback;
        this.jsonPath = jsonPath;
        this.mapper = mapper;
        this.jsonObjectClass = jsonObjectClass;
    }

    @Override
    protected M doInBackground(Integer... integers) {
        List<A> nonMappedResult;
        //read json content from the bundle folder
        Timber.i("Reading bundle json = " + jsonPath);
        InputStream is = null;
        File file = null;
        try {
            file = new File(FileContentStorage.getBundleFilesDir(context) + "/" + jsonPath);
            is = new BufferedInputStream(new FileInputStream(file));
            // Any exception lands in the catch, such as a missing file or malformed JSON; the
            // early return below then skips the delete, so the file stays on disk.
            nonMappedResult = LoganSquare.parseList(is, jsonObjectClass);
        } catch (Exception e) {
            Timber.e("Could not read file from /bundle folder");
            error = com.jaldevan.balthazar.android.core.model.error.Error.create("ERROR_BUNDLE_FILE", "Could not read file from /bundle");
            nonMappedResult = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Timber.e("Could not close stream");
            }
        }

        if (error != null) {
            return null;
        }

        M result = null;
        if (mapper != null) {
            result = mapper.map(nonMappedResult);
        } else {
            // With no mapper the parsed list itself is returned through an unchecked cast, so M
            // must then be a List<A> type or using the result throws ClassCastException.
            result = (M) nonMappedResult;
        }
        Timber.i("Done reading bundle json = " + jsonPath + " : " + (nonMappedResult != null ? nonMappedResult.size() : "?"));

        //delete bundle file
        FileBackgroundUtils.INSTANCE.deleteFile(file);

        return result;
    }

    @Override
    protected void onPostExecute(M o) {
        // A null result covers both a read failure and a mapper that returned null; in the second
        // case error is still null and onError receives null.
        if (o == null) {
            networkCallback.onError(error);
        } else {
            networkCallback.onSuccess(o);
        }
    }
}
