/*
 * Does the same bundle-file read, parse, map and delete as the AsyncTask version, but schedules it
 * with RxJava 2. start builds an Observable that runs getMappedResult on the io scheduler and
 * delivers to an Observer on the Android main thread, which forwards to the NetworkCallback. The
 * error field is written on the worker thread and read by the observer. Each start call runs a
 * fresh read and keeps no Disposable, so nothing here can cancel it. The file is deleted after a
 * successful read, so a later start finds no file and fails.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;

import com.bluelinelabs.logansquare.LoganSquare;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.utils.FileBackgroundUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

/**
 * ReadFasterBundleJsonRXTask performs background processing on the reading and deserializing of the bundle files.
 */
public class ReadFasterBundleJsonRXTask<A, M> {

    private final String jsonPath;
    private final Context context;
    private final NetworkCallback<M> networkCallback;
    private final Mapper<List<A>, M> mapper;
    private final Class jsonObjectClass;

    private com.jaldevan.balthazar.android.core.model.error.Error error;

    /**
     * Package-private constructor; only the application context of the given context is kept.
     */
    ReadFasterBundleJsonRXTask(Context context, NetworkCallback<M> callback, String jsonPath, Mapper<List<A>, M> mapper, Class<A> jsonObjectClass) {
        this.context = context.getApplicationContext();
        this.networkCallback = callback;
        this.jsonPath = jsonPath;
        this.mapper = mapper;
        this.jsonObjectClass = jsonObjectClass;
    }

    public void start() {

        // RxJava 2 does not accept null values: when getMappedResult returns null,
        // emitter.onNext(null) is turned into onError with a NullPointerException. Failures
        // therefore reach the callback through onError below. An exception thrown by the mapper
        // inside this lambda also ends in onError.
        Observable.create((ObservableEmitter<M> emitter) -> {
            M result = getMappedResult();
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<M>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(M m) {
                    onResultReady(m);
                }

                @Override
                public void onError(Throwable e) {
                    // Passes the stored error, not the Throwable: a read failure gives the
                    // ERROR_BUNDLE_FILE error, while a mapper that returned null or threw leaves
                    // error null and the callback gets null.
                    networkCallback.onError(error);
                }

                @Override
                public void onComplete() {

                }
            });
    }


    /**
     * Runs on the io thread: builds the path, parses the list, closes the stream, maps or casts,
     * then deletes the file. It returns null on any read failure.
     */
    private M getMappedResult() {
        List<A> nonMappedResult;
        //read json content from the bundle folder
        Timber.i("Reading bundle json = " + jsonPath);
        InputStream is = null;
        File file = null;
        try {
            file = new File(FileContentStorage.getBundleFilesDir(context) + "/" + jsonPath);
            is = new BufferedInputStream(new FileInputStream(file));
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

        // Returns before mapping so the mapper never receives a null list, and the file is not
        // deleted.
        if (error != null) {
            return null;
        }

        M result = null;
        if (mapper != null) {
            result = mapper.map(nonMappedResult);
        } else {
            // With no mapper the parsed list is passed on through an unchecked cast, so M must be
            // a List<A> type.
            result = (M) nonMappedResult;
        }
        Timber.i("Done reading bundle json = " + jsonPath + " : " + (nonMappedResult != null ? nonMappedResult.size() : "?"));

        //delete bundle file
        FileBackgroundUtils.INSTANCE.deleteFile(file);

        return result;
    }

    private void onResultReady(M o) {
        if (o == null) {
            networkCallback.onError(error);
        } else {
            networkCallback.onSuccess(o);
        }
    }
}
