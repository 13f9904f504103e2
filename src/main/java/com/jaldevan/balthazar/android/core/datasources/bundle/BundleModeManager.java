package com.jaldevan.balthazar.android.core.datasources.bundle;

import android.content.Context;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.List;

/**
 * Bundle mode: the content lists are read from JSON files downloaded from the configuration's
 * bundle URL into the bundle folder, and the network answers only when a file can't be read.
 */
public class BundleModeManager {

    /**
     * The files the network manager reads in bundle mode.
     */
    private static final String[] BUNDLE_FILES = {"signup-form.json", "profiling.json", "category.json", "post.json",
            "quiz.json", "question.json", "job.json", "catalogapp.json"};

    private final Context context;
    private final NetworkManager networkManager;
    private final IContentDatasource contentDatasource;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    public BundleModeManager(Context context, NetworkManager networkManager, IContentDatasource contentDatasource, SharedPreferencesUtils sharedPreferencesUtils) {
        this.context = context.getApplicationContext();
        this.networkManager = networkManager;
        this.contentDatasource = contentDatasource;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    public boolean isBundleModeActivated() {
        return contentDatasource.isBundleModeEnabled() && contentDatasource.getBundleModeUrl() != null;
    }

    public void getSigupForm(NetworkCallback<List<FormField>> callback) {
        networkManager.getSignupForm(callback);
    }

    /**
     * In edit mode the form comes from the network, which fills in the member's current values.
     */
    public void getProfilingForm(boolean isProfilingInEditMode, NetworkCallback<List<Form>> callback) {
        networkManager.getProfilingForm(callback, isProfilingInEditMode || !isBundleModeActivated());
    }

    /**
     * Downloads each bundle file in turn; a file that fails is left out, and the network answers
     * for it later.
     */
    public void synchronizeBundle(final NetworkCallback<Void> callback) {
        String baseUrl = contentDatasource.getBundleModeUrl();
        if (!isBundleModeActivated()) {
            callback.onSuccess(null);
            return;
        }
        final String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        downloadBundleFile(url, 0, callback);
    }

    private void downloadBundleFile(final String url, final int index, final NetworkCallback<Void> callback) {
        if (index >= BUNDLE_FILES.length) {
            callback.onSuccess(null);
            return;
        }
        File file = new File(FileContentStorage.getBundleFilesDir(context), BUNDLE_FILES[index]);
        networkManager.downloadFile(url + BUNDLE_FILES[index], file, new NetworkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                downloadBundleFile(url, index + 1, callback);
            }

            @Override
            public void onError(Error error) {
                downloadBundleFile(url, index + 1, callback);
            }
        });
    }
}
