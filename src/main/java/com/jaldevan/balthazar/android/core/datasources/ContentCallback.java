package com.jaldevan.balthazar.android.core.datasources;

/**
 * Receives the result of an asynchronous content query, on the main thread. The content may be
 * null when nothing was found.
 */
public interface ContentCallback<T> {

    void onContentRetrieved(T content);
}
