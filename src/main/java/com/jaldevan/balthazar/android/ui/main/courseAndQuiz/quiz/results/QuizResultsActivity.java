/*
 * Shows the outcome of a finished quiz and routes the user onward. Static factories pack launch
 * extras; onCreate reads them, hands the mode to the presenter and picks one load path: a category
 * id, a random quiz, or an annals category plus quiz. The presenter then drives the view
 * callbacks, which animate the score and progress bar, reveal the mention and stars, and toggle
 * the retry and next buttons. Sounds play only for adventure quizzes and go through one shared
 * player list that onStop stops and releases. Moving to another quiz always finishes this screen
 * first.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.baseActivity.BaseMvpActivity;
import com.jaldevan.balthazar.android.ui.core.dialogs.ProgressDialogFragment;
import com.jaldevan.balthazar.android.ui.core.dialogs.SimpleDialogFragmentListener;
import com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuizActivity;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

  /**
   * View side of the quiz results MVP pair; it also receives dialog button callbacks, so a
   * positive click on a dialog tagged with REQUEST_CODE acts as a retry.
   */
  public class QuizResultsActivity extends BaseMvpActivity<QuizResultsMvp.IQuizResultsPresenter> implements QuizResultsMvp.IQuizResultsView,
      SimpleDialogFragmentListener {
    /**
     * Keys shared by the static factories and by readExtras and onCreate; renaming one side alone
     * makes that extra read back as its default.
     */
    private static final String CATEGORY_ID_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.categoryId";
    private static final String EXTRA_KEY_IS_RANDOM_QUIZ = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.randomQuiz";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.trainingType";
    private static final String FIRST_TIME_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results.QuizResultsActivity.firsTime";
    private static final String EXTRA_KEY_ANNALS_CATEGORY = "EXTRA_KEY_ANNALS_CATEGORY";
    private static final String EXTRA_KEY_RANDOM_CATEGORY = "EXTRA_KEY_RANDOM_CATEGORY";
    private static final String EXTRA_KEY_ANNALS_QUIZ = "EXTRA_KEY_ANNALS_QUIZ";
    private static final String EXTRA_KEY_IS_ADVENTURE_QUIZ = "EXTRA_KEY_IS_ADVENTURE_QUIZ";
    /**
     * Public, so code outside this class can write or read the quiz number under the same key.
     */
    public static final String EXTRA_KEY_QUIZ_NUMBER = "EXTRA_KEY_QUIZ_NUMBER";
    /**
     * Milliseconds for both the score count-up and the progress bar fill; setMention waits the
     * same time before revealing the mention, so the text appears as the bar finishes.
     */
    public static final int PROGRESS_ANIMATION_DURATION = 1100;

    /**
     * Matched in onPositiveButtonClicked to route a dialog confirmation to the presenter's retry.
     */
    public static final int REQUEST_CODE = 101;
    @BindView(R.id.constraintlayout)
    ConstraintLayout constraintLayout;

    @BindView(R.id.quiz_results_mention)
    TextView resultMentionTextView;

    /**
     * Used as a display-only bar: onCreate consumes all its touches, so only the animation in
     * setCorrectAnswersPercentage moves it.
     */
    @BindView(com.jaldevan.cahiersdevacances.R.id.progress)
    SeekBar progressBar;
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_score)
    TextView txtScore;
    @BindView(R.id.txt_stars)
    TextView txtStars;

    @BindView(R.id.quiz_results_next_button_textview)
    TextView btnNextButton;
    @BindView(R.id.quiz_results_retry_button_textview)
        TextView btnResetButton;
    @BindView(R.id.quiz_results_toolbar_title_textview)
    TextView screenToolbarTextView;
    @BindView(R.id.icon_mention)
    ImageView iconMention;

    @BindView(R.id.icon_stars)
    ImageView iconStars;

    /**
     * Filled by readExtras before the layout is set; null when no category was passed.
     */
    private String categoryId;
    /**
     * True only on first-time launches; together with isAdventureQuiz it gates the analytics
     * events sent from setCorrectAnswersPercentage.
     */
    private boolean trackResults;
    /**
     * Adventure mode enables sounds, the level label and the adventure relaunch path; quizNumber
     * defaults to 0, which hides the level label.
     */
    private boolean isAdventureQuiz;
    private int quizNumber;
    private TrainingType trainingType;

    /**
     * Players started through playSound; the same list is handed to the manager in onStop for
     * stopping and releasing.
     */
    private List<MediaPlayer> mediaPlayerList;
    MediaPlayerManager mediaPlayerManager;

    /**
     * Base factory: the category id is stored only for a non-null category; the training type
     * extra is written by the three-argument overload, not here.
     */
    public static Intent getQuizResultStartingIntent(Context context, Category category, TrainingType trainingType,
        boolean isFirsTime, boolean isAdventureQuiz, int quizNumber) {
      Intent intent = new Intent(context, QuizResultsActivity.class);
      if (category != null) {
        intent.putExtra(CATEGORY_ID_EXTRA_KEY, category.id());
      }
      intent.putExtra(EXTRA_KEY_IS_ADVENTURE_QUIZ, isAdventureQuiz);
      intent.putExtra(EXTRA_KEY_QUIZ_NUMBER, quizNumber);
      intent.putExtra(FIRST_TIME_EXTRA_KEY, isFirsTime);
      return intent;
    }

    /**
     * Delegates with first-time false, adventure false and quiz number 0, then adds the training
     * type when non-null; when absent readExtras leaves trainingType null.
     */
    public static Intent getQuizResultStartingIntent(Context context, Category category, TrainingType trainingType) {
      Intent intent = getQuizResultStartingIntent(context, category, trainingType, false, false, 0);
      if (trainingType != null) {
        intent.putExtra(TRAINING_TYPE_EXTRA_KEY, trainingType);
      }
      return intent;
    }

    /**
     * Overwrites the first-time flag that the base factory wrote as false.
     */
    public static Intent getQuizResultStartingIntent(Context context, Category category, TrainingType trainingType, boolean isFirsTime) {
      Intent intent = getQuizResultStartingIntent(context, category, trainingType);
      intent.putExtra(FIRST_TIME_EXTRA_KEY, isFirsTime);
      return intent;
    }

    /**
     * Passes a null category so no category id extra exists and onCreate falls through to the
     * random branch; a null category here gives the quiz-of-the-day title, a non-null one the
     * personal quiz title.
     */
    public static Intent getRandomQuizResultStartingIntent(Context context, boolean firstTime, Category category) {
      Intent intent = getQuizResultStartingIntent(context, null, null);
      intent.putExtra(FIRST_TIME_EXTRA_KEY, firstTime);
      intent.putExtra(EXTRA_KEY_IS_RANDOM_QUIZ, true);
      intent.putExtra(EXTRA_KEY_RANDOM_CATEGORY, category);
      return intent;
    }

    /**
     * No category id is stored and the random flag is false, so onCreate reaches the annals
     * branch, which needs both the category and the quiz extra.
     */
    public static Intent getAnnalsQuizResultsStartingIntent(Context context, Category category, Quiz quiz) {
      Intent intent = getQuizResultStartingIntent(context, null, null);
      intent.putExtra(EXTRA_KEY_IS_RANDOM_QUIZ, false);
      intent.putExtra(EXTRA_KEY_ANNALS_CATEGORY, category);
      intent.putExtra(EXTRA_KEY_ANNALS_QUIZ, quiz);
      return intent;
    }

    /**
     * Builds the presenter from datasources obtained with the application context and passes the
     * screenshot mode flag through.
     */
    @Override
    protected QuizResultsMvp.IQuizResultsPresenter createPresenter() {
      Context context = getApplicationContext();
      return new QuizResultsPresenter(DatasourceFactory.contentDatasource(context),
              DatasourceFactory.ratingDialogManager(context),
              DatasourceFactory.analyticsManager(context),
              new LocalNotificationsService(context),
              DatasourceFactory.statsManager(context),
              DatasourceFactory.loginDatasource(context),
              BaseApplication.isScreenshotMode(context));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs before the presenter setters below, because it fills trainingType and isAdventureQuiz
      // from the intent.
      readExtras();
      setContentView(R.layout.activity_quiz_results);
      ButterKnife.bind(this);
      setupToolbar();
      mediaPlayerManager = MediaPlayerManager.getInstance(this);
      mediaPlayerList = new ArrayList<>();

      // Returning true consumes every touch, so the user cannot drag the seek bar.
      progressBar.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
      // Mode flags reach the presenter before any load call is made.
      presenter.setTrainingType(trainingType);
      presenter.setIsAdventureQuiz(isAdventureQuiz);
      boolean isFirsTime = getIntent().getBooleanExtra(FIRST_TIME_EXTRA_KEY, false);
      // Only first-time launches ask the presenter to track the finish and turn on local analytics
      // tracking.
      if (isFirsTime) {
        presenter.shouldTrackFinishQuizResult();
        trackResults = true;
      }

      Category annalsCategory = getIntent().getParcelableExtra(EXTRA_KEY_ANNALS_CATEGORY);

      // Branch order matters: a category id wins unless an annals category is also present; next
      // the random flag; last the annals pair, which needs both extras. If none match, nothing is
      // loaded. Example: an intent from getAnnalsQuizResultsStartingIntent has no category id and
      // random false, so it reaches the third branch.
      if (!TextUtils.isEmpty(categoryId) && annalsCategory == null) {
        presenter.loadCategory(categoryId);
      } else if (getIntent().getBooleanExtra(EXTRA_KEY_IS_RANDOM_QUIZ, false)) {
        if (getIntent().getParcelableExtra(EXTRA_KEY_RANDOM_CATEGORY) != null) {
          setToolbarTitle(getString(R.string.challengeScreen_quizPerso_card_title_text));
          presenter.loadRandomQuizResults((Category) getIntent().getParcelableExtra(EXTRA_KEY_RANDOM_CATEGORY));
        } else {
          setToolbarTitle(getString(R.string.challengeScreen_quizOfDay_card_title_text));
          presenter.loadRandomQuizResults(null);
        }
      } else if (annalsCategory != null && getIntent().getParcelableExtra(EXTRA_KEY_ANNALS_QUIZ) != null) {
        Quiz quiz = getIntent().getParcelableExtra(EXTRA_KEY_ANNALS_QUIZ);
        setToolbarTitle(quiz.title());
        presenter.loadAnnalQuizResults(annalsCategory, quiz);
      }

    }

    @Override
    protected void onPause() {
      // Drops the presenter's pending subscription on every pause; the null check covers a
      // presenter that was never created.
      super.onPause();
      if (presenter != null) {
        presenter.releaseSubscription();
      }
    }

    @Override
    protected boolean isConnectedActivity() {
      return true;
    }

    /**
     * Copies launch extras into fields; trainingType is read as a Serializable only when the extra
     * exists, otherwise it is null.
     */
    private void readExtras() {
      Intent intent = getIntent();
      categoryId = intent.getStringExtra(CATEGORY_ID_EXTRA_KEY);
      if (intent.hasExtra(TRAINING_TYPE_EXTRA_KEY)) {
        trainingType = (TrainingType) intent.getSerializableExtra(TRAINING_TYPE_EXTRA_KEY);
      } else {
        trainingType = null;
      }
      isAdventureQuiz = intent.getBooleanExtra(EXTRA_KEY_IS_ADVENTURE_QUIZ, false);
      quizNumber = intent.getIntExtra(EXTRA_KEY_QUIZ_NUMBER, 0);
    }

    /**
     * The built-in title is hidden because the title is shown in screenToolbarTextView; the close
     * icon delegates to the presenter.
     */
    private void setupToolbar() {
      Toolbar toolbar = findViewById(R.id.quiz_results_toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayShowTitleEnabled(false);

      toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          presenter.onCloseToolbarButtonClicked();
        }
      });

      // Only the right padding changes, set to the navigation icon dimension; the other paddings
      // are kept.
      int navigationRightPadding = getResources().getDimensionPixelSize(R.dimen.toolbar_navigation_icon);
      toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), navigationRightPadding, toolbar.getPaddingBottom());
    }

    @Override
    public void setToolbarTitle(String title) {
      screenToolbarTextView.setText(title);
    }

    /**
     * The input is a 0 to 100 percentage. Example: 73.5 gives percentage 7 by truncation, so the
     * label counts 0/10 up to 7/10 while the bar fills to 73. The label is centred at 0 and 10,
     * end-aligned for 1 to 4 and start-aligned for 5 to 9.
     */
    @Override
    public void setCorrectAnswersPercentage(float correctAnswersPercentage) {
      int percentage = (int) (correctAnswersPercentage / 10);
      if (percentage == 0 || percentage == 10) {
        txtScore.setGravity(Gravity.CENTER);
      } else if (percentage < 5) {
        txtScore.setGravity(Gravity.END);
      } else {
        txtScore.setGravity(Gravity.START);
      }
      // Counts whole tenths; each animation frame rewrites the label with the current value.
      ValueAnimator animatorPercentage =
              ValueAnimator.ofInt(0, percentage);
      animatorPercentage.setDuration(PROGRESS_ANIMATION_DURATION);
      animatorPercentage.setInterpolator(new AccelerateInterpolator());
      animatorPercentage.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          txtScore.setText(animation.getAnimatedValue().toString() + "/10");
        }
      });
      // Animates the seek bar's progress property from 0 to the truncated percentage over the same
      // duration as the label.
      ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, (int) correctAnswersPercentage);
      animator.setDuration(PROGRESS_ANIMATION_DURATION);
      int result = (int) correctAnswersPercentage;
      // The mention comes from the truncated percentage, for example 73 from 73.5; the end
      // listener captures it.
      Quiz.QUIZ_MENTION mention = FlavorUtils.getMention(result);
      AnimatorSet animatorSet = new AnimatorSet();
      // Both animators run together; onAnimationEnd fires once the set ends, and only then are the
      // stars shown and their sound played.
      animatorSet.playTogether(animatorPercentage, animator);
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          fillStars(mention);
        }
      });
      // Progress sound starts with the animation; silent outside adventure mode.
      playSound(R.raw.quiz_results_progressbar);
      animatorSet.start();

      // The level label shows only for an adventure quiz with a positive number.
      if (isAdventureQuiz && quizNumber > 0) {
        txtStars.setVisibility(View.VISIBLE);
        txtStars.setText(getString(R.string.cahier_quizResult_level_text, quizNumber));
      } else {
        txtStars.setVisibility(View.GONE);
      }
      // REPEAT_A_YEAR gets the lowest icon and VERY_WELL the middle one; every other mention falls
      // to the top icon.
      if (Quiz.QUIZ_MENTION.REPEAT_A_YEAR == mention) {
        iconMention.setImageResource(R.drawable.icon_mention_0_30);
      } else if (Quiz.QUIZ_MENTION.VERY_WELL == mention) {
        iconMention.setImageResource(R.drawable.icon_mention_40_60);
      } else {
        iconMention.setImageResource(R.drawable.icon_mention_70_100);
      }
      // Uses the toolbar text current at this moment, so any earlier setToolbarTitle call decides
      // the event label. A REPEAT_A_YEAR mention is sent as a failure, any other as a success.
      if (trackResults && isAdventureQuiz) {
        AnalyticsUtils.trackFinshAdventureQuizEvent(DatasourceFactory.analyticsManager(this), screenToolbarTextView.getText().toString());
        String label = UserProfileUtils.getUserLevelOfEducationDisplay(DatasourceFactory.loginDatasource(this));
        if (Quiz.QUIZ_MENTION.REPEAT_A_YEAR == mention) {
          AnalyticsUtils.trackCahierLevelFinshedWithFailure(DatasourceFactory.analyticsManager(this), label, quizNumber);
        } else {
          AnalyticsUtils.trackCahierLevelFinshedWithSuccess(DatasourceFactory.analyticsManager(this), label, quizNumber);
        }
      }
    }

    /**
     * Maps the mention to one, two or three stars plus a matching sound; any mention other than
     * the two named gets three stars. Called from the animation end listener.
     */
    private void fillStars(Quiz.QUIZ_MENTION quizMention) {
      int soundResourceId;
      if (Quiz.QUIZ_MENTION.REPEAT_A_YEAR == quizMention) {
        iconStars.setImageResource(R.drawable.ic_results_stars_1);
        soundResourceId = R.raw.quiz_results_mention_0_30;
      } else if (Quiz.QUIZ_MENTION.VERY_WELL == quizMention) {
        iconStars.setImageResource(R.drawable.ic_results_stars_2);
        soundResourceId = R.raw.quiz_results_mention_40_70;
      } else {
        iconStars.setImageResource(R.drawable.ic_results_stars_3);
        soundResourceId = R.raw.quiz_results_mention_80_100;
      }
      AnimateUtils.createPopAnimation(iconStars, null).start();
      playSound(soundResourceId);
    }
    @Override
    public void displaySpecialShareButton(String text, boolean share) {
    }

    /**
     * A non-positive id hides the mention view. The perfect-score string uses a label with a
     * smiley variant, and other ids are formatted directly.
     */
    @Override
    public void setMention(@StringRes int mentionResId) {
      if (mentionResId > 0) {
        if (R.string.quizMention_100_percent == mentionResId) {
          String mentionText = UIUtils.getLabelWithSmiley(this, R.string.quizMention_100_percent, R.string.quizMention_100_percent_no_smiley);
          resultMentionTextView.setText(getString(R.string.courseAndQuiz_quizResult_mention_text, mentionText));
        } else {
          resultMentionTextView.setText(getString(R.string.courseAndQuiz_quizResult_mention_text, getString(mentionResId)));
        }
        // The reveal is delayed by the progress duration so it follows the bar; the runnable
        // checks the bound view before animating.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if (resultMentionTextView != null) {
              AnimateUtils.enterRevealAnimate(resultMentionTextView, 200, 0);
            }
          }
        }, PROGRESS_ANIMATION_DURATION);
      } else {
        resultMentionTextView.setVisibility(View.GONE);
      }
    }

    @Override
    public void hideResetButton() {
      btnResetButton.setVisibility(View.GONE);
    }

    @Override
    public void displayStats(String quizTitle, int counts, int goodAnswersCount, int maxAttempts) {
    }

    /**
     * Finishes first, then starts the next quiz: adventure mode relaunches by quizNumber,
     * otherwise by category with the training type the presenter supplies.
     */
    @Override
    public void launchQuizScreen(Category category, TrainingType trainingType) {
      finish();
      if (isAdventureQuiz) {
        startActivity(QuizActivity.getAdventureQuizStartingIntent(this, category, quizNumber));
      } else {
        startActivity(QuizActivity.getQuizStartingIntent(getApplicationContext(), category,trainingType));
      }
    }

    @Override
    public void launchQuizPersoScreen(Category category) {
    }

    @Override
    public void launchRandomQuizScreen() {
    }

    @Override
    public void finishScreen() {
      finish();
    }

    @Override
    public void launchStatsPage() {
    }

    @Override
    public void setAnswersDetails(CategoryWithIconContentProgression progression) {
    }


    /**
     * Stops and releases every player recorded in mediaPlayerList; the null check covers a stop
     * before onCreate set the manager.
     */
    @Override
    protected void onStop() {
      super.onStop();
      if (mediaPlayerManager != null) {
          mediaPlayerManager.stopAndReleaseCurrentPlayingSounds(mediaPlayerList);
      }
    }

    @Override
    public void launchSecondaryQuizScreen(Category category, TrainingType trainingType, ContentType contentType) {
    }

    @Override
    public void showSecondaryQuizLocked(int remainingTrials, int group) {
    }

    @Override
    public void doDisplayWebShareDialog(SharingType sharingType, String path, String url, String key) {
    }

    @Override
    public void displayMultiQuizScore(List<Integer> scoreList) {
    }

    @Override
    public void setTimeElapsedToScoreExtraView(int quizScore) {
    }

    /**
     * Finishes this screen, then opens the annals quiz.
     */
    @Override
    public void launchAnnalQuizScreen(Quiz quiz) {
      finish();
      QuizActivity.startAnnalQuiz(this, quiz);
    }

    /**
     * Shows the next button and re-anchors the retry button's right constraint to guideline_05.
     */
    @Override
    public void showNextButton() {
      btnNextButton.setVisibility(View.VISIBLE);
      UIUtils.changeRightConstraint(constraintLayout, R.id.quiz_results_retry_button_textview, R.id.guideline_05);
    }

    /**
     * Both button handlers play a click sound, in adventure mode only, before forwarding to the
     * presenter.
     */
    @OnClick(R.id.quiz_results_retry_button_textview)
    public void onRetryButtonClicked() {
      playClickSound();
      presenter.onRetryButtonClicked();
    }
    @OnClick(R.id.quiz_results_next_button_textview)
    public void onNextButtonClicked() {
      playClickSound();
      presenter.onNextButtonClicked();
    }

    /**
     * The tag lookup keeps a second dialog from being stacked; any exception from show is logged
     * and swallowed instead of propagating.
     */
    @Override
    public void displayProgressbar(){
      Fragment fragment = getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
      if (fragment == null) {
        try {
          ProgressDialogFragment.newInstance(getString(R.string.common_loading_text)).show(getSupportFragmentManager(),
              "ProgressDialogFragment");
        } catch (Exception e) {
          Timber.e("Could not display progress dialog");
        }
      }
    }
    /**
     * Dismisses only when the tagged fragment is a ProgressDialogFragment; if none is found
     * nothing happens.
     */
    @Override
    public void hideProgressbar(){
      Fragment fragment = getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment");
      if (fragment instanceof ProgressDialogFragment) {
        ((ProgressDialogFragment) fragment).dismiss();
      }
    }

    @Override
    public void showResetButton() {
      btnResetButton.setVisibility(View.VISIBLE);
    }

    /**
     * The parent handler runs first. The switch unboxes requestCode, so it must be non-null; codes
     * other than REQUEST_CODE do nothing here.
     */
    @Override
    public void onPositiveButtonClicked(DialogInterface dialog, Integer requestCode) {
      super.onPositiveButtonClicked(dialog, requestCode);
      switch (requestCode) {
        case REQUEST_CODE:
          presenter.onRetryButtonClicked();
          break;
      }
    }

    /**
     * Both sound helpers do nothing outside adventure mode.
     */
    private void playClickSound(){
      if (isAdventureQuiz) {
        mediaPlayerManager.playClickSound();
      }
    }
    /**
     * Passes mediaPlayerList, the same list onStop later hands back for stopping and releasing.
     */
    private void playSound(int soundResId){
      if (isAdventureQuiz) {
        mediaPlayerManager.playSound(soundResId, mediaPlayerList);
      }
    }
  }
