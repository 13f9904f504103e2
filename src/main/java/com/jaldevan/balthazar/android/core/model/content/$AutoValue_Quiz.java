/*
 * Holds an immutable quiz record of ten values, with accessors that return them unchanged. id,
 * name, title and questionList are required. content, mediaList, linkedParentsList, contentType,
 * dimensionsList and challengeWebLink may be null. Lists are kept as passed in, and equals and
 * hashCode cover every field in the same order, so equal quizzes always hash alike.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.quiz.Dimension;

import java.util.List;

abstract class $AutoValue_Quiz extends Quiz {

  private final String id;

  private final String name;

  private final String title;

  private final String content;

  /**
   * The only list that must be non-null; mediaList here, unlike in Post, may be null.
   */
  private final List<ContentChild> questionList;

  private final List<ContentChild> mediaList;

  private final List<ContentChild> linkedParentsList;

  private final ContentType contentType;

  private final List<Dimension> dimensionsList;

  private final String challengeWebLink;

  $AutoValue_Quiz(
      String id,
      String name,
      String title,
      @Nullable String content,
      List<ContentChild> questionList,
      @Nullable List<ContentChild> mediaList,
      @Nullable List<ContentChild> linkedParentsList,
      @Nullable ContentType contentType,
      @Nullable List<Dimension> dimensionsList,
      @Nullable String challengeWebLink) {
    // Checks stop at the first null required argument, so the message names that one. Optional
    // values are stored without any check.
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
    this.content = content;
    if (questionList == null) {
      throw new NullPointerException("Null questionList");
    }
    this.questionList = questionList;
    this.mediaList = mediaList;
    this.linkedParentsList = linkedParentsList;
    this.contentType = contentType;
    this.dimensionsList = dimensionsList;
    this.challengeWebLink = challengeWebLink;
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

  @Override
  public List<ContentChild> questionList() {
    return questionList;
  }

  @Nullable
  @Override
  public List<ContentChild> mediaList() {
    return mediaList;
  }

  @Nullable
  @Override
  public List<ContentChild> linkedParentsList() {
    return linkedParentsList;
  }

  @Nullable
  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public List<Dimension> dimensionsList() {
    return dimensionsList;
  }

  @Nullable
  @Override
  public String challengeWebLink() {
    return challengeWebLink;
  }

  @Override
  public String toString() {
    return "Quiz{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "title=" + title + ", "
        + "content=" + content + ", "
        + "questionList=" + questionList + ", "
        + "mediaList=" + mediaList + ", "
        + "linkedParentsList=" + linkedParentsList + ", "
        + "contentType=" + contentType + ", "
        + "dimensionsList=" + dimensionsList + ", "
        + "challengeWebLink=" + challengeWebLink
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares with any Quiz through its accessors. A null list equals only a null list, never an
    // empty one.
    if (o instanceof Quiz) {
      Quiz that = (Quiz) o;
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && (this.title.equals(that.title()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.questionList.equals(that.questionList()))
           && ((this.mediaList == null) ? (that.mediaList() == null) : this.mediaList.equals(that.mediaList()))
           && ((this.linkedParentsList == null) ? (that.linkedParentsList() == null) : this.linkedParentsList.equals(that.linkedParentsList()))
           && ((this.contentType == null) ? (that.contentType() == null) : this.contentType.equals(that.contentType()))
           && ((this.dimensionsList == null) ? (that.dimensionsList() == null) : this.dimensionsList.equals(that.dimensionsList()))
           && ((this.challengeWebLink == null) ? (that.challengeWebLink() == null) : this.challengeWebLink.equals(that.challengeWebLink()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold, with null as 0. For example, a null
    // mediaList XORs in 0 while an empty one XORs in 1, the hash of an empty List. This keeps the
    // hash consistent with equals, which treats the two as different.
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
    h$ ^= this.questionList.hashCode();
    h$ *= 1000003;
    h$ ^= (this.mediaList == null) ? 0 : this.mediaList.hashCode();
    h$ *= 1000003;
    h$ ^= (this.linkedParentsList == null) ? 0 : this.linkedParentsList.hashCode();
    h$ *= 1000003;
    h$ ^= (this.contentType == null) ? 0 : this.contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (this.dimensionsList == null) ? 0 : this.dimensionsList.hashCode();
    h$ *= 1000003;
    h$ ^= (this.challengeWebLink == null) ? 0 : this.challengeWebLink.hashCode();
    return h$;
  }

}
