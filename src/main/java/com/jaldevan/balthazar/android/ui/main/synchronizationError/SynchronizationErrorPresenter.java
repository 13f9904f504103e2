package com.jaldevan.balthazar.android.ui.main.synchronizationError;

import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * The retry is the host's job: the presenter only hands the click back to the view.
 */
class SynchronizationErrorPresenter extends BasePresenter<SynchronizationErrorMvp.IView> implements SynchronizationErrorMvp.IPresenter {

    @Override
    public void onRetryButtonClicked() {
        if (view != null) {
            view.retrySynchronization();
        }
    }
}
