/*
 * Uploads the queue of locally recorded progressions and deletes each batch from that queue once
 * the server accepts it. startStep reads the queue, and if it holds anything, a single
 * postProgressionList call receives the whole list. That call reports back per batch and once more
 * when all are processed. A null or empty queue completes the step immediately.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.MultiProgressionCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

public class ProgressionToSynchronizeStep extends BaseSynchronizationStep {

    private final NetworkManager networkManager;
    private final IDynamicContentManager contentManager;
    private List<Progression> progressionToSynchronizeList;

    public ProgressionToSynchronizeStep(SynchronizationStepListener stepListener, NetworkManager networkManager, IDynamicContentManager contentManager) {
        super(stepListener);
        this.networkManager = networkManager;
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        progressionToSynchronizeList = contentManager.getProgressionToSynchronizeList();
        if (progressionToSynchronizeList != null && progressionToSynchronizeList.size() > 0) {
            networkManager.postProgressionList(progressionToSynchronizeList, new MultiProgressionCallback() {
                @Override
                public void onProgressionBatchSuccess(List<Progression> progressionList) {
                    // Only accepted batches leave the local queue; rejected ones stay for a later
                    // synchronization.
                    contentManager.deleteProgressionToSynchronize(progressionList);
                }

                @Override
                public void onProgressionBatchError(List<Progression> progressionList, Error error) {
                    // A batch error reports failure and does not delete that batch.
                    dispatchStepFailed();
                }

                @Override
                public void onAllProgressionsProcessed() {
                    dispatchStepCompleted();
                }
            });
         }
        else {
            dispatchStepCompleted();
        }
    }

    /**
     * Nothing to save, because deletions happen as each batch succeeds.
     */
    @Override
    public void saveStep() {

    }
}
