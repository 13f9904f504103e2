/*
 * Drives the quiz results screen: it works out correct, incorrect and total question counts from
 * one of several sources, turns them into a score and a mention string, and pushes them to the
 * view, then handles the retry, share, close and secondary-quiz actions. For a regular category,
 * onCategoryLoaded either counts the temporary progressions or runs getResultsAsync on an IO
 * thread, which fills the counter fields before doUpdateViews renders them on the main thread.
 * Random and annals quizzes enter through loadRandomQuizResults and loadAnnalQuizResults instead,
 * and set flags that later steer retry and share. Resets go through resetQuizAsync, which clears
 * progress in the background and then relaunches the matching quiz screen. The counters, flags and
 * subscription are shared mutable state, so setTrainingType, setIsAdventureQuiz and
 * shouldTrackFinishQuizResult must be called before doUpdateViews runs for them to affect what it
 * renders and tracks.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz.results;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.datasources.stats.IStatsManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryHighlighTag;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.quiz.CompleteQuiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.ratingDialog.RatingDialogManager;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.CalculationUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uses the inherited contentDatasource, parentCategory and view fields throughout; parentCategory
 * is read by every share, retry and reset path, and loadAnnalQuizResults overwrites it.
 */
class QuizResultsPresenter extends GetCategoryPresenter<QuizResultsMvp.IQuizResultsView> implements QuizResultsMvp.IQuizResultsPresenter {

    /**
     * Link passed to the special share button in doUpdateViews when a non-ACTU discipline scores
     * at least MIN_SCORE_SHARING_PARENTS.
     */
    private static final String LINK_SHARE_PARENT_GOOD_SCHORE = "https://quizapp.example/";
    /**
     * Compared with the same score that doUpdateViews truncates into a percentage, so 74.9 hides
     * the parent share and 75 shows it.
     */
    private static final float MIN_SCORE_SHARING_PARENTS = 75;


    /**
     * Holds whichever background job started last; getResultsAsync and resetQuizAsync both assign
     * it, and releaseSubscription clears it when the job finishes or fails.
     */
    @Nullable
    private Subscription subscription;
    private final RatingDialogManager ratingDialogManager;
    private final IAnalyticsManager analyticsManager;
    private final LocalNotificationsService localNotificationService;
    private final IStatsManager statsManager;
    private final boolean isScreenshotMode;
    /**
     * One-shot flag: doUpdateViews sends the finish-quiz analytics event only while it is true and
     * then resets it, so redrawing does not send the event twice.
     */
    private boolean trackResult;
    /**
     * The three counters are filled by whichever load path ran, and every score, mention and share
     * message is computed from them.
     */
    private int numberOfQuestionsCorrect;
    private int numberOfQuestionsIncorrect;
    private int numberOfQuestionTotal;
    /**
     * Set only by loadTemporaryResults; updateProgressionViews recounts correct and incorrect
     * answers from it.
     */
    private List<Progression> progressionList;
    private boolean isRandomQuiz;
    /**
     * Non-null only for a custom random quiz; it chooses between the custom and quiz-of-the-day
     * screen on retry and the matching sharing type.
     */
    private Category randomQuizDisciplineCategory;
    private boolean isAnnalsQuiz;
    private Quiz annalsQuiz;
    private TrainingType trainingType;
    @Nullable
    private Integer timeElapsed;
    private int numberOfExercicesFullyCorrect;
    /**
     * Assigned inside the background job of getResultsAsync.
     */
    private boolean hasSecondaryQuiz;
    private Category disciplineCategory;
    /**
     * Filled by getChallengeWebLink; doUpdateViews offers it as a share link only when the parent
     * share button does not apply.
     */
    private String challengeWebLink;

    private boolean isAdventureQuiz;
    /**
     * Used only to pass to the share and snap analytics helpers.
     */
    private final ILoginDatasource loginDatasource;

    QuizResultsPresenter(IContentDatasource contentDatasource,
                         RatingDialogManager ratingDialogManager,
                         IAnalyticsManager analyticsManager,
                         LocalNotificationsService localNotificationService,
                         IStatsManager statsManager,
                         ILoginDatasource loginDatasource,
                         boolean isScreenshotMode) {
        super(contentDatasource);
        this.ratingDialogManager = ratingDialogManager;
        this.analyticsManager = analyticsManager;
        this.localNotificationService = localNotificationService;
        this.statsManager = statsManager;
        this.isScreenshotMode = isScreenshotMode;
        this.loginDatasource = loginDatasource;
    }

    @Override
    protected void onCategoryLoaded(@Nullable Category category) {
        // A null category skips all result loading, but stats are still requested below.
        if (category != null) {
            // The discipline is kept for analytics, the parent-share check and the last-quiz
            // notification check.
            disciplineCategory = contentDatasource.getParentDiscipline(category);

            // Without saved progressions the results come from the temporary list; passing null
            // leaves randomQuizDisciplineCategory unset.
            if (!FlavorUtils.canSaveProgressions()) {
                loadTemporaryResults(null);
            } else {
                getResultsAsync(category);
            }

            if (view != null) {
                view.setToolbarTitle(category.title());
            }
        }

        loadStats();
    }

    /**
     * Counts the category's results on an IO thread, then on the main thread renders them and
     * either shows per-quiz scores or the reset button.
     */
    private void getResultsAsync(Category category) {
        subscription = Observable.create(new Observable.OnSubscribe<List<CategoryContentProgression>>() {
            @Override
            public void call(Subscriber<? super List<CategoryContentProgression>> subscriber) {

                // Runs on the background thread; doUpdateViews later reads the link this stores.
                getChallengeWebLink(category);

                CategoryContentProgression contentProgression;
                List<CategoryContentProgression> contentProgressions = new ArrayList<>();

                // The assignment records whether secondary quizzes exist and picks the branch in
                // one step.
                if (hasSecondaryQuiz = contentDatasource.hasSecondaryQuiz(category)) {
                    List<CategoryContentProgression> separatedProgressions = contentDatasource.getQuizChildrenContentProgressionSeparated(category);
                    contentProgressions.addAll(separatedProgressions);

                    for (CategoryContentProgression progression : separatedProgressions) {
                        // Only fully finished sub-quizzes add to the totals: a progression with 7
                        // of 10 questions completed adds nothing, so the overall score covers
                        // finished quizzes only.
                        if (progression != null && progression.numberOfContentCompleted() == progression.numberOfContentTotal()) {
                            numberOfQuestionsCorrect += progression.numberOfContentCorrect();
                            numberOfQuestionsIncorrect += progression.numberOfContentIncorrect();
                            numberOfQuestionTotal += progression.numberOfContentTotal();
                            numberOfExercicesFullyCorrect += progression.numberOfExercicesFullyCorrect();
                        }
                    }
                } else {
                    // Total and correct are assigned here, while the incorrect and fully-correct
                    // counts are added onto the current field values.
                    contentProgression = contentDatasource.getQuizChildrenContentProgression(category);
                    numberOfQuestionTotal = contentProgression.numberOfContentTotal();
                    numberOfQuestionsCorrect = contentProgression.numberOfContentCorrect();
                    numberOfQuestionsIncorrect += contentProgression.numberOfContentIncorrect();
                    numberOfExercicesFullyCorrect += contentProgression.numberOfExercicesFullyCorrect();
                    if (isExam()) {
                        // The exam time is looked up for parentCategory rather than the category
                        // passed in, and is kept only when a progression exists.
                        ExamProgression examProgression = contentDatasource.getExamProgression(parentCategory);
                        if (examProgression != null) {
                            timeElapsed = examProgression.timeElapsed();
                        }
                    }
                    contentProgressions.add(contentProgression);
                }

                // Emits a one-element list in the single-quiz branch; the secondary branch emits
                // one element per sub-quiz returned.
                subscriber.onNext(contentProgressions);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CategoryContentProgression>>() {
            @Override
            public void onCompleted() {
                releaseSubscription();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the subscription is released without updating the view, so the screen
                // keeps whatever it showed before.
                releaseSubscription();
            }

            @Override
            public void onNext(List<CategoryContentProgression> contentProgressions) {
                // Rendered first from the counters the background job just filled.
                doUpdateViews();

                // With several sub-quizzes, each non-empty one gets a score, or -1 when
                // unfinished; null or empty entries are left out of the list.
                if (contentProgressions.size() > 1) {
                    List<Integer> scoreList = new ArrayList<>();

                    for (CategoryContentProgression progression : contentProgressions) {
                        if (progression != null && progression.numberOfContentTotal() > 0) {
                            scoreList.add(getScoreForSecondaryQuiz(progression));
                        }
                    }

                    view.displayMultiQuizScore(scoreList);
                    view.hideResetButton();
                } else {
                    view.showResetButton();
                }
            }
        });
    }

    /**
     * Scans the category's quiz children and keeps the challenge link of the last CompleteQuiz
     * whose link is non-empty; a null list leaves the field unchanged.
     */
    private void getChallengeWebLink(Category category) {
        contentDatasource.getCategoryQuizChildren(category, quizChildrenList -> {
            if (quizChildrenList != null) {
                for (QuizContent quizContent : quizChildrenList) {
                    if (quizContent instanceof CompleteQuiz) {
                        CompleteQuiz completeQuiz = (CompleteQuiz) quizContent;
                        if (completeQuiz.quiz() != null && !TextUtils.isEmpty(completeQuiz.quiz().challengeWebLink())) {
                            challengeWebLink = completeQuiz.quiz().challengeWebLink();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Returns -1 as the marker for an unfinished sub-quiz, otherwise the score from correct and
     * total: 8 of 10 completed with 6 correct gives -1, while 10 of 10 with 6 correct gives
     * getScore(6, 10).
     */
    private int getScoreForSecondaryQuiz(CategoryContentProgression progression) {
        if (progression.numberOfContentCompleted() == progression.numberOfContentTotal()) {
            return CalculationUtils.getScore(progression.numberOfContentCorrect(), progression.numberOfContentTotal());
        } else {
            return -1;
        }
    }

    @Override
    public void releaseSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void onRetryButtonClicked() {
        // A normal or annals quiz is reset in full with position -1; a random quiz is not reset
        // but relaunched, and with no parent category and no random flag nothing happens.
        if (parentCategory != null && !isRandomQuiz) {
            resetQuizAsync(-1);

            // Annals quizzes skip the reset analytics event.
            if (!isAnnalsQuiz) {
                Category discipline = contentDatasource.getParentDiscipline(parentCategory);
                if (discipline != null) {
                    AnalyticsUtils.trackResetQuizEvent(analyticsManager, discipline, parentCategory);
                }
            }
        } else if (isRandomQuiz) {
            if (randomQuizDisciplineCategory != null) {
                view.launchQuizPersoScreen(randomQuizDisciplineCategory);
            } else {
                view.launchRandomQuizScreen();
            }
        }
    }

    @Override
    public void onShareButtonClicked() {
        SharingType sharingType;
        // Annals results share raw correct and total counts, while the other branches share a
        // display score computed from the same counters.
        if (isAnnalsQuiz && parentCategory != null && annalsQuiz != null) {
            sharingType = SharingType.RESULT_ANNALS_QUIZ;
            view.displayShareDialog(sharingType, annalsQuiz.id(), parentCategory.title() + " : " + annalsQuiz.title(), String.valueOf(numberOfQuestionsCorrect), String.valueOf(numberOfQuestionTotal));
            AnalyticsUtils.trackShareAnnalContentEvent(analyticsManager, contentDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.ANNAL_QUIZ_RESULT);
        } else if (isRandomQuiz) {
            if (randomQuizDisciplineCategory != null) {
                sharingType = SharingType.RESULT_QUIZ_CUSTOM;
            } else {
                sharingType = SharingType.RESULT_QUIZ_OF_DAY;
            }
            if (parentCategory != null) {
                view.displayShareDialog(sharingType, parentCategory.id(), parentCategory.title(), FlavorUtils.getDisplayScore((CalculationUtils.getScore(numberOfQuestionsCorrect, numberOfQuestionTotal))));
            } else {
                view.displayShareDialog(sharingType, null, null, FlavorUtils.getDisplayScore((CalculationUtils.getScore(numberOfQuestionsCorrect, numberOfQuestionTotal))));
            }

            AnalyticsUtils.trackShareContentEvent(analyticsManager, contentDatasource, loginDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ_RESULT);
        } else {
            // Non-random quizzes pick the sharing type from the training type, falling back to a
            // plain quiz result when it is neither exam nor testing.
            if (TrainingType.EXAM.equals(trainingType)) {
                sharingType = SharingType.RESULT_EXAM;
            } else if (TrainingType.TESTING.equals(trainingType)) {
                sharingType = SharingType.RESULT_TESTING;
            } else {
                sharingType = SharingType.RESULT_QUIZ;
            }

            if (parentCategory != null) {
                view.displayShareDialog(sharingType, parentCategory.id(), parentCategory.title(), FlavorUtils.getDisplayScore(CalculationUtils.getScore(numberOfQuestionsCorrect, numberOfQuestionTotal)));
            } else {
                view.displayShareDialog(sharingType, null, null, FlavorUtils.getDisplayScore(CalculationUtils.getScore(numberOfQuestionsCorrect, numberOfQuestionTotal)));
            }

            AnalyticsUtils.trackShareContentEvent(analyticsManager, contentDatasource, loginDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ_RESULT);
        }
    }

    @Override
    public void onCloseToolbarButtonClicked() {
        // The rating dialog takes the place of closing; only when it is not due does the screen
        // finish here.
        if (ratingDialogManager.shouldDisplayRatingDialog()) {
            view.displayRatingDialog();
        } else {
            view.finishScreen();
        }
    }

    @Override
    public void shouldTrackFinishQuizResult() {
        // Arms the one-shot analytics flag read by doUpdateViews.
        trackResult = true;
    }

    @Override
    public void loadRandomQuizResults(Category disciplineCategory) {
        // The flag must be set here because retry and share branch on it after loading.
        isRandomQuiz = true;
        loadTemporaryResults(disciplineCategory);
    }

    /**
     * Counts each QuestionProgression in the temporary list toward the total and each CORRECT
     * status toward correct; null statuses count as not correct. With 2 of 3 correct, 2/3*100 =
     * 66.67 rounds to 67; an empty list gives 0. The temporary list is then cleared in the
     * datasource.
     */
    private void loadTemporaryResults(Category disciplineCategory) {
        view.showResetButton();

        this.randomQuizDisciplineCategory = disciplineCategory;
        progressionList = contentDatasource.getTemporaryQuestionProgressionList();
        numberOfQuestionsCorrect = 0;
        numberOfQuestionTotal = 0;
        for (int i = 0, size = progressionList.size(); i < size; i++) {
            Progression progression = progressionList.get(i);
            if (progression instanceof QuestionProgression) {
                QuestionProgressionStatus progressionStatus = ((QuestionProgression) progression).status();

                if (progressionStatus != null) {
                    if (QuestionProgressionStatus.CORRECT == progressionStatus) {
                        numberOfQuestionsCorrect++;
                    }
                }

                numberOfQuestionTotal++;
            }
        }

        int correctAnswersPercentage = 0;
        if (numberOfQuestionTotal > 0) {
            correctAnswersPercentage = Math.round(((float) numberOfQuestionsCorrect / (float) numberOfQuestionTotal) * 100);
        }

        view.setCorrectAnswersPercentage(correctAnswersPercentage);
        updateMention(correctAnswersPercentage);

        // Reset temporary question result.
        contentDatasource.clearTemporaryQuestionsProgression();
        loadStats();
    }

    /**
     * Secondary quizzes open only when the given score reaches the unlock minimum; otherwise the
     * locked popup gets position minus one along with the minimum as an int.
     */
    @Override
    public void onSecondaryQuizClicked(int position, int score) {
        AnalyticsUtils.trackClickSecondaryQuiz(analyticsManager, disciplineCategory);

        if (score >= FlavorUtils.getMinScoreToUnlockSecondaryQuiz()) {
            view.launchSecondaryQuizScreen(parentCategory, trainingType, getContentTypeForQuiz(position));
        } else {
            view.showSecondaryQuizLocked((int) FlavorUtils.getMinScoreToUnlockSecondaryQuiz(), position - 1);
            AnalyticsUtils.trackPopinSecondaryQuizLocked(analyticsManager, disciplineCategory);
        }
    }

    /**
     * Maps positions 1 to 5 onto the five exercise content types; any other position, such as 0 or
     * 6, falls back to EXERCISE.
     */
    private ContentType getContentTypeForQuiz(int positionQuiz) {
        ContentType contentType = ContentType.EXERCISE;

        switch (positionQuiz) {
            case 1:
                contentType = ContentType.EXERCISE;
                break;
            case 2:
                contentType = ContentType.SECONDARY_EXERCICE;
                break;
            case 3:
                contentType = ContentType.THIRD_EXERCICE;
                break;
            case 4:
                contentType = ContentType.FOURTH_EXERCICE;
                break;
            case 5:
                contentType = ContentType.FIFTH_EXERCICE;
                break;
            default:
                break;
        }

        return contentType;
    }

    @Override
    public void onRetryButtonClicked(int quizPositionQuiz) {
        // Resets only the content type at that position; resetQuizAsync treats positions of zero
        // or less as a full reset.
        resetQuizAsync(quizPositionQuiz);
    }

    @Override
    public void onRetryButtonToAccessSecondaryQuizClicked(int quiPositionQuiz) {
        AnalyticsUtils.trackPopinSecondaryQuizLockedRetry(analyticsManager, disciplineCategory);
        resetQuizAsync(quiPositionQuiz);
    }

    @Override
    public void setIsAdventureQuiz(boolean adventureQuiz) {
        isAdventureQuiz = adventureQuiz;
    }

    @Override
    public void onNextButtonClicked() {
        view.finishScreen();
    }

    @Override
    public void onButtonSnapchatClicked() {
        AnalyticsUtils.trackSnapQuizEvent(analyticsManager, contentDatasource, loginDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ_RESULT);
    }

    @Override
    public void onShareWebLinkButtonClicked(String webLink, boolean isActuQuiz) {
        if (view != null) {
            if (isActuQuiz) {
                view.doDisplayWebShareDialog(SharingType.QUIZ_WEB_LINK, webLink, parentCategory.title(), FlavorUtils.getDisplayScore(CalculationUtils.getScore(numberOfQuestionsCorrect, numberOfQuestionTotal)));
                AnalyticsUtils.trackShareActuQuizWithParents(analyticsManager, parentCategory);
            } else {
                view.doDisplayWebShareDialog(SharingType.QUIZ_PARENTS_GOOD_SCORE, webLink, parentCategory.title(), FlavorUtils.getDisplayScore(CalculationUtils.getScore(numberOfQuestionsCorrect, numberOfQuestionTotal)));
                AnalyticsUtils.trackShareResultsWithParentsEvent(analyticsManager, contentDatasource, loginDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ_RESULT);
            }
        }
    }

    /**
     * Null until a non-null category has been loaded.
     */
    @Nullable
    @Override
    public Category getDiscipline() {
        return disciplineCategory;
    }

    /**
     * Shows the progress bar, then resets progress on an IO thread; positions of zero or less pass
     * null instead of a content type. Errors still go on to onResetQuestionsCompleted, so the user
     * is taken to the quiz screen even if the reset failed.
     */
    private void resetQuizAsync(final int positionQuiz) {
        view.displayProgressbar();
        subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ContentType quizType = null;

                if (positionQuiz > 0) {
                    quizType = getContentTypeForQuiz(positionQuiz);
                }

                contentDatasource.resetQuestionsInContext(parentCategory, annalsQuiz, quizType);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                releaseSubscription();
            }

            @Override
            public void onError(Throwable throwable) {
                releaseSubscription();
                onResetQuestionsCompleted(positionQuiz);
            }

            @Override
            public void onNext(Boolean success) {
                onResetQuestionsCompleted(positionQuiz);
            }
        });
    }

    /**
     * Recounts correct and incorrect answers from progressionList, ignoring other statuses, and
     * leaves the total as it was before redrawing.
     */
    private void updateProgressionViews() {
        numberOfQuestionsCorrect = 0;
        numberOfQuestionsIncorrect = 0;
        for (int i = 0, size = progressionList.size(); i < size; i++) {
            Progression progression = progressionList.get(i);
            if (progression instanceof QuestionProgression) {
                QuestionProgressionStatus progressionStatus = ((QuestionProgression) progression).status();
                if (progressionStatus != null) {
                    switch (progressionStatus) {
                        case CORRECT:
                            numberOfQuestionsCorrect++;
                            break;
                        case INCORRECT:
                            numberOfQuestionsIncorrect++;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        doUpdateViews();
    }

    /**
     * Renders the current counters: it builds a finished progression, sets the score, mention,
     * answer details and share button, and sends the one-time analytics event.
     */
    private void doUpdateViews() {

        CategoryWithIconContentProgression progression = CategoryWithIconContentProgression.create(CategoryWithIcon.create(parentCategory, null),
                numberOfQuestionsCorrect,
                numberOfQuestionsIncorrect,
                numberOfQuestionTotal,
                null,
                numberOfExercicesFullyCorrect);

        progression.setProgressionFinished(true);

        // The elapsed time reaches both the view and the progression only for exams that recorded
        // one.
        if (isExam() && timeElapsed != null) {
            view.setTimeElapsedToScoreExtraView(timeElapsed);
            progression.setElapsedTime(timeElapsed);
        }

        // Score stays 0 with no questions, so getScore is never called on an empty progression.
        float score = 0;
        if (numberOfQuestionTotal > 0) {
            score = FlavorUtils.getScore(progression);
        }
        // Screenshot mode replaces the computed score with 83, and the mention, tracking and
        // parent-share check all follow that value.
        if (isScreenshotMode) {
            score = 83f;
        }

        view.setCorrectAnswersPercentage(score);
        // Truncates rather than rounds, so a score of 79.9 becomes 79 for the mention and
        // analytics.
        int percentage = (int) score;

        Quiz.QUIZ_MENTION mention = updateMention(percentage);
        if (trackResult) {
            if (!isAdventureQuiz) {
                AnalyticsUtils.trackFinishQuizResult(analyticsManager, parentCategory, percentage);
            } else {
                AnalyticsUtils.trackFinishAdventureQuizResult(analyticsManager, percentage);
            }
            trackResult = false;
        }

        // Adventure quizzes offer the next button for any mention except REPEAT_A_YEAR.
        if (isAdventureQuiz && mention != Quiz.QUIZ_MENTION.REPEAT_A_YEAR) {
            view.showNextButton();
        }

        // Replaces the percentage shown above with -1 for non-exam quizzes in this app flavor; the
        // mention has already been computed from the real score.
        if (FlavorUtils.isAppPuissanceAlpha() && !isExam()) {
            view.setCorrectAnswersPercentage(-1);
        }

        view.setAnswersDetails(progression);

        // The parent share takes precedence: it needs a known non-ACTU discipline and a score of
        // at least 75, and only otherwise does a non-empty challenge link get the button.
        if (disciplineCategory != null && CategoryHighlighTag.ACTU != disciplineCategory.getHighlighTag() && score >= MIN_SCORE_SHARING_PARENTS) {
            view.displaySpecialShareButton(LINK_SHARE_PARENT_GOOD_SCHORE, false);
        } else if (!TextUtils.isEmpty(challengeWebLink)) {
            view.displaySpecialShareButton(challengeWebLink, true);
        }
    }

    @Override
    public void loadAnnalQuizResults(Category parentCategory, Quiz quiz) {
        view.showResetButton();

        isAnnalsQuiz = true;
        // Overwrites the inherited parentCategory, so later retry, reset and share calls use this
        // category.
        this.parentCategory = parentCategory;
        this.annalsQuiz = quiz;

        if (parentCategory != null && quiz != null) {
            CategoryContentProgression progression = contentDatasource.getQuizProgression(this.parentCategory, quiz);
            numberOfQuestionsCorrect = progression.numberOfContentCorrect();
            numberOfQuestionTotal = progression.numberOfContentTotal();
            int percentage = Math.round(((float) numberOfQuestionsCorrect / (float) numberOfQuestionTotal) * 100);
            view.setCorrectAnswersPercentage(percentage);
            updateMention(percentage);
        }

        loadStats();
    }

    @Override
    public void loadStats() {
    }

    @Override
    public void onStatsCardClicked() {
        view.launchStatsPage();
    }

    /**
     * Maps the flavor's mention for a percentage to a string resource and sets it on the view. The
     * Cahier flavor folds six mentions into three strings, with any mention other than VERY_WELL
     * or PERFECT getting the lowest one.
     */
    private Quiz.QUIZ_MENTION updateMention(int percentage) {

        Quiz.QUIZ_MENTION mention = FlavorUtils.getMention(percentage);
        int mentionStringResId;
        if (FlavorUtils.isAppCahier()) {
            switch (mention) {
                case VERY_WELL:
                    mentionStringResId = R.string.cahier_quizMention_50_70_percent;
                    break;
                case PERFECT:
                    mentionStringResId = R.string.cahier_quizMention_80_100_percent;
                    break;
                case GOOD_ENOUGH:
                case WELL:
                case REPEAT_A_YEAR:
                case RETAKE:
                default:
                    mentionStringResId = R.string.cahier_quizMention_0_40_percent;
                    break;
            }
        } else {
            switch (mention) {
                case PERFECT:
                    mentionStringResId = R.string.quizMention_100_percent;
                    break;
                case REPEAT_A_YEAR:
                    mentionStringResId = R.string.quizMention_0_25_percent;
                    break;
                case RETAKE:
                    mentionStringResId = R.string.quizMention_25_50_percent;
                    break;
                case GOOD_ENOUGH:
                    mentionStringResId = R.string.quizMention_50_60_percent;
                    break;
                case WELL:
                    mentionStringResId = R.string.quizMention_60_80_percent;
                    break;
                case VERY_WELL:
                default:
                    mentionStringResId = R.string.quizMention_80_100_percent;
                    break;
            }
        }
        view.setMention(mentionStringResId);

        return mention;
    }

    /**
     * Does nothing if the view is gone; otherwise annals quizzes reopen their quiz, and others
     * update the last-quiz notification and open the main quiz for positions below 1 or the
     * secondary quiz at that position.
     */
    private void onResetQuestionsCompleted(final int positionQuiz) {
        if (view != null) {
            view.hideProgressbar();

            if (isAnnalsQuiz) {
                view.launchAnnalQuizScreen(annalsQuiz);
            } else {
                // Check if secondlast quiz in discipline missing
                checkIsSecondLastQuizInDiscipline();
                if (positionQuiz < 1) {
                    view.launchQuizScreen(parentCategory, trainingType);
                } else {
                    view.launchSecondaryQuizScreen(parentCategory, trainingType, getContentTypeForQuiz(positionQuiz));
                }
            }
        }
    }

    /**
     * Only category-based quizzes with a known discipline affect the notification: it is scheduled
     * when the datasource reports a missing quiz and removed otherwise.
     */
    private void checkIsSecondLastQuizInDiscipline() {
        if (!isAnnalsQuiz && !isRandomQuiz && disciplineCategory != null) {
            QuizContent quizContent = contentDatasource.getMissingQuizContent(disciplineCategory);
            if (quizContent != null) {
                localNotificationService.scheduleLastQuizInFieldNotification(quizContent.id(), disciplineCategory.title());
            } else {
                localNotificationService.removeLastQuizInDisiciplineNotFinishedNotification(disciplineCategory.title());
            }
        }
    }

    /**
     * A null trainingType counts as not an exam, because EXAM.equals(null) is false.
     */
    private boolean isExam() {
        return TrainingType.EXAM.equals(trainingType);
    }
}
