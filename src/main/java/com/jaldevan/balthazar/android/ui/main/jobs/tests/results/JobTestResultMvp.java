/*
 * Contract between the job test result presenter and its view: the view triggers loading, retry,
 * sharing and release, and the presenter replies by switching display states, delivering the
 * result, setting the title or opening the test screen again.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface JobTestResultMvp {
    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData(String jobId);

        void onRetryButtonClicked();

        /**
         * testSucceeded is true when the compatibility reaches the view's pass mark.
         */
        void onShareButtonClicked(boolean testSucceeded);

        void releaseSubscription();
    }

    interface IView extends Mvp.IView, ISharingView {
        void displayContentList();

        void displayErrorView();

        void displayProgressBar();

        void onDataRetrieved(@NonNull JobTestResult jobQuizResult);

        void setToolbarTitle(String title);

        void startJobQuizScreen(@NonNull String jobId);
    }
}
