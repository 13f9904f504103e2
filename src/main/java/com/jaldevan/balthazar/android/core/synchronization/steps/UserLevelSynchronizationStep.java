/*
 * Plugs the member level request into the shared list-step logic; the level list is written to
 * static content storage only in saveStep, never when the network answer arrives.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the member levels and replaces the stored level list when it has changed.
 */
public class UserLevelSynchronizationStep extends SimpleListSynchronizationStep<UserLevel> {

    private final IStaticContentManager contentManager;

    public UserLevelSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IStaticContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        // The callback holds this step only weakly, so the answer is dropped if nothing else keeps
        // the step alive until it arrives.
        networkManager.getUserLevelList(new SimpleListNetworkCallback<UserLevel>(this));
    }

    @Override
    public void saveStep() {
        super.saveStep();

        if (hasContentChanged) {
            contentManager.storeUserLevelList(contentList);
        }
    }
}
