/*
 * Holds every sponsor property in final fields that the constructor sets once. The constructor
 * rejects a null id or mediaList and stores everything else, null included, as passed. The
 * accessors return those fields unchanged, and toString, equals and hashCode walk the same 21
 * fields in declaration order. Equality accepts any Sponsor and reads the other side through its
 * accessors, so two nulls in the same field match. Because equals and hashCode cover exactly the
 * same fields, equal sponsors always share a hash code and can serve as map keys or set members.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

import java.util.List;

abstract class $AutoValue_Sponsor extends Sponsor {

  private final String id;

  private final String title;

  private final String contentTitle;

  private final String content;

  private final boolean isContentFormatted;

  private final String secondaryContentTitle;

  private final String secondaryContent;

  private final String excerpt;

  private final String url;

  private final boolean forceUrlDisplay;

  private final String displayUrlLabel;

  private final List<ContentChild> mediaList;

  private final String linkedFormId;

  private final String messengerUrl;

  private final String whatsappUrl;

  private final List<Domain> domains;

  private final List<String> tags;

  private final SponsorId sponsorId;

  private final boolean isBrochureEnabled;

  private final boolean isCallEnabled;

  private final String publishState;

  $AutoValue_Sponsor(
          String id,
          @Nullable String title,
          @Nullable String contentTitle,
          @Nullable String content,
          boolean isContentFormatted,
          @Nullable String secondaryContentTitle,
          @Nullable String secondaryContent,
          @Nullable String excerpt,
          @Nullable String url,
          boolean forceUrlDisplay,
          @Nullable String displayUrlLabel,
          List<ContentChild> mediaList,
          @Nullable String linkedFormId,
          @Nullable String messengerUrl,
          @Nullable String whatsappUrl,
          @Nullable List<Domain> domains,
          @Nullable List<String> tags,
          @Nullable SponsorId sponsorId,
          boolean isBrochureEnabled,
          boolean isCallEnabled,
          @Nullable String publishState) {
    // Only id and mediaList are required; a null in either throws NullPointerException naming the
    // field, and no instance is produced.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // Optional text fields are stored without trimming or validation, so an empty string stays
    // distinct from null in equals and hashCode.
    this.title = title;
    this.contentTitle = contentTitle;
    this.content = content;
    this.isContentFormatted = isContentFormatted;
    this.secondaryContentTitle = secondaryContentTitle;
    this.secondaryContent = secondaryContent;
    this.excerpt = excerpt;
    this.url = url;
    this.forceUrlDisplay = forceUrlDisplay;
    this.displayUrlLabel = displayUrlLabel;
    // This check runs after the optional fields are assigned, but the throw still aborts
    // construction, so a partly filled Sponsor never reaches the caller.
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    // The list reference is kept as passed, with no copy, so a caller that later mutates the list
    // changes what mediaList(), equals and hashCode see.
    this.mediaList = mediaList;
    this.linkedFormId = linkedFormId;
    this.messengerUrl = messengerUrl;
    this.whatsappUrl = whatsappUrl;
    // domains and tags may be null, and equals treats null as different from an empty list: null
    // against [] takes the equals branch and fails.
    this.domains = domains;
    this.tags = tags;
    // A non-null sponsorId is compared through SponsorId.equals, which means by its id and name.
    this.sponsorId = sponsorId;
    this.isBrochureEnabled = isBrochureEnabled;
    this.isCallEnabled = isCallEnabled;
    this.publishState = publishState;
  }

  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String title() {
    return title;
  }

  @Nullable
  @Override
  public String contentTitle() {
    return contentTitle;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Override
  public boolean isContentFormatted() {
    return isContentFormatted;
  }

  @Nullable
  @Override
  public String secondaryContentTitle() {
    return secondaryContentTitle;
  }

  @Nullable
  @Override
  public String secondaryContent() {
    return secondaryContent;
  }

  @Nullable
  @Override
  public String excerpt() {
    return excerpt;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Override
  public boolean forceUrlDisplay() {
    return forceUrlDisplay;
  }

  @Nullable
  @Override
  public String displayUrlLabel() {
    return displayUrlLabel;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Nullable
  @Override
  public String linkedFormId() {
    return linkedFormId;
  }

  @Nullable
  @Override
  public String messengerUrl() {
    return messengerUrl;
  }

  @Nullable
  @Override
  public String whatsappUrl() {
    return whatsappUrl;
  }

  @Nullable
  @Override
  public List<Domain> domains() {
    return domains;
  }

  @Nullable
  @Override
  public List<String> tags() {
    return tags;
  }

  @Nullable
  @Override
  public SponsorId sponsorId() {
    return sponsorId;
  }

  @Override
  public boolean isBrochureEnabled() {
    return isBrochureEnabled;
  }

  @Override
  public boolean isCallEnabled() {
    return isCallEnabled;
  }

  @Nullable
  @Override
  public String publishState() {
    return publishState;
  }

  /**
   * Prints every field, including the full content text and whole lists, so the result can be long
   * for rich sponsors.
   */
  @Override
  public String toString() {
    return "Sponsor{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "contentTitle=" + contentTitle + ", "
        + "content=" + content + ", "
        + "isContentFormatted=" + isContentFormatted + ", "
        + "secondaryContentTitle=" + secondaryContentTitle + ", "
        + "secondaryContent=" + secondaryContent + ", "
        + "excerpt=" + excerpt + ", "
        + "url=" + url + ", "
        + "forceUrlDisplay=" + forceUrlDisplay + ", "
        + "displayUrlLabel=" + displayUrlLabel + ", "
        + "mediaList=" + mediaList + ", "
        + "linkedFormId=" + linkedFormId + ", "
        + "messengerUrl=" + messengerUrl + ", "
        + "whatsappUrl=" + whatsappUrl + ", "
        + "domains=" + domains + ", "
        + "tags=" + tags + ", "
        + "sponsorId=" + sponsorId + ", "
        + "isBrochureEnabled=" + isBrochureEnabled + ", "
        + "isCallEnabled=" + isCallEnabled + ", "
        + "publishState=" + publishState
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Sponsor subclass qualifies; its values are read through accessors rather than fields, so
    // a different implementation with the same values compares equal.
    if (o instanceof Sponsor) {
      Sponsor that = (Sponsor) o;
      // The chain checks id first and stops at the first mismatch. Required fields compare
      // directly, nullable fields use the both-null-or-equal pattern, and booleans compare by
      // value.
      return (this.id.equals(that.id()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.contentTitle == null) ? (that.contentTitle() == null) : this.contentTitle.equals(that.contentTitle()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.isContentFormatted == that.isContentFormatted())
           && ((this.secondaryContentTitle == null) ? (that.secondaryContentTitle() == null) : this.secondaryContentTitle.equals(that.secondaryContentTitle()))
           && ((this.secondaryContent == null) ? (that.secondaryContent() == null) : this.secondaryContent.equals(that.secondaryContent()))
           && ((this.excerpt == null) ? (that.excerpt() == null) : this.excerpt.equals(that.excerpt()))
           && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
           && (this.forceUrlDisplay == that.forceUrlDisplay())
           && ((this.displayUrlLabel == null) ? (that.displayUrlLabel() == null) : this.displayUrlLabel.equals(that.displayUrlLabel()))
           && (this.mediaList.equals(that.mediaList()))
           && ((this.linkedFormId == null) ? (that.linkedFormId() == null) : this.linkedFormId.equals(that.linkedFormId()))
           && ((this.messengerUrl == null) ? (that.messengerUrl() == null) : this.messengerUrl.equals(that.messengerUrl()))
           && ((this.whatsappUrl == null) ? (that.whatsappUrl() == null) : this.whatsappUrl.equals(that.whatsappUrl()))
           && ((this.domains == null) ? (that.domains() == null) : this.domains.equals(that.domains()))
           && ((this.tags == null) ? (that.tags() == null) : this.tags.equals(that.tags()))
           && ((this.sponsorId == null) ? (that.sponsorId() == null) : this.sponsorId.equals(that.sponsorId()))
           && (this.isBrochureEnabled == that.isBrochureEnabled())
           && (this.isCallEnabled == that.isCallEnabled())
           && ((this.publishState == null) ? (that.publishState() == null) : this.publishState.equals(that.publishState()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-then-XOR fold over the same fields as equals, so any two sponsors
    // that are equal always hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (contentTitle == null) ? 0 : this.contentTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : this.content.hashCode();
    h$ *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the values Boolean.hashCode uses,
    // which keeps a flag distinct from a null field's 0.
    h$ ^= isContentFormatted ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (secondaryContentTitle == null) ? 0 : this.secondaryContentTitle.hashCode();
    h$ *= 1000003;
    h$ ^= (secondaryContent == null) ? 0 : this.secondaryContent.hashCode();
    h$ *= 1000003;
    h$ ^= (excerpt == null) ? 0 : this.excerpt.hashCode();
    h$ *= 1000003;
    h$ ^= (url == null) ? 0 : this.url.hashCode();
    h$ *= 1000003;
    h$ ^= forceUrlDisplay ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (displayUrlLabel == null) ? 0 : this.displayUrlLabel.hashCode();
    h$ *= 1000003;
    // No null guard is needed because the constructor forbids a null mediaList. List.hashCode
    // mixes every element's hash in order, so reordering the media changes the result.
    h$ ^= this.mediaList.hashCode();
    h$ *= 1000003;
    h$ ^= (linkedFormId == null) ? 0 : this.linkedFormId.hashCode();
    h$ *= 1000003;
    h$ ^= (messengerUrl == null) ? 0 : this.messengerUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (whatsappUrl == null) ? 0 : this.whatsappUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (domains == null) ? 0 : this.domains.hashCode();
    h$ *= 1000003;
    h$ ^= (tags == null) ? 0 : this.tags.hashCode();
    h$ *= 1000003;
    h$ ^= (sponsorId == null) ? 0 : this.sponsorId.hashCode();
    h$ *= 1000003;
    h$ ^= isBrochureEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isCallEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (publishState == null) ? 0 : this.publishState.hashCode();
    return h$;
  }

}
