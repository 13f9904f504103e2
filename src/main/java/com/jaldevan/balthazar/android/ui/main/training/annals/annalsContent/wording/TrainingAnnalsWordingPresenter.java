/*
 * Turns a loaded category into view calls: its content becomes the wording, and its annals info
 * fills the coefficient and duration rows. Category loading itself comes from
 * GetCategoryPresenter, which calls onCategoryLoaded. The exam flag is set separately and applied
 * to the view immediately.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.wording;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

class TrainingAnnalsWordingPresenter extends GetCategoryPresenter<TrainingAnnalsWordingMvp.IView> implements TrainingAnnalsWordingMvp.IPresenter {

    private boolean isExam;

    public TrainingAnnalsWordingPresenter(final IContentDatasource contentDatasource) {
        super(contentDatasource);
    }

    @Override
    public void setIsExam(boolean isExam) {
        this.isExam = isExam;
        // The flag is applied right away rather than when the category arrives, so this call
        // requires an attached view.
        if (this.isExam) {
            this.view.displayExamContent();
        } else {
            this.view.hideExamContent();
        }
    }

    @Override
    protected void onCategoryLoaded(final Category category) {
        // A null category leaves every view as it was.
        if (category == null) {
            return;
        }

        final String wording = category.content();
        if (TextUtils.isEmpty(wording)) {
            this.view.hideWording();
        } else {
            this.view.displayWording(wording);
        }

        final AnnalsInfo annalsInfo = category.annalsInfo();
        // Without annals info the whole block is hidden, and the coefficient and duration rows are
        // not touched.
        if (annalsInfo == null) {
            this.view.hideAnnalsInfoViews();
            return;
        }

        final Integer coefficient = annalsInfo.coefficient();
        final Integer duration = annalsInfo.duration();
        // Coefficient and duration are handled independently: for example, coefficient 3 with no
        // duration shows 3 and hides only the duration row.
        if (coefficient == null) {
            this.view.hideCoefficientView();
        } else {
            this.view.displayCoefficient(coefficient);
        }
        if (duration == null) {
            this.view.hideDurationView();
        } else {
            this.view.displayDuration(duration);
        }
    }

}
