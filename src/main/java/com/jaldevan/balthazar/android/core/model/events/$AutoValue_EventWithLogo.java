/*
 * Immutable pair of a required Event and an optional logo media item, compared and hashed by both
 * members. Passing a null event to the constructor throws NullPointerException.
 */
package com.jaldevan.balthazar.android.core.model.events;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

abstract class $AutoValue_EventWithLogo extends EventWithLogo {

  private final Event event;
  private final MediaWithFile logo;

  $AutoValue_EventWithLogo(
      Event event,
      @Nullable MediaWithFile logo) {
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
    this.logo = logo;
  }

  @Override
  public Event event() {
    return event;
  }

  @Nullable
  @Override
  public MediaWithFile logo() {
    return logo;
  }

  @Override
  public String toString() {
    return "EventWithLogo{"
        + "event=" + event + ", "
        + "logo=" + logo
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventWithLogo) {
      EventWithLogo that = (EventWithLogo) o;
      // Event comparison delegates to the event's own equals. Two pairs match when their events
      // are equal and their logos are either both null or equal.
      return this.event.equals(that.event())
          && ((this.logo == null) ? (that.logo() == null) : this.logo.equals(that.logo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= event.hashCode();
    h$ *= 1000003;
    // A missing logo hashes as 0, so pairs that differ only by a null logo still fold in the same
    // event hash.
    h$ ^= (logo == null) ? 0 : logo.hashCode();
    return h$;
  }

}
