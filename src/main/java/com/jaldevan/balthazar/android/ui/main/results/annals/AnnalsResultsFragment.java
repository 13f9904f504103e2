/*
 * Annals results screen built on the generic results fragment. A factory packs the category id
 * into the arguments. The fragment creates a presenter backed by the content datasource and
 * analytics manager, and wraps the annals row delegate in an ads list adapter. It re-requests
 * grade progression on every resume. It also implements the annals view callbacks: an
 * empty-results error view with an action button, launching the correction screen, and switching
 * the main bottom tab.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;

public class AnnalsResultsFragment extends ContentResultsFragment<AnnalsResultsMvp.IPresenter, AnnalsResultsItem>
        implements AnnalsResultsMvp.IView, ErrorView.ErrorButtonListener {

    public static AnnalsResultsFragment newInstance(Category category) {
        Bundle args = new Bundle();
        // Only the id travels in the arguments; the base onCreate reads it back under the same
        // key.
        args.putString(ContentResultsFragment.CATEGORY_ID_BUNDLE_KEY, category.id());
        AnnalsResultsFragment fragment = new AnnalsResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AnnalsResultsMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new AnnalsResultsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context));
    }

    @Override
    protected AdsListAdapter<AnnalsResultsItem> createAdapter() {
       // The presenter is passed both to the row delegate, for button clicks, and to the ads
       // adapter as its ads presenter; the tablet flag is computed here because the base sets
       // isTablet only later in onViewCreated.
       return new AdsListAdapter<>(DatasourceFactory.adsManager(getContext()),
               new AnnalsResultsAdapter(presenter), presenter, AdsType.LIST_COURSE_QUIZ, TabletUtils.isTablet(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so grades changed elsewhere are refreshed without
        // reloading the category.
        presenter.refreshGradeProgression();
    }

    /* AnnalsResultsMvp.IView */

    @Override
    public void displayNoContentErrorView() {
        // The base fragment left the error view visible at alpha 0, so filling it in and animating
        // alpha to 1 is enough to show it.
        errorView.setErrorIcon(R.drawable.img_infoview);
        errorView.setErrorTitle(getString(R.string.resultsScreen_annals_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_annals_noResults_description_text));
        // Registers this fragment as the button listener; clicks come back through
        // onErrorButtonClicked.
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_annals_noResults_button_text), this);
        errorView.animate().alpha(1.0f);
    }

    @Override
    public void launchAnnalsCorrectionScreen(Category category) {
        startActivity(TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), category,true));
    }

    @Override
    public void selectMainBottomTab(ContentType contentType) {
        FragmentActivity activity  = getActivity();
        // The tab switch happens only when the host is the main activity; any other host ignores
        // the request.
        if (activity instanceof MainActivity) {
            ((MainActivity)activity).selectMainBottomTab(contentType);
        }
    }

    /* ErrorButtonListener */

    @Override
    public void onErrorButtonClicked() {
        // The decision about what the button does is left to the presenter.
        presenter.onErrorButtonClicked();
    }

}
