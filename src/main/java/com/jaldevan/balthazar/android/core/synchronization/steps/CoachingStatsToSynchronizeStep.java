/*
 * Uploads locally queued coaching day stats. startStep first saves the ongoing day's stats through
 * the stats manager, then reads the queue and posts each entry in parallel. Each success removes
 * that entry from the queue and decrements a remaining count, and completion is dispatched when
 * the count reaches zero. A null or empty queue completes at once. Nothing is stored on save,
 * since the queue is updated one entry at a time.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

public class CoachingStatsToSynchronizeStep extends BaseSynchronizationStep {

    private List<CoachingDayStats> coachingDayStats;
    private final NetworkManager networkManager;
    private int toProcessCount;
    private final IDynamicContentManager contentManager;
    private IStatsManager statsManager;

    public CoachingStatsToSynchronizeStep(SynchronizationStepListener listener, NetworkManager networkManager, IDynamicContentManager contentManager, IStatsManager statsManager) {
        super(listener);

        this.networkManager = networkManager;
        this.contentManager = contentManager;
        this.statsManager = statsManager;
    }

    @Override
    public void startStep() {

        statsManager.saveOngoingDayStats();

        coachingDayStats = contentManager.getCoachingStatsToSynchronizeList();

        if (coachingDayStats != null && !coachingDayStats.isEmpty()) {
            // Example: three queued entries give a count of 3, and three successes bring it to 0
            // and dispatch completion once.
            toProcessCount = coachingDayStats.size();

            // call API to submit coaching stats
            for (final CoachingDayStats coachingDayStats : coachingDayStats) {
                networkManager.postCoachingStats(coachingDayStats, new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void entity) {
                        contentManager.removeCoachingStatsToSynchronize(coachingDayStats);
                        toProcessCount--;

                        if (toProcessCount == 0) {
                            dispatchStepCompleted();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Only the first failing post dispatches a failure; later errors are
                        // ignored and completion never fires.
                        if (toProcessCount > 0) {
                            toProcessCount = 0;
                            dispatchStepFailed();
                        }
                    }
                });
            }
        } else {
            // With nothing queued, no request is made and the step completes right away.
            dispatchStepCompleted();
        }
    }

    @Override
    public void saveStep() {
    }

}
