/*
 * Stores seven optional values for the Timebomb type in final fields, five strings and a start and
 * end Date, and returns each unchanged from its accessor. Every field may be null. equals and
 * hashCode treat two nulls as matching and a null as hash 0, and toString lists the fields in
 * declaration order.
 */
package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

import java.util.Date;

final class AutoValue_Timebomb extends Timebomb {

  private final String cloudinaryIcon;
  private final String title;
  private final String description;
  private final String url;
  private final String version;
  private final Date startDate;
  private final Date endDate;

  /**
   * Nothing is validated, so startDate may be after endDate or both may be null. The Date objects
   * are kept as passed, not copied, so changing one through its setters afterwards also changes
   * this object's equals and hashCode results.
   */
  AutoValue_Timebomb(
      @Nullable String cloudinaryIcon,
      @Nullable String title,
      @Nullable String description,
      @Nullable String url,
      @Nullable String version,
      @Nullable Date startDate,
      @Nullable Date endDate) {
    this.cloudinaryIcon = cloudinaryIcon;
    this.title = title;
    this.description = description;
    this.url = url;
    this.version = version;
    this.startDate = startDate;
    this.endDate = endDate;
  }

  @Nullable
  @Override
  public String cloudinaryIcon() {
    return cloudinaryIcon;
  }

  @Nullable
  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String description() {
    return description;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Nullable
  @Override
  public String version() {
    return version;
  }

  @Nullable
  @Override
  public Date startDate() {
    return startDate;
  }

  @Nullable
  @Override
  public Date endDate() {
    return endDate;
  }

  @Override
  public String toString() {
    // Dates print through Date.toString, which formats in the JVM default time zone, so the same
    // instant can print differently on different devices.
    return "Timebomb{"
        + "cloudinaryIcon=" + cloudinaryIcon + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "url=" + url + ", "
        + "version=" + version + ", "
        + "startDate=" + startDate + ", "
        + "endDate=" + endDate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Timebomb) {
      Timebomb that = (Timebomb) o;
      // Date.equals compares millisecond instants, so two Date objects for the same moment match.
      // The other side is read through its accessors, so any Timebomb implementation can be equal.
      return ((this.cloudinaryIcon == null) ? (that.cloudinaryIcon() == null) : this.cloudinaryIcon.equals(that.cloudinaryIcon()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
           && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
           && ((this.version == null) ? (that.version() == null) : this.version.equals(that.version()))
           && ((this.startDate == null) ? (that.startDate() == null) : this.startDate.equals(that.startDate()))
           && ((this.endDate == null) ? (that.endDate() == null) : this.endDate.equals(that.endDate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other value classes in this package: multiply by 1000003, then XOR in
    // each field's hash, using 0 for null.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (cloudinaryIcon == null) ? 0 : cloudinaryIcon.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : title.hashCode();
    h$ *= 1000003;
    h$ ^= (description == null) ? 0 : description.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    h$ ^= (version == null) ? 0 : version.hashCode();
    h$ *= 1000003;
    h$ ^= (startDate == null) ? 0 : startDate.hashCode();
    h$ *= 1000003;
    h$ ^= (endDate == null) ? 0 : endDate.hashCode();
    return h$;
  }

}
