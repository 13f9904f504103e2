package com.jaldevan.balthazar.android.ui.main.results.details;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

/**
 * Contract of the results of one discipline, chapter by chapter; a chapter opens its quiz again.
 */
interface DisciplineResultsDetailsMvp {

    interface IView extends ContentResultsMvp.IView<CategoryWithIconContentProgression>, ISponsorFormRedirectView {
        void displayNoContentErrorView();

        void openQuizPage(Category category);

        void openAnnalsQuizPage(Category annalsCategory, Quiz quiz);
    }

    interface IPresenter extends ContentResultsMvp.IPresenter<IView>, IAdsListPresenter {
        /**
         * The discipline whose chapters are shown; reloadData reads its fresh results.
         */
        void setDiscipline(CategoryWithIconContentProgression disciplineProgression);

        void reloadData();

        /**
         * Called when the view is destroyed, so a pending load no longer reaches it.
         */
        void releaseSubscription();
    }
}
