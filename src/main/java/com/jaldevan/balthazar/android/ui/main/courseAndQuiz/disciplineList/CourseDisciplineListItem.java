/*
 * Describes one row of the discipline list: its category, which content kinds it has, and its
 * icon. AutoValue fixes those values at creation, while mutable flags and scores sit alongside and
 * change through setters. AutoValue's equals and hashCode use only the abstract properties, so the
 * setter-backed fields never affect equality. This matters where the fragment uses header items as
 * map keys.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

@AutoValue
public abstract class CourseDisciplineListItem implements Parcelable {

    /**
     * Nullable here, yet every item given to the fragment's setDisciplineList needs one, since
     * that method reads each item's content type.
     */
    @Nullable
    public abstract Category category();

    public abstract boolean hasAnnals();

    public abstract boolean hasCourses();

    public abstract boolean hasQuizzes();

    @Nullable
    public abstract File categoryIcon();

    /**
     * These mutable fields start as false, zero or null and change only through their setters.
     */
    private boolean isMissingContent = false;
    public boolean isMissingContent() { return isMissingContent; }
    public void setMissingContent(boolean missingContent) { isMissingContent = missingContent; }

    private boolean isSharingCard = false;
    public boolean isSharingCard() { return isSharingCard; }
    public void setSharingCard(boolean sharingCard) { isSharingCard = sharingCard; }

    private float completionPercent;
    public float getGlobalScore() { return globalScore; }
    public void setGlobalScore(float globalScore) { this.globalScore = globalScore; }
    private float globalScore;

    /**
     * Completion is stored in completionPercent; no range is enforced on it or on the global
     * score.
     */
    public float getCompletion() { return completionPercent; }
    public void setCompletion(float completionPercent) { this.completionPercent = completionPercent; }

    private boolean isAutoPromoCard = false;
    public boolean isAutoPromoCard() { return isAutoPromoCard; }
    public void setAutoPromoCard(boolean autoPromoCard) { this.isAutoPromoCard = autoPromoCard; }

    private Category singleQuizChapterToOpenDirectly;
    public Category getSingleQuizChapterToOpenDirectly() { return singleQuizChapterToOpenDirectly; }
    public void setSingleQuizChapterToOpenDirectly(Category singleQuizChapterToOpenDirectly) {
        this.singleQuizChapterToOpenDirectly = singleQuizChapterToOpenDirectly;
    }

    public static CourseDisciplineListItem create(Category category, boolean hasQuizzes, boolean hasCourses, boolean hasAnnals, File icon) {
        return new AutoValue_CourseDisciplineListItem(category, hasQuizzes, hasCourses, hasAnnals, icon);
    }
}
