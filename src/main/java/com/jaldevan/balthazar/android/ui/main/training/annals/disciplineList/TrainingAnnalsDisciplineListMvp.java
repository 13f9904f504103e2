/*
 * Defines the contract between the discipline list screen and its presenter. The view receives
 * items and switches between list, progress and error states. The presenter loads by category id,
 * handles row clicks and can drop a running load.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.disciplineList;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface TrainingAnnalsDisciplineListMvp {
    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        void setDisciplineList(List<TrainingAnnalsDisciplineListItem> disciplineList);
        void launchAnnalListScreen(Category category);
        void displayContentList();
        void displayProgressBar();
        void displayErrorView();
        /**
         * Lets the presenter skip the progress bar when rows are already on screen.
         */
        boolean hasDisplayedData();
    }

    interface IPresenter extends Mvp.IPresenter<IView>, IAdsListPresenter {
        void loadData(String categoryId);
        void onDisciplineClicked(Category category);
        void releaseSubscription();
    }
}
