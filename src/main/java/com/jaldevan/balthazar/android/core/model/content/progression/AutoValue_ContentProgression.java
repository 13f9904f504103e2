/*
 * An immutable value recording progression through one piece of content: nullable content and
 * context items, a required content type, an optional string id map, and three counters for
 * correct, incorrect and total items. The constructor rejects only a null contentType. It stores
 * every other reference and all three counts as given, so nothing keeps correct plus incorrect
 * within total. equals, hashCode and toString all read the same seven fields in the same order.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

 final class AutoValue_ContentProgression extends ContentProgression {

  private final ContentChild content;
  private final ContentType contentType;
  private final ContentChild context;
  /**
   * Stored by reference as passed, so later changes to the caller's map show through idsMap() and
   * alter hashCode.
   */
  private final Map<String, String> idsMap;
  private final int numberOfContentCorrect;
  private final int numberOfContentIncorrect;
  private final int numberOfContentTotal;

  AutoValue_ContentProgression(
      @Nullable ContentChild content,
      ContentType contentType,
      @Nullable ContentChild context,
      @Nullable Map<String, String> idsMap,
      int numberOfContentCorrect,
      int numberOfContentIncorrect,
      int numberOfContentTotal) {
    this.content = content;
    // contentType is the only reference that is checked, so a null type fails here before the
    // object exists. That guarantee is what lets equals and hashCode call contentType methods
    // without a null guard.
    if (contentType == null) {
      throw new NullPointerException("Null contentType");
    }
    this.contentType = contentType;
    this.context = context;
    this.idsMap = idsMap;
    this.numberOfContentCorrect = numberOfContentCorrect;
    this.numberOfContentIncorrect = numberOfContentIncorrect;
    this.numberOfContentTotal = numberOfContentTotal;
  }

  @Nullable
  @Override
  public ContentChild content() {
    return content;
  }

  @Override
  public ContentType contentType() {
    return contentType;
  }

  @Nullable
  @Override
  public ContentChild context() {
    return context;
  }

  @Nullable
  @Override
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
  public String toString() {
    return "ContentProgression{"
        + "content=" + content + ", "
        + "contentType=" + contentType + ", "
        + "context=" + context + ", "
        + "idsMap=" + idsMap + ", "
        + "numberOfContentCorrect=" + numberOfContentCorrect + ", "
        + "numberOfContentIncorrect=" + numberOfContentIncorrect + ", "
        + "numberOfContentTotal=" + numberOfContentTotal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Reads the other side through its accessors rather than its fields. Any ContentProgression
    // implementation with the same seven values therefore compares equal.
    if (o instanceof ContentProgression) {
      ContentProgression that = (ContentProgression) o;
      // A null content matches only a null content on the other side. context and idsMap follow
      // the same rule, while contentType is compared directly.
      return ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
           && (this.contentType.equals(that.contentType()))
           && ((this.context == null) ? (that.context() == null) : this.context.equals(that.context()))
           && ((this.idsMap == null) ? (that.idsMap() == null) : this.idsMap.equals(that.idsMap()))
           && (this.numberOfContentCorrect == that.numberOfContentCorrect())
           && (this.numberOfContentIncorrect == that.numberOfContentIncorrect())
           && (this.numberOfContentTotal == that.numberOfContentTotal());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in turn, the hash is multiplied by 1000003 and then XORed with that field's
    // hash, and a null field contributes 0. With content null, the first step gives 1 * 1000003 =
    // 1000003, and XOR 0 leaves 1000003. Later multiplications wrap around in int arithmetic.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (content == null) ? 0 : content.hashCode();
    h$ *= 1000003;
    h$ ^= contentType.hashCode();
    h$ *= 1000003;
    h$ ^= (context == null) ? 0 : context.hashCode();
    h$ *= 1000003;
    h$ ^= (idsMap == null) ? 0 : idsMap.hashCode();
    h$ *= 1000003;
    // Each counter is XORed in as its raw int value, so counts 3 and 5 add different bits to the
    // hash.
    h$ ^= numberOfContentCorrect;
    h$ *= 1000003;
    h$ ^= numberOfContentIncorrect;
    h$ *= 1000003;
    h$ ^= numberOfContentTotal;
    return h$;
  }

}
