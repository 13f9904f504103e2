package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.List;

/**
 * The result of a job test: the texts of the acquired skills (positive comments) and of the
 * missing ones (negative comments), the result on each skill and the overall compatibility with
 * the job, in percent.
 */
@AutoValue
public abstract class JobTestResult {

    public abstract Job job();

    @Nullable
    public abstract List<String> positiveComments();

    @Nullable
    public abstract List<String> negativeComments();

    @Nullable
    public abstract List<JobTestSkillResult> results();

    public abstract int compatibility();

    public static JobTestResult create(Job job,
                                       @Nullable List<String> positiveComments,
                                       @Nullable List<String> negativeComments,
                                       @Nullable List<JobTestSkillResult> results,
                                       int compatibility) {
        return new AutoValue_JobTestResult(job, positiveComments, negativeComments, results, compatibility);
    }
}
