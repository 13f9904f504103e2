/*
 * Defines the contract between the in-progress screen and its presenter. The view shows a mixed
 * list, a progress bar, an empty-content error state, and opens the quiz, training, course and
 * annals screens. The presenter loads content by type, reloads it, and turns button taps on rows,
 * the error button and ads into calls back on the view.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface InProgressMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {

        /**
         * The list mixes StudyContentCategory section headers with the InProgressItem rows that
         * follow each one, so it is typed as Object.
         */
        void setItems(List<Object> items);

        void launchQuizScreen(@NonNull Category category);

        void launchTrainingTestingScreen(@NonNull Category category);

        void launchTrainingAnnalsScreen(@NonNull Category category);

        void launchTrainingExamScreen(@NonNull Category category);

        void launchCourseScreen(@NonNull Category category);

        void launchAnnalsQuizScreen(@NonNull Category category, @NonNull Quiz quiz);

        /**
         * Called from the error view's button to send the user to the content tab.
         */
        void selectCourseaAndQuizContentBottomTab();

        void displayProgressBar();

        void hideProgressBar();

        void displayNoContentErrorView();

        void displayContentList();

        void hideContentList();
    }

    interface IPresenter extends Mvp.IPresenter<IView>, IAdsListPresenter {

        /**
         * The presenter keeps the given type so that reloadData can repeat the same request.
         */
        void loadData(ContentType contentType);

        void reloadData();

        /**
         * The presenter resolves quizId through the datasource and opens nothing when no quiz is
         * found.
         */
        void onAnnalQuizButtonClicked(@NonNull Category category, @NonNull String quizId);

        void onQuizButtonClicked(@NonNull InProgressItem item);

        void onCourseButtonClicked(@NonNull InProgressItem item);

        void onErrorButtonClicked();

    }

}
