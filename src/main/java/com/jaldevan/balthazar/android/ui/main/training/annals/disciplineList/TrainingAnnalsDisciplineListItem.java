/*
 * Holds one row's data: the subcategory, its icon file, and its completed and total annals counts.
 * The presenter creates it through create and then sets both counts; the view holder reads them to
 * fill the row.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

class TrainingAnnalsDisciplineListItem {
    private final Category category;
    /**
     * Both counts start at 0 and are filled after creation from the discipline's progression.
     */
    private int numberOfAnnalsCompleted;
    private int numberOfAnnalsTotal;
    /**
     * May be null; the view holder hides the icon when it is null or when the file does not exist.
     */
    private File categoryIcon;

    private TrainingAnnalsDisciplineListItem(Category category, File categoryIcon) {
        this.category = category;
        this.categoryIcon = categoryIcon;
    }

    static TrainingAnnalsDisciplineListItem create(Category category, File categoryIcon) {
        return new TrainingAnnalsDisciplineListItem(category, categoryIcon);
    }

    Category category() {
        return category;
    }

    int numberOfAnnalsCompleted() {
        return numberOfAnnalsCompleted;
    }

    void setNumberOfAnnalsCompleted(int numberOfAnnalsCompleted) {
        this.numberOfAnnalsCompleted = numberOfAnnalsCompleted;
    }

    int totalNumberOfAnnals() {
        return numberOfAnnalsTotal;
    }

    void setNumberOfAnnalsTotal(int numberOfAnnalsTotal) {
        this.numberOfAnnalsTotal = numberOfAnnalsTotal;
    }

    File categoryIcon() {
        return categoryIcon;
    }
}
