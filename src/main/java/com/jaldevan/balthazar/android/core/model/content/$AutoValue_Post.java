/*
 * Holds an immutable post record. The constructor checks and stores twelve values, the accessors
 * return them unchanged, and toString, equals and hashCode use all twelve in the same order. id,
 * name, title, mediaList and linkedItemsList must be non-null. The other object fields may be
 * null, and every method handles that case. The class is abstract, so a concrete subclass supplies
 * anything else that Post declares.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import java.util.List;

abstract class $AutoValue_Post extends Post {

  private final String id;

  private final String name;

  private final String title;

  private final String content;

  private final String excerpt;

  private final ContentType contentType;

  private final AnnalsCorrectionInfo annalsCorrectionInfo;

  /**
   * The caller's list is stored as given, not copied, so later changes to that list show through
   * mediaList() and change the equals and hashCode results.
   */
  private final List<ContentChild> mediaList;

  private final List<ContentChild> linkedItemsList;

  private final List<ContentChild> linkedParentsList;

  /**
   * A primitive, so it cannot be null and needs no check.
   */
  private final boolean textToSpeech;

  private final List<String> quizzesWithDimensions;

  $AutoValue_Post(
      String id,
      String name,
      String title,
      @Nullable String content,
      @Nullable String excerpt,
      @Nullable ContentType contentType,
      @Nullable AnnalsCorrectionInfo annalsCorrectionInfo,
      List<ContentChild> mediaList,
      List<ContentChild> linkedItemsList,
      @Nullable List<ContentChild> linkedParentsList,
      boolean textToSpeech,
      @Nullable List<String> quizzesWithDimensions) {
    // Required values are checked in parameter order, so the exception names the first null one.
    // For example, with name and title both null the message is "Null name".
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    // No checks here: content, excerpt, contentType and annalsCorrectionInfo may be null.
    this.content = content;
    this.excerpt = excerpt;
    this.contentType = contentType;
    this.annalsCorrectionInfo = annalsCorrectionInfo;
    if (mediaList == null) {
      throw new NullPointerException("Null mediaList");
    }
    this.mediaList = mediaList;
    if (linkedItemsList == null) {
      throw new NullPointerException("Null linkedItemsList");
    }
    this.linkedItemsList = linkedItemsList;
    this.linkedParentsList = linkedParentsList;
    this.textToSpeech = textToSpeech;
    this.quizzesWithDimensions = quizzesWithDimensions;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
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

  @Nullable
  @Override
  public String excerpt() {
    return excerpt;
  }

  @Nullable
  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public AnnalsCorrectionInfo annalsCorrectionInfo() {
    return annalsCorrectionInfo;
  }

  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Override
  public List<ContentChild> linkedItemsList() {
    return linkedItemsList;
  }

  @Nullable
  @Override
  public List<ContentChild> linkedParentsList() {
    return linkedParentsList;
  }

  @Override
  public boolean textToSpeech() {
    return textToSpeech;
  }

  @Nullable
  @Override
  public List<String> quizzesWithDimensions() {
    return quizzesWithDimensions;
  }

  @Override
  public String toString() {
    return "Post{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "title=" + title + ", "
        + "content=" + content + ", "
        + "excerpt=" + excerpt + ", "
        + "contentType=" + contentType + ", "
        + "annalsCorrectionInfo=" + annalsCorrectionInfo + ", "
        + "mediaList=" + mediaList + ", "
        + "linkedItemsList=" + linkedItemsList + ", "
        + "linkedParentsList=" + linkedParentsList + ", "
        + "textToSpeech=" + textToSpeech + ", "
        + "quizzesWithDimensions=" + quizzesWithDimensions
        + "}";
  }

  /**
   * Accepts any Post, not only this class, and reads the other side through its accessors. A null
   * argument fails instanceof and returns false. A nullable field matches only when both sides are
   * null or its equals agrees, and lists compare element by element in order.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Post) {
      Post that = (Post) o;
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && (this.title.equals(that.title()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && ((this.excerpt == null) ? (that.excerpt() == null) : this.excerpt.equals(that.excerpt()))
           && ((this.contentType == null) ? (that.contentType() == null) : this.contentType.equals(that.contentType()))
           && ((this.annalsCorrectionInfo == null) ? (that.annalsCorrectionInfo() == null) : this.annalsCorrectionInfo.equals(that.annalsCorrectionInfo()))
           && (this.mediaList.equals(that.mediaList()))
           && (this.linkedItemsList.equals(that.linkedItemsList()))
           && ((this.linkedParentsList == null) ? (that.linkedParentsList() == null) : this.linkedParentsList.equals(that.linkedParentsList()))
           && (this.textToSpeech == that.textToSpeech())
           && ((this.quizzesWithDimensions == null) ? (that.quizzesWithDimensions() == null) : this.quizzesWithDimensions.equals(that.quizzesWithDimensions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and XOR-ing in the
    // field's hash, with null counted as 0, and int overflow simply wraps. For example, an id of
    // "a" has hash 97, so after the first field h$ is 1000003 ^ 97 = 999970.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.name.hashCode();
    h$ *= 1000003;
    h$ ^= this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (this.content == null) ? 0 : this.content.hashCode();
    h$ *= 1000003;
    h$ ^= (this.excerpt == null) ? 0 : this.excerpt.hashCode();
    h$ *= 1000003;
    h$ ^= (this.contentType == null) ? 0 : this.contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (this.annalsCorrectionInfo == null) ? 0 : this.annalsCorrectionInfo.hashCode();
    h$ *= 1000003;
    h$ ^= this.mediaList.hashCode();
    h$ *= 1000003;
    h$ ^= this.linkedItemsList.hashCode();
    h$ *= 1000003;
    h$ ^= (this.linkedParentsList == null) ? 0 : this.linkedParentsList.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h$ ^= this.textToSpeech ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (this.quizzesWithDimensions == null) ? 0 : this.quizzesWithDimensions.hashCode();
    return h$;
  }

}
