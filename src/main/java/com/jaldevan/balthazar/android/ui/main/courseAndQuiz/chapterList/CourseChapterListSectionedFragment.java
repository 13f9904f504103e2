/*
 * Shows one category's chapters as collapsible sections in a RecyclerView and turns presenter
 * callbacks into screen changes. onCreate reads the category id and list type from the arguments.
 * onViewCreated builds an empty SectionedRecyclerViewAdapter, shows the loading state and asks the
 * presenter to load. The presenter then calls back setChapterList, setLoading,
 * displayDisciplineIcon and the launch methods. Progression is refreshed in onResume and the
 * presenter's subscription is released in onPause. Section expansion state lives in a map that
 * every section shares and that outlives each rebuild of the adapter.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseChapterListSectionedFragment extends AbstractMainFragment<CourseChapterListMvp.IPresenter> implements CourseChapterListMvp.IView,
        SimpleDialogFragmentListener {
    /**
     * Argument keys: newInstance writes them and onCreate reads them back, so both sides must use
     * these same constants.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.chapterList.CourseChapterListFragment.categoryId";
    private static final String SCREEN_TYPE_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.chapterList.CourseChapterListFragment.screenType";
    /**
     * Request code given to the locked-quiz dialog, both as its own code and as the
     * target-fragment request code.
     */
    private static final int LOCKED_REQUEST_CODE = 103;
    @BindView(R.id.course_chapter_list_recyclerview) RecyclerView chapterListRecyclerView;
    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar) View progressBar;
    @BindView(R.id.btn_quiz) TextView btnQuizOfTheDay;
    @BindView(R.id.header) View headerCourse;

    /**
     * Falls back to COURSE when the arguments carry no type. It is handed to the presenter before
     * loading starts and to every section built in setChapterList.
     */
    private ChapterListType screenType;

    private String categoryId;

    private Unbinder unbinder;
    private SectionedRecyclerViewAdapter adapter;
    private ViewGroup root;

    // Expanded state of each section, keyed by category id.
    private final Map<String, Boolean> expandedSectionStates = new HashMap<>();
    /**
     * Set to the category whose locked dialog displayLockedQuizDialog last showed.
     */
    private Category lockQuiz;

    /**
     * Puts the category id and list type into the arguments that onCreate requires. category must
     * be non-null because its id() is read here.
     */
    public static CourseChapterListSectionedFragment newInstance(final Category category, final ChapterListType screenType) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        bundle.putSerializable(SCREEN_TYPE_ID_EXTRA_KEY, screenType);
        CourseChapterListSectionedFragment fragment = new CourseChapterListSectionedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the presenter from the content datasource, the analytics manager, a
     * local-notification service and the screenshot-mode flag, all resolved from the fragment's
     * current context.
     */
    @Override
    protected CourseChapterListMvp.IPresenter createPresenter() {
        final Context context = getContext();
        return new CourseChapterListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                new LocalNotificationsService(context),
                BaseApplication.isScreenshotMode(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept as a field because displayDisciplineIcon looks its views up in this root rather
        // than through the bound fields.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_course_chapter_list_sectioned, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so progression is requested again each time
        // the user returns from an activity launched here.
        presenter.refreshProgression();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh adapter for each created view. It stays empty until the presenter calls
        // setChapterList.
        adapter = new SectionedRecyclerViewAdapter();
        chapterListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chapterListRecyclerView.setAdapter(adapter);
        chapterListRecyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 0, 16));
        // The list is faded out and the progress bar shown until the presenter calls
        // setLoading(false). The type is set before loadCategory so the presenter already has it
        // when loading starts.
        setLoading(true);
        presenter.setChapterListType(screenType);
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the subscription is dropped whenever the fragment leaves the
        // foreground.
        presenter.releaseSubscription();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Fails fast when the fragment was not built through newInstance. A missing type is
        // tolerated, but a missing category id is not.
        if (arguments == null || !arguments.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = arguments.getString(CATEGORY_ID_EXTRA_KEY);
        screenType = (ChapterListType) arguments.getSerializable(SCREEN_TYPE_ID_EXTRA_KEY);
        if (screenType == null) {
            screenType = ChapterListType.COURSE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the Unbinder reference matters because calling unbind a second time on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void setupToolbar(String title, boolean withDefaultNavBackButton) {
        // Inside MainActivity the activity's own toolbar is left alone; in any other host the base
        // class sets it up.
        if (!(getActivity() instanceof MainActivity)) {
            super.setupToolbar(title, withDefaultNavBackButton);
        }
        // The bound button can be null before binding or after onDestroyView. Its text is the
        // quiz-of-the-day label, a line break, then the title.
        if (btnQuizOfTheDay != null) {
            btnQuizOfTheDay.setText(getString(R.string.challengeScreen_quizOfDay_card_title_text) + "\n" + title);
        }
    }

    @Override
    public void setChapterList(final Category category,
                               LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> chapters, boolean showHeader, boolean hasTwoSection) {
        // Sections are rebuilt from scratch on every call; only expandedSectionStates carries over
        // from one call to the next.
        adapter.removeAllSections();
        // This method only ever shows the quiz-of-the-day button. It does so on the QUIZ screen
        // type, when the flavor enables the feature and the presenter reports two sections.
        if (hasTwoSection && FlavorUtils.isQuizOfTheDayEnabled() && screenType == ChapterListType.QUIZ) {
            btnQuizOfTheDay.setVisibility(View.VISIBLE);
        }
        for (Map.Entry<CourseChapterListItem, List<CourseChapterListItem>> entry : chapters.entrySet()) {
            // Entries whose key has no category, or whose chapter list is null or empty, get no
            // section.
            if (entry.getKey().category() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                // The flag passed to the section is true for any non-extra key, and also for an
                // extra key when hasTwoSection is false and there are at most two entries.
                // Otherwise it is the value stored under the category id, or false when none is
                // stored. Example: three entries, an extra key and no stored value give
                // sectionShouldBeExpanded true and a stored part of false, so false is passed.
                // Once the map holds true for that id, true is passed.
                boolean sectionShouldBeExpanded = (hasTwoSection || chapters.size() > 2) && entry.getKey().isExtra();
                Boolean isSectionExpandedState = expandedSectionStates.get(entry.getKey().category().id());
                // Every section gets the same map instance that is read on the line above.
                adapter.addSection(new ExpandableCourseChapterListSection(category, screenType, entry.getKey(), entry.getValue(),
                        adapter,
                        presenter,
                        (isSectionExpandedState == null ? false : isSectionExpandedState) || !sectionShouldBeExpanded,
                        expandedSectionStates));
            }
        }
        // One full refresh, after all the sections have been swapped in.
        adapter.notifyDataSetChanged();
        // The header is shown or hidden on each call, so a later call can bring it back after
        // removeHeaderTutorial hid it.
        headerCourse.setVisibility(showHeader ? View.VISIBLE : View.GONE);
    }

    @Override
    public void launchCourseScreen(Category category) {
        startActivity(CourseActivity.getCourseStartingIntent(getContext(), category));
    }

    @Override
    public void launchQuizScreen(Category category) {
        startActivity(QuizActivity.getQuizStartingIntent(getContext(), category));
    }

    @Override
    public void launchQuizResultsScreen(Category category) {
        startActivity(QuizResultsActivity.getQuizResultStartingIntent(getContext(), category, null, false, false, 0));
    }

    @Override
    public void launchAnnalScreen(Category category) {
        startActivity(TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), category, false));
    }


    @Override
    public void setLoading(boolean loading) {
        // true fades the list to transparent and shows the progress bar; false fades the progress
        // bar out and the list back in.
        if (loading) {
            displayProgressBar();
            hideContentList();
        } else {
            hideProgressBar();
            displayContentList();
        }
    }

    private void displayContentList() {
        chapterListRecyclerView.setVisibility(View.VISIBLE);
        chapterListRecyclerView.animate().alpha(1);
    }

    private void hideContentList() {
        // Only alpha is animated, so the faded list keeps its layout space.
        chapterListRecyclerView.animate().alpha(0);
    }

    private void displayProgressBar() {
        // The view is made visible first, because a view that is not visible would not show the
        // fade-in.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate().alpha(1);
    }

    private void hideProgressBar() {
        progressBar.animate().alpha(0);
    }

    @Override
    public void displayDisciplineIcon(String disciplineTitle, @Nullable File disciplineIcon) {
        // Both views are searched for in root, the view that onCreateView returned.
        TextView disciplineTitleTextView = root.findViewById(R.id.item_course_discipline_title_textview);
        disciplineTitleTextView.setText(disciplineTitle);
        ImageView disciplineIconImageView = root.findViewById(R.id.item_course_discipline_icon_imageview);
        int disciplineIconSize = getResources().getDimensionPixelSize(R.dimen.discipline_icon_size);
        // The icon is loaded only when the file exists on disk; otherwise the image view is left
        // unchanged. Picasso scales the image to fit inside a square of discipline_icon_size
        // pixels.
        if (disciplineIcon != null && disciplineIcon.exists()) {
            Picasso.get()
                    .load(disciplineIcon)
                    .centerInside()
                    .resize(disciplineIconSize, disciplineIconSize)
                    .into(disciplineIconImageView);
        }
    }

    @Override
    public void openRandomQuizFoDiscipline(Category category) {
        startActivity(QuizActivity.getQuizPersoStartingIntent(getContext(),category));
    }

    /**
     * Bound to the quiz button's click; the click is forwarded straight to the presenter.
     */
    @OnClick(R.id.btn_quiz) public void onButtonQuizOfTheDay() {
        presenter.onButtonRandomQuizClicked();
    }

    @Override
    public void removeHeaderTutorial() {
        headerCourse.setVisibility(View.GONE);
    }

    @Override
    public void displayLockedQuizDialog(Category category, int position) {
        lockQuiz = category;
        // position fills the format argument of the unlock message. The title and OK text come
        // from resources, and no negative button text is given.
        SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(getString(R.string.courseAndQuizDisciplineListScreen_no_content_error_title),
                getString(R.string.concoursAvenir_courseAndQuiz_courseChapterListScreen_popupNextQuizNotUnlocked_text, position),
                getString(R.string.common_alert_OkButton_text),
                null,
                LOCKED_REQUEST_CODE);
        // The target fragment and request code identify this fragment and this dialog to
        // SimpleDialogFragment, and the tag is "dialog".
        dialogFragment.setTargetFragment(this, LOCKED_REQUEST_CODE);
        dialogFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {

    }
}
