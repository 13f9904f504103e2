/*
 * Declares the contract between the chapter list screen and its presenter. The presenter builds on
 * the category-loading presenter base and receives row clicks, status and favorite toggles, and
 * retry or random-quiz taps. It answers by pushing grouped chapter sections, loading state,
 * dialogs and navigation requests back through the view.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.ILockedContentView;
import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

interface CourseChapterListMvp {
    interface IView extends IMainFragmentView, ISharingView, ILockedContentView {
        /**
         * The map is keyed by section header item, with that section's chapter rows as the value;
         * insertion order is the display order.
         */
        void setChapterList(Category parentCategory, LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> mapItemsList, boolean isCourseCheckedExists, boolean hasProgramme);
        void launchCourseScreen(Category category);
        void launchQuizScreen(Category category);
        void launchQuizResultsScreen(Category category);
        void openRandomQuizFoDiscipline(Category parentCategory);
        void launchAnnalScreen(Category annalCategory);
        void removeHeaderTutorial();
        void setLoading(boolean isLoading);
        /**
         * The second argument is a count of correct questions, not a percentage.
         */
        void displayLockedQuizDialog(Category quizCategory, int minimumNumberQuestionsCorrectToUnlockCourse);

        void displayDisciplineIcon(String title, File disciplineIcon);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {

        void onChapterClicked(CourseChapterListItem item);
        void setChapterListType(ChapterListType chapterListType);
        void onFavoriteButtonClicked(CourseChapterListItem item);
        void onStatusButtonClicked(CourseChapterListItem item);
        void refreshProgression();
        void releaseSubscription();
        void onButtonRandomQuizClicked();
        void onRetryButtonClicked(Category category);
    }
}
