/*
 * Defines the contract between the testing-results presenter and its fragment. The fragment calls
 * loadData from onResume, forwards error-button clicks, and releases the subscription when its
 * view is destroyed. The presenter answers through the view methods, choosing between the testing
 * and exam empty states, the top and flop cards, the chart list and quiz navigation.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.ISponsorFormRedirectView;
import com.jaldevan.balthazar.android.ui.ads.adsList.IAdsListPresenter;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsMvp;

import java.util.List;

interface TestingResultsMvp {

    interface IPresenter extends ContentResultsMvp.IPresenter<IView>, IAdsListPresenter {
        /**
         * isFullScreen is the fragment's own flag, read from its arguments.
         */
        void loadData(ContentType contentType, boolean isFullScreen);
        void onErrorButtonClicked();
        void releaseSubscription();

        ContentType getContentType();
        List<CategoryWithIconContentProgression> getResults();
    }

    interface IView extends ContentResultsMvp.IView<CategoryWithIconContentProgression>, ISponsorFormRedirectView {
        void displayTestingNoContentErrorView();
        void displayExamNoContentErrorView();
        /**
         * The fragment's implementation ignores contentType and opens the home screen.
         */
        void selectMainBottomTab(ContentType contentType);
        void displayCardTop(CategoryWithIconContentProgression top);
        void displayCardFlop(CategoryWithIconContentProgression flop);
        void openQuizPage(Category category);
        void hideTopAndFlopCards();
    }
}
