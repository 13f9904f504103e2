/*
 * Base value type for one category's progress. It carries an optional icon category, counts of
 * correct, incorrect and total content and of fully correct exercises, optional child progressions
 * of the same type, an optional parent category and a secondary-content flag. Being abstract, it
 * is only instantiated through a subclass. The constructor checks nothing, so every reference may
 * be null and the counters accept any int, even correct plus incorrect above total. equals and
 * hashCode cover all eight fields, descending into the child progressions.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;

import java.util.List;

abstract class $AutoValue_CategoryWithIconContentProgression extends CategoryWithIconContentProgression {

  private final CategoryWithIcon category;

  private final int numberOfContentCorrect;

  private final int numberOfContentIncorrect;

  private final int numberOfContentTotal;

  /**
   * Child progressions form a tree of this same type; the list is held as the reference passed in,
   * so later changes to it change this object's equality and hash.
   */
  private final List<CategoryWithIconContentProgression> childrenCategoryProgressions;

  private final Category parentCategory;

  private final boolean isSecondaryContent;

  private final int numberOfExercicesFullyCorrect;

  /**
   * No argument is validated: null references are stored as they are, and negative or inconsistent
   * counts pass through.
   */
  $AutoValue_CategoryWithIconContentProgression(
      @Nullable CategoryWithIcon category,
      int numberOfContentCorrect,
      int numberOfContentIncorrect,
      int numberOfContentTotal,
      @Nullable List<CategoryWithIconContentProgression> childrenCategoryProgressions,
      @Nullable Category parentCategory,
      boolean isSecondaryContent,
      int numberOfExercicesFullyCorrect) {
    this.category = category;
    this.numberOfContentCorrect = numberOfContentCorrect;
    this.numberOfContentIncorrect = numberOfContentIncorrect;
    this.numberOfContentTotal = numberOfContentTotal;
    this.childrenCategoryProgressions = childrenCategoryProgressions;
    this.parentCategory = parentCategory;
    this.isSecondaryContent = isSecondaryContent;
    this.numberOfExercicesFullyCorrect = numberOfExercicesFullyCorrect;
  }

  @Override
  @Nullable
  public CategoryWithIcon category() {
    return category;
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

  /**
   * May return null as well as an empty list, so callers walking the tree must handle both.
   */
  @Override
  @Nullable
  public List<CategoryWithIconContentProgression> childrenCategoryProgressions() {
    return childrenCategoryProgressions;
  }

  @Override
  @Nullable
  public Category parentCategory() {
    return parentCategory;
  }

  @Override
  public boolean isSecondaryContent() {
    return isSecondaryContent;
  }

  @Override
  public int numberOfExercicesFullyCorrect() {
    return numberOfExercicesFullyCorrect;
  }

  @Override
  public String toString() {
    return "CategoryWithIconContentProgression{"
        + "category=" + category + ", "
        + "numberOfContentCorrect=" + numberOfContentCorrect + ", "
        + "numberOfContentIncorrect=" + numberOfContentIncorrect + ", "
        + "numberOfContentTotal=" + numberOfContentTotal + ", "
        + "childrenCategoryProgressions=" + childrenCategoryProgressions + ", "
        + "parentCategory=" + parentCategory + ", "
        + "isSecondaryContent=" + isSecondaryContent + ", "
        + "numberOfExercicesFullyCorrect=" + numberOfExercicesFullyCorrect
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CategoryWithIconContentProgression) {
      CategoryWithIconContentProgression that = (CategoryWithIconContentProgression) o;
      // Each nullable field needs null on both sides or a true equals; the children list is
      // compared with List.equals, which calls equals on each child, so comparing two trees visits
      // every nested progression.
      return ((this.category == null) ? (that.category() == null) : this.category.equals(that.category()))
          && (this.numberOfContentCorrect == that.numberOfContentCorrect())
          && (this.numberOfContentIncorrect == that.numberOfContentIncorrect())
          && (this.numberOfContentTotal == that.numberOfContentTotal())
          && ((this.childrenCategoryProgressions == null) ? (that.childrenCategoryProgressions() == null) : this.childrenCategoryProgressions.equals(that.childrenCategoryProgressions()))
          && ((this.parentCategory == null) ? (that.parentCategory() == null) : this.parentCategory.equals(that.parentCategory()))
          && (this.isSecondaryContent == that.isSecondaryContent())
          && (this.numberOfExercicesFullyCorrect == that.numberOfExercicesFullyCorrect());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (category == null) ? 0 : category.hashCode();
    h$ *= 1000003;
    // Int counters are XORed in as their raw value: with numberOfContentCorrect 5, the lowest bits
    // of the running hash are flipped by 0b101 before the next multiply.
    h$ ^= numberOfContentCorrect;
    h$ *= 1000003;
    h$ ^= numberOfContentIncorrect;
    h$ *= 1000003;
    h$ ^= numberOfContentTotal;
    h$ *= 1000003;
    // A null children list and an empty list hash differently here, since the empty list has hash
    // 1 rather than 0, matching equals treating them as unequal.
    h$ ^= (childrenCategoryProgressions == null) ? 0 : childrenCategoryProgressions.hashCode();
    h$ *= 1000003;
    h$ ^= (parentCategory == null) ? 0 : parentCategory.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses, so true and false mix in distinct bit
    // patterns.
    h$ ^= isSecondaryContent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= numberOfExercicesFullyCorrect;
    return h$;
  }

}
