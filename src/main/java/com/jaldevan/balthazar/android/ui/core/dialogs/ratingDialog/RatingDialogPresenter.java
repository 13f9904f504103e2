/*
 * Presents the first rating question. Constructing the presenter logs the display. Either answer
 * then marks the dialog as displayed in the RatingDialogManager, logs yes or no, and asks the view
 * for the matching follow-up dialog. Its static sendAction is also called by the follow-up
 * presenters in this package, so every answer is logged under the same "value" key.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.Collections;

/**
 * Records the display and the answer of the first rating question, then opens the matching
 * follow-up dialog.
 */
class RatingDialogPresenter extends BasePresenter<RatingDialogMvp.IView> implements RatingDialogMvp.IPresenter {

    static final String PARAM_VALUE = "value";

    private final RatingDialogManager ratingDialogManager;
    private final IAnalyticsManager analyticsManager;

    RatingDialogPresenter(RatingDialogManager ratingDialogManager, IAnalyticsManager analyticsManager) {
        this.ratingDialogManager = ratingDialogManager;
        this.analyticsManager = analyticsManager;
        // The display is logged at construction with no value, so this event carries a null
        // parameter map.
        sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_DISPLAYED, null);
    }

    @Override
    public void onPositiveButtonClicked() {
        ratingDialogManager.setDialogDisplayed();
        sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_ANSWERED, "yes");
        if (view != null) {
            view.displayPositiveFeedbackDialog();
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        ratingDialogManager.setDialogDisplayed();
        sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_ANSWERED, "no");
        if (view != null) {
            view.displayNegativeFeedbackDialog();
        }
    }

    /**
     * Sends an action with an optional "value" parameter; a missing manager sends nothing.
     */
    static void sendAction(IAnalyticsManager analyticsManager, AnalyticsAction action, String value) {
        if (analyticsManager != null) {
            // A null value sends a null map rather than a map holding null; for example, "yes"
            // becomes a one-entry map value=yes.
            analyticsManager.sendAction(action, value == null ? null : Collections.singletonMap(PARAM_VALUE, value));
        }
    }
}
