/*
 * Defines the two-way contract for the correction screen. The presenter pushes display commands to
 * the view through IView, and the view forwards its setup values and user actions through
 * IPresenter.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface TrainingAnnalsCorrectionDetailsMvp {

    interface IView extends Mvp.IView {
        void setCorrectionDetails(String title, String content);
        void displayAddGradeButton();
        void displayChangeGradeButton(float grade, int maxGrade);
        /**
         * The grade is boxed because null stands for no grade recorded yet.
         */
        void displayGradeDialog(Float grade, int maxGrade);
        void finishScreen();
        void openEmailToReportContent(String courseCategoryTitle, String annalCategoryTitle, String parentCategoryTitle, String correctionTitle, String userInfos);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        /**
         * Expects setAnnalsId, and setIsExam if used, to have been called first; the fragment
         * calls them in that order.
         */
        void loadPost(String postId, String parentCategoryTitle);
        void setIsExam(boolean isExam);
        void setAnnalsId(String annalsId);
        void onGradeButtonClicked();
        void onGradeChosen(float grade);
        void onReportContentClicked();
    }
}
