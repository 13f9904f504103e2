/*
 * Holds a job test result in five final fields that are set once in the constructor, which rejects
 * only a null job. Accessors return the stored references as they are. equals, hashCode and
 * toString all read the same five fields, and each list is compared and hashed without failing on
 * null.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.List;

/**
 * Immutable JobTestResult. Only job is required; the lists may be null.
 */
final class AutoValue_JobTestResult extends JobTestResult {

  private final Job job;

  private final List<String> positiveComments;

  private final List<String> negativeComments;

  private final List<JobTestSkillResult> results;

  private final int compatibility;

  AutoValue_JobTestResult(
      Job job,
      @Nullable List<String> positiveComments,
      @Nullable List<String> negativeComments,
      @Nullable List<JobTestSkillResult> results,
      int compatibility) {
    // The check runs before any field is assigned, so a failed call leaves no partly built object.
    // equals and hashCode then call job directly, relying on it being non-null.
    if (job == null) {
      throw new NullPointerException("Null job");
    }
    this.job = job;
    this.positiveComments = positiveComments;
    this.negativeComments = negativeComments;
    this.results = results;
    this.compatibility = compatibility;
  }

  @Override
  public Job job() {
    return job;
  }

  @Nullable
  @Override
  public List<String> positiveComments() {
    return positiveComments;
  }

  @Nullable
  @Override
  public List<String> negativeComments() {
    return negativeComments;
  }

  @Nullable
  @Override
  public List<JobTestSkillResult> results() {
    return results;
  }

  @Override
  public int compatibility() {
    return compatibility;
  }

  @Override
  public String toString() {
    return "JobTestResult{"
        + "job=" + job + ", "
        + "positiveComments=" + positiveComments + ", "
        + "negativeComments=" + negativeComments + ", "
        + "results=" + results + ", "
        + "compatibility=" + compatibility
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof check, with accessor calls on the other side, lets any JobTestResult compare
    // equal, not only this class. A null list equals only null, so an empty list against null
    // gives false.
    if (o instanceof JobTestResult) {
      JobTestResult that = (JobTestResult) o;
      return (this.job.equals(that.job()))
           && ((this.positiveComments == null) ? (that.positiveComments() == null) : this.positiveComments.equals(that.positiveComments()))
           && ((this.negativeComments == null) ? (that.negativeComments() == null) : this.negativeComments.equals(that.negativeComments()))
           && ((this.results == null) ? (that.results() == null) : this.results.equals(that.results()))
           && (this.compatibility == that.compatibility());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash, and int overflow
    // wraps silently. A null list adds 0, while an empty list adds its own hash of 1, so the two
    // hash differently, in line with equals.
    h$ *= 1000003;
    h$ ^= this.job.hashCode();
    h$ *= 1000003;
    h$ ^= (this.positiveComments == null) ? 0 : this.positiveComments.hashCode();
    h$ *= 1000003;
    h$ ^= (this.negativeComments == null) ? 0 : this.negativeComments.hashCode();
    h$ *= 1000003;
    h$ ^= (this.results == null) ? 0 : this.results.hashCode();
    h$ *= 1000003;
    h$ ^= this.compatibility;
    return h$;
  }

}
