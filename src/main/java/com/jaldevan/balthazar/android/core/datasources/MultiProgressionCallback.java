package com.jaldevan.balthazar.android.core.datasources;

import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;

import java.util.List;

/**
 * Reports a progression upload that is sent in batches: one success or error call per batch, then
 * onAllProgressionsProcessed once no batch is left.
 */
public interface MultiProgressionCallback {

    /**
     * The progressions of this batch were accepted by the server.
     */
    void onProgressionBatchSuccess(List<Progression> progressionList);

    /**
     * The progressions of this batch were not saved; error may be null.
     */
    void onProgressionBatchError(List<Progression> progressionList, Error error);

    void onAllProgressionsProcessed();
}
