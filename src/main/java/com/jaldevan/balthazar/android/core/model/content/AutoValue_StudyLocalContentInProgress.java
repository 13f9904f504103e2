/*
 * Concrete StudyLocalContentInProgress that stores a single non-null LOCAL_CONTENT_TYPE and bases
 * equals and hashCode on it alone.
 */
package com.jaldevan.balthazar.android.core.model.content;

/**
 * Immutable StudyLocalContentInProgress holding its required type.
 */
final class AutoValue_StudyLocalContentInProgress extends StudyLocalContentInProgress {

  private final LOCAL_CONTENT_TYPE type;

  AutoValue_StudyLocalContentInProgress(
      LOCAL_CONTENT_TYPE type) {
    // Rejecting null here keeps equals and hashCode free of null checks on type.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
  }

  @Override
  public LOCAL_CONTENT_TYPE type() {
    return type;
  }

  @Override
  public String toString() {
    return "StudyLocalContentInProgress{"
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StudyLocalContentInProgress) {
      StudyLocalContentInProgress that = (StudyLocalContentInProgress) o;
      return (this.type.equals(that.type()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The result is 1000003 XOR the enum constant's hashCode. Enum hash codes come from object
    // identity, so they can differ between runs, while equality still holds.
    h$ ^= this.type.hashCode();
    return h$;
  }

}
