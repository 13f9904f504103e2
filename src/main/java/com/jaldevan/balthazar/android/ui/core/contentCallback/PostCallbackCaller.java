package com.jaldevan.balthazar.android.ui.core.contentCallback;

import com.jaldevan.balthazar.android.core.model.content.Post;

/**
 * Receives a post, fetched through PostCallback.
 */
public interface PostCallbackCaller {
    void onGetCourseCompleted(Post post);
}
