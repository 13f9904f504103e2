/*
 * Shows the chapters of one course category, on phones as a tabbed pager and on tablets as a
 * chapter list beside a detail pane, and passes user actions on to a CoursePresenter. onCreate
 * reads a category id or a course id from the intent extras or a deep link. It then picks the
 * layout mode from the views the inflated layout contains, and asks the presenter to load either
 * that category or the parent category of the course. The presenter answers through the IView
 * callbacks, chiefly displayCourseList, which fills the pager or the tablet fragments. The share
 * and favorite menu items follow shouldDisplayShareButton and presenter.isFavorite(), and are
 * re-evaluated whenever the options menu is invalidated.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.tabs.TabLayout;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.tts.TextToSpeechHelper;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.list.TabletCoursePostListFragment;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CourseActivity extends BaseMvpActivity<CourseMvp.IPresenter>
        implements CourseMvp.IView,
        ViewPager.OnPageChangeListener,
        TabletCoursePostListFragment.CoursePostListFragmentListener {

    /**
     * Both keys are read by readExtras, and in onCreate a course id wins over a category id when
     * both are present.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity.categoryId";
    private static final String COURSE_ID_EXTRA_KEY = "course_id_extra_key";

    @BindView(R.id.course_toolbar_title_textview)
    TextView screenToolbarTextView;
    @BindView(R.id.course_empty_errorview)
    ErrorView emptyErrorView;

    // Phone
    private ViewPager phoneViewPager;
    private CoursePagerAdapter phonePagerAdapter;
    private TabLayout phoneTabLayout;

    // Tablet
    private ConstraintLayout tabletConstraintLayout;

    private boolean isTablet;

    /**
     * Replaced by the loaded parent's id in displayCourseList, so it ends up holding the real
     * category even when the screen was started from a course id.
     */
    private String categoryId;
    /**
     * Picks the page opened first on phones, and selects loadParentCategory instead of
     * loadCategory in onCreate.
     */
    private String courseId;
    /**
     * Assigned only on the tablet path; onPostChapterSelected does nothing while it is null.
     */
    private Category parentCategory;
    private TextToSpeechHelper ttsHelper;
    /**
     * Set by the presenter through displayShareButton and hideShareButton, and read by
     * onPrepareOptionsMenu.
     */
    private boolean shouldDisplayShareButton;
    private boolean isBristolMode;

    //region Intent
    public static Intent getCourseStartingIntent(Context context, Category rootCategory) {
        Intent intent = new Intent(context, CourseActivity.class);
        // A null category leaves the extra unset, so categoryId is null and loadCategory receives
        // null unless a deep link supplies an id.
        if (rootCategory != null) {
            intent.putExtra(CATEGORY_ID_EXTRA_KEY, rootCategory.id());
        }
        return intent;
    }

    public static Intent getCourseStartingIntent(Context context, String rootCategoryId) {
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, rootCategoryId);
        return intent;
    }

    public static void startWithCourseId(Context context, String courseId) {
        Intent intent = new Intent(context, CourseActivity.class);
        // Starting with a course id makes onCreate load the parent category of that post and open
        // the chapter whose id matches it.
        intent.putExtra(COURSE_ID_EXTRA_KEY, courseId);
        context.startActivity(intent);
    }
    //endregion

    //region MVP

    @Override
    protected CourseMvp.IPresenter createPresenter() {
        Context context = getApplicationContext();
        // All datasources are built from the application context, so the presenter keeps no
        // reference to this activity.
        return new CoursePresenter(
                DatasourceFactory.contentDatasource(context),
                DatasourceFactory.loginDatasource(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.counterManager(context));
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activating HardwareAcceleration on post activity if hardware can correctly render contents
        try
        {
            // Hardware acceleration is turned on only when UIUtils reports no defective Chrome,
            // and any exception is logged so the screen still opens without it.
            if(!UIUtils.hasDefectiveChrome(this)) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        catch(Exception exception)
        {
            Timber.e("Could not activate HardwareAcceleration on Course");
        }

        // The ids read here drive the load call at the end of onCreate, and readExtras must run
        // before it.
        readExtras();
        setContentView(R.layout.activity_course);
        // Binds the title TextView and the error view, so it must come after setContentView.
        ButterKnife.bind(this);
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        setupToolbar();

        // Initializing the TextToSpeech Helper in case the user wants to make the content read aloud
        ttsHelper = TextToSpeechHelper.getInstance(this);

        // Only the phone layout has the pager and tab views; the tablet layout has neither, and
        // that is what sets isTablet below.
        phoneViewPager = findViewById(R.id.course_main_content_viewpager);
        phoneTabLayout = findViewById(R.id.course_tablayout);

        // In case those views are not present yet, it means we're currently in a tablet.
        isTablet = phoneTabLayout == null && phoneViewPager == null;

        if (isTablet) {
            tabletSetup();
        } else {
            phoneSetup();
        }

        // isBristolMode stays false when the datasource returns no app configurations.
        if (DatasourceFactory.contentDatasource(this).getAppConfigurations() != null) {
            isBristolMode = DatasourceFactory.contentDatasource(this).getAppConfigurations().isBristolModeEnabled();
        }

        // A course id takes priority, and the presenter looks up the category that holds it as a
        // POST child.
        if (courseId != null) {
            presenter.loadParentCategory(courseId, ContentChildType.POST);
        } else {
            presenter.loadCategory(categoryId);
        }
    }

    private void phoneSetup() {
        phoneViewPager = findViewById(R.id.course_main_content_viewpager);
        phoneTabLayout = findViewById(R.id.course_tablayout);
        // Linking the tabs to the pager takes the tab labels from the adapter's getPageTitle.
        phoneTabLayout.setupWithViewPager(phoneViewPager);
        phonePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), getApplicationContext());
        phoneViewPager.setAdapter(phonePagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // in the adapter's map and receive notifyItemVisible.
        phoneViewPager.setOffscreenPageLimit(3);
        phoneViewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_course, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shareActionItem = menu.findItem(R.id.common_share_action);
        if (null != shareActionItem) {
            // The share item appears only when the presenter asked for it and the app flavor
            // allows sharing.
            shareActionItem.setVisible(shouldDisplayShareButton && FlavorUtils.isSharingEnabled());
        }
        boolean isFavoriteListAvailable = FlavorUtils.isFavoriteListAvailable(this);
        MenuItem addFavoriteActionItem = menu.findItem(R.id.common_add_favorite);
        if (null != addFavoriteActionItem) {
            // Add and remove are exclusive, and both stay hidden while the presenter is null or
            // the favorite list is unavailable.
            addFavoriteActionItem.setVisible(null != presenter && !presenter.isFavorite() && isFavoriteListAvailable);
        }
        MenuItem removeFavoriteActionItem = menu.findItem(R.id.common_remove_favorite);
        if (null != removeFavoriteActionItem) {
            removeFavoriteActionItem.setVisible(null != presenter && presenter.isFavorite() && isFavoriteListAvailable);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.common_share_action:
                presenter.onShareButtonClicked();
                return true;
            case R.id.common_add_favorite:
            case R.id.common_remove_favorite:
                presenter.onFavoriteButtonClicked();
                return true;
            // The podcast item is consumed without any action.
            case R.id.common_remove_podcast:
                return true;
            case R.id.common_report_content:
                presenter.onReportContentClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
        courseId = intent.getStringExtra(COURSE_ID_EXTRA_KEY);

        // When coming from a deep link
        if (intent.getData() != null) {
            // Deep link data overrides the extras: the category id from the link replaces the
            // extra even when it is null. The course id is read from the link only when no
            // category id is found there; otherwise the course id extra stays.
            Uri deepLink = intent.getData();
            categoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), deepLink);
            if (categoryId == null) {
                courseId = IntentUtils.getCourseIdFromDeeplinkUri(getApplicationContext(), deepLink);
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.course_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is off because setToolbarTitle writes into the custom TextView.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the presenter, which can end the screen through finishScreen.
                presenter.onCloseToolbarButtonClicked();
            }
        });
    }
    //endregion

    //region IView
    @Override
    public void setToolbarTitle(String title) {
        screenToolbarTextView.setText(title);
    }

    @Override
    public void displayCourseList(Category parentCategory, List<Post> coursePostList) {
        if (parentCategory != null) {
            this.categoryId = parentCategory.id();
        }
        if (isTablet) {
            tabletFillListAndContent(parentCategory, coursePostList);
        } else {
            phoneFillListAndContent(parentCategory, coursePostList);
        }
    }

    private void phoneFillListAndContent(Category parentCategory, List<Post> coursePostList) {
        // A null list is treated as empty, which shows the pager with no pages and no tabs.
        if (coursePostList == null) {
            coursePostList = new ArrayList<>();
        }
        int position = 0;

        phoneViewPager.setVisibility(View.VISIBLE);
        // Tabs appear only for two or more chapters; a single chapter needs no tab bar.
        if (coursePostList.size() > 1) {
            phoneTabLayout.setVisibility(View.VISIBLE);
        } else {
            phoneTabLayout.setVisibility(View.GONE);
        }

        phonePagerAdapter.setCourseList(parentCategory, coursePostList);

        if (coursePostList.size() > 0) {
            // The first page is the chapter whose id equals courseId, otherwise 0; for example, a
            // courseId matching the third post gives position 2.
            if (courseId != null) {
                for (int i = 0; i < coursePostList.size(); i++) {
                    Post post = coursePostList.get(i);
                    if (TextUtils.equals(courseId, post.id())) {
                        position = i;
                        break;
                    }
                }
            }
            phoneViewPager.setCurrentItem(position);
            // Called directly so the presenter and the pages are updated even when the pager stays
            // on a page it is already showing.
            onPageSelected(position);
        }
    }

    @Override
    public void hideContentView() {
        // The tablet layout has no pager or tabs, so there is nothing to hide there.
        if (!isTablet) {
            phoneTabLayout.setVisibility(View.GONE);
            phoneViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayEmptyView() {
        emptyErrorView.setVisibility(View.VISIBLE);
        emptyErrorView.setErrorIcon(R.drawable.img_infoview);
        emptyErrorView.setErrorTitle(getString(R.string.courseAndQuiz_courseScreen_noContentError_title));
        emptyErrorView.setErrorText(getString(R.string.courseAndQuiz_courseScreen_noContentError_detailText));
        emptyErrorView.setErrorButtonListener(null);
    }

    @Override
    public void hideEmptyView() {
        emptyErrorView.setVisibility(View.GONE);
    }

    @Override
    public void displayShareButton() {
        shouldDisplayShareButton = true;
        // Invalidating the menu makes onPrepareOptionsMenu run again and read the new flag.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideShareButton() {
        shouldDisplayShareButton = false;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void refreshOptionMenu() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void openEmailToReportContent(String categoryId, String postId, String postTitle, String emailContent) {
        try {
            // The subject text is formatted from the post title, post id and category id, in that
            // order.
            Intent emailContactIntent = IntentUtils.createReportContentEmailIntent(
                    this,
                    getString(R.string.errorReporting_email_course_text, postTitle, postId, categoryId),
                    emailContent
            );
            startActivity(emailContactIntent);
        } catch (Exception exception) {
            // Any failure while building or starting the email intent, such as no app able to
            // handle it, shows a generic error dialog instead of crashing.
            SimpleDialogFragment.newInstance(
                    getString(R.string.common_errorView_title_text),
                    ErrorUtils.getErrorMessage(getApplicationContext(), null)
            ).show(getSupportFragmentManager(), "SimpleDialogFragment");
        }
    }
    //endregion

    //region OnPageChangeListener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Passes the shown post to the presenter, tells every live page whether it is the visible
        // one, and stops text-to-speech so reading of the previous chapter does not continue.
        Post coursePost = phonePagerAdapter.getCourseAtPosition(phoneViewPager.getCurrentItem());
        presenter.setCurrentPostSelected(coursePost);
        phonePagerAdapter.notifyItemVisible(position);
        ttsHelper.stop();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //endregion

    //region Navigation
    @Override
    public void onBackPressed() {
        // If we're currently on the webview, override the back navigation to navigate inside the webview.
        View activityRootView = findViewById(R.id.single_course_content_webview);
        // The webview handles back first; when its onBackPressed returns false it has nothing to
        // go back to, and the activity's normal back runs.
        if (activityRootView != null && activityRootView instanceof BalthazarWebView) {
            BalthazarWebView webview = (BalthazarWebView) activityRootView;
            if (!webview.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
    //endregion

    //region Tablet

    /**
     * This function initializes the tablet specific components
     */
    private void tabletSetup() {
        // Getting the ConstraintLayout with it's constraints
        tabletConstraintLayout = findViewById(R.id.constraintlayout);
    }

    /**
     * This function fills the custom courseList on tablets with data and adjusts the positions of the views
     */
    private void tabletFillListAndContent(Category parentCategory, List<Post> coursePostList) {
        // Stored for onPostChapterSelected, which needs it to build the detail fragment.
        this.parentCategory = parentCategory;
        // With two or more posts the list fragment fills the list container and the details pane
        // spans from guideline_03 to the layout's end. With exactly one post it opens directly
        // between guideline_02 and guideline_08. With a null or empty list the layout is left
        // unchanged.
        if (coursePostList != null && coursePostList.size() > 1) {
            // The courseList contains more than 1 item so we add the list
            if (coursePostList instanceof ArrayList) {
                // The list fragment factory takes an ArrayList, so any other List type skips
                // showing the list while still moving the details pane.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment_list, TabletCoursePostListFragment.newInstance(parentCategory, (ArrayList<Post>) coursePostList)).commit();
            }
            tabletChangeConstraintsForCourseContent(R.id.guideline_03, R.id.constraintlayout);
        } else if (coursePostList != null && coursePostList.size() == 1) {
            // The courseList contains only 1 item so we display it as the content
            onPostChapterSelected(coursePostList.get(0));
            tabletChangeConstraintsForCourseContent(R.id.guideline_02, R.id.guideline_08);
        }
    }

    /**
     * We need to adjust the ConstraintSet differently to wether the list is active or not
     *
     * @param startId - start reference of the constraint
     * @param endId   - end reference of the constraint
     */
    private void tabletChangeConstraintsForCourseContent(@IdRes int startId, @IdRes int endId) {
        // Returns when tabletSetup found no constraint layout, leaving the details pane where the
        // XML placed it.
        if (tabletConstraintLayout == null)
            return;

        ConstraintSet set = new ConstraintSet();
        // Cloning keeps every current constraint; only the start and end of the details container
        // are rewired, with zero margin, before the set is applied.
        set.clone(tabletConstraintLayout);
        set.connect(R.id.container_fragment_details, ConstraintSet.START, startId, ConstraintSet.START, 0);
        set.connect(R.id.container_fragment_details, ConstraintSet.END, endId, ConstraintSet.END, 0);
        set.applyTo(tabletConstraintLayout);
    }

    /**
     * Called when a post has been selected. Opens a [SingleCourseFragment] with the selected post.
     *
     * @param coursePost : newly selected post
     */
    @Override
    public void onPostChapterSelected(Post coursePost) {
        if (parentCategory == null)
            return;

        // Replaces whatever detail fragment is showing; false hides the chapter title inside the
        // fragment on tablets.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.container_fragment_details,
                SingleCourseFragment.newInstance(parentCategory, coursePost, false, isBristolMode)).commit();
    }
    //endregion

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }

}
