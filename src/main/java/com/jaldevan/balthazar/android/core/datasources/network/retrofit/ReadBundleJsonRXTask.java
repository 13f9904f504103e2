/*
 * Performs the same bundle-directory JSON read, Gson parse and optional mapping, but as an RxJava
 * pipeline, and deletes the source file after it has been parsed and mapped. start() runs
 * getMappedResult on the io scheduler and delivers the outcome to the NetworkCallback on the
 * Android main thread. getMappedResult stores any read failure in the shared error field, which
 * the observer later passes to onError.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;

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
import com.jaldevan.balthazar.android.core.utils.FileBackgroundUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * Reads the json file at said path, and parses it to one of the desired java models (custom) used in app
 *
 */
public class ReadBundleJsonRXTask<A, M> {

    private final NetworkCallback<M> networkCallback;
    private final String jsonPath;
    private final Type resultType;
    private final Mapper<A, M> mapper;
    private final Context context;
    /**
     * Written on the io thread and read by the observer on the main thread, which observeOn
     * schedules only after getMappedResult has returned.
     */
    private Error error;

    /**
     * @param jsonPath relative bundle path to file path of the json
     * @param resultType type of the result model parsed by gson
     * @param mapper mapper
     */
    public ReadBundleJsonRXTask(Context context,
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

    public void start(){
        // RxJava 2 rejects null items: the create emitter turns onNext(null) into onError with a
        // NullPointerException. Exceptions thrown by the mapper inside this lambda also end up in
        // onError, so failures arrive there.
        Observable.<M>create(emitter -> {
            emitter.onNext(getMappedResult());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<M>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(M m) {
                        if (m == null) {
                            networkCallback.onError(error);
                        } else {
                            networkCallback.onSuccess(m);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is ignored; the callback gets the stored Error after a
                        // read failure, or null when the mapper returned null or threw.
                        networkCallback.onError(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private M getMappedResult() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ApiSponsor.class, new ApiSponsorDeserializer())
                .registerTypeAdapter(ApiSponsorForm.class, new ApiSponsorFormDeserializer())
                .registerTypeAdapter(ApiUser.class, new ApiUserDeserializer())
                .create();

        A result = null;
        Timber.d("Reading bundle json = " + jsonPath);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        File file = null;

        try {
            // The File is declared outside the try so that the same file can be deleted after
            // mapping.
            file =  new File(FileContentStorage.getBundleFilesDir(context) + "/" + jsonPath);
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            result = gson.fromJson(new JsonReader(bufferedReader), resultType);
        } catch (Exception e) {
            Timber.e("Could not read file from /bundle folder");
            // Any exception from opening or parsing ends in this same ERROR_BUNDLE_FILE error.
            error = Error.create("ERROR_BUNDLE_FILE", "Could not read file from /bundle");
        } finally {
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
        // On failure the method returns before the delete below, so an unreadable file stays on
        // disk.
        if (error != null) {
            return null;
        }
        // Without a mapper the parsed object is cast unchecked to M, so resultType must match M.
        M mapped = (mapper != null) ? mapper.map(result) : (M) result;

        // The file is deleted only after both parsing and mapping finished without throwing; a
        // null parse or mapping result still leads to the delete.
        FileBackgroundUtils.INSTANCE.deleteFile(file);

        return mapped;
    }

}
