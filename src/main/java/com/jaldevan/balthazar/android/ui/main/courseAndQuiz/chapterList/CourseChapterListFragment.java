/*
 * Hosts a chapter list for one category. It reads the category id and list type from its
 * arguments, builds a presenter from the app's data sources, and sets up a RecyclerView with the
 * adapter before asking the presenter to load. The presenter calls back through the view methods
 * to toggle loading, fill the list, show the discipline icon, drop the header, or start course,
 * quiz, results and annals screens. Progression is refreshed on every resume and the presenter's
 * subscription is released on every pause.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.DividerItemDecoration;
import com.jaldevan.balthazar.android.ui.core.views.recyclerview.ListPaddingDecoration;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.TrainingAnnalsActivity;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Fragment for displaying a list of chapters for a discipline in course and quiz sessions.
 */
@Deprecated
public class CourseChapterListFragment extends AbstractMainFragment<CourseChapterListMvp.IPresenter>
        implements CourseChapterListMvp.IView {
    /**
     * Argument keys: newInstance writes them and onCreate reads them back, including after the
     * fragment is recreated.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.chapterList.CourseChapterListFragment.categoryId";
    private static final String SCREEN_TYPE_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.course.chapterList.CourseChapterListFragment.screenType";

    @BindView(R.id.course_chapter_list_recyclerview)
    RecyclerView chapterListRecyclerView;

    @BindView(com.jaldevan.cahiersdevacances.R.id.list_progressbar)
    ProgressBar progressBar;

    private CourseChapterListAdapter adapter;
    private ViewGroup root;
    private Unbinder unbinder;
    private ChapterListType screenType;
    /**
     * Read from the arguments in onCreate and never null after it.
     */
    private String categoryId;

    /**
     * The category must be non-null because its id is read here; the list type is stored as a
     * Serializable.
     */
    public static CourseChapterListFragment newInstance(Category category, ChapterListType screenType) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA_KEY, category.id());
        args.putSerializable(SCREEN_TYPE_ID_EXTRA_KEY, screenType);

        CourseChapterListFragment fragment = new CourseChapterListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // A missing id throws, while a missing or null list type falls back to COURSE below.
        if (args == null || !args.containsKey(CATEGORY_ID_EXTRA_KEY)) {
            throw new IllegalArgumentException("Fragment must be created with a category id.");
        }
        categoryId = args.getString(CATEGORY_ID_EXTRA_KEY);
        screenType = (ChapterListType)args.getSerializable(SCREEN_TYPE_ID_EXTRA_KEY);
        if(screenType == null) {
            screenType = ChapterListType.COURSE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fields bound in onCreateView. An unbinder throws if unbound a second time,
        // so the reference is dropped.
        unbinder.unbind();
        unbinder = null;
    }

    @Override
    protected CourseChapterListMvp.IPresenter createPresenter() {
        Context context = getContext();
        return new CourseChapterListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context),
                new LocalNotificationsService(context),
                BaseApplication.isScreenshotMode(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root is kept so displayDisciplineIcon can look up views that are not bound fields.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_course_chapter_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with releaseSubscription in onPause: the presenter is asked to refresh
        // progression each time the fragment returns to the foreground.
        presenter.refreshProgression();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view gets a fresh adapter sharing the presenter, so rows report clicks straight
        // to it.
        adapter = new CourseChapterListAdapter(presenter, screenType);
        chapterListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chapterListRecyclerView.setAdapter(adapter);
        // Tablets outside the cahier flavor get divider lines; phones and that flavor get a
        // ListPaddingDecoration with 12 instead.
        if(TabletUtils.isTablet(getActivity()) && !FlavorUtils.isAppCahier()) {
            DividerItemDecoration dividerItemDecoration;
            dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_grey_light),
                    false, true);
            chapterListRecyclerView.addItemDecoration(dividerItemDecoration);
        }else{
            chapterListRecyclerView.addItemDecoration(new ListPaddingDecoration(getContext(), 12));
        }

        // Loading is shown before the request, and the list type is set before loadCategory so it
        // is in place when the load runs.
        setLoading(true);
        presenter.setChapterListType(screenType);
        presenter.loadCategory(categoryId);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.releaseSubscription();
    }

    @Override
    public void setupToolbar(String title, boolean displayBackButton) {
        // Inside MainActivity the toolbar is left to the activity; other hosts get the base
        // toolbar setup.
        if (!(getActivity() instanceof MainActivity)) {
            super.setupToolbar(title, displayBackButton);
        }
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
    public void launchAnnalScreen(Category parentCategory) {
        startActivity(TrainingAnnalsActivity.getTrainingAnnalsStartingIntent(getContext(), parentCategory, false));
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Both states only fade alpha. Hiding leaves the view VISIBLE at alpha 0, while showing
        // also sets VISIBLE before the fade-in.
        if(isLoading) {
            displayProgressBar();
            hideContentList();
        } else {
            hideProgressBar();
            displayContentList();
        }
    }

    @Override
    public void removeHeaderTutorial() {
        // Lets the presenter drop the tutorial header; the adapter notifies removal of row 0 only
        // if the header was showing.
        adapter.setShowHeader(false);
    }

    private void displayContentList() {
        chapterListRecyclerView.setVisibility(View.VISIBLE);
        chapterListRecyclerView.animate().alpha(1);
    }

    private void hideContentList() {
        chapterListRecyclerView.animate().alpha(0);
    }

    private void displayProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate().alpha(1);
    }

    private void hideProgressBar() {
        progressBar.animate().alpha(0);
    }

    @Override
    public void displayDisciplineIcon(String disciplineTitle, File iconFile) {
        // These views are looked up in root on each call, so this must run after onCreateView.
        TextView labelTextView = root.findViewById(R.id.item_course_discipline_title_textview);
        labelTextView.setText(disciplineTitle);
        ImageView disciplineIcon = root.findViewById(R.id.item_course_discipline_icon_imageview);

        final int disciplineIconSize = getResources().getDimensionPixelSize(R.dimen.discipline_icon_size);

        // No file, or a path that does not exist, leaves the icon view as it was. Otherwise
        // Picasso scales the image to fit a square of the discipline icon size.
        if (iconFile != null && iconFile.exists()) {
            Picasso.get()
                    .load(iconFile)
                    .centerInside()
                    .resize(disciplineIconSize, disciplineIconSize)
                    .into(disciplineIcon);
        }
    }

    @Override
    public void setChapterList(Category parentCategory, LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> chapterListMap, boolean showDiscipline, boolean pullToRefresh) {
        // The header flag is set before the new list, so item count and position offsets already
        // match the new header state.
        adapter.setShowHeader(showDiscipline);
        List<CourseChapterListItem> courseChapterList = new ArrayList<>();
        // Sections are flattened in the map's insertion order. Only the value lists are added, so
        // the section key items do not appear as rows.
        for (List<CourseChapterListItem> sectionList : chapterListMap.values()) {
            courseChapterList.addAll(sectionList);
        }
        adapter.setItemList(courseChapterList);
    }

    @Override
    public void displayLockedQuizDialog(Category chapterToUnlock, int unlockByScore) {
        // do nothing
    }

    @Override
    public void openRandomQuizFoDiscipline(Category chapterCategory) {
        // do nothing
    }
}
