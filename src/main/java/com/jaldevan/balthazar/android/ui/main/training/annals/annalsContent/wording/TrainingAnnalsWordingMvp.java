/*
 * Contract between the annals wording screen and its presenter. The presenter decides what to
 * show, and the view only shows or hides the wording, coefficient, duration, info block and exam
 * bar. The presenter adds an exam flag to the category loading it inherits.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface TrainingAnnalsWordingMvp {

    interface IView extends Mvp.IView {
        void displayWording(final String wording);

        void hideWording();

        void displayCoefficient(final int coefficient);

        void hideCoefficientView();

        void displayDuration(final int duration);

        void hideDurationView();

        void hideAnnalsInfoViews();

        void displayExamContent();

        void hideExamContent();
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<TrainingAnnalsWordingMvp.IView> {
        void setIsExam(final boolean isExam);
    }

}
