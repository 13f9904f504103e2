/*
 * Downloads the user's coaching stats and the coaching objective list with two parallel network
 * calls and stores them on save. startStep resets a countdown of two and a failure flag. Each
 * successful callback decrements the countdown, and completion is dispatched only when both calls
 * have succeeded. The first failure dispatches a failed result once, and later failures are
 * ignored. Results sit in fields until saveStep writes the stats to dynamic storage and the
 * objectives to static storage.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

public class CoachingStatsSynchronizationStep extends BaseSynchronizationStep implements ISynchronizationStep {

    private List<CoachingDayStats> coachingStatsList;
    private List<CoachingObjective> coachingObjectiveList;
    private final NetworkManager networkManager;
    private final IDynamicContentManager storageManager;
    private final IStaticContentManager staticContentManager;

    private int apiCallCount;
    private boolean stepFailed;
    /**
     * Must match the number of requests issued in startStep, since completion fires only when the
     * countdown reaches zero.
     */
    private final static int API_CALL_COUNT = 2;

    public CoachingStatsSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, IDynamicContentManager storageManager, IStaticContentManager staticContentManager) {
        super(listener);
        this.networkManager = networkManager;
        this.storageManager = storageManager;
        this.staticContentManager = staticContentManager;
    }

    @Override
    public void startStep() {
        // Reset before the requests are made, so a rerun starts counting from two again.
        apiCallCount = API_CALL_COUNT;
        stepFailed = false;

        // call API to get coaching stats of the user
        networkManager.getCoachingStats(new NetworkCallback<List<CoachingDayStats>>() {

            @Override
            public void onSuccess(List<CoachingDayStats> entity) {
                // A null stats list counts as success here, unlike the objective list below;
                // saveStep then skips storing it.
                coachingStatsList = entity;
                onApiCallCompleted();
            }

            @Override
            public void onError(Error error) {
                onApiCallFailed();
            }
        });

        // call API to get coaching objective list
        networkManager.getCoachingObjectiveList(new NetworkCallback<List<CoachingObjective>>() {

            @Override
            public void onSuccess(List<CoachingObjective> entity) {
                if (entity != null) {
                    coachingObjectiveList = entity;
                    onApiCallCompleted();
                } else {
                    onApiCallFailed();
                }
            }

            @Override
            public void onError(Error error) {
                onApiCallFailed();
            }
        });
    }

    @Override
    public void saveStep() {
        // we should always save the stats list even if empty (in order to reset statistics if required)
        if (coachingStatsList != null) {
            storageManager.storeCoachingStats(coachingStatsList);
        }

        // only update the objective list if there is something to update
        if (coachingObjectiveList != null && !coachingObjectiveList.isEmpty()) {
            staticContentManager.storeCoachingObjectiveList(coachingObjectiveList);
        }
    }

    private void onApiCallCompleted() {
        apiCallCount--;

        // Example: both calls succeed, the count goes 2 → 1 → 0, and completion is dispatched
        // once. If one call fails, the count stops at 1 and completion never fires.
        if (apiCallCount == 0) {
            dispatchStepCompleted();
        }
    }

    private void onApiCallFailed() {
        // Guards against a second dispatchStepFailed when both requests fail.
        if (stepFailed) {
            return;
        }
        stepFailed = true;
        dispatchStepFailed();
    }
}
