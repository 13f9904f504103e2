package com.jaldevan.balthazar.android.core.datasources.network;

import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;

/**
 * A {@link DataNetworkCallback} used during synchronization: a success also carries the md5 of the
 * received JSON and its call type, and the network layer does not store that md5 itself, so the
 * step can store it (through {@link NetworkManager#storeContentCache}) only once the content is
 * saved.
 */
public interface SynchronizationDataNetworkCallback<T> extends DataNetworkCallback<T> {

    void onSuccess(T result, String jsonMd5, DataCallType dataCallType);
}
