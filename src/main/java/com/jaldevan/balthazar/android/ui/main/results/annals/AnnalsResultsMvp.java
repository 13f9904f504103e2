/*
 * MVP contract for the annals results screen, extending the generic results contract with
 * annals-specific view actions and presenter events.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

interface AnnalsResultsMvp {

    /**
     * Besides the shared list callbacks, the view must support sponsor-form redirection and the
     * empty-results, correction and tab actions.
     */
    interface IView extends ContentResultsMvp.IView<AnnalsResultsItem>, ISponsorFormRedirectView {

        void displayNoContentErrorView();

        void launchAnnalsCorrectionScreen(Category category);

        void selectMainBottomTab(ContentType contentType);

    }

    /**
     * The presenter also serves as the ads list presenter and receives the row button clicks, the
     * error button click and the grade refresh request.
     */
    interface IPresenter  extends ContentResultsMvp.IPresenter<IView>, IAdsListPresenter {

        void onAnnalsGradeButtonClicked(AnnalsResultsItem annalsResultsItem);

        void onAnnalsCorrectionButtonClicked(AnnalsResultsItem annalsResultsItem);

        void onErrorButtonClicked();

        void refreshGradeProgression();
    }
}
