/*
 * Loads a JSON file from the bundle files directory on disk, rather than from assets. It parses
 * the file with Gson, using custom deserializers for ApiSponsor, ApiSponsorForm and ApiUser, and
 * optionally maps the parsed A into M. Any exception while opening or parsing stores an Error in
 * the error field, which doInBackground writes and onPostExecute reads. The Integer arguments
 * given to execute are accepted but not used.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorDeserializer;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorFormDeserializer;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiUserDeserializer;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.error.Error;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Reads the json file at said path, and parses it to one of the desired java models (custom) used in app
 *
 */
@Deprecated
public class ReadBundleJsonAsyncTask<A, M> extends AsyncTask<Integer, Void, M> {

    private final NetworkCallback<M> networkCallback;
    private final String jsonPath;
    private final Type resultType;
    private final Mapper<A, M> mapper;
    private final Context context;
    /**
     * Written only in the background read and read again in onPostExecute; it is never reset, and
     * AsyncTask allows one execution per instance.
     */
    private Error error;

    /**
     * @param jsonPath relative bundle path to file path of the json
     * @param resultType type of the result model parsed by gson
     * @param mapper mapper
     */
    public ReadBundleJsonAsyncTask(Context context,
                                   NetworkCallback<M> networkCallback,
                                   String jsonPath,
                                   Type resultType,
                                   Mapper<A, M> mapper) {

        this.context = context.getApplicationContext();
        this.networkCallback = networkCallback;
        this.jsonPath = jsonPath;
        this.resultType = resultType;
        this.mapper = mapper;
    }

    @Override
    protected M doInBackground(Integer... delays) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ApiSponsor.class, new ApiSponsorDeserializer())
                .registerTypeAdapter(ApiSponsorForm.class, new ApiSponsorFormDeserializer())
                .registerTypeAdapter(ApiUser.class, new ApiUserDeserializer())
                .create();

        A result = null;
        Log.d("TEST", "Reading bundle json = " + jsonPath);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The path is the bundle files directory joined to jsonPath by a slash, e.g. jsonPath
            // "sponsors.json" gives <bundleDir>/sponsors.json.
            fileReader = new FileReader(FileContentStorage.getBundleFilesDir(context) + "/" + jsonPath);
            bufferedReader = new BufferedReader(fileReader);
            result = gson.fromJson(new JsonReader(bufferedReader), resultType);
        } catch (Exception e) {
            Timber.e("Could not read file from /bundle folder", e);
            // Catching Exception also covers Gson syntax errors and other runtime failures, so
            // every read or parse failure ends in this same error.
            error = Error.create("ERROR_BUNDLE_FILE", "Could not read file from /bundle");
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // be attempted.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    Timber.e("Could not close stream");
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Timber.e("Could not close stream");
                }
            }
        }

        // Without a mapper the parsed value passes through an unchecked cast to M, so resultType
        // must describe a type assignable to M.
        return error != null ? null : (mapper != null ? mapper.map(result) : (M) result);
    }

    @Override
    protected void onPostExecute(M result) {
        if (result == null) {
            // error is null here when reading succeeded but the parse or the mapper produced null.
            networkCallback.onError(error);
        } else {
            networkCallback.onSuccess(result);
        }
    }
}
