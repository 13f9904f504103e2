/*
 * Ties the goal list request to the shared list-step logic: startStep hands the network manager a
 * callback that reports back to the base class, and saveStep stores what was received.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the user goals and replaces the stored goal list when it has changed.
 */
public class GoalSynchronizationStep extends SimpleListSynchronizationStep<UserGoal> {

    private final IStaticContentManager contentManager;

    public GoalSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IStaticContentManager contentManager) {
        super(listener, networkManager);
        this.contentManager = contentManager;
    }

    @Override
    public void startStep() {
        networkManager.getUserGoalList(new SimpleListNetworkCallback<UserGoal>(this));
    }

    @Override
    public void saveStep() {
        // Must run first, because it sets hasContentChanged and contentList from the received
        // answer; before it, they still hold an earlier save's values, or false and null.
        super.saveStep();

        if (hasContentChanged) {
            contentManager.storeGoalList(contentList);
        }
    }
}
