package com.jaldevan.balthazar.android.core.datasources.network;

/**
 * A {@link NetworkCallback} for cached content lists: it is also told when the server answers that
 * the content has not changed since the md5 sent with the request (HTTP 304).
 */
public interface DataNetworkCallback<T> extends NetworkCallback<T> {

    void onContentNotModified();
}
