package com.jaldevan.balthazar.android.ui.main.synchronizationError;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the synchronization error screen and its presenter.
 */
interface SynchronizationErrorMvp {

    interface IView extends Mvp.IView {

        /**
         * Passes the retry on to the host, which restarts the synchronization.
         */
        void retrySynchronization();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void onRetryButtonClicked();
    }
}
