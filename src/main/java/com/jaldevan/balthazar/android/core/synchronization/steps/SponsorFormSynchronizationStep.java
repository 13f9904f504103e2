/*
 * Fetches sponsor forms through the shared list-step machinery and stores them in static storage
 * when the content has changed. startStep issues one request, and its SimpleListNetworkCallback
 * reports back to this step. saveStep reads the inherited hasContentChanged and contentList, which
 * this class never sets itself.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public class SponsorFormSynchronizationStep extends SimpleListSynchronizationStep<SponsorForm> implements ISynchronizationStep {

    private static final String LOG_TAG = "SponsorFormSynchronizationStep";

    private final IStaticContentManager contentManager;

    public SponsorFormSynchronizationStep(SynchronizationStepListener stepListener, NetworkManager networkManager,
                                          IStaticContentManager contentManager) {
        super(stepListener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getSponsorFormList(new SimpleListNetworkCallback<>(this));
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
        // Parent save logic runs before the sponsor form list is written.
        super.saveStep();

        // Skipping storage when nothing changed keeps the stored forms as they were.
        if (hasContentChanged) {
            contentManager.storeSponsorFormList(contentList);
        }
    }
}
