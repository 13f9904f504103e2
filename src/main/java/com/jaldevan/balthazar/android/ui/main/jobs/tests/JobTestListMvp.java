/*
 * Groups the two contracts of the job test list screen. The view reports through hasDisplayedData
 * whether it already holds rows, and the presenter uses this to choose between the progress bar,
 * the list and the error view. The presenter loads by category id and handles row taps.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

class JobTestListMvp {

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData(String categoryId);

        void releaseSubscription();

        void onItemClicked(@NonNull JobTestProgression progression);

    }

    interface IView extends Mvp.IView {

        boolean hasDisplayedData();

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();

        void onDataRetrieved(List<JobTestProgression> items);

        void startJobTestScreen(@NonNull String jobId);

        void startJobResultScreen(@NonNull String jobId);

        void setupToolbarData(String title, boolean displayBackButton);

    }

}
