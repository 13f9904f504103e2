/*
 * Concrete immutable value tying a content item to its category's progress counters. It holds an
 * optional parent category, content, context and ids map, a required content type, and four int
 * counters. Only contentType is checked for null, and the counters are stored without range
 * checks. equals and hashCode cover all nine fields in declaration order, comparing against any
 * CategoryContentProgression through its accessors.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

final class AutoValue_CategoryContentProgression extends CategoryContentProgression {

  private final Category parentCategory;

  private final ContentChild content;

  private final ContentType contentType;

  private final ContentChild context;

  /**
   * Kept as the reference passed in, so later changes to the caller's map alter this value's
   * equality and hash.
   */
  private final Map<String, String> idsMap;

  private final int numberOfContentCorrect;

  private final int numberOfContentIncorrect;

  private final int numberOfContentTotal;

  private final int numberOfExercicesFullyCorrect;

  /**
   * Here content may be null, unlike the correction and chapter-check progressions, so code
   * reading content() must check for null.
   */
  AutoValue_CategoryContentProgression(
      @Nullable Category parentCategory,
      @Nullable ContentChild content,
      ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      int numberOfContentCorrect,
      int numberOfContentIncorrect,
      int numberOfContentTotal,
      int numberOfExercicesFullyCorrect) {
    this.parentCategory = parentCategory;
    this.content = content;
    // The only required argument; a null contentType throws before any counter is stored.
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.context = context;
    this.idsMap = idsMap;
    // Counters are taken as given: correct 3, incorrect 4 and total 5 is accepted even though 3 +
    // 4 exceeds 5.
    this.numberOfContentCorrect = numberOfContentCorrect;
    this.numberOfContentIncorrect = numberOfContentIncorrect;
    this.numberOfContentTotal = numberOfContentTotal;
    this.numberOfExercicesFullyCorrect = numberOfExercicesFullyCorrect;
  }

  @Override
  @Nullable
  public Category parentCategory() {
    return parentCategory;
  }

  @Override
  @Nullable
  public ContentChild content() {
    return content;
  }

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Override
  @Nullable
  public ContentChild context() {
    return context;
  }

  @Override
  @Nullable
  public Map<String, String> idsMap() {
    return idsMap;
  }

  @Override
  public int numberOfContentCorrect() {
    return numberOfContentCorrect;
  }

  @Override
  public int numberOfContentIncorrect() {
    return numberOfContentIncorrect;
  }

  @Override
  public int numberOfContentTotal() {
    return numberOfContentTotal;
  }

  @Override
  public int numberOfExercicesFullyCorrect() {
    return numberOfExercicesFullyCorrect;
  }

  @Override
  public String toString() {
    return "CategoryContentProgression{"
        + "parentCategory=" + parentCategory + ", "
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "numberOfContentCorrect=" + numberOfContentCorrect + ", "
        + "numberOfContentIncorrect=" + numberOfContentIncorrect + ", "
        + "numberOfContentTotal=" + numberOfContentTotal + ", "
        + "numberOfExercicesFullyCorrect=" + numberOfExercicesFullyCorrect
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CategoryContentProgression) {
      CategoryContentProgression that = (CategoryContentProgression) o;
      // Each nullable field matches only when both sides are null or equals returns true; the four
      // counters must match exactly.
      return ((this.parentCategory == null) ? (that.parentCategory() == null) : this.parentCategory.equals(that.parentCategory()))
          && ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
          && (this.contentType.equals(that.contentType()))
          && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
          && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
          && (this.numberOfContentCorrect == that.numberOfContentCorrect())
          && (this.numberOfContentIncorrect == that.numberOfContentIncorrect())
          && (this.numberOfContentTotal == that.numberOfContentTotal())
          && (this.numberOfExercicesFullyCorrect == that.numberOfExercicesFullyCorrect());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (parentCategory == null) ? 0 : parentCategory.hashCode();
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : content.hashCode();
    h$ *= 1000003;
    // contentType is the one reference hashed without a null guard, which the constructor check
    // makes possible.
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (context == null) ? 0 : context.hashCode();
    h$ *= 1000003;
    h$ ^= (idsMap == null) ? 0 : idsMap.hashCode();
    h$ *= 1000003;
    // Each counter is XORed in as its raw int and then multiplied, so raising
    // numberOfContentCorrect from 0 to 1 flips the lowest bit before the next multiplication.
    h$ ^= numberOfContentCorrect;
    h$ *= 1000003;
    h$ ^= numberOfContentIncorrect;
    h$ *= 1000003;
    h$ ^= numberOfContentTotal;
    h$ *= 1000003;
    h$ ^= numberOfExercicesFullyCorrect;
    return h$;
  }

}
