package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the job detail screen and its presenter: the view requests data with loadData,
 * keyed by the job id, and the presenter answers with panel switches, the retrieved progression,
 * and which quiz screen to open.
 */
interface JobDetailMvp {
    interface IView extends Mvp.IView {
        void displayContent();

        void displayProgressBar();

        void displayErrorView();

        void onDataRetrieved(@NonNull JobTestProgression progression);

        void startJobTestScreen(String jobId);

        void startJobTestResultScreen(Job job);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void releaseSubscription();

        void loadData(String conseilId);

        void onQuizButtonClicked();
    }
}
