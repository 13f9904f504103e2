/*
 * Describes the progress of a sponsor form that carries appointment dates. create fixes
 * contentType to UNKNOWN and passes everything else to
 * AutoValue_SponsorFormAppointmentProgression. That class rejects a null content, status or
 * appointment list.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;

import java.util.List;
import java.util.Map;

public abstract class SponsorFormAppointmentProgression implements Progression {

  /**
   * UNKNOWN is shared with other progression kinds, so type checks against this class, not
   * contentType, are what tell it apart.
   */
  public static final ContentType CONTENT_TYPE = ContentType.UNKNOWN;

  public static SponsorFormAppointmentProgression create(ContentChild content,
                                                         ContentChild context,
                                                         Map<String, String> idsMap,
                                                         SponsorFormProgressionStatus status,
                                                         List<SponsorAppointmentDate> appointmentDates) {
    // A null content, status or appointmentDates makes this call throw a NullPointerException from
    // the constructor.
    return new AutoValue_SponsorFormAppointmentProgression(content, CONTENT_TYPE, context, idsMap, status, appointmentDates);
  }

  @Override
  public abstract ContentChild content();

  @Nullable
  @Override
  public abstract ContentType contentType();

  @Nullable
  @Override
  public abstract ContentChild context();

  @Nullable
  @Override
  public abstract Map<String, String> idsMap();

  public abstract SponsorFormProgressionStatus status();

  public abstract List<SponsorAppointmentDate> appointmentDates();
}
