/*
 * Defines the contract between the course-and-quiz results screen and its presenter. The presenter
 * drives the view through IView: it fills the progress list, shows or hides the top and flop
 * cards, opens the quiz and details screens, and shows the no-results error.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

import java.util.List;

/**
 * Package-private, so only classes in this package can refer to or implement it.
 */
interface CourseAndQuizResultsMvp {

    interface IView extends ContentResultsMvp.IView<CategoryWithIconContentProgression>, ISponsorFormRedirectView {

        void selectMainBottomTab(Category category);

        void openResultsForDisciplineDetailsScreen(CategoryWithIconContentProgression progression);

        void setCourseAndQuizProgressList(List<CategoryWithIconContentProgression> list);

        void displayCardTop(@NonNull CategoryWithIconContentProgression contentMedium, @NonNull CategoryWithIconContentProgression multiplyCourse);

        void displayCardFlop(@NonNull CategoryWithIconContentProgression contentMedium, @NonNull CategoryWithIconContentProgression multiplyCourse);

        void openQuizPage(Category category);

        void hideTopAndFlopCards();

        void openAnnalsQuizPage(Category category, Quiz quiz);

        void displayNoContentErrorView();
    }

    /**
     * The fragment calls loadData on each resume, releaseSubscription when its view is destroyed,
     * and onErrorButtonClicked from the error view's button.
     */
    interface IPresenter extends ContentResultsMvp.IPresenter<IView>, IAdsListPresenter {
        void loadData();

        void releaseSubscription();
        void onErrorButtonClicked();
    }

}
