/*
 * Tracks the progress of a test for a Job as answered and total counts. The two checks isStarted
 * and isFinished are worked out from those counts.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.Map;

public abstract class JobTestProgression implements Progression {

    public static JobTestProgression create(Job job,
                                            ContentChild context,
                                            int numberOfContentTotal,
                                            int numberOfContentAnswered) {
        // content and idsMap are always null here, and contentType is always UNKNOWN. Note the
        // argument order: the total count goes before the answered count.
        return new AutoValue_JobTestProgression(job, null, ContentType.UNKNOWN, context, null, numberOfContentTotal, numberOfContentAnswered);
    }

    public boolean isStarted() {
        // Any positive answered count counts as started, so zero or negative counts do not.
        return numberOfContentAnswered() > 0;
    }

    public boolean isFinished() {
        // Requires at least one answer and an exact match with the total. With total 10 and
        // answered 10 this is true. With total 0 and answered 0 it is false, because the test was
        // never started.
        return isStarted() && (numberOfContentAnswered() == numberOfContentTotal());
    }

    public abstract Job job();

    @Nullable
    @Override
    public abstract ContentChild content();

    @Override
    public abstract ContentType contentType();

    @Nullable
    @Override
    public abstract ContentChild context();

    @Nullable
    @Override
    public abstract Map<String, String> idsMap();

    public abstract int numberOfContentAnswered();

    public abstract int numberOfContentTotal();

}
