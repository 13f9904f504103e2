/*
 * Loads a correction post together with the categories a content report needs, and tells the view
 * what to display. loadPost reads annalsId, which must already be set, to fetch the annals
 * category and its parent discipline, then requests the post with a PostCallback that wraps this
 * presenter. onGetCourseCompleted receives the post and renders it. A progression result sets the
 * cached grade and max grade, which pick the button text and later seed the grade dialog.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionDetails;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.PostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

class TrainingAnnalsCorrectionDetailsPresenter extends BasePresenter<TrainingAnnalsCorrectionDetailsMvp.IView> implements
        TrainingAnnalsCorrectionDetailsMvp.IPresenter,
        PostCallbackCaller,
        ProgressionForContentCallbackCaller {

    /**
     * Stays null until the post arrives; the report action does nothing before that.
     */
    private Post correction;
    private final IContentDatasource contentDatasource;
    private final ILoginDatasource loginDatasource;
    private Category disciplineCategory;
    private String parentCategoryTitle;
    private boolean isExam;
    private String annalsId;
    private Category annalCategory;
    /**
     * Stays 0 until a matching progression arrives, so a dialog opened earlier gets a maximum of
     * 0.
     */
    private int maxgrade;
    /**
     * Null means the user has no grade for this correction.
     */
    private Float grade;

    TrainingAnnalsCorrectionDetailsPresenter(IContentDatasource contentDatasource, ILoginDatasource loginDatasource) {
        this.contentDatasource = contentDatasource;
        this.loginDatasource = loginDatasource;
    }

    @Override
    public void setAnnalsId(String annalsId) {
        this.annalsId = annalsId;
    }

    @Override
    public void setIsExam(boolean isExamAnnal) {
        this.isExam = isExamAnnal;
    }

    @Override
    public void loadPost(String correctionId, String parentCategoryTitle) {
        annalCategory = contentDatasource.getCategory(annalsId);
        this.parentCategoryTitle = parentCategoryTitle;
        disciplineCategory = contentDatasource.getParentDiscipline(annalCategory);
        contentDatasource.getPost(correctionId, new PostCallback(this));
    }

    // View interaction

    @Override
    public void onGradeButtonClicked() {
        // Passes the cached values as they are, including a null grade, which the dialog treats as
        // no grade.
        view.displayGradeDialog(grade, maxgrade);
    }

    @Override
    public void onGradeChosen(float grade) {
        contentDatasource.setNewCorrectionGrade(correction, annalsId, grade);
        view.finishScreen();
    }

    @Override
    public void onReportContentClicked() {
        // The report needs all three values; a tap before the post or categories are available is
        // silently ignored.
        if (disciplineCategory != null && annalCategory != null && correction != null) {
            view.openEmailToReportContent(disciplineCategory.title(), annalCategory.title(), parentCategoryTitle,
                    correction.title(), UserProfileUtils.extractUserInfoForReportingContent(loginDatasource));
        }
    }

    // Callback

    @Override
    public void onGetCourseCompleted(Post post) {
        onCorrectionLoaded(post);
    }

    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        // Only AnnalsCorrectionProgression is handled, and only when the post has correction info;
        // otherwise the button is left as it is.
        if (progression instanceof AnnalsCorrectionProgression) {
            AnnalsCorrectionInfo annalsCorrectionInfo = correction.annalsCorrectionInfo();
            if (annalsCorrectionInfo != null) {
                grade = ((AnnalsCorrectionProgression) progression).grade();
                maxgrade = annalsCorrectionInfo.maxGrade();
                // A null grade gives the add button; a grade such as 14.5 with a maxGrade of 20
                // gives the change button showing both numbers.
                if (grade == null) {
                    view.displayAddGradeButton();
                } else {
                    view.displayChangeGradeButton(grade, maxgrade);
                }
            }
        }
    }

    private void onCorrectionLoaded(Post correction) {
        // Stored before rendering so the report action can use the title as soon as the content is
        // shown.
        this.correction = correction;
        view.setCorrectionDetails(correction.title(), correction.content());
        contentDatasource.setNewCorrectionState(correction, annalsId, CourseProgressionStatus.READ);
        contentDatasource.getCorrectionProgression(correction, annalsId, new ProgressionForContentCallback(this));
    }
}
