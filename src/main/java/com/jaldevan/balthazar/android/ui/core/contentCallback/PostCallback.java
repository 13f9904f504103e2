/*
 * Delivers a fetched post to a weakly referenced PostCallbackCaller through its
 * onGetCourseCompleted method, and does nothing once that caller is gone.
 */
package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.model.content.Post;

import java.lang.ref.WeakReference;

/**
 * Workaround to prevent memory leaks when fetching a post from background
 */
public class PostCallback implements ContentCallback<Post> {

    private final WeakReference<PostCallbackCaller> callerWeak;

    public PostCallback(PostCallbackCaller callerCtx) {
        callerWeak = new WeakReference<>(callerCtx);
    }

    @Override
    public void onContentRetrieved(Post post) {
        // No thread switch happens here: the caller runs on whichever thread invokes
        // onContentRetrieved.
        PostCallbackCaller caller = callerWeak.get();
        if (caller != null) {
            caller.onGetCourseCompleted(post);
        }
    }
}
