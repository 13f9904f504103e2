/*
 * Pages through the questions of a quiz. The static factories pack the launch mode (chapter quiz,
 * exam or test, adventure level, dimension test, personal or daily random quiz, annals quiz);
 * onCreate reads it back, hands it to the presenter and starts the matching load. The presenter
 * fills the pager, unlocks pages as questions are answered and tells when the quiz is over, which
 * opens the results screen. Exams run a one-second timer whose remaining time reaches the question
 * pages through a TimerElapsedEvent on the EventBus.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.CurrentFragmentPagerAdapter;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.errors.ErrorView;
import com.jaldevan.balthazar.android.ui.core.views.viewpager.DirectionAllowedViewPager;
import com.jaldevan.balthazar.android.ui.login.LoginActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course.CourseActivity;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.ErrorUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.TabletUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import timber.log.Timber;

/**
 * Listens to the pager in two ways. As a ViewPager.OnPageChangeListener it only follows the drag
 * state. As the adapter's listener it learns which fragment became primary, and that drives focus.
 */
public class QuizActivity extends BaseMvpActivity<QuizMvp.IQuizPresenter>
        implements QuizMvp.IView, QuestionFragmentActivity, ViewPager.OnPageChangeListener,
        CurrentFragmentPagerAdapter.OnPageChangeListener {

    /**
     * Each factory sets only some of these keys. readExtras reads them all, and absent ones come
     * back as null, false or 0. For example, startWithQuizId sets only the quiz id, so categoryId
     * stays null and onCreate takes the quiz-id branch.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.categoryId";
    private static final String QUIZ_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.quizId";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.trainingType";
    private static final String RANDOM_QUIZ_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.randomQuiz";
    private static final String RANDOM_CATEGORY_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.randomCategory";
    private static final String ADVENTURE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.adventure";
    private static final String QUIZ_NUMBER_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.quizNumber";
    private static final String DIMENSION_TEST_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.dimensionTest";
    private static final String ANNALS_QUIZ_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.annalsQuiz";
    private static final String QUIZ_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity.quizType";

    /**
     * Request codes of the confirmation dialogs, routed back through onPositiveButtonClicked and
     * onNegativeButtonClicked.
     */
    private static final int REQUEST_CODE_VALIDATE_EXAM = 201;
    /**
     * These codes also make the dialog tags distinct, through "QuizConfirmDialog" plus the code.
     */
    private static final int REQUEST_CODE_PAUSE_EXAM = 202;
    private static final int REQUEST_CODE_EXAM_DURATION_ELAPSED = 203;

    /**
     * Each run of timerRunnable adds exactly one to the elapsed count; the count does not come
     * from a clock.
     */
    private static final long TIMER_TICK_MS = 1000;

    @BindView(R.id.content_container)
    FrameLayout contentContainer;
    @BindView(R.id.quiz_toolbar_title_textview)
    TextView screenToolbarTextView;
    @BindView(R.id.quiz_questions_viewpager)
    DirectionAllowedViewPager questionsViewPager;
    @BindView(R.id.quiz_content_errorview)
    ErrorView emptyErrorView;

    /**
     * Created in onCreate. getCurrentPage checks it for null before use.
     */
    private QuestionListPagerAdapter pagerAdapter;

    private String categoryId;
    private String quizId;
    private TrainingType trainingType;
    private boolean isRandomQuiz;
    @Nullable
    private Category randomQuizCategory;
    private boolean isAdventureQuiz;
    private int quizNumber;
    private boolean isDimensionTestQuiz;
    @Nullable
    private Quiz annalsQuiz;
    @Nullable
    private ContentType quizType;

    /**
     * Set only through displayToolbarMenu and hideToolbarMenu, and read in onPrepareOptionsMenu.
     */
    private boolean shouldDisplayToolbarMenu;
    /**
     * Kept so that pages focused later get the same related-course button state; onPageChanged
     * applies it.
     */
    private boolean canDisplayRelatedCourseButton;
    private int firstUnansweredQuestionIndex;
    /**
     * -1 means no page has been focused yet.
     */
    private int focusedPosition = -1;
    @Nullable
    private Fragment focusedFragment;

    /**
     * Posting to the main looper makes every tick, and so every onTimerTick call, run on the UI
     * thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private int timerElapsedSeconds;
    /**
     * Once stopTimer clears this flag, any run that still happens returns without counting or
     * rescheduling.
     */
    private boolean timerRunning;
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without posting again ends the tick loop.
            if (!timerRunning || presenter == null) {
                return;
            }
            // The count is raised before it is reported, so after startTimer(30) the first tick
            // reports 31.
            timerElapsedSeconds++;
            // The presenter answers false once the exam duration is reached, which stops the timer.
            if (presenter.onTimerTick(timerElapsedSeconds)) {
                timerHandler.postDelayed(this, TIMER_TICK_MS);
            } else {
                timerRunning = false;
            }
        }
    };

    //region Intent

    /**
     * Chapter quiz of a category.
     */
    public static Intent getQuizStartingIntent(Context context, Category category) {
        // A null training type makes this a plain chapter quiz.
        return getQuizStartingIntent(context, category, null);
    }

    public static Intent getQuizStartingIntent(Context context, String categoryId) {
        // Only the category id is set, so onCreate reaches its last branch and loads that
        // category.
        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, categoryId);
        return intent;
    }

    /**
     * A null training type gives a plain quiz; EXAM runs the timed exam mode.
     */
    public static Intent getQuizStartingIntent(Context context, Category category, @Nullable TrainingType trainingType) {
        Intent intent = new Intent(context, QuizActivity.class);
        // A null category adds no id, so readExtras reads categoryId back as null.
        if (category != null) {
            intent.putExtra(CATEGORY_ID_EXTRA_KEY, category.id());
        }
        if (trainingType != null) {
            // Stored as a Serializable enum and read back with getSerializableExtra.
            intent.putExtra(TRAINING_TYPE_EXTRA_KEY, trainingType);
        }
        return intent;
    }

    /**
     * One of the sub-quizzes of a chapter that holds several of them.
     */
    public static Intent getSecondaryQuizStartingIntent(Context context, Category category, @Nullable TrainingType trainingType, ContentType quizType) {
        // Builds on the chapter intent so the sub-quiz keeps its category and training type.
        // onCreate passes quizType to the presenter only when it is present.
        Intent intent = getQuizStartingIntent(context, category, trainingType);
        if (quizType != null) {
            intent.putExtra(QUIZ_TYPE_EXTRA_KEY, quizType);
        }
        return intent;
    }

    public static Intent getAdventureQuizStartingIntent(Context context, Category category, int quizNumber) {
        // The quiz number is used only when building the adventure results intent in
        // launchQuizResultsScreen.
        Intent intent = getQuizStartingIntent(context, category, null);
        intent.putExtra(ADVENTURE_EXTRA_KEY, true);
        intent.putExtra(QUIZ_NUMBER_EXTRA_KEY, quizNumber);
        return intent;
    }

    public static Intent getDimensionTestQuizStartingIntent(Context context, Category category) {
        // Read back into isDimensionTestQuiz, which onCreate hands to the presenter through
        // setDimensionTestQuiz.
        Intent intent = getQuizStartingIntent(context, category, null);
        intent.putExtra(DIMENSION_TEST_EXTRA_KEY, true);
        return intent;
    }

    /**
     * Random questions taken from one discipline.
     */
    public static Intent getQuizPersoStartingIntent(Context context, Category discipline) {
        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra(RANDOM_QUIZ_EXTRA_KEY, true);
        // Read back with getParcelableExtra. A non-null discipline selects the personal-quiz title
        // in onCreate and is handed to loadRandomQuestions.
        intent.putExtra(RANDOM_CATEGORY_EXTRA_KEY, discipline);
        return intent;
    }

    /**
     * Random questions from every discipline (the quiz of the day).
     */
    public static Intent getQuizOfDayStartingIntent(Context context, @Nullable TrainingType trainingType) {
        Intent intent = new Intent(context, QuizActivity.class);
        // No category is stored, so randomQuizCategory reads back null. onCreate then shows the
        // quiz-of-day title and calls loadRandomQuestions(null).
        intent.putExtra(RANDOM_QUIZ_EXTRA_KEY, true);
        if (trainingType != null) {
            intent.putExtra(TRAINING_TYPE_EXTRA_KEY, trainingType);
        }
        return intent;
    }

    /**
     * Opens the quiz of the chapter that holds the quiz with this id.
     */
    public static void startWithQuizId(Context context, String quizId) {
        Intent intent = new Intent(context, QuizActivity.class);
        // Unlike the intent factories, this starts the activity itself. With only a quiz id,
        // onCreate finds the chapter through getQuizParentCategoryId(presenter.getQuiz(quizId)).
        intent.putExtra(QUIZ_ID_EXTRA_KEY, quizId);
        context.startActivity(intent);
    }

    /**
     * Opens one quiz of an annals subject: only the questions linked to that quiz are shown.
     */
    public static void startAnnalQuiz(Context context, Quiz quiz) {
        Intent intent = new Intent(context, QuizActivity.class);
        // In onCreate the annals check comes before the quiz-id check, and setAnnalsQuiz runs
        // before loadCategory.
        intent.putExtra(ANNALS_QUIZ_EXTRA_KEY, quiz);
        context.startActivity(intent);
    }
    //endregion

    //region MVP
    @Override
    protected QuizMvp.IQuizPresenter createPresenter() {
        // Every datasource gets the application context, not this activity.
        Context context = getApplicationContext();
        // Whether the device is a tablet is decided once, when the presenter is created.
        return new QuizPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.adsManager(context),
                DatasourceFactory.analyticsManager(context),
                DatasourceFactory.counterManager(context),
                DatasourceFactory.loginDatasource(context),
                TabletUtils.isTablet(context),
                new LocalNotificationsService(context),
                SharedPreferencesUtils.getInstance(context));
    }

    @Override
    protected boolean isConnectedActivity() {
        return true;
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is built, because the adapter constructor takes
        // trainingType, isRandomQuiz and isAdventureQuiz from the extras.
        readExtras();
        setContentView(R.layout.activity_quiz);
        // The @BindView fields stay null until this call, and the pager and error view are used
        // just below.
        ButterKnife.bind(this);
        setupToolbar();

        pagerAdapter = new QuestionListPagerAdapter(getSupportFragmentManager(), trainingType, isRandomQuiz, isAdventureQuiz);
        // The adapter reports the real primary page to onPageChanged. The pager listener added
        // next reports only scroll state.
        pagerAdapter.setOnPageChangeListener(this);
        questionsViewPager.setAdapter(pagerAdapter);
        questionsViewPager.addOnPageChangeListener(this);
        // Swiping forward stays locked until a page unlocks it (answered question, next button).
        questionsViewPager.setAllowedSwipeDirection(DirectionAllowedViewPager.SwipeDirection.RIGHT);
        // Stays hidden until the presenter reports that there is no content.
        emptyErrorView.setVisibility(View.GONE);

        // Every presenter setting is applied before any load call, so the load runs in the
        // intended mode.
        presenter.setTrainingType(trainingType);
        presenter.setIsAdventureQuiz(isAdventureQuiz);
        presenter.setDimensionTestQuiz(isDimensionTestQuiz);
        if (quizType != null) {
            presenter.setQuizType(quizType);
        }

        // Branch order matters. A random quiz comes first, then an annals quiz, then a quiz id
        // with no category, and last the category id, which may come from a deep link or be null.
        if (isRandomQuiz) {
            setToolbarTitle(getString(randomQuizCategory != null
                    ? R.string.challengeScreen_quizPerso_card_title_text
                    : R.string.challengeScreen_quizOfDay_card_title_text));
            presenter.loadRandomQuestions(randomQuizCategory);
        } else if (annalsQuiz != null) {
            presenter.setAnnalsQuiz(annalsQuiz);
            presenter.loadCategory(getQuizParentCategoryId(annalsQuiz));
        } else if (quizId != null && categoryId == null) {
            // Used only when no category id is present. A deep link that yields a category sets
            // categoryId and so leads to the last branch instead.
            presenter.loadCategory(getQuizParentCategoryId(presenter.getQuiz(quizId)));
        } else {
            presenter.loadCategory(categoryId);
        }
    }

    /**
     * The category that holds the quiz (its chapter, or its annals subject), or null when unknown.
     */
    @Nullable
    private String getQuizParentCategoryId(@Nullable Quiz quiz) {
        // A null quiz gives a null id, and the load then receives null.
        if (quiz == null) {
            return null;
        }
        IContentDatasource contentDatasource = DatasourceFactory.contentDatasource(this);
        // Looks up the category that holds this quiz as a QUIZ child. A parent that is not a
        // Category gives null.
        Content parent = contentDatasource.getCategoryParent(quiz.id(), ContentChildType.QUIZ);
        return parent instanceof Category ? ((Category) parent).id() : null;
    }

    private void readExtras() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
        quizId = intent.getStringExtra(QUIZ_ID_EXTRA_KEY);
        trainingType = intent.hasExtra(TRAINING_TYPE_EXTRA_KEY) ? (TrainingType) intent.getSerializableExtra(TRAINING_TYPE_EXTRA_KEY) : null;
        isRandomQuiz = intent.getBooleanExtra(RANDOM_QUIZ_EXTRA_KEY, false);
        randomQuizCategory = intent.getParcelableExtra(RANDOM_CATEGORY_EXTRA_KEY);
        isAdventureQuiz = intent.getBooleanExtra(ADVENTURE_EXTRA_KEY, false);
        // 0 when absent; only adventure intents set it.
        quizNumber = intent.getIntExtra(QUIZ_NUMBER_EXTRA_KEY, 0);
        isDimensionTestQuiz = intent.getBooleanExtra(DIMENSION_TEST_EXTRA_KEY, false);
        annalsQuiz = intent.getParcelableExtra(ANNALS_QUIZ_EXTRA_KEY);
        quizType = intent.hasExtra(QUIZ_TYPE_EXTRA_KEY) ? (ContentType) intent.getSerializableExtra(QUIZ_TYPE_EXTRA_KEY) : null;

        // When coming from a deep link, the quiz chapter comes from the link.
        if (intent.getData() != null) {
            // The deep link replaces categoryId only when it yields one, and every other extra is
            // kept.
            String deeplinkCategoryId = IntentUtils.getCategoryIdFromDeeplinkUri(getApplicationContext(), intent.getData());
            if (deeplinkCategoryId != null) {
                categoryId = deeplinkCategoryId;
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.quiz_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is turned off because screenToolbarTextView shows it.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon goes through the presenter, the same way as onBackPressed, instead of
        // finishing directly.
        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationIconClicked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onScreenResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onScreenPaused();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first, so no tick reaches the presenter once it is released.
        stopTimer();
        if (presenter != null) {
            presenter.releaseSubscription();
            presenter.onScreenDestroyed();
        }
        if (pagerAdapter != null) {
            pagerAdapter.releaseAds();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes directly. The presenter decides, and
        // finishScreen closes the screen.
        presenter.onNavigationIconClicked();
    }
    //endregion

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every item starts from menu_course; onPrepareOptionsMenu decides which of them show.
        getMenuInflater().inflate(R.menu.menu_course, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shown only when the presenter has enabled the menu and the current page is not an ad. A
        // null presenter makes this false, and that short-circuits the presenter.isFavorite()
        // calls below.
        boolean showMenu = shouldDisplayToolbarMenu && presenter != null && !presenter.isCurrentItemAd();
        boolean isFavoriteListAvailable = FlavorUtils.isFavoriteListAvailable(this);
        setItemVisible(menu, R.id.common_share_action, showMenu && FlavorUtils.isSharingEnabled());
        // When favorites are available, exactly one of add and remove shows, depending on
        // presenter.isFavorite().
        setItemVisible(menu, R.id.common_add_favorite, showMenu && isFavoriteListAvailable && !presenter.isFavorite());
        setItemVisible(menu, R.id.common_remove_favorite, showMenu && isFavoriteListAvailable && presenter.isFavorite());
        // The podcast action never shows on the quiz screen.
        setItemVisible(menu, R.id.common_remove_podcast, false);
        setItemVisible(menu, R.id.common_report_content, showMenu);
        return true;
    }

    private static void setItemVisible(Menu menu, int itemId, boolean visible) {
        // findItem returns null when the menu lacks the id, so those items are skipped.
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Handled actions return true; any other item goes to super.
        if (itemId == R.id.common_share_action) {
            presenter.onShareButtonClicked();
            return true;
        } else if (itemId == R.id.common_add_favorite || itemId == R.id.common_remove_favorite) {
            presenter.onFavoriteButtonClicked();
            return true;
        } else if (itemId == R.id.common_report_content) {
            presenter.onReportContentCliked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Pager
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Starting a drag is reported to the presenter on every drag. Settling back on the
            // page is handled in the idle branch.
            presenter.onStartDraggingQuestion();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // A drag that came back to the same page gives that page its controls again.
            Fragment current = pagerAdapter.getCurrentPrimaryItem();
            // All three checks must hold. The pager still shows the focused fragment, at the
            // focused position, because onPageChanged does not fire when a drag returns to the
            // same page.
            if (current != null && current == focusedFragment && questionsViewPager.getCurrentItem() == focusedPosition) {
                presenter.onQuestionFocused(focusedPosition);
            }
        }
    }

    /**
     * The pager reports its primary page again and again; a page is focused once, when it really
     * changes.
     */
    @Override
    public void onPageChanged(int position, Fragment newSelectedFragment) {
        // Repeated reports of the same position and fragment are ignored, and so is a null
        // fragment.
        if (newSelectedFragment == null || (position == focusedPosition && newSelectedFragment == focusedFragment)) {
            return;
        }
        // The previous page loses its touches before the new page is focused.
        if (focusedFragment instanceof QuestionItemFragment && focusedFragment != newSelectedFragment) {
            ((QuestionItemFragment) focusedFragment).disableInteraction();
        }
        focusedPosition = position;
        focusedFragment = newSelectedFragment;
        // The page's view may not exist yet on the first report; the focus then runs once laid out.
        questionsViewPager.post(() -> {
            // The focusedFragment check drops a stale post. After a quick move from page 2 to 3 to
            // 4, the post made for 3 sees page 4 focused and does nothing.
            if (presenter != null && focusedFragment == newSelectedFragment) {
                if (newSelectedFragment instanceof QuestionFragment) {
                    ((QuestionFragment) newSelectedFragment).displayRelatedCourseButton(canDisplayRelatedCourseButton);
                }
                presenter.onQuestionFocused(position);
            }
        });
    }

    @Nullable
    private Fragment getCurrentPage() {
        return pagerAdapter != null ? pagerAdapter.getCurrentPrimaryItem() : null;
    }
    //endregion

    //region QuizMvp.IView
    @Override
    public void enableInteractionWithCurrentQuestion() {
        Fragment fragment = getCurrentPage();
        if (fragment instanceof QuestionItemFragment) {
            ((QuestionItemFragment) fragment).enableInteraction();
        }
    }

    @Override
    public void disableInteractionWithCurrentQuestion() {
        Fragment fragment = getCurrentPage();
        if (fragment instanceof QuestionItemFragment) {
            ((QuestionItemFragment) fragment).disableInteraction();
        }
    }

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void fillViewPagerWithQuestionList(Category parentCategory, List<IQuestionItem> questionList, int nbQuestions) {
        // Resetting means the first report from the new list always counts as a change, even at
        // the same position.
        focusedPosition = -1;
        focusedFragment = null;
        pagerAdapter.setQuestionItemList(parentCategory, questionList, nbQuestions);
        questionsViewPager.setVisibility(View.VISIBLE);
        emptyErrorView.setVisibility(View.GONE);
    }

    @Override
    public void displayNextQuestion() {
        // With 10 pages, current item 9 gives 10, which is not below the count of 10, so the quiz
        // finishes instead.
        int next = questionsViewPager.getCurrentItem() + 1;
        if (next < pagerAdapter.getCount()) {
            // Forward swiping is unlocked whenever the quiz moves on by itself.
            allowSwipingNextQuestion();
            questionsViewPager.setCurrentItem(next, true);
        } else {
            // Past the last page the quiz is over, by the user's own choice.
            presenter.onQuizFinished(true);
        }
    }

    @Override
    public void displayRelatedCourseButton(boolean isAvailable) {
        // Kept for pages focused later; only the current page is updated now.
        canDisplayRelatedCourseButton = isAvailable;
        Fragment fragment = getCurrentPage();
        if (fragment instanceof QuestionFragment) {
            ((QuestionFragment) fragment).displayRelatedCourseButton(isAvailable);
        }
    }

    @Override
    public void displayToolbarMenu() {
        shouldDisplayToolbarMenu = true;
        // Invalidating the menu makes onPrepareOptionsMenu run again with the new flag.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideToolbarMenu() {
        shouldDisplayToolbarMenu = false;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void launchCourseScreen(Category parentCategory) {
        // A null category opens nothing.
        if (parentCategory != null) {
            startActivity(CourseActivity.getCourseStartingIntent(this, parentCategory));
        }
    }

    @Override
    public void launchAnnalsQuizResultsScreen(Category parentCategory, Quiz annalsQuiz) {
        startActivity(QuizResultsActivity.getAnnalsQuizResultsStartingIntent(this, parentCategory, annalsQuiz));
        // The quiz screen is finished after the results start, so going back from the results does
        // not return here.
        finish();
    }

    @Override
    public void launchRandomQuizResultsScreen() {
        startActivity(QuizResultsActivity.getRandomQuizResultStartingIntent(this, true, randomQuizCategory));
        finish();
    }

    /**
     * The last flag tells whether the quiz was just finished by the user (the results are then
     * tracked as a first display) rather than reopened already complete.
     */
    @Override
    public void launchQuizResultsScreen(Category category, TrainingType trainingType, boolean isFirstTime) {
        Intent intent;
        // Only the adventure variant carries the quiz number read from the extras.
        if (isAdventureQuiz) {
            intent = QuizResultsActivity.getQuizResultStartingIntent(this, category, trainingType, isFirstTime, true, quizNumber);
        } else {
            intent = QuizResultsActivity.getQuizResultStartingIntent(this, category, trainingType, isFirstTime);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void displayNoQuestionsErrorView() {
        displayErrorView();
    }

    @Override
    public void displayNoCategoryErrorView() {
        displayErrorView();
    }

    /**
     * Both error cases share one view and the same texts.
     */
    private void displayErrorView() {
        emptyErrorView.setVisibility(View.VISIBLE);
        emptyErrorView.setErrorIcon(R.drawable.img_infoview);
        emptyErrorView.setErrorTitle(getString(R.string.courseAndQuiz_quizScreen_noContentError_title));
        emptyErrorView.setErrorText(getString(R.string.courseAndQuiz_quizScreen_noContentError_detailText));
        emptyErrorView.setErrorButtonListener(null);
    }

    @Override
    public void hideErrorView() {
        emptyErrorView.setVisibility(View.GONE);
    }

    @Override
    public void hideContentView() {
        // Only the pager is hidden; fillViewPagerWithQuestionList shows it again.
        questionsViewPager.setVisibility(View.GONE);
    }

    @Override
    public void disableSwipingNextQuestion() {
        // Going back to an earlier page stays possible.
        questionsViewPager.setAllowedSwipeDirection(DirectionAllowedViewPager.SwipeDirection.RIGHT);
    }

    @Override
    public void refreshBottomButton() {
        Fragment fragment = getCurrentPage();
        if (fragment instanceof QuestionItemFragment) {
            ((QuestionItemFragment) fragment).refreshBottomButton();
        }
    }

    @Override
    public void setFirstUnansweredQuestionIndex(int unansweredQuestionIndex) {
        firstUnansweredQuestionIndex = unansweredQuestionIndex;
        // Also passed to the adapter, which receives the same index.
        pagerAdapter.setFirstUnansweredQuestion(unansweredQuestionIndex);
    }

    @Override
    public void displayConfirmValidateExamDialog() {
        showConfirmDialog(getString(R.string.quizScreen_validate_exam_button_title), getString(R.string.quizScreen_validateExam_dialog_text),
                getString(R.string.common_validate), getString(R.string.quizScreen_dialog_cancel_text), REQUEST_CODE_VALIDATE_EXAM);
    }

    @Override
    public void displayConfirmPauseExamDialog() {
        showConfirmDialog(getString(R.string.training_annals_annalsContentScreen_wording_pause_button_text), getString(R.string.quizScreen_pauseExam_dialog_text),
                getString(R.string.training_annals_annalsContentScreen_wording_pause_button_text), getString(R.string.quizScreen_dialog_cancel_text), REQUEST_CODE_PAUSE_EXAM);
    }

    @Override
    public void displayExamDurationElapsedDialog() {
        showConfirmDialog(null, getString(R.string.quizScreen_examDurationElapsed_dialog_text),
                getString(R.string.quizScreen_validate_exam_button_title), getString(R.string.quizScreen_examDurationElapsed_keepGoing_text), REQUEST_CODE_EXAM_DURATION_ELAPSED);
    }

    private void showConfirmDialog(@Nullable String title, String message, String positive, String negative, int requestCode) {
        // If showing fails, for example after the state is saved, the error is only logged. No
        // dialog appears, so the presenter gets no answer for that request code.
        try {
            SimpleDialogFragment.newInstance(title, message, positive, negative, requestCode)
                    .show(getSupportFragmentManager(), "QuizConfirmDialog" + requestCode);
        } catch (Exception e) {
            Timber.e("Could not display the quiz dialog");
        }
    }

    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
        // super runs first. A null code is ignored because switching on a null Integer would throw
        // when it is unboxed.
        super.onPositiveButtonClicked(dialog, requestCode);
        if (requestCode == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_VALIDATE_EXAM:
                presenter.onValidateExamConfirmed();
                break;
            case REQUEST_CODE_PAUSE_EXAM:
                presenter.onPauseExamConfirmed();
                break;
            case REQUEST_CODE_EXAM_DURATION_ELAPSED:
                presenter.onStopAfterExamDurationElapsed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNegativeButtonClicked(DialogInterface dialog, Integer requestCode) {
        super.onNegativeButtonClicked(dialog, requestCode);
        if (requestCode == null) {
            return;
        }
        // For the elapsed-duration dialog the negative button means carry on, so it resumes
        // instead of cancelling.
        switch (requestCode) {
            case REQUEST_CODE_VALIDATE_EXAM:
                presenter.onValidateExamCanceled();
                break;
            case REQUEST_CODE_PAUSE_EXAM:
                presenter.onPauseExamCanceled();
                break;
            case REQUEST_CODE_EXAM_DURATION_ELAPSED:
                presenter.onKeepGoingAfterExamDurationElapsed();
                break;
            default:
                break;
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        screenToolbarTextView.setText(title);
    }

    @Override
    public void setToolbarTitleForMultiQuiz(String quizName, int quizProgression) {
        // The string resource receives the quiz name and then the progression number as its format
        // arguments.
        screenToolbarTextView.setText(getString(R.string.quizScreen_multiQuiz_title_text, quizName, quizProgression));
    }

    /**
     * The remaining time goes to the question pages, which show it (in red once negative).
     */
    @Override
    public void updateTimerView(int timeLeftInSeconds) {
        // Posted on the default EventBus, so any subscribed question page receives it.
        EventBus.getDefault().post(new TimerElapsedEvent(timeLeftInSeconds));
    }

    /**
     * Counts on from the seconds already spent; each tick reports the new total to the presenter.
     */
    @Override
    public void startTimer(int timeElapsedInSeconds) {
        // The pending tick is removed first, so two loops never run together. Calling
        // startTimer(0) twice still gives one tick per second.
        stopTimer();
        // Counting resumes from the given total. startTimer(120) makes the first tick report 121.
        timerElapsedSeconds = timeElapsedInSeconds;
        timerRunning = true;
        // The first tick comes one period later, not at once.
        timerHandler.postDelayed(timerRunnable, TIMER_TICK_MS);
    }

    @Override
    public void pauseTimer() {
        stopTimer();
    }

    private void stopTimer() {
        timerRunning = false;
        // Removes a tick that is still queued. The cleared flag covers a run already in progress.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void focusQuestion(int questionIndex) {
        // Indexes outside the pages are ignored, for example -1 or the page count.
        if (questionIndex < 0 || questionIndex >= pagerAdapter.getCount()) {
            return;
        }
        allowSwipingNextQuestion();
        // false jumps without animation.
        questionsViewPager.setCurrentItem(questionIndex, false);
        questionsViewPager.post(() -> {
            // Focus is reported only if the pager is still on that index when the post runs.
            if (presenter != null && questionsViewPager != null && questionsViewPager.getCurrentItem() == questionIndex) {
                presenter.onQuestionFocused(questionIndex);
            }
        });
    }

    @Override
    public void showSignupMandatoryPage() {
        startActivity(LoginActivity.getSignupStartingIntent(this));
        finish();
    }

    @Override
    public boolean checkOnline() {
        // getSystemService can return null, which counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void refreshOptionMenu() {
        supportInvalidateOptionsMenu();
    }

    /**
     * The ad of that pack could not be had, so its page is taken out of the pager.
     */
    @Override
    public void onAdFailedToLoad(int adIndex) {
        // The adapter removes the ad page for this pack index.
        pagerAdapter.removeAd(adIndex);
    }

    /**
     * Called as (discipline, chapter, quiz, question number, user details, is annals).
     */
    @Override
    public void openEmailToReportContent(String disciplineTitle, String chapterTitle, String quizTitle, int questionNumber, String userInfo, boolean isAnnalsQuiz) {
        try {
            // The subject string takes its arguments as quiz, question number, chapter and
            // discipline, an order that differs from the method's parameters.
            Intent emailIntent = IntentUtils.createReportContentEmailIntent(this,
                    getString(R.string.errorReporting_email_quiz_text, quizTitle, String.valueOf(questionNumber), chapterTitle, disciplineTitle),
                    userInfo);
            startActivity(emailIntent);
        } catch (Exception exception) {
            // When no app can send the email, startActivity throws; the user then sees a generic
            // error dialog instead.
            SimpleDialogFragment.newInstance(getString(R.string.common_errorView_title_text),
                    ErrorUtils.getErrorMessage(getApplicationContext(), null))
                    .show(getSupportFragmentManager(), "SimpleDialogFragment");
        }
    }
    //endregion

    //region QuestionFragmentActivity
    @Override
    public void autoDisplayNextQuestion(int questionPosition) {
        // The given position is not used; the move starts from the pager's current item.
        displayNextQuestion();
    }

    @Override
    public void displayAdsNextButton() {
        // Once the ad page shows its next button, forward swiping is unlocked.
        allowSwipingNextQuestion();
    }

    @Override
    public void allowSwipingNextQuestion() {
        questionsViewPager.setAllowedSwipeDirection(DirectionAllowedViewPager.SwipeDirection.ALL);
    }

    @Override
    public void onDisplayEndQuizButton() {
        // Nothing lies beyond the last page, so swiping stays as it is.
    }

    @Override
    public void onQuestionAnswered(Question question) {
        presenter.onQuestionAnswered(question);
    }

    @Override
    public void onInterstialAdLoaded(int adIndex, NativeCustomTemplateAd nativeCustomTemplateAd) {
        // The ad's pack index is mapped to its pager position. A negative result means no page
        // holds that ad, and the ad is not saved.
        int position = pagerAdapter.getAdPosition(adIndex);
        if (position >= 0) {
            pagerAdapter.saveAd(position, nativeCustomTemplateAd);
        }
    }

    @Override
    public void onInterstitialAdNextButtonClicked() {
        presenter.onAdsNextButtonClicked();
    }

    @Override
    public void onPauseExamClicked() {
        displayConfirmPauseExamDialog();
    }

    @Override
    public void onValidateExamClicked() {
        displayConfirmValidateExamDialog();
    }

    @Override
    public void onRelatedCourseButtonClicked() {
        presenter.onRelatedCourseButtonClicked();
    }
    //endregion

    /**
     * Called by an ad page whose ad could not load once it becomes visible: the quiz moves on.
     */
    public void skipAdFragment() {
        // Moves on exactly as the bottom button would, which ends the quiz if the ad was the last
        // page.
        displayNextQuestion();
    }

    /**
     * Posted every timer tick of an exam with the remaining time; the question pages show it.
     */
    public static class TimerElapsedEvent {
        /**
         * Remaining seconds when the event was posted; each tick creates a new event.
         */
        private final int durationLeft;

        public TimerElapsedEvent(int durationLeft) {
            this.durationLeft = durationLeft;
        }

        /**
         * Remaining seconds, negative once the exam duration is over.
         */
        public int getDurationLeft() {
            return durationLeft;
        }
    }
}
