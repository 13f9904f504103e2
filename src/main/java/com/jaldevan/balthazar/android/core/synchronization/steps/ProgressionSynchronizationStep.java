package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the user's progressions from the server, after the queued ones were sent, and replaces
 * the stored progressions when the list has changed.
 */
public class ProgressionSynchronizationStep extends SimpleListSynchronizationStep<Progression> {

    private static final String LOG_TAG = "ProgressionSynchronizationStep";

    private final IDynamicContentManager contentManager;

    public ProgressionSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager,
                                          IDynamicContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getProgressionList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // hasContentChanged and contentList are set by super.saveStep().
        super.saveStep();

        if (hasContentChanged && contentList != null) {
            contentManager.storeProgression(contentList);
        }
    }
}
