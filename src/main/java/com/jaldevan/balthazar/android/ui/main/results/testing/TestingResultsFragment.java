/*
 * Shows the results for one testing or exam category: top and flop cards plus a list of radar
 * charts, or an empty-state error view when there is nothing to show. newInstance stores the
 * category in the arguments, onViewCreated reads it back and builds the chart adapter, and
 * onResume asks the presenter to load data. The presenter then calls back into the display methods
 * of the view interface. The parent fragment must implement the nested listener, which is told
 * when results are empty. Phone and tablet layouts are told apart by whether the second-column
 * views exist.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.CourseAndQuizResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz.RadarChartsResultsAdapter;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.List;

public class TestingResultsFragment extends ContentResultsFragment<TestingResultsMvp.IPresenter, CategoryWithIconContentProgression> implements TestingResultsMvp.IView, ErrorView.ErrorButtonListener {

    private static final String EXTRA_FULL_SCREEN = "EXTRA_FULL_SCREEN";
    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";

    @BindView(R.id.txt_section_title) TextView txtSectionTitle;
    @BindView(R.id.card_top) ViewGroup cardTop;
    @BindView(R.id.card_flop) ViewGroup cardFlop;
    @BindView(R.id.group_topflop) ViewGroup groupTopFlop;
    @BindView(R.id.recycler_view_charts) RecyclerView recyclerViewCharts;

    private RadarChartsResultsAdapter chartsAdapter;
    private TestingResultsFragmentListner mListener;

    /**
     * Read from the arguments in onViewCreated and null until then. The load in onResume is
     * skipped while it is null.
     */
    private Category category;
    private boolean isFullScreen;

    private View rootView;
    private ConstraintLayout tabletConstraintLayout;
    private View tabletViewColumn2;

    /**
     * The category must not be null, since its id is read here. The id is stored under a literal
     * key that the superclass must read with the same spelling, and the whole parcelable category
     * is kept separately for this fragment.
     */
    public static TestingResultsFragment newInstance(Category category, boolean isFullScreen) {
        Bundle args = new Bundle();
        args.putString("com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId", category.id());
        args.putParcelable(EXTRA_CATEGORY, category);
        args.putBoolean(EXTRA_FULL_SCREEN, isFullScreen);
        TestingResultsFragment fragment = new TestingResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViewById returns null for views that exist only in the tablet layout. Those nulls
        // later select the phone branches in onViewCreated and tabletHideColumn2IfEmpty.
        rootView = inflater.inflate(R.layout.fragment_testing_or_exam_results, container, false);
        tabletViewColumn2 = rootView.findViewById(R.id.scroll_view2);
        tabletConstraintLayout = rootView.findViewById(R.id.constraintlayout);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected TestingResultsMvp.IPresenter createPresenter() {
        Context context = getContext();
        // Builds the presenter from datasources obtained through the fragment's context;
        // screenshot mode is read once, at creation.
        return new TestingResultsPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context), BaseApplication.isScreenshotMode(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a parent fragment can act as the listener. Attaching directly to an activity, or
        // under a parent that lacks the interface, throws at attach time.
        if (getParentFragment() instanceof TestingResultsFragmentListner) {
            mListener = (TestingResultsFragmentListner) getParentFragment();
        } else {
            throw new RuntimeException("The parent fragment must implement TestingResultsFragmentListner");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTablet = (tabletConstraintLayout != null);
        category = getArguments().getParcelable(EXTRA_CATEGORY);
        isFullScreen = getArguments().getBoolean(EXTRA_FULL_SCREEN, false);

        // Full-screen mode hides the section heading. Otherwise the heading shows the category
        // title, but only when a category was passed.
        if (isFullScreen) {
            txtSectionTitle.setVisibility(View.GONE);
        } else if (category != null) {
            txtSectionTitle.setText(category.title());
        }

        // The adapter is created here, before onResume triggers a load, because setChartItemsList
        // and the emptiness check both read it.
        this.chartsAdapter = new RadarChartsResultsAdapter(this.presenter);
        setupChartsRecyclerView(recyclerViewCharts, chartsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a quiz opened through openQuizPage loads the
        // results again.
        if (presenter != null && category != null) {
            presenter.loadData(category.contentType(), isFullScreen);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter drop its subscription once the fragment's views are gone.
        if (presenter != null) {
            presenter.releaseSubscription();
        }
    }

    /**
     * Results reach this screen only through setChartItemsList and the top and flop cards. The
     * inherited list hooks below therefore return null or do nothing.
     */
    @Override
    protected AdsListAdapter<CategoryWithIconContentProgression> createAdapter() {
        return null;
    }

    @Override
    public void setItemList(List<CategoryWithIconContentProgression> itemList) {
    }

    @Override
    protected void setupRecyclerView() {

    }

    public void forceShowList() {
        // Do nothing
    }

    /**
     * For empty testing results, the full error view appears only in full screen, but in every
     * mode the cards are hidden and the parent is told the results are empty. On phones,
     * hideTopAndFlopCards can itself hide the root and notify the parent, so onResultsLoaded may
     * arrive twice.
     */
    @Override
    public void displayTestingNoContentErrorView() {
        if (isFullScreen) {
            errorView.setErrorIcon(R.drawable.sad);
            errorView.setErrorTitle(getString(R.string.resultsScreen_testing_noResults_title_text));
            errorView.setErrorText(getString(R.string.resultsScreen_testing_noResults_description_text));
            errorView.setErrorButtonListener(getString(R.string.resultsScreen_testing_noResults_button_text), this);
            errorView.animate().alpha(1);
        }

        hideTopAndFlopCards();
        mListener.onResultsLoaded(category.contentType(), true);
        if (!isFullScreen) {
            txtSectionTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the root visible and shows the testing empty state whatever the full-screen flag, and
     * always hides the heading.
     */
    public void showEmptyView(){
        rootView.setVisibility(View.VISIBLE);
        errorView.setErrorIcon(R.drawable.sad);
        errorView.setErrorTitle(getString(R.string.resultsScreen_testing_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_testing_noResults_description_text));
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_testing_noResults_button_text), this);
        errorView.animate().alpha(1);
        txtSectionTitle.setVisibility(View.GONE);
    }

    @Override
    public void displayExamNoContentErrorView() {
        if (isFullScreen) {
            errorView.setErrorIcon(R.drawable.sad);
            errorView.setErrorTitle(getString(R.string.resultsScreen_exam_noResults_title_text));
            errorView.setErrorText(getString(R.string.resultsScreen_exam_noResults_description_text));
            errorView.setErrorButtonListener(getString(R.string.resultsScreen_exam_noResults_button_text), this);
            errorView.animate().alpha(1);
        } else {
            txtSectionTitle.setVisibility(View.GONE);
        }

        hideTopAndFlopCards();
        mListener.onResultsLoaded(category.contentType(), true);
    }

    /**
     * Ignores contentType and starts the home screen as a new navigation.
     */
    @Override
    public void selectMainBottomTab(@NonNull ContentType contentType) {
        Intent intent = MainActivity.getHomeStartingIntentAsNewNavigation(getContext());
        startActivity(intent);
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    /**
     * Reverses the empty state: the root becomes visible, the error view fades out, and the
     * heading returns unless the fragment is in full screen.
     */
    @Override
    public void displayContentList() {
        super.displayContentList();
        rootView.setVisibility(View.VISIBLE);
        errorView.animate().alpha(0.0f);
        if (!isFullScreen) {
            txtSectionTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayCardTop(@NonNull CategoryWithIconContentProgression top) {
        // Showing either card also makes their shared group visible. The same item is passed for
        // both item arguments of the inherited card setup.
        groupTopFlop.setVisibility(View.VISIBLE);
        cardTop.setVisibility(View.VISIBLE);
        setupCardTopFlop(cardTop, top, top, R.drawable.ic_top, getString(R.string.resultsScreen_courseAndQuiz_top_card_title_text), getString(R.string.resultsScreen_courseAndQuiz_top_card_subtitle_text));
    }

    @Override
    public void displayCardFlop(@NonNull CategoryWithIconContentProgression flop) {
        groupTopFlop.setVisibility(View.VISIBLE);
        cardFlop.setVisibility(View.VISIBLE);
        setupCardTopFlop(cardFlop, flop, flop, R.drawable.ic_flop, getString(R.string.resultsScreen_courseAndQuiz_flop_card_title_text), getString(R.string.resultsScreen_courseAndQuiz_flop_card_subtitle_text));
    }

    @Override
    public void openQuizPage(Category category) {
        Intent intent = QuizActivity.getQuizStartingIntent(getContext(), category.id());
        // Started for a result under the course-and-quiz details request code.
        startActivityForResult(intent, CourseAndQuizResultsFragment.DETAILS_REQUEST_CODE);
    }

    @Override
    public void hideTopAndFlopCards() {
        // Hiding the group can leave the second column with nothing in it, so emptiness is checked
        // again at once.
        groupTopFlop.setVisibility(View.GONE);
        this.tabletHideColumn2IfEmpty();
    }

    @Override
    public void setChartItemsList(List<CategoryWithIconContentProgression> itemList) {
        // Null and empty lists are treated alike. On tablets the chart list is left as it is, and
        // the column collapses only if the cards are hidden too. On phones only the chart list is
        // hidden.
        if (itemList == null || itemList.isEmpty()) {
            if (this.isTablet) {
                tabletHideColumn2IfEmpty();
            } else {
                recyclerViewCharts.setVisibility(View.GONE);
            }
        } else {
            recyclerViewCharts.setVisibility(View.VISIBLE);
            separateAndDisplayData(recyclerViewCharts, chartsAdapter, itemList);
        }
    }

    /**
     * Acts only when the top/flop group is not visible and the chart adapter is missing or holds
     * zero items. With a second column present, that column is hidden and the main list is
     * constrained between guideline_016 and guideline_84. Without one, the whole fragment is
     * hidden and the parent is told the category is empty.
     */
    private void tabletHideColumn2IfEmpty() {
        if (groupTopFlop.getVisibility() != View.VISIBLE &&
                (chartsAdapter == null || chartsAdapter.getItemCount() == 0)) {
            if (tabletViewColumn2 != null) {
                tabletViewColumn2.setVisibility(View.GONE);
                UIUtils.changedLeftAndRightConstraints(tabletConstraintLayout, com.jaldevan.cahiersdevacances.R.id.list_recyclerview, R.id.guideline_016, R.id.guideline_84);
            } else {
                txtSectionTitle.setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
                mListener.onResultsLoaded(category.contentType(), true);
            }
        }
    }

    /**
     * Every call in this class passes true for isElementEmpty.
     */
    public interface TestingResultsFragmentListner {
        void onResultsLoaded(ContentType contentType, boolean isElementEmpty);
    }

}
