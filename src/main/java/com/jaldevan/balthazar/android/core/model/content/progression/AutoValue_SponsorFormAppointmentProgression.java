/*
 * Holds one sponsor form appointment progression as a value that cannot change after construction.
 * The package-private constructor is reached through SponsorFormAppointmentProgression.create. It
 * rejects a null content, status or appointmentDates and stores all six fields as given, and the
 * accessors return them unchanged. equals, hashCode and toString all read the same six fields, so
 * the three stay consistent.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class AutoValue_SponsorFormAppointmentProgression extends SponsorFormAppointmentProgression {

  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  private final Map<String, String> idsMap;
  private final SponsorFormProgressionStatus status;
  private final List<SponsorAppointmentDate> appointmentDates;

  AutoValue_SponsorFormAppointmentProgression(
      ContentChild content,
      @Nullable ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      SponsorFormProgressionStatus status,
      List<SponsorAppointmentDate> appointmentDates) {
    // These checks make construction fail fast with the field's name, which lets equals and
    // hashCode call methods on content, status and appointmentDates without null guards.
    if (content == null) {
      throw new NullPointerException("Null content");
    }
    this.content = content;
    this.contentType = contentType;
    this.context = context;
    this.idsMap = idsMap;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (appointmentDates == null) {
      throw new NullPointerException("Null appointmentDates");
    }
    // The list reference is stored as passed, so later changes the caller makes to that list also
    // change this object's equals and hashCode results.
    this.appointmentDates = appointmentDates;
  }

  @Override
  public ContentChild content() {
    return content;
  }

  @Nullable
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
  public SponsorFormProgressionStatus status() {
    return status;
  }

  @Override
  public List<SponsorAppointmentDate> appointmentDates() {
    return appointmentDates;
  }

  @Override
  public String toString() {
    return "SponsorFormAppointmentProgression{"
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "status=" + status + ", "
        + "appointmentDates=" + appointmentDates
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The check is against the abstract type, and the other side is read through its accessors, so
    // any SponsorFormAppointmentProgression implementation with equal fields compares equal.
    if (o instanceof SponsorFormAppointmentProgression) {
      SponsorFormAppointmentProgression that = (SponsorFormAppointmentProgression) o;
      // The nullable fields contentType, context and idsMap count as equal when both sides are
      // null.
      return (this.content.equals(that.content()))
           && ((this.contentType == null) ? (that.contentType() == null) : this.contentType.equals(that.contentType()))
           && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && (this.status.equals(that.status()))
           && (this.appointmentDates.equals(that.appointmentDates()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in the same order as in equals: multiply by 1000003, then XOR the
    // field's hash, with a null field counting as 0. For example, starting from 1 and with a
    // content hash of 5, the first step gives 1000003 ^ 5 = 1000006. int overflow wraps silently.
    int h = 1;
    h *= 1000003;
    h ^= this.content.hashCode();
    h *= 1000003;
    h ^= (contentType == null) ? 0 : this.contentType.hashCode();
    h *= 1000003;
    h ^= (context == null) ? 0 : this.context.hashCode();
    h *= 1000003;
    h ^= (idsMap == null) ? 0 : this.idsMap.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= this.appointmentDates.hashCode();
    return h;
  }

}
