/*
 * Wraps one non-null Category as a single annals list entry. The view holder reads its title,
 * annals info and lock state, and passes it on when a button is tapped.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;

class TrainingAnnalsListItem {

    private final Category category;

    public TrainingAnnalsListItem(@NonNull Category category) {
        this.category = category;
    }

    static TrainingAnnalsListItem create(@NonNull Category category) {
        return new TrainingAnnalsListItem(category);
    }

    public @NonNull Category category() {
        return category;
    }

}
