/*
 * Holds one question's values in final fields behind the Question accessors, with value-based
 * equals, hashCode and toString over all twelve fields. The constructor rejects a null id, name,
 * title or choiceList with NullPointerException and stores every other argument as given, null
 * included. equals accepts any Question and reads the other side through its accessors, so the two
 * sides need not share a class. The parentCategory held by Question is left out of equals,
 * hashCode and toString, so two questions with different parents can still compare equal.
 */
package com.jaldevan.balthazar.android.core.model.content;

import androidx.annotation.Nullable;

import java.util.List;

@SuppressWarnings("all")
final class AutoValue_Question extends Question {

  private final String id;
  private final String name;
  private final String title;
  private final String content;
  private final String explanation;
  private final Integer value;
  private final int difficulty;
  /**
   * Stored as passed, with no copy, so changes the caller later makes to this list show through
   * choiceList() and shift equals and hashCode.
   */
  private final List<QuestionChoice> choiceList;
  private final boolean isMultichoice;
  private final Integer indexInQuiz;
  private final List<ContentChild> mediaList;
  private final List<ContentChild> linkedParentsList;

  /**
   * Package-private, so callers outside the package go through Question.create, which turns a null
   * difficulty into 1 before it reaches the int parameter here.
   */
  AutoValue_Question(
      String id,
      String name,
      String title,
      @Nullable String content,
      @Nullable String explanation,
      @Nullable Integer value,
      int difficulty,
      List<QuestionChoice> choiceList,
      boolean isMultichoice,
      @Nullable Integer indexInQuiz,
      @Nullable List<ContentChild> mediaList,
      @Nullable List<ContentChild> linkedParentsList) {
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
    this.explanation = explanation;
    this.value = value;
    this.difficulty = difficulty;
    if (choiceList == null) {
      throw new NullPointerException("Null choiceList");
    }
    this.choiceList = choiceList;
    this.isMultichoice = isMultichoice;
    this.indexInQuiz = indexInQuiz;
    this.mediaList = mediaList;
    this.linkedParentsList = linkedParentsList;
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
  public String explanation() {
    return explanation;
  }

  @Nullable
  @Override
  public Integer value() {
    return value;
  }

  @Override
  public int difficulty() {
    return difficulty;
  }

  @Override
  public List<QuestionChoice> choiceList() {
    return choiceList;
  }

  @Override
  public boolean isMultichoice() {
    return isMultichoice;
  }

  @Nullable
  @Override
  public Integer indexInQuiz() {
    return indexInQuiz;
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

  @Override
  public String toString() {
    return "Question{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "title=" + title + ", "
        + "content=" + content + ", "
        + "explanation=" + explanation + ", "
        + "value=" + value + ", "
        + "difficulty=" + difficulty + ", "
        + "choiceList=" + choiceList + ", "
        + "isMultichoice=" + isMultichoice + ", "
        + "indexInQuiz=" + indexInQuiz + ", "
        + "mediaList=" + mediaList + ", "
        + "linkedParentsList=" + linkedParentsList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Question) {
      Question that = (Question) o;
      // Nullable fields use the null ? other-is-null : equals pattern, so two nulls match and null
      // never matches a value; required fields call equals directly because the constructor has
      // already ruled out null.
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && (this.title.equals(that.title()))
           && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && ((this.explanation == null) ? (that.explanation() == null) : this.explanation.equals(that.explanation()))
           && ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()))
           && (this.difficulty == that.difficulty())
           && (this.choiceList.equals(that.choiceList()))
           && (this.isMultichoice == that.isMultichoice())
           && ((this.indexInQuiz == null) ? (that.indexInQuiz() == null) : this.indexInQuiz.equals(that.indexInQuiz()))
           && ((this.mediaList == null) ? (that.mediaList() == null) : this.mediaList.equals(that.mediaList()))
           && ((this.linkedParentsList == null) ? (that.linkedParentsList() == null) : this.linkedParentsList.equals(that.linkedParentsList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's hash, with null counted as 0; int overflow simply wraps. Any field added to
    // equals must be folded in here too, or equal questions could hash differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : content.hashCode();
    h$ *= 1000003;
    h$ ^= (explanation == null) ? 0 : explanation.hashCode();
    h$ *= 1000003;
    h$ ^= (value == null) ? 0 : value.hashCode();
    h$ *= 1000003;
    // The int is mixed in as its own value, e.g. difficulty 3 XORs 3 into the running hash.
    h$ ^= difficulty;
    h$ *= 1000003;
    h$ ^= choiceList.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    h$ ^= isMultichoice ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (indexInQuiz == null) ? 0 : indexInQuiz.hashCode();
    h$ *= 1000003;
    h$ ^= (mediaList == null) ? 0 : mediaList.hashCode();
    h$ *= 1000003;
    h$ ^= (linkedParentsList == null) ? 0 : linkedParentsList.hashCode();
    return h$;
  }

}
