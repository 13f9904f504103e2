/*
 * Turns each answer to the store-rating follow-up into two effects. First it tells the
 * RatingDialogManager that the dialog was displayed. Then it logs the answer through
 * RatingDialogPresenter.sendAction, under one analytics action, with a value of rate, later, never
 * or cancel. Only the rate answer touches the view, asking it to open the store page.
 */
package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Handles the answer to "rate us on the store". Every answer counts as the dialog having been
 * shown, so it is not asked again by the manager.
 */
class PositiveFeedbackDialogPresenter extends BasePresenter<PositiveFeedbackDialogMvp.IView> implements PositiveFeedbackDialogMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final RatingDialogManager ratingDialogManager;

    PositiveFeedbackDialogPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager, RatingDialogManager ratingDialogManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.ratingDialogManager = ratingDialogManager;
    }

    @Override
    public void onPositiveButtonClicked() {
        // The display is recorded and logged before the view is checked, so the answer counts even
        // when the store page cannot be opened.
        ratingDialogManager.setDialogDisplayed();
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED, "rate");
        // A null view skips only the store page; the record and the log above have already
        // happened.
        if (view != null) {
            view.launchApplicationStorePage();
        }
    }

    @Override
    public void onNotNowButtonClicked() {
        ratingDialogManager.setDialogDisplayed();
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED, "later");
    }

    @Override
    public void onDontAskAgainClicked() {
        ratingDialogManager.setDialogDisplayed();
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED, "never");
    }

    /**
     * Cancelling is handled like the button answers: it is marked as displayed and logged with the
     * value cancel.
     */
    @Override
    public void onDialogCancelled() {
        ratingDialogManager.setDialogDisplayed();
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED, "cancel");
    }
}
