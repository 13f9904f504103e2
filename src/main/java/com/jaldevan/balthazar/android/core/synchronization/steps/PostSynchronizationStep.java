/*
 * Fetches the post list from the network through the shared list-step machinery and writes it to
 * static storage when saveStep finds it changed. startStep only issues the request, and the
 * SimpleListNetworkCallback reports back to this step. saveStep reads the inherited
 * hasContentChanged and contentList, which this class never sets itself.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public class PostSynchronizationStep extends SimpleListSynchronizationStep<Post> {

    private static final String LOG_TAG = "PostSynchronizationStep";
    private final IStaticContentManager storageManager;

    public PostSynchronizationStep(SynchronizationStepListener stepListener, NetworkManager networkManager,
                                   IStaticContentManager storageManager) {
        super(stepListener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getPostList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // Parent save logic runs first, before the post list is stored.
        super.saveStep();

        // Storage is written only when the flag is set, so an unchanged fetch leaves the stored
        // posts untouched.
        if (hasContentChanged) {
            storageManager.storePostList(contentList);
        }
    }
}
