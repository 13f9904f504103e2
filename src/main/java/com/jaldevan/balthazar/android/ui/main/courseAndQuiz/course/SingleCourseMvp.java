package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between one course page and its presenter: the course HTML, the text-to-speech button
 * and the quiz button of the course's chapter.
 */
interface SingleCourseMvp {

    interface IView extends Mvp.IView, ISponsorFormRedirectView {
        void displayCourseContent(String courseTitle, String courseHtmlContent);

        void displayTextToSpeechButton();

        void hideTextToSpeechButton();

        void setStopButtonMode();

        void setPlayButtonMode();

        /**
         * The course can be read aloud, so the floating buttons are kept in view at the end.
         */
        void setHasFloatingButton();

        void textToSpeechStarted();

        void setQuizButtonAvailable(Category parentCategory);

        void openQuiz();

        /**
         * A null color gives the default border color.
         */
        void setBristolBorderColor(String bristolBorderColor);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void setParentCategory(String parentCategoryId);

        void loadCourse(String coursePostId, boolean isBristolMode);

        void startTextToSpeech();

        void stopTextToSpeech();

        void registerEvents();

        void unregisterEvents();

        void onQuizButtonClicked();

        void onOxfordBannerClicked();
    }
}
