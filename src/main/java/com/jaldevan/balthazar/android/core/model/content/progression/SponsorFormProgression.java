/*
 * Describes the progress of a sponsor form without appointments. create fixes contentType to
 * UNKNOWN and passes the rest to AutoValue_SponsorFormProgression, which rejects a null content or
 * status.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

public abstract class SponsorFormProgression implements Progression {

  public static final ContentType CONTENT_TYPE = ContentType.UNKNOWN;

  public static SponsorFormProgression create(ContentChild content,
                                              ContentChild context,
                                              Map<String, String> idsMap,
                                              SponsorFormProgressionStatus status) {
    // A null content or status throws a NullPointerException from the constructor. context and
    // idsMap may be null.
    return new AutoValue_SponsorFormProgression(content, CONTENT_TYPE, context, idsMap, status);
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
}
