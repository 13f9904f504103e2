/*
 * Immutable value type backing Category, holding a content node's id, type, text, lock flag,
 * optional icon and annals info, and its media, child and linked-parent references. The
 * constructor rejects null for the four required fields. equals and hashCode compare every field,
 * treating null optional fields as equal only to null, so two categories match only when all ten
 * fields match.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_Category extends Category {

  private final String id;

  private final String title;

  private final ContentType contentType;

  private final String content;

  private final boolean locked;

  private final ContentChild icon;

  private final AnnalsInfo annalsInfo;

  private final List<ContentChild> mediaList;

  private final List<ContentChild> childList;

  private final List<ContentChild> linkedParentsList;

  $AutoValue_Category(
      String id,
      @Nullable String title,
      ContentType contentType,
      @Nullable String content,
      boolean locked,
      @Nullable ContentChild icon,
      @Nullable AnnalsInfo annalsInfo,
      List<ContentChild> mediaList,
      List<ContentChild> childList,
      @Nullable List<ContentChild> linkedParentsList) {
    // The required fields, id, contentType, mediaList and childList, fail fast with a
    // NullPointerException naming the field. This lets equals and hashCode dereference them
    // without null checks.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.title = title;
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.content = content;
    this.locked = locked;
    this.icon = icon;
    this.annalsInfo = annalsInfo;
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    // The caller's list is stored as given. Later changes to that list show through mediaList(),
    // equals and hashCode.
    this.mediaList = mediaList;
    if (childList == null) {
      throw new NullPointerException("Null childList");
    }
    this.childList = childList;
    this.linkedParentsList = linkedParentsList;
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

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public String content() {
    return content;
  }

  @Override
  public boolean locked() {
    return locked;
  }

  @Nullable
  @Override
  public ContentChild icon() {
    return icon;
  }

  @Nullable
  @Override
  public AnnalsInfo annalsInfo() {
    return annalsInfo;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Override
  public List<ContentChild> childList() {
    return childList;
  }

  @Nullable
  @Override
  public List<ContentChild> linkedParentsList() {
    return linkedParentsList;
  }

  @Override
  public String toString() {
    // The full media, child and linked-parent lists are printed, so output grows with the number
    // of references.
    return "Category{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "contentType=" + contentType + ", "
        + "content=" + content + ", "
        + "locked=" + locked + ", "
        + "icon=" + icon + ", "
        + "annalsInfo=" + annalsInfo + ", "
        + "mediaList=" + mediaList + ", "
        + "childList=" + childList + ", "
        + "linkedParentsList=" + linkedParentsList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Category) {
      Category that = (Category) o;
      // Lists are compared with List.equals, so the same children in a different order make two
      // categories unequal. An empty linkedParentsList is not equal to a null one.
      return this.id.equals(that.id())
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && this.contentType.equals(that.contentType())
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && this.locked == that.locked()
           && ((this.icon == null) ? (that.icon() == null) : this.icon.equals(that.icon()))
           && ((this.annalsInfo == null) ? (that.annalsInfo() == null) : this.annalsInfo.equals(that.annalsInfo()))
           && this.mediaList.equals(that.mediaList())
           && this.childList.equals(that.childList())
           && ((this.linkedParentsList == null) ? (that.linkedParentsList() == null) : this.linkedParentsList.equals(that.linkedParentsList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= this.contentType.hashCode();
    h *= 1000003;
    h ^= (content == null) ? 0 : this.content.hashCode();
    h *= 1000003;
    // The lock flag is hashed as 1231 for true and 1237 for false, the same values
    // Boolean.hashCode uses.
    h ^= this.locked ? 1231 : 1237;
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= (annalsInfo == null) ? 0 : this.annalsInfo.hashCode();
    h *= 1000003;
    h ^= this.mediaList.hashCode();
    h *= 1000003;
    h ^= this.childList.hashCode();
    h *= 1000003;
    h ^= (linkedParentsList == null) ? 0 : this.linkedParentsList.hashCode();
    return h;
  }

}
