/*
 * Follows the same flow as the other list steps, with the job list and the static content manager:
 * the request started in startStep ends in onContentListRetrieved, onContentListNotModified or
 * onContentListError of the base class.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the jobs and replaces the stored job list when it has changed.
 */
public class JobSynchronizationStep extends SimpleListSynchronizationStep<Job> {

    private final IStaticContentManager contentManager;

    public JobSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IStaticContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        networkManager.getJobs(new SimpleListNetworkCallback<Job>(this));
    }

    @Override
    public void saveStep() {
        super.saveStep();

        // True only after a non-null list was received, so contentList is not null here; a
        // not-modified or failed answer keeps the stored jobs.
        if (hasContentChanged) {
            contentManager.storeJobList(contentList);
        }
    }
}
