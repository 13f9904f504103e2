/*
 * Shows a results screen for courses and quizzes: a vertical list of per-category progress, a list
 * of radar charts, a top card and a flop card, and an error view for when there are no results.
 * The presenter is asked for data each time the fragment resumes and pushes it back through the
 * IView methods here, and both adapters are handed the presenter. The inflated layout decides the
 * mode: when it contains scroll_view2 the screen is treated as a tablet. In that mode, details
 * open as a dialog instead of an activity, and the chart and scroll columns are re-anchored when
 * the top and flop cards show or hide.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment;
import com.jaldevan.balthazar.android.ui.main.results.details.DisciplineResultsDetailsActivity;
import com.jaldevan.balthazar.android.ui.main.results.details.DisciplineResultsDetailsFragment;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.List;

public class CourseAndQuizResultsFragment extends ContentResultsFragment<CourseAndQuizResultsMvp.IPresenter,
                                                                         CategoryWithIconContentProgression>
        implements CourseAndQuizResultsMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Shared by the phone discipline-details request and the quiz request in openQuizPage.
     */
    public static final int DETAILS_REQUEST_CODE = 25;

    /**
     * These views are bound in onCreateView, so none of them can be used before it has run.
     */
    @BindView(R.id.progress_list_recyclerview)
    RecyclerView recyclerViewProgresses;
    @BindView(R.id.group_topflop)
    ViewGroup containerTopFlop;
    @BindView(R.id.card_flop)
    ViewGroup cardFlop;
    @BindView(R.id.card_top)
    ViewGroup cardTop;
    @BindView(R.id.recycler_view_charts)
    RecyclerView recyclerViewCharts;
    @BindView(R.id.content_container) View contentContainer;


    /**
     * Created in onViewCreated; setCourseAndQuizProgressList relies on it, so the list must not be
     * pushed earlier.
     */
    private CourseAndQuizProgressAdapter progressAdapter;
    private RadarChartsResultsAdapter chartsAdapter;

    // Tablet Portrait and Landscape
    private View tabletContainerColumn1;
    /**
     * Looked up without binding, so these stay null on layouts that lack them;
     * tabletDisplayColumnTopAndFlop changes constraints only when both columns exist.
     */
    private View tabletContainerColumn2;
    private ConstraintLayout tabletConstraintLayout;

    /**
     * A null category gives an empty arguments bundle, so no category id is passed on.
     */
    public static CourseAndQuizResultsFragment newInstance(Category category) {
        Bundle args = new Bundle();
        if (category != null) {
            args.putString("com.jaldevan.balthazar.android.ui.main.results.abstractContent.ContentResultsFragment.categoryId",
                    category.id());
        }
        CourseAndQuizResultsFragment fragment = new CourseAndQuizResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_course_and_quiz_results, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // These lookups return null on phone layouts, and those nulls drive isTablet and the
        // tablet branches.
        tabletContainerColumn1 = rootView.findViewById(com.jaldevan.cahiersdevacances.R.id.list_recyclerview);
        tabletContainerColumn2 = rootView.findViewById(R.id.scroll_view2);
        // content_container is kept as a ConstraintLayout only when the layout makes it one, since
        // constraints can be changed only on that type.
        View view = rootView.findViewById(R.id.content_container);
        if (view instanceof ConstraintLayout){
            tabletConstraintLayout = (ConstraintLayout) view;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Tablet mode depends only on whether the inflated layout contains scroll_view2.
            isTablet = tabletContainerColumn2 != null ;
            // Progression details
            setupProgressionRecyclerView();
            // charts details
            chartsAdapter = new RadarChartsResultsAdapter(presenter);
            // The charts adapter is built after super.onViewCreated and shares the presenter with
            // the progress adapter.
            setupChartsRecyclerView(recyclerViewCharts, chartsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so returning from the quiz or details screens
        // refreshes the results; without a presenter the load is skipped.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected CourseAndQuizResultsMvp.IPresenter createPresenter() {
        Context context = getContext();
        // The presenter gets the content source, the analytics manager and the screenshot-mode
        // flag, all taken from this fragment's context.
        return new CourseAndQuizResultsPresenter(
                DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context),
                BaseApplication.isScreenshotMode(context));
    }

    @Override
    public void displayContentList() {
        // Error and content are swapped by fading alpha rather than by visibility, so both views
        // stay in the layout; the error view starts fading before the base class shows the list.
        errorView.animate().alpha(0.0f);
        super.displayContentList();
        contentContainer.animate().alpha(1.0f);
    }

    @Override
    public void hideContentList() {
        super.hideContentList();
        contentContainer.animate().alpha(0.0f);
    }

    @Override
    public void displayNoContentErrorView() {
        errorView.setErrorIcon(R.drawable.sad);
        errorView.setErrorTitle(getString(R.string.resultsScreen_quiz_noResults_title_text));
        errorView.setErrorText(getString(R.string.resultsScreen_quiz_noResults_description_text));
        // Registering this fragment as the listener routes the button tap to onErrorButtonClicked
        // and on to the presenter.
        errorView.setErrorButtonListener(getString(R.string.resultsScreen_quiz_noResults_button_text), this);
        errorView.animate().alpha(1.0f);
    }

    @Override
    public void selectMainBottomTab(Category category) {
        // The category argument is ignored; the home screen is always started as a new navigation.
        startActivity(MainActivity.getHomeStartingIntentAsNewNavigation(getContext()));
    }

    @Override
    public void openResultsForDisciplineDetailsScreen(CategoryWithIconContentProgression progression) {
        // On tablets the details open as a dialog over this screen; on phones a separate activity
        // is started for a result with DETAILS_REQUEST_CODE.
        if (isTablet){
            tabletOpenResultsForDisciplineDetailsScreen(progression);
        }else {
            startActivityForResult(DisciplineResultsDetailsActivity.getStartingIntent(getContext(), progression),
                    DETAILS_REQUEST_CODE);
        }
    }

    @Override
    public void setCourseAndQuizProgressList(List<CategoryWithIconContentProgression> list) {
        recyclerViewProgresses.animate().alpha(0.0f);
        progressAdapter.setItemList(list);
        recyclerViewProgresses.animate().alpha(1.0f);
    }

    @Override
    public void displayCardTop(@NonNull CategoryWithIconContentProgression contentMedium,
                               @NonNull CategoryWithIconContentProgression multiplyCourse) {
        cardTop.setVisibility(View.VISIBLE);
        // Besides showing the card, this makes the top/flop container visible and, on tablets,
        // anchors the chart column to content_container and the scroll column to group_topflop.
        tabletDisplayColumnTopAndFlop(View.VISIBLE, R.id.content_container, R.id.group_topflop);

        setupCardTopFlop(cardTop,contentMedium,multiplyCourse,R.drawable.ic_top,
                this.getString(R.string.resultsScreen_courseAndQuiz_top_card_title_text),
                this.getString(R.string.resultsScreen_courseAndQuiz_top_card_subtitle_text));
    }


    @Override
    protected AdsListAdapter<CategoryWithIconContentProgression> createAdapter() {
        // No need to create Adapter, CourseAndQuizResultsFragment use the progressAdapter.
        return null;
    }

    @Override
    public void setItemList(List<CategoryWithIconContentProgression> list) {
        // no implementation, CourseAndQuizResultsFragment use the progressAdapter.
    }

    @Override
    protected void setupRecyclerView() {
        // no implementation, CourseAndQuizResultsFragment use the progressAdapter.
    }

    @Override
    public void displayCardFlop(@NonNull CategoryWithIconContentProgression contentMedium,
                                @NonNull CategoryWithIconContentProgression multiplyCourse) {
        cardFlop.setVisibility(View.VISIBLE);
        // Same container and tablet anchoring as displayCardTop, so showing either card alone is
        // enough to bring the container in.
        tabletDisplayColumnTopAndFlop(View.VISIBLE, R.id.content_container, R.id.group_topflop);

        setupCardTopFlop(cardFlop,contentMedium,multiplyCourse,R.drawable.ic_flop,
                this.getString(R.string.resultsScreen_courseAndQuiz_flop_card_title_text),
                this.getString(R.string.resultsScreen_courseAndQuiz_flop_card_subtitle_text));
    }

    @Override
    public void openQuizPage(Category category) {
        // category must not be null, because its id is read directly.
        startActivityForResult(QuizActivity.getQuizStartingIntent(getContext(), category.id()), DETAILS_REQUEST_CODE);
    }

    @Override
    public void hideTopAndFlopCards() {
        containerTopFlop.setVisibility(View.GONE);
        cardTop.setVisibility(View.GONE);
        cardFlop.setVisibility(View.GONE);
        // Hiding the cards re-anchors the tablet columns to the two guidelines instead of to
        // content_container and the top/flop container.
        tabletDisplayColumnTopAndFlop(View.GONE, R.id.guideline_016, R.id.guideline_84);
    }

    @Override
    public void openAnnalsQuizPage(Category category, Quiz quiz) {
        // Unlike openQuizPage, this starts the quiz without a request code, and the category
        // argument is not used.
        QuizActivity.startAnnalQuiz(getContext(), quiz);
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    @Override
    public void setChartItemsList(List<CategoryWithIconContentProgression> list) {
        // The charts are laid out by the base class helper, which receives this fragment's charts
        // recycler view and adapter.
        separateAndDisplayData(recyclerViewCharts, chartsAdapter, list);
    }

    //Tablet Portrait and Landscape
    private void tabletDisplayColumnTopAndFlop(int visibility, int chartToGuideline1, int chartToGuideline2) {
        // The container visibility is set on every layout; only the constraint change below is
        // tablet-specific.
        containerTopFlop.setVisibility(visibility);
        // Update for tablet
        if (tabletContainerColumn2 != null && tabletContainerColumn1 != null) {
            // The left edge of the charts list and the right edge of scroll_view2 are moved to the
            // given anchor ids.
            UIUtils.changeLeftConstraint(tabletConstraintLayout, R.id.recycler_view_charts, chartToGuideline1);
            UIUtils.changeRightConstraint(tabletConstraintLayout, R.id.scroll_view2, chartToGuideline2);
        }
    }
    private void tabletOpenResultsForDisciplineDetailsScreen(CategoryWithIconContentProgression progression){
        // The dialog is attached to the child fragment manager under the tag detailsDialog, so it
        // belongs to this fragment.
        DisciplineResultsDetailsFragment.ModalDisciplineResultsDetailsFragment detailsFragment = DisciplineResultsDetailsFragment.ModalDisciplineResultsDetailsFragment.newInstance(progression);
        //Begin the transaction
        detailsFragment.show(getChildFragmentManager(), "detailsDialog");
    }
    private void setupProgressionRecyclerView() {
        progressAdapter = new CourseAndQuizProgressAdapter(presenter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerViewProgresses.setLayoutManager(linearLayoutManager);
        recyclerViewProgresses.setAdapter(progressAdapter);
        // Nested scrolling is turned off so the list does not run its own scrolling inside its
        // scrolling parent.
        recyclerViewProgresses.setNestedScrollingEnabled(false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's subscription is released when the view goes away, pairing with the load
        // started in onResume.
        if (presenter != null) {
            presenter.releaseSubscription();
        }
    }
}
