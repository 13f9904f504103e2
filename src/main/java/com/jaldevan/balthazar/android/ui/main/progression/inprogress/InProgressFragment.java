/*
 * Shows the study content a user has in progress. An InProgressMvp presenter drives it by calling
 * back into this view to show or hide the list, the progress bar and a no-content message, and to
 * open course, quiz, training and annals screens. onCreateView binds the views. onViewCreated
 * reads the optional testing and exam categories and builds one list, or two on a tablet layout.
 * Each onResume asks the presenter to load either course-and-quiz or training content. On a
 * two-column layout, setItems puts the first section in the left list and the remaining sections
 * in the second list.
 */
package com.jaldevan.balthazar.android.ui.main.progression.inprogress;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.ads.adsList.AdsListAdapter;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;
import com.jaldevan.cahiersdevacances.R;

import java.util.ArrayList;
import java.util.List;

public class InProgressFragment extends AbstractMainFragment<InProgressMvp.IPresenter> implements InProgressMvp.IView, ErrorView.ErrorButtonListener {

    /**
     * Argument keys that newInstance writes and onViewCreated reads back.
     */
    private static final String EXTRA_CATEGORY_TESTING = "EXTRA_CATEGORY_TESTING";
    private static final String EXTRA_CATEGORY_EXAM = "EXTRA_CATEGORY_EXAM";
    /**
     * Request code shared by every startActivityForResult call in this fragment.
     */
    private final static int STUDY_CONTENT_SCREEN_REQUEST_CODE = 25;

    @BindView(R.id.list_errorview)
    protected ErrorView errorView;
    @BindView(R.id.list_progressbar) ProgressBar progressBar;

    @BindView(R.id.list_recyclerview)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    /**
     * Wraps an InProgressAdapter and mixes ads into its rows. On a two-column layout it holds only
     * the first column's items.
     */
    private AdsListAdapter<Object> adapter;

    /**
     * If both are null, onResume loads course-and-quiz content; if either is set, it loads
     * training content. Their titles become the header text for testing and exam sections.
     */
    private Category categoryTesting;
    private Category categoryExam;

    /**
     * Kept from onCreateView so that onViewCreated can look up the optional tablet views.
     */
    private View rootView;
    /**
     * These three are set only when the inflated layout has a second list and the constraint
     * layout; otherwise they stay null.
     */
    private ConstraintLayout tabletConstraintLayout;
    private RecyclerView tabletRecyclerView2;
    private AdsListAdapter<Object> tabletAdapter2;
    /**
     * Decided by whether the inflated layout contains the tablet views, not by TabletUtils.
     */
    private boolean isTablet;

    /**
     * Either category may be null. A null is stored and read back as null, and only the case where
     * both are null selects course-and-quiz loading.
     */
    public static InProgressFragment newInstance(@Nullable Category categoryTesting, @Nullable Category categoryExam) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(EXTRA_CATEGORY_TESTING, categoryTesting);
        arguments.putParcelable(EXTRA_CATEGORY_EXAM, categoryExam);
        InProgressFragment fragment = new InProgressFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.jaldevan.balthazar.android.R.layout.fragment_in_progress, container, false);
        // Binds errorView, progressBar and recyclerView. The returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null for ids a layout lacks, so these optional views are looked up
        // by hand instead of through required ButterKnife bindings.
        tabletRecyclerView2 = rootView.findViewById(com.jaldevan.balthazar.android.R.id.list_recyclerview_2);
        tabletConstraintLayout = rootView.findViewById(com.jaldevan.balthazar.android.R.id.constraintlayout);

        isTablet = tabletRecyclerView2 != null && tabletConstraintLayout != null;

        // The error view and progress bar stay VISIBLE but fully transparent, so the display and
        // hide methods below only animate alpha between 0 and 1.
        errorView.setVisibility(View.VISIBLE);
        errorView.setAlpha(0);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0);

        // The categories have to be read before setupRecyclerView, which passes their titles to
        // InProgressAdapter.
        if (getArguments() != null) {
            categoryExam = getArguments().getParcelable(EXTRA_CATEGORY_EXAM);
            categoryTesting = getArguments().getParcelable(EXTRA_CATEGORY_TESTING);
        }
        setupRecyclerView();
        if(isTablet){
            tabletSetupRecyclerView2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the list reloads when the user returns from a launched
        // study screen.
        if(categoryTesting == null && categoryExam == null){
            presenter.loadData(ContentType.COURSE_AND_QUIZ);
        }else{
            presenter.loadData(ContentType.TRAINING);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ads are released before the view bindings are cleared.
        if (adapter != null) {
            adapter.releaseAds();
        }
        // The reference is dropped after unbinding because the binding throws
        // IllegalStateException if unbind is called a second time.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected InProgressMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new InProgressPresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                SharedPreferencesUtils.getInstance(context)
        );
    }

    private void setupRecyclerView() {
        // A null category gives an empty title, so the matching header row shows no text. The
        // presenter is passed both to the row adapter and to AdsListAdapter.
        adapter = new AdsListAdapter<Object>(
                DatasourceFactory.adsManager(getContext()),
                new InProgressAdapter(presenter, categoryTesting != null ? categoryTesting.title() : "", categoryExam != null ? categoryExam.title() : ""),
                presenter,
                AdsType.LIST_COURSE_QUIZ,
                TabletUtils.isTablet(getActivity())
        );
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // An ad interval of 0 turns ads off in the tablet layout. Only the phone layout adds
        // ListPaddingDecoration to this list.
        if(isTablet){
            adapter.setAdInterval(0); // No ads on tablet
        }else{
            recyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 0, 8));
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void displayContentList() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.animate().alpha(1);
    }

    @Override
    public void setItems(List<Object> items) {
        // On a two-column layout the items are split between the two lists; otherwise they all go
        // to the single adapter.
        if(isTablet){
            tabletDisplayItems(items);
        }
        else{
            adapter.setItemList(items);
        }
    }

    @Override
    public void hideContentList() {
        // Fades the first list to alpha 0 but leaves it VISIBLE, while the optional second list is
        // set to GONE.
        recyclerView.animate().alpha(0);

        if(tabletRecyclerView2 != null)
           tabletRecyclerView2.setVisibility(View.GONE);
    }

    @Override
    public void displayProgressBar() {
        progressBar.animate().alpha(1);
    }

    @Override
    public void hideProgressBar() {
        progressBar.animate().alpha(0);
    }

    @Override
    public void displayNoContentErrorView() {
        // Fills in the no-content message and a button whose clicks arrive in
        // onErrorButtonClicked, then fades the error view in.
        errorView.setErrorIcon(com.jaldevan.balthazar.android.R.drawable.img_infoview);
        errorView.setErrorTitle(getString(com.jaldevan.balthazar.android.R.string.homeScreen_inprogress_no_content_title_text));
        errorView.setErrorText(getString(com.jaldevan.balthazar.android.R.string.homeScreen_inprogress_no_content_description_text));
        errorView.setErrorButtonListener(getString(com.jaldevan.balthazar.android.R.string.homeScreen_inprogress_no_content_button_text), this);
        errorView.animate().alpha(1);
    }

    @Override
    public void launchCourseScreen(Category category) {
        // Releases the list ads before starting the course screen for a result.
        if (adapter != null) {
            adapter.releaseAds();
        }
        startActivityForResult(CourseActivity.getCourseStartingIntent(getContext(), category), STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void launchQuizScreen(Category category) {
        if (adapter != null) {
            adapter.releaseAds();
        }
        startActivityForResult(QuizActivity.getQuizStartingIntent(getContext(), category), STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void launchTrainingAnnalsScreen(Category category) {
        // Unlike the other launch methods, this one leaves the list ads in place.
        startActivityForResult(TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), category, true), STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void launchTrainingExamScreen(Category category) {
        if (adapter != null) {
            adapter.releaseAds();
        }
        // Same quiz screen as launchQuizScreen, but opened in exam mode.
        startActivityForResult(QuizActivity.getQuizStartingIntent(getContext(), category, TrainingType.EXAM), STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void launchTrainingTestingScreen(Category category) {
        if (adapter != null) {
            adapter.releaseAds();
        }
        // Same quiz screen as launchQuizScreen, but opened in testing mode.
        startActivityForResult(QuizActivity.getQuizStartingIntent(getContext(), category, TrainingType.TESTING), STUDY_CONTENT_SCREEN_REQUEST_CODE);
    }

    @Override
    public void selectCourseaAndQuizContentBottomTab() {
        FragmentActivity activity = getActivity();
        // Acts only when the fragment is hosted by MainActivity; under any other activity the call
        // does nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).selectFirstContentBottomTab();
        }
    }

    @Override
    public void launchAnnalsQuizScreen(Category category, Quiz quiz) {
        if (adapter != null) {
            adapter.releaseAds();
        }
        // Started through QuizActivity.startAnnalQuiz with just the quiz, not for a result. The
        // category parameter is not used.
        QuizActivity.startAnnalQuiz(getContext(), quiz);
    }

    @Override
    public void onErrorButtonClicked() {
        presenter.onErrorButtonClicked();
    }

    @Override
    protected boolean displaySearchIcon() {
        return true;
    }

    @Override
    public void hideAdClickedProgress() {
        // Only the first adapter's ad progress is removed.
        if(adapter != null){
            adapter.removeAdProgress();
        }
    }

    /**
     * Mirrors setupRecyclerView with its own InProgressAdapter, always with ads off and with the
     * padding decoration. It is called only when isTablet is true, so tabletRecyclerView2 is
     * non-null here.
     */
    private void tabletSetupRecyclerView2() {
        tabletAdapter2 = new AdsListAdapter<Object>(
                DatasourceFactory.adsManager(getContext()),
                new InProgressAdapter(presenter, categoryTesting != null ? categoryTesting.title() : "", categoryExam != null ? categoryExam.title() : ""),
                presenter,
                AdsType.LIST_COURSE_QUIZ,
                TabletUtils.isTablet(getActivity())
        );
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        tabletAdapter2.setAdInterval(0); // No ads on tablet
        tabletRecyclerView2.addItemDecoration(new ListPaddingDecoration(getContext(), 0, 8));
        tabletRecyclerView2.setLayoutManager(layoutManager);
        tabletRecyclerView2.setAdapter(tabletAdapter2);

    }

    /**
     * Example: for the items [header A, a1, a2, header B, b1, header C, c1], the first list gets
     * [A, a1, a2] and the second gets [B, b1, C, c1]. The first header always goes left, and every
     * later header goes right.
     */
    private void tabletDisplayItems(List<Object> items){
        List<Object> itemsRecyclerView1 = new ArrayList<>();
        List<Object> itemsRecyclerView2 = new ArrayList<>();

        boolean firstHeaderAdded = false;

        // Items that are neither a StudyContentCategory nor an InProgressItem are dropped.
        for (Object item : items) {
            if(item instanceof StudyContentCategory){
                if(!firstHeaderAdded){
                    itemsRecyclerView1.add(item);
                    firstHeaderAdded = true;
                }
                else{
                    itemsRecyclerView2.add(item);
                }
            }
            else if(item instanceof InProgressItem) {
                // The second list becomes non-empty only after the second header arrives. Rows
                // before that point, including any that come before the first header, stay in the
                // first list.
                if (!itemsRecyclerView2.isEmpty()) {
                    itemsRecyclerView2.add(item);
                } else {
                    itemsRecyclerView1.add(item);
                }
            }
        }
        adapter.setItemList(itemsRecyclerView1);
        // When the second column has items, UIUtils re-anchors the first list between the parent
        // and guideline_05. When it has none, tabletHideRecyclerView2 collapses the layout back to
        // a single column.
        if(tabletRecyclerView2 != null && !itemsRecyclerView2.isEmpty()){
            tabletRecyclerView2.setVisibility(View.VISIBLE);
            UIUtils.changedLeftAndRightConstraints(tabletConstraintLayout, R.id.list_recyclerview,
                    com.jaldevan.balthazar.android.R.id.constraintlayout,
                    com.jaldevan.balthazar.android.R.id.guideline_05);
            tabletAdapter2.setItemList(itemsRecyclerView2);
        }
        else if(tabletRecyclerView2 != null){
            tabletHideRecyclerView2();
        }
    }

    /**
     * Hides the second list and re-anchors the first list between guideline_02 and guideline_08.
     * The constraint change runs even if the second list was already hidden.
     */
    private void tabletHideRecyclerView2(){
        if(tabletRecyclerView2 == null){
            return;
        }

        if(tabletRecyclerView2.getVisibility() == View.VISIBLE){
            tabletRecyclerView2.setVisibility(View.GONE);
        }

        UIUtils.changedLeftAndRightConstraints(tabletConstraintLayout, R.id.list_recyclerview,
                com.jaldevan.balthazar.android.R.id.guideline_02,
                com.jaldevan.balthazar.android.R.id.guideline_08);
    }
}
