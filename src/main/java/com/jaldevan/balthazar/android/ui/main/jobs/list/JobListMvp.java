/*
 * Contract between the job list screen and its presenter, extending the shared MVP and domain-list
 * contracts. The view switches among content, progress and error states, receives the loaded mixed
 * list with its domains, and opens job details; the presenter loads data, handles row taps and can
 * drop its running load.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.domains.DomainsListMvp;

import java.util.List;

/**
 * Interface describing the Model-Presenter-View relationship
 */
interface JobListMvp {

    interface IView extends Mvp.IView, DomainsListMvp.IView {

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();

        /**
         * jobs mixes Domain headers and Job items in display order; domains holds the distinct
         * headers for the horizontal bar.
         */
        void onDataRetrieved(List<Object> jobs, List<Domain> domains);

        /**
         * The presenter checks this to tell a first load from a reload.
         */
        boolean hasDisplayedData();

        void setupToolbarData(String category, boolean isTablet);

        void startJobDetailScreen(@NonNull Job job, int position);

    }

    interface IPresenter extends Mvp.IPresenter<IView>, DomainsListMvp.IPresenter {

        void loadData();

        void onItemClicked(@NonNull Job job, int position);

        /**
         * Cancels the running load, if there is one.
         */
        void releaseSubscription();

    }
}
