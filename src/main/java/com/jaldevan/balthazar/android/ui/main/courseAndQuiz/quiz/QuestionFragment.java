/*
 * Shows one quiz question on a two-sided flip card: the wording and choices web views on one side,
 * the explanation web view on the other. Static factories pack the ids and flags into the argument
 * bundle, and onCreate reads them back. onViewCreated hands them to the presenter and starts
 * loading; the presenter then drives the screen through the IView callbacks (question, answer,
 * button states, ads). The choices and wording stay hidden until both pages report they finished
 * loading, while swipe permission and end-of-quiz actions go to the hosting
 * QuestionFragmentActivity when there is one. Timer events arrive through EventBus only between
 * onStart and onStop.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.BaseApplication;
import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.ads.AdsUtils;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryCropType;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryFormat;
import com.jaldevan.balthazar.android.core.cloudinary.CloudinaryManager;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.BaseMvpFragment;
import com.jaldevan.balthazar.android.ui.core.views.CircularProgressBar;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarQuestionWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewClient;
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.IntentUtils;
import com.jaldevan.balthazar.android.utils.MediaPlayerManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The view half of the question MVP pair. Every host callback checks that getActivity() is a
 * QuestionFragmentActivity, so under any other host those calls do nothing.
 */
public class QuestionFragment extends BaseMvpFragment<QuestionMvp.IPresenter> implements QuestionMvp.IView, QuestionItemFragment {

    /**
     * Milliseconds onQuestionAnswered waits before flipping the card automatically.
     */
    public static final int DELAY_FLIP_MS = 1000;
    /**
     * With a duration of zero the ad show and hide animations jump straight to their end values.
     */
    public static final int SHOW_AD_ANIMATION_DURATION = 0;
    public static final int HIDE_AD_ANIMATION_DURATION = 0;

    /**
     * Argument keys are namespaced with the full class name; create writes them and onCreate reads
     * the same keys back.
     */
    private static final String QUESTION_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.questionId";
    private static final String CATEGORY_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.categoryId";
    private static final String QUIZ_ID_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.quizId";
    private static final String QUESTION_INDEX_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.indexQuestion";
    private static final String QUESTION_TOTAL_BUNDLE_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.totalQuestions";
    private static final String RANDOM_QUESTIONS_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.isRandomQuestions";
    private static final String ADVENTURE_QUESTIONS_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.isAdventureMode";
    private static final String TRAINING_TYPE_EXTRA_KEY = "com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.QuestionFragment.trainingType";

    @BindView(R.id.card)
    EasyFlipView cardFlipGroup;

    @BindView(R.id.question_wording_webview)
    BalthazarWebView questionWordingWebView;
    @BindView(R.id.question_choices_mathjaxwebview)
    BalthazarWebView questionChoicesWebView;
    @BindView(R.id.question_explanation)
    BalthazarWebView questionExplanationWebivew;

    /**
     * Stays null when no training type was put in the arguments; it is passed to the presenter as
     * is.
     */
    private TrainingType trainingType;
    /**
     * Drives the explanation button icon; set in displayQuestion and overwritten by displayAnswer
     * once the answer is known.
     */
    private QuestionProgressionStatus questionStatus;

    @BindView(R.id.quiz_toolbar_duration_textview)
    TextView examDurationTextView;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.scroll_content)
    ViewGroup scrollContent;

    @BindView(R.id.question_quiz_progression_container)
    View questionProgressionContainer;
    @BindView(R.id.question_quiz_progression_current_textview)
    TextView questionProgressionCurrentTextView;
    @BindView(R.id.question_quiz_progression_total_textview)
    TextView questionProgressionTotalTextView;
    @BindView(R.id.question_quiz_progression_progressbar)
    CircularProgressBar questionProgressionProgressBar;
    @BindView(R.id.question_quiz_sound_button)
    Button questionQuizSoundButton;
    @BindView(R.id.debug_right_answers)
    TextView debugRightAnwsers;

    @BindView(R.id.quiz_validate_current_question_textview)
    TextView validateQuestionButton;

    @BindView(R.id.btn_related_course)
    View btnCourse;

    @BindView(R.id.txt_exercice_index)
    TextView txtExerciceIndex;
    @BindView(R.id.btn_pause)
    View btnPauseExam;
    @BindView(R.id.img_next)
    View btnNext;

    @BindView(R.id.btn_explanation)
    TextView btnExplication;

    @BindView(R.id.question_wording_exercise_button_textview)
    TextView wordingExerciseButton;

    @BindView(R.id.group_bottom)
    ViewGroup groupBottom;

    @BindDimen(R.dimen.question_group_bottom_padding_bottom)
    int questionGroupBottomPaddingBottom;

    /**
     * Released in onDestroyView; after unbind, ButterKnife clears the bound view fields, which is
     * why delayed callbacks null-check views.
     */
    private Unbinder unbinder;
    private String categoryId;
    private String questionId;
    /**
     * Set only when the fragment was built with a quiz and jumpToNext true; otherwise it stays
     * null.
     */
    @Nullable
    private String quizId;
    /**
     * Largest measured height of the scroll content seen at any flip, kept across flips so the
     * taller side can fix the minimum height.
     */
    private int maxScrollHeight;
    /**
     * Last positive growth of the content height between flips, used to scroll by the same amount
     * when turning to the taller side.
     */
    private int diffHeightBetweenCards;
    private int indexQuestion;
    private int totalQuestion;
    private boolean isAdventureQuestion;

    /**
     * Set by the presenter through displayExplanationButton or displayEndQuizButton;
     * onWebviewContentReady shows the button only while this is true and the card shows its back
     * side.
     */
    private boolean showButtonExplanation = false;
    /**
     * Both ready flags must be true before onWebviewContentReady makes the wording and choices
     * visible, whichever page finishes last.
     */
    private boolean webviewWordingReady = false;
    private boolean webviewChoicesReady = false;

    /**
     * Category-based entry point. Note that the two overloads take jumpToNext and indexQuestion in
     * different orders, while both forward to create in one order.
     */
    public static QuestionFragment newInstance(Category category, boolean isAdventureMode, Question question, Quiz quiz,
                                               int indexQuestion, boolean jumpToNext, int totalQuestion, TrainingType trainingType) {
        return create(category, question, quiz, jumpToNext, indexQuestion, totalQuestion, trainingType, false, isAdventureMode);
    }

    /**
     * Random-question entry point: no category id is stored, so onCreate leaves categoryId null.
     */
    public static QuestionFragment newInstance(boolean isRandomQuizQuestions, boolean isAdventureMode, Question question, Quiz quiz,
                                               boolean jumpToNext, int indexQuestion, int totalQuestion, TrainingType trainingType) {
        return create(null, question, quiz, jumpToNext, indexQuestion, totalQuestion, trainingType, isRandomQuizQuestions, isAdventureMode);
    }

    /**
     * Builds the presenter from the content, analytics and ads data sources for the current
     * context, plus the application's cheat-mode flag.
     */
    @Override
    protected QuestionMvp.IPresenter createPresenter() {
        final Context context = getContext();
        return new QuestionPresenter(DatasourceFactory.contentDatasource(context), DatasourceFactory.analyticsManager(context), DatasourceFactory.adsManager(context),
                BaseApplication.isCheatMode(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to the parent, as the fragment manager attaches
        // the returned view itself.
        View mainView = inflater.inflate(R.layout.fragment_question, root, false);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Media is stopped and released before unbinding so no player outlives the view. The
        // per-sound list goes through the manager, then the question's own player is paused,
        // released and nulled.
        super.onDestroyView();
        if (mediaPlayerManager != null) {
            mediaPlayerManager.stopAndReleaseCurrentPlayingSounds(mediaPlayerList);
        }
        stopAudioMedia();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // unbinder is nulled after unbinding, so onDestroyView relies on onCreateView having run
        // once for this view.
        unbinder.unbind();
        unbinder = null;
        // The ad is destroyed last; the view fields it used are already cleared by then.
        releaseAd();
    }

    /**
     * Packs every argument into one bundle. Category, quiz id and training type are written only
     * when present, so onCreate must treat them as optional. For example, a quiz with jumpToNext
     * false writes no quiz id at all.
     */
    private static QuestionFragment create(Category category, Question question, Quiz quiz, boolean jumpToNext, int indexQuestion,
                                           int totalQuestion, TrainingType trainingType, boolean isRandomQuizQuestions, boolean isAdventureMode) {
        Bundle fragmentArgument = new Bundle();
        if (category != null) {
            fragmentArgument.putString(QuestionFragment.CATEGORY_ID_BUNDLE_KEY, category.id());
        }
        fragmentArgument.putString(QuestionFragment.QUESTION_ID_BUNDLE_KEY, question.id());
        // The quiz id doubles as the signal for jumping to the next question: it is stored only
        // when both a quiz exists and jumpToNext is set.
        if (quiz != null && jumpToNext) {
            fragmentArgument.putString(QuestionFragment.QUIZ_ID_BUNDLE_KEY, quiz.id());
        }
        fragmentArgument.putInt(QuestionFragment.QUESTION_INDEX_BUNDLE_KEY, indexQuestion);
        fragmentArgument.putInt(QuestionFragment.QUESTION_TOTAL_BUNDLE_KEY, totalQuestion);

        if (trainingType != null) {
            fragmentArgument.putSerializable(QuestionFragment.TRAINING_TYPE_EXTRA_KEY, trainingType);
        }
        fragmentArgument.putBoolean(QuestionFragment.RANDOM_QUESTIONS_EXTRA_KEY, isRandomQuizQuestions);
        fragmentArgument.putBoolean(QuestionFragment.ADVENTURE_QUESTIONS_EXTRA_KEY, isAdventureMode);
        QuestionFragment result = new QuestionFragment();
        result.setArguments(fragmentArgument);
        return result;
    }

    /**
     * Read from the arguments; it switches the wording button label and is forwarded to the
     * presenter.
     */
    private boolean isRandomQuizQuestion;
    /**
     * Holds the last show animation started by showAd; each call replaces it.
     */
    private AnimatorSet showAdAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared sound manager and a fresh list of this fragment's players are created here,
        // before any view exists, so playSound and onDestroyView can use them.
        mediaPlayerManager = MediaPlayerManager.getInstance(getContext());
        mediaPlayerList = new ArrayList<>();

        Bundle arguments = getArguments();
        // When the bundle is missing or has no question id, no argument is read and every field
        // keeps its default: null ids, zero index and total, false flags.
        if (arguments != null &&
                arguments.containsKey(QuestionFragment.QUESTION_ID_BUNDLE_KEY)) {
            categoryId = arguments.getString(QuestionFragment.CATEGORY_ID_BUNDLE_KEY);
            questionId = arguments.getString(QuestionFragment.QUESTION_ID_BUNDLE_KEY);
            // The explicit null default keeps quizId null when create skipped the key.
            quizId = arguments.getString(QuestionFragment.QUIZ_ID_BUNDLE_KEY, null);
            indexQuestion = arguments.getInt(QuestionFragment.QUESTION_INDEX_BUNDLE_KEY);
            totalQuestion = arguments.getInt(QuestionFragment.QUESTION_TOTAL_BUNDLE_KEY);
            isRandomQuizQuestion = arguments.getBoolean(QuestionFragment.RANDOM_QUESTIONS_EXTRA_KEY, false);
            isAdventureQuestion = arguments.getBoolean(QuestionFragment.ADVENTURE_QUESTIONS_EXTRA_KEY, false);

            // The training type is optional in the bundle, so it is read only when the key exists
            // and is otherwise reset to null.
            if (arguments.containsKey(QuestionFragment.TRAINING_TYPE_EXTRA_KEY)) {
                trainingType = (TrainingType) arguments.getSerializable(QuestionFragment.TRAINING_TYPE_EXTRA_KEY);
            } else {
                trainingType = null;
            }
        }
    }

    /**
     * Makes the quiz wording button visible; only random-question mode changes its label, other
     * modes keep the layout's text.
     */
    @Override
    public void displayQuizWordingButton() {
        wordingExerciseButton.setVisibility(View.VISIBLE);
        if (isRandomQuizQuestion) {
            wordingExerciseButton.setText(R.string.courseAndQuiz_quizOfDay_wording_exercise_button_text);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each web view gets its own listener. Wording reports page load and links, choices also
        // report taps and selections, and the explanation view handles the back action to flip the
        // card.
        questionWordingWebView.setWebViewClient(new BalthazarWebViewClient(wordingWebviewListener));
        questionChoicesWebView.setWebViewClient(new BalthazarQuestionWebViewClient(choiceSelectionListener));
        questionExplanationWebivew.setWebViewClient(new BalthazarQuestionWebViewClient(explanationWebviewListener));

        // The card is flipped once at start. Elsewhere the back side is where choices accept
        // touches and the explanation button may appear.
        cardFlipGroup.flipTheView();

        // Init UI
        questionProgressionCurrentTextView.setText(String.valueOf(indexQuestion + 1));
        // Progress shows a one-based number against the total: index 2 of 10 reads "3" and "/10".
        // The progress bar below uses the zero-based index, so it sits at 2 of 10.
        questionProgressionTotalTextView.setText(String.format("/%s", String.valueOf(totalQuestion)));
        questionProgressionProgressBar.setMax(totalQuestion);
        questionProgressionProgressBar.setProgress(indexQuestion);

        // Touches on the choices are blocked until the flip listener sees the back side and
        // re-enables them.
        disableInteraction();

        // Every setter runs before loadQuestion so the presenter has the index, total, mode, quiz
        // id and question id when it loads and calls back displayQuestion.
        presenter.setTrainingType(trainingType);
        presenter.setQuestionIndex(indexQuestion);
        presenter.setTotalNumberOfQuestion(totalQuestion);
        presenter.loadCategory(categoryId);
        presenter.setIsRandomQuizQuestion(isRandomQuizQuestion);
        presenter.setQuizId(quizId);
        presenter.setQuestionId(questionId);
        presenter.loadQuestion();

        // The sound icon is refreshed only for this flavor; refreshIconSound itself also does
        // nothing outside adventure mode.
        if (FlavorUtils.isAppCahier()) {
            refreshIconSound();
        }
    }

    /**
     * Builds one template item shared by all three web views. The right and selected indexes
     * become JavaScript array literals and the correct-answer text is precomputed, so each page
     * can render its part from the same data.
     */
    @Override
    public void displayQuestion(Question question, List<Integer> rightAnswerIndexes, QuestionProgressionStatus questionStatus,
                                List<Integer> selectedIndexes, boolean afterAnswer, boolean isAlreadyAnsweredQuestion) {
        QuestionMustacheItem questionMustacheItem = QuestionMustacheItem.create("file:///android_asset/MathJax", "file:///android_asset/fonts/Avenir",
                question, getString(R.string.courseAndQuiz_quizScreen_answer_right_title_text), getString(R.string.courseAndQuiz_quizScreen_answer_wrong_title_text),
                "", questionStatus, getJavascriptArray(rightAnswerIndexes), getJavascriptArray(selectedIndexes), afterAnswer, getCorrectAnswerWording(question, rightAnswerIndexes));

        this.questionStatus = questionStatus;
        // questionAnswered is true for a fresh CORRECT or INCORRECT status outside the
        // BilanCompetences flavor. The PuissanceAlpha check below extends it to questions already
        // answered; when the choices page loads, a true value blocks touches on it.
        questionAnswered = !isAlreadyAnsweredQuestion && !FlavorUtils.isAppBilanCompetences() && (QuestionProgressionStatus.CORRECT == questionStatus || QuestionProgressionStatus.INCORRECT == questionStatus);
        if (FlavorUtils.isAppPuissanceAlpha() && isAlreadyAnsweredQuestion && ((QuestionProgressionStatus.CORRECT == questionStatus || QuestionProgressionStatus.INCORRECT == questionStatus))) {
            questionAnswered = true;
        }
        // Each web view is hidden before its template loads; the wording and choices reappear only
        // once both page-finished callbacks have fired.
        questionChoicesWebView.setVisibility(View.INVISIBLE);
        questionChoicesWebView.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION_CHOICES, questionMustacheItem);
        questionChoicesWebView.setBackgroundColor(Color.TRANSPARENT);

        questionWordingWebView.setVisibility(View.INVISIBLE);
        questionWordingWebView.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION_WORDING, questionMustacheItem);
        questionWordingWebView.setBackgroundColor(Color.TRANSPARENT);

        questionExplanationWebivew.setVisibility(View.INVISIBLE);
        questionExplanationWebivew.loadMustacheTemplate(BalthazarWebViewTemplate.QUESTION_EXPLANATION, questionMustacheItem);
        questionExplanationWebivew.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Joins the content of each right choice. Two right indexes, 0 and 2, give the plural prefix,
     * a space, then "A / C"; a single index gives the singular prefix and one choice; null or
     * empty lists give "".
     */
    private String getCorrectAnswerWording(Question question, List<Integer> rightAnswerIndexes) {

        String result = "";
        // Failures such as an index past the end of the choice list are logged instead of thrown,
        // so the template still gets a string.
        try {
            if (rightAnswerIndexes != null && rightAnswerIndexes.size() > 1) {
                result = getString(R.string.courseAndQuiz_quizScreen_correct_answer_prefix_plural_text) + " ";

                List<String> correctsAnswersList = new ArrayList<>(rightAnswerIndexes.size());
                for (Integer rightAnswerIndex : rightAnswerIndexes) {
                    correctsAnswersList.add(question.choiceList().get(rightAnswerIndex).content());
                }

                result += android.text.TextUtils.join(" / ", correctsAnswersList);

            } else if (rightAnswerIndexes != null && rightAnswerIndexes.size() == 1) {
                result = getString(R.string.courseAndQuiz_quizScreen_correct_answer_prefix_single_text) + " ";
                result += question.choiceList().get(rightAnswerIndexes.get(0)).content();
            }

        } catch (Exception ex) {
            Timber.e("Right answer indexes do not match questions choices !");
        }
        return result;
    }

    /**
     * Calls the page function with two array literals, for example highlightRightAnswer([1], [0,
     * 1]).
     */
    @Override
    public void highlightRightAnswer(List<Integer> rightAnswerIndexes, List<Integer> selectedIndexes) {
            String jsRightAnswerIndexesArray = getJavascriptArray(rightAnswerIndexes);
            String jsSelectedAnswerIndexesArray = getJavascriptArray(selectedIndexes);

            questionChoicesWebView.evaluateJavascriptCompat(String.format("highlightRightAnswer(%s, %s)",
                    jsRightAnswerIndexesArray, jsSelectedAnswerIndexesArray));

    }

    /**
     * Ends with the validate button visible and the next button hidden:
     * doDisplayValidateQuestionButton shows next, then hideNextButton hides it again, and swiping
     * stays disabled.
     */
    @Override
    public void displayValidateQuestionButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).disableSwipingNextQuestion();
        }
        doDisplayValidateQuestionButton();
        hideNextButton();
    }

    /**
     * Remembered so doDisplayNextButton can reapply the related-course button each time the next
     * button appears.
     */
    private boolean canDisplayRelatedCourseButton = false;

    private void doHideNextButton() {
        btnNext.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns at once when the view is unbound. Otherwise it stores the flag, then shows the
     * button with a click that calls the host, or removes it from layout.
     */
    void displayRelatedCourseButton(boolean canDisplayRelatedCourseButton) {

        if (btnCourse == null) {
            return;
        }

        this.canDisplayRelatedCourseButton = canDisplayRelatedCourseButton;
        if (this.canDisplayRelatedCourseButton) {
            btnCourse.setVisibility(View.VISIBLE);
            btnCourse.setOnClickListener((v) -> {
                FragmentActivity activity = getActivity();
                if (activity instanceof QuestionFragmentActivity) {
                    ((QuestionFragmentActivity) activity).onRelatedCourseButtonClicked();
                }
            });
        } else {
            btnCourse.setVisibility(View.GONE);
        }
    }

    @Override
    public void disableTouchOnQuestion() {
            // Runs in the choices page; touch handling inside the web view is left to that script.
            questionChoicesWebView.evaluateJavascriptCompat("disableTouchOnQuestion()");
    }

    @Override
    public void displayAnswer(boolean answerIsCorrect) {

            // The %b format writes a JavaScript boolean, e.g. displayAnswer(true).
            questionExplanationWebivew.evaluateJavascriptCompat(String.format("displayAnswer(%b)", answerIsCorrect));

        // Updating questionStatus here lets onWebviewContentReady pick the like or dislike icon
        // for the explanation button.
        if (answerIsCorrect) {
            questionStatus = QuestionProgressionStatus.CORRECT;
        } else {
            questionStatus = QuestionProgressionStatus.INCORRECT;
        }

        playSound(answerIsCorrect);
    }

    /**
     * Plays a right or wrong sound only in adventure mode and only when both sound lists are
     * non-empty. The index cycles by question: with three right sounds, question index 4 uses
     * entry 4 % 3 = 1.
     */
    private void playSound(boolean answerIsCorrect) {
        if (isAdventureQuestion && !FlavorUtils.getQuizAnwserRightSounds().isEmpty() && !FlavorUtils.getQuizAnwserWrongSounds().isEmpty()) {
            int index = indexQuestion % FlavorUtils.getQuizAnwserRightSounds().size();
            if (answerIsCorrect) {
                mediaPlayerManager.playSound(FlavorUtils.getQuizAnwserRightSounds().get(index), mediaPlayerList);
            } else {
                mediaPlayerManager.playSound(FlavorUtils.getQuizAnwserWrongSounds().get(index), mediaPlayerList);
            }
        }
    }

    /**
     * Disables swiping on the host, then hides both validate and next buttons; INVISIBLE keeps
     * their layout space.
     */
    @Override
    public void hideBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).disableSwipingNextQuestion();
        }
        doHideBottomButton();
    }

    @Override
    public void hideNextButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).disableSwipingNextQuestion();
        }
        doHideNextButton();
    }

    private void doHideBottomButton() {
        // INVISIBLE rather than GONE so the bottom bar keeps its size while hidden.
        validateQuestionButton.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.INVISIBLE);
    }

    @Override
    public void displayRightAnwsers(List<Integer> rightAnwsers) {
        // debug only
        if (rightAnwsers != null) {
            debugRightAnwsers.setVisibility(View.VISIBLE);
            // The list prints with List.toString formatting, e.g. "Réponses : [0, 2]".
            debugRightAnwsers.setText("Réponses : " + rightAnwsers.toString());
        }
    }

    /**
     * Sets the validate label and click handler and shows next. Callers such as
     * displayValidateQuestionButton may hide next right after.
     */
    private void doDisplayValidateQuestionButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_validate_question_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
        validateQuestionButton.setOnClickListener((v) -> onValidateButtonClicked());
        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * Enabling the validate button also lets the host swipe to the next question;
     * disableBottomButton reverses both.
     */
    @Override
    public void enableBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).allowSwipingNextQuestion();
        }
        validateQuestionButton.setEnabled(true);
    }

    @Override
    public void disableBottomButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).disableSwipingNextQuestion();
        }
        validateQuestionButton.setEnabled(false);
    }

    @Override
    public void displayNextButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).allowSwipingNextQuestion();
        }
        doDisplayNextButton();
    }

    /**
     * Both the layout click binding and the listeners set in code route here, so every
     * validate-style tap plays the click sound and reaches the presenter through
     * onBottomButtonClicked.
     */
    @OnClick(R.id.quiz_validate_current_question_textview)
    public void onValidateButtonClicked() {
        onBottomButtonClicked();
    }

    @Override
    public void displayQuizWordingDialog(Quiz quiz) {
        // Shows the quiz wording as a dialog fragment through the fragment manager under a fixed
        // tag.
        QuizWordingFragment wordingFragment = QuizWordingFragment.newInstance(quiz, true);
        wordingFragment.show(getFragmentManager(), "QuizWordingFragment");
    }

    // region BalthazarWebViewListener

    private BalthazarWebViewClient.WebViewClientListener wordingWebviewListener = new BalthazarWebViewClient.WebViewClientListener() {

        // Empty URLs are ignored; others open through a generic URL intent.
        @Override
        public void launchUrlIntent(String url) {
            if (!TextUtils.isEmpty(url)) {
                startActivity(IntentUtils.createUrlIntent(url));
            }
        }

        @Override
        public void openImageUrl(String imageUrl) {
            PhotoViewerActivity.start(getActivity(), imageUrl);
        }

        // The getView check ignores a page finishing after the view was destroyed; otherwise it
        // marks the wording ready and tries to reveal both pages.
        @Override
        public void onPageFinishedLoading() {
            if (getView() != null) {
                webviewWordingReady = true;
                onWebviewContentReady();
            }
        }
    };

    /**
     * Choice events reach the presenter only when one exists; back presses from the choices page
     * are ignored.
     */
    private BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener choiceSelectionListener = new BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener() {

        @Override
        public void launchUrlIntent(String url) {
            if (!TextUtils.isEmpty(url)) {
                startActivity(IntentUtils.createUrlIntent(url));
            }
        }

        @Override
        public void openImageUrl(String imageUrl) {
            PhotoViewerActivity.start(getActivity(), imageUrl);
        }

        @Override
        public void onChoiceClicked(int position, int index) {
            if (presenter != null) {
                presenter.onChoiceClicked(position, index);
            }
        }

        @Override
        public void onBackClicked() {
            // nothing to do here
        }

        @Override
        public void onChoiceSelected(List<Integer> positionList) {
            if (presenter != null) {
                presenter.onChoiceSelected(positionList);
            }
        }

        // After marking the choices ready, a question already answered gets touches disabled
        // again, since the freshly loaded page starts with touches enabled.
        @Override
        public void onPageFinishedLoading() {
            if (getView() != null) {
                webviewChoicesReady = true;
                onWebviewContentReady();

                if(questionAnswered){
                    disableTouchOnQuestion();
                }
            }
        }
    };

    /**
     * Only links, images and the back action matter on the explanation page; choice events and
     * page load are ignored.
     */
    private BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener explanationWebviewListener = new BalthazarQuestionWebViewClient.QuestionChoiceSelectionListener() {

        @Override
        public void launchUrlIntent(String url) {
            if (!TextUtils.isEmpty(url)) {
                startActivity(IntentUtils.createUrlIntent(url));
            }
        }

        @Override
        public void openImageUrl(String imageUrl) {
            PhotoViewerActivity.start(getActivity(), imageUrl);
        }

        @Override
        public void onChoiceClicked(int i, int indexSelected) {
        }

        @Override
        public void onChoiceSelected(List<Integer> positionList) {
        }

        // The back action on the explanation flips the card back to the question side.
        @Override
        public void onBackClicked() {
            playClickSound();
            flipCard();
        }

        @Override
        public void onPageFinishedLoading() {

        }
    };

    /**
     * Flips to the explanation and, if an ad has been received, shows it; the flip listener hides
     * it again when the question side returns.
     */
    @OnClick(R.id.btn_explanation)
    public void onButtonExplicationClicked() {
        playClickSound();
        flipCard();
        if (nativeCustomTemplateAd != null) {
            showAd(nativeCustomTemplateAd);
        }
    }

    /**
     * The click sound plays only in adventure mode.
     */
    private void playClickSound() {
        if (isAdventureQuestion) {
            mediaPlayerManager.playClickSound();
        }
    }

    // endregion BalthazarWebViewListener

    @OnClick(R.id.question_wording_exercise_button_textview)
    public void onShowQuizWordingButtonClicked() {
        // Delegates to the presenter, which decides whether to call displayQuizWordingDialog.
        presenter.onShowQuizWordingButtonClicked();
    }

    /**
     * Builds a JavaScript array literal. Numbers are written as is and strings are wrapped in
     * single quotes, e.g. [1, 3] gives "[1, 3]" and ["a"] gives "['a']". A null list gives "[]".
     */
    @NonNull
    private <T> String getJavascriptArray(List<T> array) {
        StringBuilder jsArray = new StringBuilder();
        jsArray.append("[");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) {
                    jsArray.append(", ");
                }
                T choiceIndex = array.get(i);
                if (choiceIndex instanceof String) {
                    jsArray.append("'").append(choiceIndex).append("'");
                } else {
                    jsArray.append(choiceIndex);
                }
            }
        }
        jsArray.append("]");
        return jsArray.toString();
    }

    @Override
    @OnClick(R.id.question_quiz_sound_button)
    public void onQuestionQuizSoundButtonClicked() {
        presenter.onQuestionQuizSoundButtonClicked();
    }

    @Override
    public void setQuestionQuizSoundButtonSelected(boolean isSelected) {
        questionQuizSoundButton.setSelected(isSelected);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden sound button takes no room in the layout.
     */
    @Override
    public void setQuestionQuizSoundButtonVisible(boolean isVisible) {
        if (isVisible) {
            questionQuizSoundButton.setVisibility(View.VISIBLE);
        } else {
            questionQuizSoundButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void startAudioMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Rewinds before pausing so the next startAudioMedia plays from the beginning; it does nothing
     * while no player exists.
     */
    @Override
    public void stopAudioMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }
    }

    /**
     * Only an existing file replaces the player. The old player is released first so just one is
     * held, and MediaPlayer.create returns null when it cannot prepare the file, which the start
     * and stop methods tolerate.
     */
    @Override
    public void setAudioMedia(MediaWithFile mediaWithFile) {
        File mediaFile = mediaWithFile.mediaFile();
        if (mediaFile != null && mediaFile.exists()) {
            String path = mediaFile.getAbsolutePath();
            Uri uri = Uri.fromFile(mediaFile);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getContext(), uri);
        }
    }

    /**
     * Plays the click sound, then lets the presenter choose between going to the next question and
     * another action.
     */
    @OnClick(R.id.img_next)
    public void onNextButtonClicked() {
        playClickSound();
        presenter.onNextButtonClicked();
    }

    @Override
    public void displayNextQuestion() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).displayNextQuestion();
        }
    }

    /**
     * Passes the current index so the host knows which question the automatic move starts from.
     */
    @Override
    public void jumpToNextQuestion() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).autoDisplayNextQuestion(indexQuestion);
        }
    }

    /**
     * Removes the validate button from layout, shows next and reapplies the stored related-course
     * setting.
     */
    private void doDisplayNextButton() {
        validateQuestionButton.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        displayRelatedCourseButton(canDisplayRelatedCourseButton);
    }

    /**
     * Tells the host the quiz end is reached and switches the bottom button to the finish label.
     * Then it records whether the explanation may show and re-runs the reveal check so the button
     * appears at once on the back side.
     */
    @Override
    public void displayEndQuizButton(boolean displayButtonExplication) {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).onDisplayEndQuizButton();
        }
        doDisplayEndQuizButton();

        showButtonExplanation = displayButtonExplication;
        onWebviewContentReady();
    }

    /**
     * Unlike the validate variant, no click listener is set here; an earlier listener or the
     * layout binding handles the tap.
     */
    private void doDisplayEndQuizButton() {
        validateQuestionButton.setText(R.string.courseAndQuiz_quizScreen_finish_question_button_text);
        validateQuestionButton.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayValidateExamButton() {
        doDisplayValidateExamButton();
    }

    @Override
    public void validateExam() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).onValidateExamClicked();
        }
    }

    /**
     * Reuses the same bottom button for exam validation; the presenter's validate handling decides
     * what the tap does in exam mode.
     */
    private void doDisplayValidateExamButton() {
        validateQuestionButton.setText(R.string.quizScreen_validate_exam_button_title);
        validateQuestionButton.setVisibility(View.VISIBLE);
        validateQuestionButton.setOnClickListener((v) -> onValidateButtonClicked());
    }

    @Override
    public void displayExerciceIndex(int currentIndex, int totalQuestions) {
        txtExerciceIndex.setVisibility(View.VISIBLE);
        // The string resource formats both numbers, so its placeholders must accept two integers
        // in this order.
        txtExerciceIndex.setText(getString(R.string.courseAndQuiz_quizScreen_wording_exercise_index_text, currentIndex, totalQuestions));
    }

    /**
     * Unlike onViewCreated, the index is shown exactly as given, with no +1.
     */
    @Override
    public void displayPositionInExercice(int currentIndex, int totalQuestions) {
        questionProgressionCurrentTextView.setText(String.valueOf(currentIndex));
        questionProgressionTotalTextView.setText(String.format("/%s", String.valueOf(totalQuestions)));
    }

    /**
     * Registration is paired with onStop, so timer events reach the fragment only while it is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Safe to call before the presenter exists; the call is then skipped.
     */
    @Override
    public void refreshBottomButton() {
        if (this.presenter != null) {
            this.presenter.refreshBottomButton();
        }
    }

    @Override
    public void onBottomButtonClicked() {
        playClickSound();
        presenter.onValidateButtonClicked();
    }

    @Override
    public void displayExplanationButton() {
        showButtonExplanation = true;
        onWebviewContentReady();
    }

    /**
     * Delivered on the main thread, so the handler may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(QuizActivity.TimerElapsedEvent timerElapsedEvent) {
        updateTimerView(timerElapsedEvent.getDurationLeft());
    }

    /**
     * A negative remaining duration is shown as its absolute value in red: -65 prints the same
     * text as 65, in red instead of white. The getContext check skips events after detaching.
     */
    private void updateTimerView(int durationLeft) {
        if (getContext() == null) {
            return;
        }
        int colorRes = durationLeft >= 0 ? R.color.colorWhite : R.color.colorRed;
        examDurationTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));

        String separatorString = getString(R.string.common_timer_separator);
        examDurationTextView.setText(FormatUtils.getHoursMinutesAndSecondsDurationString(Math.abs(durationLeft), separatorString, separatorString));
        examDurationTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayExamMode() {
        btnPauseExam.setVisibility(View.VISIBLE);
        examDurationTextView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_pause)
    public void onPauseExamClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).onPauseExamClicked();
        }
    }

    /**
     * Reveals wording and choices once both pages are loaded. The explanation button fades in only
     * when allowed and the card is on its back side, with a like icon for CORRECT, a white-tinted
     * dislike icon for INCORRECT, and no icon change for other statuses.
     */
    private void onWebviewContentReady() {
        if (getView() != null && webviewChoicesReady && webviewWordingReady) {
            questionWordingWebView.setVisibility(View.VISIBLE);
            questionChoicesWebView.setVisibility(View.VISIBLE);
        }

        if (showButtonExplanation && cardFlipGroup.isBackSide()) {
            AnimateUtils.showFadeIn(btnExplication, 500);
            if (QuestionProgressionStatus.CORRECT == questionStatus) {
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(btnExplication,
                        R.drawable.ic_like_white_24dp, 0, 0, 0);
            } else if (QuestionProgressionStatus.INCORRECT == questionStatus) {
                // mutate gives the wrapped drawable its own state so tinting it white leaves other
                // users of that resource unchanged.
                Drawable dislikeDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_dislike)).mutate();
                DrawableCompat.setTint(dislikeDrawable, Color.WHITE);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(btnExplication,
                        dislikeDrawable, null, null, null);
            }
        }
    }

    /**
     * Makes the delayed scroll to the wording run only on the first flip; afterwards it lets the
     * flip listener hide the ad.
     */
    private boolean cardFlippedOnce = false;

    /**
     * We flip the card from front to back (or from back to front)
     */
    private void flipCard() {

        // Skips the flip when the view is already unbound, as a delayed flip from
        // onQuestionAnswered may arrive after destruction.
        if (scrollContent == null || questionChoicesWebView == null) {
            return;
        }

        // we get the max height of the 2 cards
        int heightFront = scrollContent.getMeasuredHeight();
        // Tracks height growth between flips. First flip, content 1200 with max 0 gives diff 1200
        // and max 1200; a later flip at 1500 gives diff 300 and max 1500; a smaller height leaves
        // diff unchanged.
        int contentHeightDiff = heightFront - maxScrollHeight;
        if (contentHeightDiff > 0) {
            diffHeightBetweenCards = contentHeightDiff;
        }
        maxScrollHeight = Math.max(maxScrollHeight, scrollContent.getMeasuredHeight());

        boolean currentStateIsBack = cardFlipGroup.isBackSide();

        // Leaving the back side hides the explanation button and scrolls up to the wording.
        if (currentStateIsBack) {
            btnExplication.setVisibility(View.INVISIBLE);
            scrollToWordingForExplanation();
        }

        // Compares the explanation with the choices to tell whether the other side needs more
        // room.
        boolean backSideIsBiggerThanFrontSide = (questionExplanationWebivew.getMeasuredHeight()
                > questionChoicesWebView.getMeasuredHeight());

        // Fixing the minimum height to the largest height seen keeps the scroll range from
        // shrinking during the flip, but only when content already scrolls.
        if (backSideIsBiggerThanFrontSide && canScroll()) {
            // we fix the height
            scrollContent.setMinimumHeight(maxScrollHeight);
        }
        // From the front side: when the back is taller, scroll by the recorded growth less three
        // quarters of the button height (diff 300 and a button 80 tall scroll by -240); otherwise
        // scroll to the explanation button's bottom.
        if (cardFlipGroup.isFrontSide()) {
            // if we flip from front to back and the back side is bigger than the front side, we scroll the same diff
            if (diffHeightBetweenCards > 0 && backSideIsBiggerThanFrontSide) {
                scrollView.smoothScrollBy(0, (int) (-diffHeightBetweenCards + btnExplication.getHeight() * 0.75));
            } else {
                scrollView.smoothScrollTo(0, btnExplication.getBottom());
            }
        }

        // we flip the cards
        cardFlipGroup.flipTheView(true);

        // The first flip also scrolls to the wording after 200 ms, giving the flip time to start;
        // the getView check drops it if the view is gone.
        if (!cardFlippedOnce) {
            // display sentence for explanation
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (getView() != null) {
                        scrollToWordingForExplanation();
                    }
                }
            }, 200);

            cardFlippedOnce = true;
        }

        // The listener is replaced on each flip. Reaching the back side re-enables touches and,
        // after the first flip, hides the ad; reaching the front blocks touches again.
        cardFlipGroup.setOnFlipListener(new EasyFlipView.OnFlipAnimationListener() {
            @Override
            public void onViewFlipCompleted(EasyFlipView easyFlipView, EasyFlipView.FlipState newCurrentSide) {
                if (EasyFlipView.FlipState.BACK_SIDE == newCurrentSide) {
                    enableInteraction();
                    if (cardFlippedOnce) {
                        hideAd();
                    }
                } else {
                    disableInteraction();
                }
            }
        });
    }

    /**
     * Scrolls so the wording sits slightly below the top, offset by a fifth of the progress text
     * height.
     */
    private void scrollToWordingForExplanation() {
        if (getView() != null) {
            scrollView.smoothScrollTo(0, questionWordingWebView.getTop() - questionProgressionCurrentTextView.getHeight() / 5);
        }
    }

    /**
     * Clearing the touch listener lets the choices receive touches again; the presenter is told
     * the question is showing.
     */
    @Override
    public void enableInteraction() {
        if (getView() != null) {
            questionChoicesWebView.setOnTouchListener(null);
            wordingExerciseButton.setEnabled(true);
            presenter.questionAppeared();
        }
    }

    /**
     * The listener consumes every touch, so the choices page sees none while the question is not
     * on screen; the presenter is told it disappeared.
     */
    @Override
    public void disableInteraction() {
        if (getView() != null) {

            questionChoicesWebView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            wordingExerciseButton.setEnabled(false);
            presenter.questionDisappeared();
        }
    }

    /**
     * Set in displayQuestion; read when the choices page finishes loading to keep an answered
     * question untouchable.
     */
    private boolean questionAnswered;

    /**
     * Reports the answer to the host first. Then it either flips to the explanation after
     * DELAY_FLIP_MS, with a null check since the view may be unbound by then, or removes the
     * explanation button from layout.
     */
    @Override
    public void onQuestionAnswered(Question question, boolean shouldFlipCard) {
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionFragmentActivity) {
            ((QuestionFragmentActivity) activity).onQuestionAnswered(question);
        }
        if (shouldFlipCard) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (cardFlipGroup != null) {
                        flipCard();
                    }
                }
            }, DELAY_FLIP_MS);
        } else {
            btnExplication.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSelectedIndexes() {
        // Only triggers the page function; nothing is returned to this method.
        questionChoicesWebView.evaluateJavascriptCompat("getSelectedIndexes()");
    }

    /**
     * Content scrolls when it is taller than the scroll view minus its paddings: a 1000 high view
     * with 950 of content and 30 padding top and bottom gives 1000 < 1010, true.
     */
    private boolean canScroll() {
        int contentHeight = scrollContent.getHeight();
        return (this.scrollView.getHeight() < contentHeight + this.scrollView.getPaddingTop() + this.scrollView.getPaddingBottom());
    }

    /**
     * Shared sound manager; mediaPlayerList collects the players it starts for this fragment so
     * onDestroyView can stop them all.
     */
    private MediaPlayerManager mediaPlayerManager;
    /**
     * The question's own audio, replaced by setAudioMedia and released in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    private List<MediaPlayer> mediaPlayerList;

    @BindView(R.id.item_list_ad_imageview)
    ImageView imageViewAd;

    @BindView(R.id.icon_sound)
    ImageView iconSound;

    /**
     * Only adventure mode shows the icon; it reflects the shared manager's global sound setting.
     */
    private void refreshIconSound() {
        if (isAdventureQuestion) {
            iconSound.setVisibility(View.VISIBLE);
            if (MediaPlayerManager.getInstance(getContext()).isSoundEnabled()) {
                iconSound.setImageResource(R.drawable.icon_quiz_sound_on);
            } else {
                iconSound.setImageResource(R.drawable.icon_quiz_sound_off);
            }
        }
    }

    /**
     * Toggles the global sound setting, then redraws the icon to match the new state.
     */
    @OnClick(R.id.btn_sound)
    public void onToggleSound() {
        MediaPlayerManager.getInstance(getContext()).playClickSound();
        MediaPlayerManager.getInstance(getContext()).toggleSound();
        refreshIconSound();
    }

    /**
     * Kept so the explanation button can show the ad again and onDestroyView can destroy it.
     */
    private NativeCustomTemplateAd nativeCustomTemplateAd;

    /**
     * The ad is stored before loading its image, so a later explanation click can show it once an
     * image is present. The image URL is built from the ad's Cloudinary id at the image view's
     * current width, and a successful Picasso load shows the ad.
     */
    @Override
    public void displayAdImage(NativeCustomTemplateAd nativeCustomTemplateAd, int shouldJumpToNext) {

        if (nativeCustomTemplateAd == null || imageViewAd == null) {
            return;
        }
        this.nativeCustomTemplateAd = nativeCustomTemplateAd;

        CharSequence cloudiaryId = AdsUtils.getCloudinaryId(nativeCustomTemplateAd);
        if (!TextUtils.isEmpty(cloudiaryId)){
            String url = CloudinaryManager.getInstance(getContext()).getListUrl(cloudiaryId.toString(), CloudinaryFormat.PNG, imageViewAd.getWidth(), CloudinaryCropType.SCALE);
            Picasso.get().load(url)
                        .into(imageViewAd, new Callback() {
                            @Override
                            public void onSuccess() {
                                showAd(nativeCustomTemplateAd);
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });
            }
    }

    /**
     * Destroy failures are only logged, so tearing down the view never fails on the ad.
     */
    private void releaseAd() {
        if (nativeCustomTemplateAd != null) {
            try {
                nativeCustomTemplateAd.destroy();
            } catch (Exception ex) {
                Timber.e("Could not release Ad");
            }
        }
    }

    /**
     * Reverses showAd: the image slides down by its intrinsic height and the bottom group's
     * padding shrinks back to its base value. An unbound view or an image never loaded means there
     * is nothing to hide.
     */
    private void hideAd() {

        if (imageViewAd == null || imageViewAd.getDrawable() == null) {
            return;
        }
        int height = imageViewAd.getDrawable().getIntrinsicHeight();
        ObjectAnimator animationAd = ObjectAnimator.ofFloat(imageViewAd, "translationY", 0f, height);
        animationAd.setDuration(HIDE_AD_ANIMATION_DURATION);
        animationAd.start();

        ValueAnimator animValue = ValueAnimator.ofInt(height, 0);
        animValue.addUpdateListener(animation -> {
            int value = (int) animValue.getAnimatedValue();
            if (groupBottom != null) {
                groupBottom.setPadding(0, 0, 0, value + questionGroupBottomPaddingBottom);
            }
        });
        animValue.setDuration(HIDE_AD_ANIMATION_DURATION);
        animValue.start();

    }

    /**
     * Slides the ad image up from its own height to zero while the bottom group's padding grows by
     * the same height on top of the base padding. An image 200 high moves 200 to 0 and sets scroll
     * padding to 240.
     */
    private void showAd(NativeCustomTemplateAd nativeCustomTemplateAd) {

        if (nativeCustomTemplateAd == null || imageViewAd == null || imageViewAd.getDrawable() == null) {
            return;
        }

        int height = (int) (imageViewAd.getDrawable().getIntrinsicHeight());

        // Bottom padding of 1.2 times the ad height keeps scroll content clear of the ad.
        scrollContent.setPadding(scrollContent.getPaddingLeft(), scrollContent.getTop(), scrollContent.getPaddingRight(), (int) (height * 1.2f));
        imageViewAd.setTranslationY(height);
        ObjectAnimator animationAd = ObjectAnimator.ofFloat(imageViewAd, "translationY", height, 0f);

        ValueAnimator animValue = ValueAnimator.ofInt(0, height);

        animValue.addUpdateListener(animation -> {
            int value = (int) animValue.getAnimatedValue();
            if (groupBottom != null) {
                groupBottom.setPadding(0, 0, 0, value + questionGroupBottomPaddingBottom);
            }
        });
        showAdAnimation = new AnimatorSet();
        showAdAnimation.playTogether(animationAd, animValue);
        showAdAnimation.setDuration(SHOW_AD_ANIMATION_DURATION);
        showAdAnimation.setInterpolator(AnimateUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        showAdAnimation.start();

        // Each show resets the click handler to forward this ad to the presenter.
        imageViewAd.setOnClickListener((v) -> {
            presenter.onAdClicked(nativeCustomTemplateAd);
        });

        // An impression is recorded each time showAd runs, including repeated shows from the
        // explanation button.
        nativeCustomTemplateAd.recordImpression();
    }

}
