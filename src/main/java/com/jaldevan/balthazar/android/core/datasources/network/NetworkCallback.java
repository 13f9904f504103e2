package com.jaldevan.balthazar.android.core.datasources.network;

import com.jaldevan.balthazar.android.core.model.error.Error;

/**
 * Result of a network operation of the {@link NetworkManager}, mapped to a model object.
 *
 * @param <T> type of the model result
 */
public interface NetworkCallback<T> {

    /**
     * The result may be null, for example when the response has no body or could not be mapped.
     */
    void onSuccess(T result);

    /**
     * The error may be null when the server answer could not be parsed.
     */
    void onError(Error error);
}
