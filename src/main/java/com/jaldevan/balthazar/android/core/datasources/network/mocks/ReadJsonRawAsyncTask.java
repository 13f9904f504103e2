/*
 * Reads jsonMocks/<jsonPath> from the assets straight into A, with no mapper, and optionally
 * sleeps for the requested seconds. It then reports the parsed object to the NetworkCallback on
 * the main thread, turning a null result into onError.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mocks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Reads json file, and parses it to a java class (custom or not) used in app
 *
 */
class ReadJsonRawAsyncTask<A> extends AsyncTask<Integer, Void, A> {

    private final NetworkCallback<A> mockCallback;
    private final String jsonPath;
    private final Type resultType;

    private final Context context;

    /**
     * @param jsonPath relative file path of the json  (from assets folder)
     * @param resultType type of the result model parsed by gson
     */
    public ReadJsonRawAsyncTask(Context context, NetworkCallback<A> mockCallback, String jsonPath, Type resultType) {
        this.context = context.getApplicationContext();
        this.mockCallback = mockCallback;
        this.jsonPath = jsonPath;
        this.resultType = resultType;
    }

    @Override
    protected A doInBackground(Integer... delays) {
        // No type adapters are registered here, unlike ReadJsonAsyncTask, so every type is parsed
        // with Gson's default handling.
        Gson gson = new Gson();
        A result = null;

        String filePath = "jsonMocks/" + jsonPath;
        try (InputStream input = context.getAssets().open(filePath);
             JsonReader fileReader = new JsonReader(new InputStreamReader(input, "UTF-8"))) {
            result = gson.fromJson(fileReader, resultType);
        } catch (IOException | JsonParseException e) {
            // Read or parse failures are only logged at debug level and leave result null, which
            // onPostExecute reports as an error.
            Timber.d(e, "read json from assets failed; filePath: %s; retrieved class : %s", filePath, resultType.toString());
        }

        //Simulate request delay if needed
        if (delays != null && delays.length > 0) {
            try {
                // delays[0] is in seconds: execute(3) sleeps 3000 ms before returning.
                Thread.sleep(1000 * delays[0]);
            } catch (InterruptedException e) {
                Timber.e(e, e.getMessage());
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(A result) {
        // A null result covers both a failed read and a JSON document that parsed to null.
        if (result == null) {
            mockCallback.onError(null);
        } else {
            mockCallback.onSuccess(result);
        }
    }
}
