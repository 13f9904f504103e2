/*
 * Immutable event value carrying an id, a title, optional body text, a start date and an optional
 * end date, an all-day flag, an address, an optional form id and url, and a media list. The
 * constructor rejects null for id, title, dateStart, address and mediaList, so their accessors
 * never return null, while the other fields may be null. Equality and hashing walk the same ten
 * fields in declaration order. The class is abstract, and in this package its concrete subclass
 * adds Parcel support.
 */
package com.jaldevan.balthazar.android.core.model.events;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.Date;
import java.util.List;

abstract class $AutoValue_Event extends Event {

  private final String id;
  private final String title;
  private final String content;
  /**
   * The Date objects and the list are stored as the caller passed them. Any change later made
   * through those references shows up in the accessors, in equals and in hashCode.
   */
  private final Date dateStart;
  private final Date dateEnd;
  private final boolean entireDays;
  private final Address address;
  private final String linkedFormId;
  private final String url;
  private final List<ContentChild> mediaList;

  $AutoValue_Event(
      String id,
      String title,
      @Nullable String content,
      Date dateStart,
      @Nullable Date dateEnd,
      boolean entireDays,
      Address address,
      @Nullable String linkedFormId,
      @Nullable String url,
      List<ContentChild> mediaList) {
    // Null checks are interleaved with the assignments in parameter order, so the first null
    // required argument decides the exception message.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.content = content;
    if (dateStart == null) {
      throw new NullPointerException("Null dateStart");
    }
    this.dateStart = dateStart;
    this.dateEnd = dateEnd;
    this.entireDays = entireDays;
    if (address == null) {
      throw new NullPointerException("Null address");
    }
    this.address = address;
    this.linkedFormId = linkedFormId;
    this.url = url;
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    this.mediaList = mediaList;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Override
  public Date dateStart() {
    return dateStart;
  }

  @Nullable
  @Override
  public Date dateEnd() {
    return dateEnd;
  }

  @Override
  public boolean entireDays() {
    return entireDays;
  }

  @Override
  public Address address() {
    return address;
  }

  @Nullable
  @Override
  public String linkedFormId() {
    return linkedFormId;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Override
  public String toString() {
    return "Event{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "content=" + content + ", "
        + "dateStart=" + dateStart + ", "
        + "dateEnd=" + dateEnd + ", "
        + "entireDays=" + entireDays + ", "
        + "address=" + address + ", "
        + "linkedFormId=" + linkedFormId + ", "
        + "url=" + url + ", "
        + "mediaList=" + mediaList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      Event that = (Event) o;
      // Dates compare by their millisecond value, and the media lists compare element by element
      // in order, as the List contract requires.
      return this.id.equals(that.id())
          && this.title.equals(that.title())
          && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
          && this.dateStart.equals(that.dateStart())
          && ((this.dateEnd == null) ? (that.dateEnd() == null) : this.dateEnd.equals(that.dateEnd()))
          && (this.entireDays == that.entireDays())
          && this.address.equals(that.address())
          && ((this.linkedFormId == null) ? (that.linkedFormId() == null) : this.linkedFormId.equals(that.linkedFormId()))
          && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
          && this.mediaList.equals(that.mediaList());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : content.hashCode();
    h$ *= 1000003;
    h$ ^= dateStart.hashCode();
    h$ *= 1000003;
    h$ ^= (dateEnd == null) ? 0 : dateEnd.hashCode();
    h$ *= 1000003;
    // The flag contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
    // uses.
    h$ ^= entireDays ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= address.hashCode();
    h$ *= 1000003;
    h$ ^= (linkedFormId == null) ? 0 : linkedFormId.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : url.hashCode();
    h$ *= 1000003;
    // Under the List contract this hash depends on the order of the elements and on each
    // ContentChild's own hashCode.
    h$ ^= mediaList.hashCode();
    return h$;
  }

}
