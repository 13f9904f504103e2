package com.jaldevan.balthazar.android.ui.core.dialogs.ratingDialog;

import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Handles the answer to "tell us what is wrong": yes opens the mail composer.
 */
class NegativeFeedbackDialogPresenter extends BasePresenter<NegativeFeedbackDialogMvp.IView> implements NegativeFeedbackDialogMvp.IPresenter {

    /**
     * No fixed feedback address is known to the app: the member picks the recipient in the mail
     * app.
     */
    private static final String FEEDBACK_EMAIL = "";

    private final IAnalyticsManager analyticsManager;

    NegativeFeedbackDialogPresenter(IAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void onPositiveButtonClicked() {
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_NEGATIVE_FEEDBACK_ANSWERED, "yes");
        if (view != null) {
            view.launchWriteEmailScreen(FEEDBACK_EMAIL);
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_NEGATIVE_FEEDBACK_ANSWERED, "no");
    }

    @Override
    public void onDialogCancelled() {
        RatingDialogPresenter.sendAction(analyticsManager, AnalyticsAction.RATING_DIALOG_NEGATIVE_FEEDBACK_ANSWERED, "cancel");
    }
}
