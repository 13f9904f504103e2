/*
 * An immutable progression for a job test: a required Job and content type, optional content,
 * context and id map, and two counters for total and answered items. A null job or contentType
 * throws NullPointerException, with job checked first. Both counters are stored unchecked, so
 * answered may exceed total or be negative. equals, hashCode and toString all start with job and
 * then follow declaration order.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.job.Job;

import java.util.Map;

 final class AutoValue_JobTestProgression extends JobTestProgression {

  /**
   * The only field that sits outside the shared content, type, context and id map group of the
   * progression values.
   */
  private final Job job;
  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  private final Map<String, String> idsMap;
  /**
   * numberOfContentTotal and numberOfContentAnswered are independent ints, and nothing here
   * relates one to the other.
   */
  private final int numberOfContentTotal;
  private final int numberOfContentAnswered;

  AutoValue_JobTestProgression(
      Job job,
      @Nullable ContentChild content,
      ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      int numberOfContentTotal,
      int numberOfContentAnswered) {
    // job is validated before contentType, so when both are null the error names job.
    if (job == null) {
      throw new NullPointerException("Null job");
    }
    this.job = job;
    this.content = content;
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.context = context;
    this.idsMap = idsMap;
    this.numberOfContentTotal = numberOfContentTotal;
    this.numberOfContentAnswered = numberOfContentAnswered;
  }

  @Override
  public Job job() {
    return job;
  }

  @Nullable
  @Override
  public ContentChild content() {
    return content;
  }

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public ContentChild context() {
    return context;
  }

  @Nullable
  @Override
  public Map<String, String> idsMap() {
    return idsMap;
  }

  @Override
  public int numberOfContentTotal() {
    return numberOfContentTotal;
  }

  @Override
  public int numberOfContentAnswered() {
    return numberOfContentAnswered;
  }

  @Override
  public String toString() {
    return "JobTestProgression{"
        + "job=" + job + ", "
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "numberOfContentTotal=" + numberOfContentTotal + ", "
        + "numberOfContentAnswered=" + numberOfContentAnswered
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof JobTestProgression) {
      JobTestProgression that = (JobTestProgression) o;
      // job is compared first, so objects for different jobs are rejected before any nullable
      // field is examined.
      return (this.job.equals(that.job()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.contentType.equals(that.contentType()))
           && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && (this.numberOfContentTotal == that.numberOfContentTotal())
           && (this.numberOfContentAnswered == that.numberOfContentAnswered());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds job in first, then each field in declaration order, with the same 1000003 multiplier
    // and XOR; a null content, context or idsMap adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= job.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : content.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (context == null) ? 0 : context.hashCode();
    h$ *= 1000003;
    h$ ^= (idsMap == null) ? 0 : idsMap.hashCode();
    h$ *= 1000003;
    // Total and answered are XORed in as raw ints. Swapping them still changes the hash, because a
    // multiplication lies between the two steps.
    h$ ^= numberOfContentTotal;
    h$ *= 1000003;
    h$ ^= numberOfContentAnswered;
    return h$;
  }

}
