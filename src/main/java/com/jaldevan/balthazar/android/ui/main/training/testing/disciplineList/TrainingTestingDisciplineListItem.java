/*
 * Holds one card's category, icon and progressions, plus two flags that turn the item into an
 * instructions or auto-promo card instead of a discipline card. Items are built with create and
 * filled in through setters. status works out the card's progress state, using the exam
 * progression ahead of the category progression when one is set.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.utils.ProgressionUtils;

class TrainingTestingDisciplineListItem {

    private final Category category;
    private Bitmap categoryIcon;
    private CategoryContentProgression progression;
    private ExamProgression examProgression;
    /**
     * Both flags start false, so a plain create gives a discipline card; the fragment builds its
     * instructions card from create(null) and then sets this flag.
     */
    private boolean isInstructionsCard = false;
    private boolean isAutoPromoCard = false;

    private TrainingTestingDisciplineListItem(Category category) {
        this.category = category;
    }

    static TrainingTestingDisciplineListItem create(Category category) {
        return new TrainingTestingDisciplineListItem(category);
    }

    Category category() {
        return category;
    }

    Bitmap categoryIcon() {
        return categoryIcon;
    }

    void setCategoryIcon(Bitmap categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    CategoryContentProgression progression() {
        return progression;
    }

    void setProgression(CategoryContentProgression progression) {
        this.progression = progression;
    }

    void setExamProgression(ExamProgression examProgression) {
        this.examProgression = examProgression;
    }

    @NonNull
    UiProgressionStatus status() {
        // The exam progression wins when set; otherwise the category progression is passed to
        // ProgressionUtils as it is, null included.
        if (examProgression != null) {
            return ProgressionUtils.getUiProgressionStatus(examProgression);
        }
        return ProgressionUtils.getUiProgressionStatus(progression);
    }


    public boolean isAutoPromoCard() {
        return isAutoPromoCard;
    }

    public void setAutoPromoCard(boolean autoPromoCard) {
        isAutoPromoCard = autoPromoCard;
    }

    public boolean isInstructionsCard() {
        return isInstructionsCard;
    }

    public void setInstructionsCard(boolean isInstructionsCard) {
        this.isInstructionsCard = isInstructionsCard;
    }
}
