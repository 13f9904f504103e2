package com.jaldevan.balthazar.android.ui.main.courseAndQuiz;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract of the tablet course-and-quiz screen. The discipline list and the discipline detail are
 * child fragments with presenters of their own, so this pair only hosts them.
 */
interface CourseAndQuizTabletMvp {

    interface IView extends Mvp.IView {
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
    }
}
