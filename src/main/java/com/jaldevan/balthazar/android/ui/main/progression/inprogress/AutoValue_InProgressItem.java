/*
 * Immutable pairing of a menu category with its list of in-progress content, used as a value. Both
 * parts are required, and equality, hash and text form all cover exactly these two.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;

import java.util.List;

final class AutoValue_InProgressItem extends InProgressItem {

  private final StudyContentCategory menuItemCategory;
  private final List<StudyContentInProgress> studyContent;

  AutoValue_InProgressItem(
      StudyContentCategory menuItemCategory,
      List<StudyContentInProgress> studyContent) {
    // Nulls are rejected here so equals and hashCode can call methods on both fields directly.
    if (menuItemCategory == null) {
      throw new NullPointerException("Null menuItemCategory");
    }
    this.menuItemCategory = menuItemCategory;
    if (studyContent == null) {
      throw new NullPointerException("Null studyContent");
    }
    this.studyContent = studyContent;
  }

  @Override
  StudyContentCategory menuItemCategory() {
    return menuItemCategory;
  }

  @Override
  List<StudyContentInProgress> studyContent() {
    return studyContent;
  }

  @Override
  public String toString() {
    return "InProgressItem{"
        + "menuItemCategory=" + menuItemCategory + ", "
        + "studyContent=" + studyContent
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InProgressItem) {
      InProgressItem that = (InProgressItem) o;
      // Any InProgressItem is equal when both parts are equal by their own equals; the list
      // compares element by element under the List contract.
      return (this.menuItemCategory.equals(that.menuItemCategory()))
           && (this.studyContent.equals(that.studyContent()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Starts from 1 and, for each field in turn, multiplies by 1000003 then XORs in that field's
    // hash; int overflow simply wraps.
    h$ *= 1000003;
    h$ ^= menuItemCategory.hashCode();
    h$ *= 1000003;
    h$ ^= studyContent.hashCode();
    return h$;
  }

}
