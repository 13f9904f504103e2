package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Wraps the caller's {@link NetworkCallback} while a JSON file of the content bundle is read:
 * results and other errors go to the caller, but when the bundle file cannot be read
 * ({@link Error#ERROR_BUNDLE_FILE}) {@link #onReadBundleFileError()} is called instead, so the
 * request can be sent to the server.
 */
abstract class ReadBundleFileCallback<M> implements NetworkCallback<M> {

    private final NetworkCallback<M> callback;

    ReadBundleFileCallback(NetworkCallback<M> callback) {
        this.callback = callback;
    }

    /**
     * Called when the bundle file is missing or unreadable.
     */
    abstract void onReadBundleFileError();

    @Override
    public void onSuccess(M result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(Error error) {
        if (error != null && Error.ERROR_BUNDLE_FILE.equalsIgnoreCase(error.error())) {
            onReadBundleFileError();
        } else if (callback != null) {
            callback.onError(error);
        }
    }
}
