/*
 * Describes one chapter row. The category and the locked and podcast flags are fixed at creation
 * through create, while progress counts, favorite, checked, extra and similar state are plain
 * mutable fields set later. Only the fixed three take part in equals and hashCode. Changing the
 * mutable state therefore leaves an item's equality and hash unchanged, including inside
 * hash-based collections.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;

import javax.annotation.Nullable;

abstract class CourseChapterListItem {
    public static CourseChapterListItem create(@Nullable Category category, boolean isLocked, boolean canBePodcasted) {
        return new AutoValue_CourseChapterListItem(category, isLocked, canBePodcasted);
    }

    @Nullable
    abstract Category category();

    abstract boolean isLocked();

    abstract boolean canBePodcasted();

    /**
     * Mutable state from here on sits outside the three value fields, so equals, hashCode and
     * toString ignore it.
     */
    private CategoryContentProgression contentProgression;
    private Category lockedByCategory;
    private boolean isPodcasted;
    private boolean isFavorite;
    private int numberOfContentCompleted;
    /**
     * Total used by progressionStatus; nothing here keeps the completed count at or below it.
     */
    private int numberOfContentTotal;
    private boolean checked;
    private int numberOfContentCorrect;
    private boolean primaryContentFinished;
    private boolean isExtra;

    public UiProgressionStatus progressionStatus() {
        UiProgressionStatus status = UiProgressionStatus.NOT_STARTED;
        // Zero completed means NOT_STARTED, even when the total is zero. Equal counts mean
        // FINISHED, and anything else, including completed above total, means IN_PROGRESS. For
        // example, 0 of 5 is NOT_STARTED, 3 of 5 is IN_PROGRESS and 5 of 5 is FINISHED.
        if(numberOfContentCompleted == 0) {
            status = UiProgressionStatus.NOT_STARTED;
        } else if(numberOfContentCompleted == numberOfContentTotal) {
            status = UiProgressionStatus.FINISHED;
        } else {
            status = UiProgressionStatus.IN_PROGRESS;
        }
        return status;
    }

    public int numberOfContentCompleted() {
        return numberOfContentCompleted;
    }

    public int numberOfContentTotal() {
        return numberOfContentTotal;
    }

    public void setNumberOfContentCompleted(int numberOfContentCompleted) {
        this.numberOfContentCompleted = numberOfContentCompleted;
    }

    public void setNumberOfContentTotal(int numberOfContentTotal) {
        this.numberOfContentTotal = numberOfContentTotal;
    }

    public boolean isPodcasted() {
        return isPodcasted;
    }

    void setPodcasted(boolean podcasted) {
        isPodcasted = podcasted;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Package-private: the adapter flips this on each favorite click before telling the presenter.
     */
    void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getNumberOfContentCorrect() {
        return numberOfContentCorrect;
    }

    public void setNumberOfContentCorrect(int numberOfContentCorrect) {
        this.numberOfContentCorrect = numberOfContentCorrect;
    }

    boolean isOnlyPrimaryContentFinished() {
        return primaryContentFinished;
    }

    void setOnlyPrimaryContentFinished(boolean onlyPrimaryContentFinished) {
        primaryContentFinished = onlyPrimaryContentFinished;
    }

    void setContentProgression(CategoryContentProgression contentProgression) {
        this.contentProgression = contentProgression;
    }

    CategoryContentProgression getContentProgression() {
        return contentProgression;
    }

    Category getLockedByCategory() {
        return lockedByCategory;
    }

    void setLockedByCategory(Category lockedByCategory) {
        this.lockedByCategory = lockedByCategory;
    }

    public boolean isExtra() {
        return isExtra;
    }

    public void setExtra(boolean extra) {
        isExtra = extra;
    }
}
