package com.jaldevan.balthazar.android.ui.main.courseAndQuiz;

import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

/**
 * Presenter of the tablet course-and-quiz screen; the child fragments load their own content.
 */
class CourseAndQuizTabletPresenter extends BasePresenter<CourseAndQuizTabletMvp.IView> implements CourseAndQuizTabletMvp.IPresenter {

    CourseAndQuizTabletPresenter() {
    }
}
