package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

/**
 * A screen that can show the rating dialog when the RatingDialogManager says it is time.
 */
public interface IRatingView {

    void displayRatingDialog();
}
