package com.jaldevan.balthazar.android.ui.search;

import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the search screen and its presenter. The list the view receives mixes
 * SearchItemHeader rows and the SearchItem rows of each group.
 */
interface SearchMvp {

    interface IView extends Mvp.IView {

        void startCourseActivity(String courseId);

        void startQuizActivity(String quizId);

        void startCategoryActivity(ContentType contentType);

        void startSponsorActivity(String sponsorId);

        void startEventActivity(String eventId);

        void displayContentList();

        void displayProgressBar();

        void displayErrorView();

        void displayEmptyResultView();

        void displayErrorResultView();

        void onSearchDataRetrieved(List<Object> searchList);

        void hideContentList();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        /**
         * A blank query clears the list.
         */
        void search(String query);

        void pause();

        void resume();

        void onCategoryClicked(ContentType contentType);

        void onCourseCLicked(String courseId);

        void onQuizCLicked(String quizId);

        void onSponsorClicked(String sponsorId);

        void onEventClicked(String eventId);
    }
}
