/*
 * Serves a canned JSON response from the app's assets in place of a network call. On a background
 * thread it parses the asset with Gson into A, optionally sleeps to mimic latency, and maps A to
 * M. It then hands the outcome to the NetworkCallback on the main thread. A failed parse or a
 * missing mapper yields null, which onPostExecute reports as onError.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mocks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorDeserializer;
import com.jaldevan.balthazar.android.core.mappers.Mapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Reads json file, and parses it to one of the desired java models (custom) used in app
 *
 */
public class ReadJsonAsyncTask<A, M> extends AsyncTask<Integer, Void, M> {

    private final NetworkCallback<M> mockCallback;
    private final String jsonPath;
    private final Type resultType;
    private final Mapper<A, M> mapper;
    private final Context context;

    /**
     * @param jsonPath relative file path of the json  (from assets folder)
     * @param resultType type of the result model parsed by gson
     * @param mapper mapper
     */
    public ReadJsonAsyncTask(Context context, NetworkCallback<M> mockCallback,
                             String jsonPath, Type resultType, Mapper<A, M> mapper) {
        // Keeping the application context means the background task never holds on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.mockCallback = mockCallback;
        this.jsonPath = jsonPath;
        this.resultType = resultType;
        this.mapper = mapper;
    }

    @Override
    protected M doInBackground(Integer... delays) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ApiSponsor.class, new ApiSponsorDeserializer())
                .create();
        A result = null;
        // Paths are resolved under the jsonMocks assets folder, e.g. jsonPath "posts.json" opens
        // "jsonMocks/posts.json".
        String filePath = "jsonMocks/" + jsonPath;
        try (InputStream input = context.getAssets().open(filePath);
             JsonReader fileReader = new JsonReader(new InputStreamReader(input, "UTF-8"))) {
            result = gson.fromJson(fileReader, resultType);
        } catch (IOException | JsonParseException e) {
            // A missing or malformed asset is only logged; result stays null and the code still
            // sleeps and reaches the mapper.
            Timber.d(e, "read json from assets failed; filePath: %s; retrieved class : %s", filePath, resultType.toString());
        }
        //Simulate request delay if needed
        if (delays != null && delays.length > 0) {
            try {
                // The first execute argument counts seconds, so execute(2) blocks this worker
                // thread for 2000 ms; any further arguments are ignored.
                Thread.sleep(1000 * delays[0]);
            } catch (InterruptedException e) {
                Timber.e(e, e.getMessage());
            }
        }
        // The mapper is also called with null after a failed parse, so its return value alone
        // decides success or error below.
        return mapper != null ? mapper.map(result) : null;
    }

    @Override
    protected void onPostExecute(M result) {
        if (result == null) {
            // No Error object is built for mocks, so callers always receive null here.
            mockCallback.onError(null);
        } else {
            mockCallback.onSuccess(result);
        }
    }
}
