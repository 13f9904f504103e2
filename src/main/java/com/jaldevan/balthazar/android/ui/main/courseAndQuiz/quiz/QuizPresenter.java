/*
 * Drives a quiz screen for one of several quiz kinds: a chapter quiz, a training test or exam, a
 * single annal quiz inside a chapter, or a random or per-discipline random set. For a chapter, the
 * base class hands over the category in onCategoryLoaded. The secondary exercise set is then
 * chosen on an io thread, the quiz children are fetched, and they are flattened by
 * toQuestionsItemList into the pager item list, with optional intro pages and ad items. Saved
 * progression then picks the first page to show. As pages change and questions are answered, the
 * presenter updates the toolbar, reminders, exam timer and saved exam status. On finish it routes
 * to the matching results screen, counter, analytics and notification calls. The setters for
 * training type, annal quiz and quiz type must be called before loading starts, since they steer
 * filtering, the load type and the early return for random quizzes.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.quiz.CompleteQuiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForCategoryCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForCategoryCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.debug.DebugQuizUtils;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three callback-caller interfaces so that datasource replies, made through
 * callback objects built with this presenter, come back to the onGet... and onProgression...
 * methods below; view, parentCategory and contentDatasource come from GetCategoryPresenter.
 */
class QuizPresenter extends GetCategoryPresenter<QuizMvp.IView> implements QuizMvp.IQuizPresenter, ProgressionForCategoryCallbackCaller, CourseAndQuizAvailabilityCallbackCaller, ProgressionForContentCallbackCaller {

    /**
     * Number of questions requested from both getRandomQuestions overloads for a random or
     * per-discipline quiz.
     */
    private final static int NB_RANDOM_QUIZ_QUESTIONS = 20;
    /**
     * Passed as the last argument of both random-question queries.
     */
    private final static boolean RANDOM_QUIZ_INCLUDE_EXTRA_CHAPTERS = false;

    @NonNull
    private final AdsManager adsManager;

    @NonNull
    private final IAnalyticsManager analyticsManager;

    @NonNull
    private final CounterManager counterManager;

    @NonNull
    private final SharedPreferencesUtils sharedPrefencesUtils;

    private final boolean isTablet;

    @NonNull
    private final LocalNotificationsService localNotificationService;

    @NonNull
    private final ILoginDatasource loginDatasource;

    /**
     * Disposable of the async load that subscribed most recently; loadQuizAsync and
     * loadRandomQuestionsList both overwrite it, and releaseSubscription disposes and clears it.
     */
    private Disposable subscription;
    /**
     * Items shown by the pager, in pager order: question pages, quiz introduction pages and ad
     * pages, so an index here is a pager position; rebuilt on each call of toQuestionsItemList.
     */
    private List<IQuestionItem> questionItemList;
    /**
     * Only the Question objects, in the same order as their pages but without intro or ad pages;
     * read by the debug fill method.
     */
    private List<Question> questionsLists;
    /**
     * Number of items between two ad pages; a value of zero or less turns ad insertion off.
     */
    private int adInterval = 4;
    private boolean isRandomQuiz;
    /**
     * Refreshed in onPageSelected from the type of the item at the current position and exposed
     * through isCurrentItemAd().
     */
    private boolean isCurrentItemAd;
    private boolean isFavorite;
    private boolean isAdventureQuiz;
    private boolean isDimensionTestQuiz;

    private TrainingType trainingType;
    /**
     * Id of the annal quiz; while non-null, toQuestionsItemList keeps only content linked to it
     * and onCategoryLoaded hides the related course button.
     */
    private String quizAnnalId;
    /**
     * Id of the first content returned for the chapter; it keys the not-finished reminders that
     * are scheduled and removed.
     */
    private String quizId;
    private String quizTitle;
    /**
     * Which exercise set of the chapter to load; when null at load time, loadQuizAsync picks one
     * from the saved progression.
     */
    private ContentType secondaryQuizType;
    private boolean hasSecondaryQuizzes;

    /**
     * Exam length in the same unit as the timer ticks; null when the category has no annals
     * duration, and in that case no countdown is shown or started.
     */
    private Integer examDuration;
    /**
     * Null until the exam progression arrives or an exam status is saved; compared with FINISHED
     * to decide between resuming, saving and showing results.
     */
    private ExamProgressionStatus examProgressionStatus;
    /**
     * Last tick count reported by the view; it is the value saved with the exam progression and
     * the one the timer restarts from.
     */
    private int timeElapsed = 0;

    /**
     * Discipline of a per-discipline random quiz, or null for a fully random one; a null value is
     * what triggers the random-quiz finish event.
     */
    private Category disciplineForQuizPerso;
    /**
     * Discipline above the loaded chapter, resolved in onCategoryLoaded; used for analytics and
     * the last-quiz-in-discipline reminder.
     */
    private Category disciplineCategory;
    private Quiz annalsQuiz;

    /**
     * Current pager position; -1 until a page is selected, which the range checks before indexing
     * treat as out of range.
     */
    private int currentItemPosition = -1;
    /**
     * Ensures that a quiz or test not-finished reminder is scheduled at most once per presenter.
     */
    private boolean scheduledNotfication = false;

    QuizPresenter(@NonNull IContentDatasource contentDatasource,
                  @NonNull AdsManager adsManager,
                  @NonNull IAnalyticsManager analyticsManager,
                  @NonNull CounterManager counterManager,
                  @NonNull ILoginDatasource loginDatasource,
                  boolean isTablet,
                  @NonNull LocalNotificationsService localNotificationService,
                  @NonNull SharedPreferencesUtils sharedPrefencesUtils) {

        // The content datasource goes to the base class, which exposes it as contentDatasource.
        super(contentDatasource);
        this.adsManager    = adsManager;
        this.analyticsManager = analyticsManager;
        this.counterManager=counterManager;
        this.isTablet = isTablet;
        this.localNotificationService = localNotificationService;
        this.sharedPrefencesUtils = sharedPrefencesUtils;
        this.loginDatasource = loginDatasource;
    }

    @Override
    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    /**
     * Locks both moving ahead and answering while a drag runs; onQuestionFocused turns answering
     * back on once a page settles.
     */
    @Override
    public void onStartDraggingQuestion() {
        view.disableSwipingNextQuestion();
        view.disableInteractionWithCurrentQuestion();
    }

    @Override
    public void onQuestionFocused(int questionPosition) {
        // Positions outside the current item list are ignored.
        if (questionPosition >= 0 && questionPosition < questionItemList.size()) {

            // The signup gate is checked for each focused position; when signup is required, the
            // page is not treated as selected, so currentItemPosition, the bottom button and the
            // option menu stay as they were.
            boolean mustSignup = FlavorUtils.checkMustSignupBeforeContinuingQuiz(questionPosition, trainingType, sharedPrefencesUtils);

            if (mustSignup) {
                view.showSignupMandatoryPage();
            }
            else {
                view.refreshBottomButton();
                view.enableInteractionWithCurrentQuestion();
                onPageSelected(questionPosition);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In a random quiz each question can come from a different chapter, so the toolbar title
        // and course button are recomputed, but only when the position really changes.
        if (isRandomQuiz) {
            if (currentItemPosition != position && questionItemList != null) {
                initForRandomQuestion(position);
                currentItemPosition = position;
            }
        }
        currentItemPosition = position;

        // Records whether an ad page is showing, then refreshes the option menu so that it
        // reflects the new flag.
        if (questionItemList != null && currentItemPosition < questionItemList.size()) {
            IQuestionItem currentItem = questionItemList.get(currentItemPosition);
            isCurrentItemAd = currentItem instanceof QuestionAdItem;
            view.refreshOptionMenu();
        }
    }

    @Override
    public void setAnnalsQuiz(Quiz annalsQuiz) {
        this.annalsQuiz = annalsQuiz;
        if (annalsQuiz != null) {
            quizAnnalId = annalsQuiz.id();
        }
    }

    @Override
    public Quiz getQuiz(String id) {
        return contentDatasource.getQuiz(id);
    }

    @Override
    public void onReportContentCliked() {
        // Returns without reporting when there is no chapter, no items, or no valid current page
        // (including -1 before the first selection).
        if (parentCategory == null || questionItemList == null || currentItemPosition >= questionItemList.size() || currentItemPosition < 0) {
            return;
        }

        // The discipline title falls back to the chapter title when no discipline was resolved.
        String disciplineTitle = disciplineCategory != null ? disciplineCategory.title() : parentCategory.title();
        IQuestionItem questionItem = questionItemList.get(currentItemPosition);
        // Only question and intro pages can be reported, not ad pages; the position is sent
        // one-based (question 0 is reported as 1), and the last argument tells the view whether
        // the content belongs to an annal quiz.
        if (questionItem instanceof QuestionItem) {
            QuestionItem qItem = (QuestionItem) questionItem;
            String quizTitle = qItem.quiz() != null ? qItem.quiz().title() : parentCategory.title();
            view.openEmailToReportContent(disciplineTitle,
                    parentCategory.title(),
                    quizTitle,
                    qItem.questionPosition()+1,
                    UserProfileUtils.extractUserInfoForReportingContent(loginDatasource),
                    annalsQuiz != null);
        }
    }

    @Override
    public void setQuizType(ContentType secondaryQuizType) {
        this.secondaryQuizType = secondaryQuizType;
    }

    private void initForRandomQuestion(int position) {
        // Uses the synchronous availability overload, which returns the wrapper directly, to set
        // the course button and title from the question's own category; a question with no
        // category changes nothing, and a non-question page clears the title.
        IQuestionItem qItem = questionItemList.get(position);
        if (qItem instanceof QuestionItem) {
            Category category = ((QuestionItem) qItem).getParentCategory();
            if (category != null) {
                CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory = contentDatasource.areCourseAndQuizAvailableInCategory(category);
                view.displayRelatedCourseButton(areCourseAndQuizAvailableInCategory.hasCourses());
                view.setToolbarTitle(category.title());
            }
        }
        else {
            view.setToolbarTitle("");
        }
    }

    @Override
    public void onQuizFinished(boolean isServerChoosingToFinishExam) {
        // For an exam finishing by request, results open only once the saved status is FINISHED;
        // otherwise the user is asked to confirm. Confirming leads to internalValidateExam, which
        // saves FINISHED and calls back here with true, so the second pass opens the results. An
        // exam reaching this method with false falls through to the common path below.
        if (isExam() && isServerChoosingToFinishExam) {
            if (examProgressionStatus != null && examProgressionStatus == ExamProgressionStatus.FINISHED) {
                counterManager.addQuizFinished();
                view.launchQuizResultsScreen(parentCategory, trainingType, isServerChoosingToFinishExam);
            }
            else {
                view.displayConfirmValidateExamDialog();
            }
            return;
        }

        // Every path except the exam early return counts a finished quiz.
        counterManager.addQuizFinished();

        // The chapter finish event is sent only for non-annal quizzes finished with the flag set
        // and a known discipline; otherwise a dimension test sends its own event.
        if (disciplineCategory != null && isServerChoosingToFinishExam && annalsQuiz == null) {
            AnalyticsUtils.trackFinishQuizEvent(analyticsManager, disciplineCategory, parentCategory);
        }
        else if (isDimensionTestQuiz) {
            AnalyticsUtils.trackFinishDimensionTestQuizEvent(analyticsManager, parentCategory, quizTitle);
        }

        // Routing: a chapter or training quiz opens its results (a dimension test just closes the
        // screen), an annal quiz opens the annal results, and anything else is a random quiz.
        if (!isRandomQuiz && annalsQuiz == null) {
            if (isDimensionTestQuiz) {
                this.view.finishScreen();
            }
            else {
                this.view.launchQuizResultsScreen(parentCategory, trainingType, isServerChoosingToFinishExam);
            }

            // A plain chapter quiz drops its not-finished reminder, updates the discipline's
            // last-quiz reminder and records the first-finish preference; a testing quiz drops
            // only its test reminder; an exam leaves reminders as they are.
            if(trainingType == null && !TextUtils.isEmpty(quizId)) {
                localNotificationService.removeQuizNotFinishedNotification(quizId);
                checkIsSecondLastQuizInDiscipline();
                sharedPrefencesUtils.setReadyAppOpenedCountAfterFirstQuizFinished();
            }
            else if(trainingType == TrainingType.TESTING && !TextUtils.isEmpty(quizId)) {
                localNotificationService.removeTestNotFinishedNotification(quizId);
            }
        }
        else if (annalsQuiz != null) {
            this.view.launchAnnalsQuizResultsScreen(parentCategory, annalsQuiz);
            AnalyticsUtils.trackFinishAnnalQuizEvent(analyticsManager, disciplineCategory, parentCategory);
        }
        else {
            this.view.launchRandomQuizResultsScreen();
            if (disciplineForQuizPerso == null) {
                AnalyticsUtils.trackFinishRandomQuizEvent(analyticsManager);
            }
        }
    }

    private void checkIsSecondLastQuizInDiscipline() {
        if(disciplineCategory == null) {
            return;
        }

        // If the datasource still reports a missing quiz in the discipline, a reminder for it is
        // scheduled under the discipline title; otherwise that discipline's reminder is removed.
        QuizContent missingQuizContent = contentDatasource.getMissingQuizContent(disciplineCategory);
        if (missingQuizContent != null) {
            localNotificationService.scheduleLastQuizInFieldNotification(missingQuizContent.id(), disciplineCategory.title());
        }
        else {
            localNotificationService.removeLastQuizInDisiciplineNotFinishedNotification(disciplineCategory.title());
        }
    }

    @Override
    public void onQuestionAnswered(Question question) {
        // Exams skip this step because onProgressionForCategoryCompleted already unlocks every
        // page for them. Example with items [Q0, Q1, Q2, Q3, Ad, Q4]: answering Q3 at index 3
        // finds an ad at 4, so the limit becomes 5. Answering Q4 at index 5 has no next item, so
        // the limit stays 5. A question that is not found leaves the limit at 0.
        if (!isExam()) {

            int firstQuestionUnanswered = 0;
            int count = questionItemList.size();
            for (int i = 0; i < count; i++) {
                IQuestionItem questionItem = questionItemList.get(i);
                if (questionItem instanceof QuestionItem && question.equals(((QuestionItem) questionItem).question())) {
                    int newPosition = i + 1;
                    if (count > newPosition) {
                        IQuestionItem nextQuestionItem = questionItemList.get(newPosition);
                        if (nextQuestionItem instanceof QuestionItem) {
                            firstQuestionUnanswered = newPosition;
                        }
                        else {
                            // Skip the ad page that follows the answered question
                            firstQuestionUnanswered = newPosition;
                            if (count > newPosition + 1) {
                                firstQuestionUnanswered = newPosition + 1;
                            }
                            else {
                                firstQuestionUnanswered = newPosition;
                            }
                        }
                    }
                    else {
                        firstQuestionUnanswered = i;
                    }
                    break;
                }
            }

            // The first answer of a chapter or testing quiz is what schedules its not-finished
            // reminder.
            shouldScheduleNotificationForQuizStarted();
            view.setFirstUnansweredQuestionIndex(firstQuestionUnanswered);
        }
    }

    @Override
    public void onAdsNextButtonClicked() {
        view.displayNextQuestion();
    }

    @Override
    public void onScreenResumed() {
        // Pausing and then starting makes the view's timer run again from the last ticked value; a
        // finished exam keeps its timer stopped.
        if (parentCategory != null && isExam() && !ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
            view.pauseTimer();
            view.startTimer(timeElapsed);
        }
    }

    @Override
    public void onScreenPaused() {
        if (parentCategory != null && isExam()) {
            view.pauseTimer();

            if(FlavorUtils.checkMustSignupBeforeContinuingQuiz(currentItemPosition, trainingType, sharedPrefencesUtils)) {
                // Progression is not saved while signup is mandatory
            }
            else if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
                // Saving IN_PROGRESS with the elapsed time is what lets a later visit resume the
                // exam; a FINISHED status is never overwritten here.
                ExamProgressionStatus status = ExamProgressionStatus.IN_PROGRESS;
                contentDatasource.setNewExamProgression(parentCategory, status, timeElapsed);
                examProgressionStatus = status;
            }
        }
    }

    @Override
    public void onScreenDestroyed() {

    }

    @Override
    public void onNavigationIconClicked() {
        // An exam asks for confirmation before leaving, and that leads to onPauseExamConfirmed;
        // every other quiz closes at once.
        if (parentCategory == null) {
            view.finishScreen();
        }
        else if (isExam()) {
            view.displayConfirmPauseExamDialog();
        }
        else {
            view.finishScreen();
        }
    }

    @Override
    public void onRelatedCourseButtonClicked() {
        // A chapter quiz opens its own course; a random quiz opens the course of the current
        // question's category, so currentItemPosition must be a valid index here.
        if (!isRandomQuiz) {
            view.launchCourseScreen(parentCategory);
        }
        else if (questionItemList != null) {
            IQuestionItem qItem = questionItemList.get(currentItemPosition);
            if (qItem instanceof QuestionItem) {
                view.launchCourseScreen(((QuestionItem) qItem).getParentCategory());
            }
        }
    }

    @Override
    public boolean onTimerTick(int secondElaspsed) {
        timeElapsed = secondElaspsed;
        if (examDuration != null) {
            view.updateTimerView(examDuration - timeElapsed);
            if (examDuration == timeElapsed) {
                view.displayExamDurationElapsedDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPauseExamConfirmed() {
        // Same save rule as onScreenPaused, but without the signup check, and the screen is closed
        // afterwards.
        view.pauseTimer();

        if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
            ExamProgressionStatus status = ExamProgressionStatus.IN_PROGRESS;
            contentDatasource.setNewExamProgression(parentCategory, status, timeElapsed);
            examProgressionStatus = status;
        }

        view.finishScreen();
    }

    @Override
    public void onPauseExamCanceled() {

    }

    @Override
    public void onValidateExamConfirmed() {
        internalValidateExam();
    }

    @Override
    public void onValidateExamCanceled() {

    }

    @Override
    public void onKeepGoingAfterExamDurationElapsed() {
        // Restarts counting from timeElapsed; later ticks are past the duration, so the equality
        // check does not fire again (a duration of 3600 and a tick of 3605 pass -5 to
        // updateTimerView).
        view.pauseTimer();
        view.startTimer(timeElapsed);
    }

    @Override
    public void onStopAfterExamDurationElapsed() {
        internalValidateExam();
    }

    @Override
    public void onShareButtonClicked() {
        // An annal quiz is shared by its own id with the text "chapter title : annal title". Other
        // quizzes are shared by chapter id, with a type taken from the training type: null gives
        // QUIZ, EXAM gives EXAM, and anything else gives TESTING. That branch needs parentCategory
        // to be set.
        if (annalsQuiz != null && parentCategory != null) {
            view.displayShareDialog(SharingType.ANNALS_QUIZ, annalsQuiz.id(), parentCategory.title()+" : "+annalsQuiz.title());
            AnalyticsUtils.trackShareAnnalContentEvent(analyticsManager, contentDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.ANNAL_QUIZ);
        }
        else {
            SharingType sharingType = trainingType == null ? SharingType.QUIZ : TrainingType.EXAM.equals(trainingType)? SharingType.EXAM : SharingType.TESTING;
            view.displayShareDialog(sharingType, parentCategory.id(), parentCategory.title());
            AnalyticsUtils.trackShareContentEvent(analyticsManager, contentDatasource,loginDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ);
        }
    }

    /**
     * Holds the presenter weakly so a pending datasource call does not keep it alive; a result
     * that arrives after the presenter is collected is dropped.
     */
    private static class FavoriteStatusCallback implements ContentCallback<Boolean> {
        private WeakReference<QuizPresenter> callerWeak;

        private FavoriteStatusCallback(QuizPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Boolean result) {
            QuizPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onFavoriteStatusReceived(result);
            }
        }
    }

    private Favorite categoryToFavorite(@NonNull Category category) {
        // The favorite is keyed by category id with type "chapter", the same type used when
        // querying the favorite status.
        return Favorite.create(null, category.id(), "chapter");
    }

    private void getFavoriteStatus() {
        if (parentCategory == null) {
            return;
        }
        // The reply comes through FavoriteStatusCallback into onFavoriteStatusReceived, which sets
        // isFavorite and refreshes the menu.
        contentDatasource.getCategoryFavoriteStatus(parentCategory.id(), "chapter", new FavoriteStatusCallback(this));
    }

    @Override
    public void onFavoriteButtonClicked() {
        if (parentCategory == null) {
            return;
        }

        // The local flag is flipped right away, without waiting for the datasource; only additions
        // send an analytics event.
        if (isFavorite) {
            contentDatasource.removeFavorite(categoryToFavorite(parentCategory));
        }
        else {
            contentDatasource.addFavorite(categoryToFavorite(parentCategory));
            AnalyticsUtils.trackFavoritesAddedEvent(analyticsManager, contentDatasource, parentCategory, AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ);
        }
        isFavorite = !isFavorite;
        view.refreshOptionMenu();
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public void loadRandomQuestions(Category parentCategory) {
        // Setting the flag first makes onCategoryLoaded return early for this screen. Course
        // availability is requested only for a per-discipline quiz, because a fully random quiz
        // sets its course button per question in onPageSelected.
        isRandomQuiz = true;
        loadRandomQuestionsList(parentCategory);

        if (parentCategory != null) {
            this.contentDatasource.areCourseAndQuizAvailableInCategory(parentCategory, "chapter", new CourseAndQuizAvailabilityCallback(this));
        }

        view.hideToolbarMenu();
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // Random quizzes are built by loadRandomQuestions instead, so a category delivered by the
        // base class is ignored.
        if (isRandomQuiz) {
            return;
        }
        // When the flavor cannot save progressions, the temporary question progression is cleared
        // before each chapter load.
        if (!FlavorUtils.canSaveProgressions()) {
            contentDatasource.clearTemporaryQuestionsProgression();
        }
        // A missing category puts the screen into its no-category error state, with paging turned
        // off.
        if (category == null) {
            this.view.setToolbarTitle(null);
            this.view.hideToolbarMenu();
            this.view.hideContentView();
            this.view.disableSwipingNextQuestion();

            this.view.displayNoCategoryErrorView();
        }
        else {
            // Annals chapters resolve their discipline through a separate datasource lookup from
            // the one used by ordinary chapters.
            if (parentCategory != null && parentCategory.contentType() == ContentType.ANNALS) {
                disciplineCategory = contentDatasource.getParentDisciplineOfCourseAndQuiz(parentCategory);
            }
            else {
                disciplineCategory = contentDatasource.getParentDiscipline(parentCategory);
            }

            this.view.hideContentView();
            this.view.hideErrorView();

            // Runs in the background; the steps below run at once on the main thread, and the
            // questions arrive later through onQuizReady.
            loadQuizAsync(category);
            analyticsManager.sendPage(AnalyticsPage.VIEW_QUIZ, category.title());

            this.view.displayToolbarMenu();
            this.view.hideErrorView();

            // Reads parentCategory, so it relies on the base class having set it before this
            // callback.
            initExamDuration();
            this.view.setToolbarTitle(category.title());

            // The reply goes to onGetProgressionForContentCompleted, which restores the exam
            // status and starts or freezes the timer.
            if (isExam()) {
                this.contentDatasource.getExamProgression(category, new ProgressionForContentCallback(this));
            }

            // The related course button is looked up only for plain chapter quizzes; training and
            // annal quizzes always hide it.
            if(trainingType == null && quizAnnalId == null) {
                this.contentDatasource.areCourseAndQuizAvailableInCategory(category, "chapter", new CourseAndQuizAvailabilityCallback(this));
            }
            else {
                this.view.displayRelatedCourseButton(false);
            }

            getFavoriteStatus();
        }
    }

    private void loadQuizAsync(final Category chapterCategory) {
        // Runs on an io thread. When no set was preset, the last set whose progress is partial
        // (started but not complete) becomes the one to load. For example, progress [10/10, 3/10,
        // 0/10] selects index 1, SECONDARY_EXERCICE. With no partial set, or an index above 4, the
        // set is EXERCISE.
        Observable<Category> updateObservable = Observable.create(emitter -> {
            if (secondaryQuizType == null) {
                hasSecondaryQuizzes = contentDatasource.hasSecondaryQuiz(chapterCategory);
                if (hasSecondaryQuizzes) {
                    List<CategoryContentProgression> progressionList = contentDatasource.getQuizChildrenContentProgressionSeparated(chapterCategory);
                    ContentType currentType = ContentType.EXERCISE;
                    for (int i = 0; i < progressionList.size(); i++) {
                        CategoryContentProgression progression = progressionList.get(i);
                        if (progression.numberOfContentCompleted() > 0 && progression.numberOfContentCompleted() < progression.numberOfContentTotal()) {
                            switch (i) {
                                case 0:
                                    currentType = ContentType.EXERCISE;
                                    break;
                                case 1:
                                    currentType = ContentType.SECONDARY_EXERCICE;
                                    break;
                                case 2:
                                    currentType = ContentType.THIRD_EXERCICE;
                                    break;
                                case 3:
                                    currentType = ContentType.FOURTH_EXERCICE;
                                    break;
                                case 4:
                                    currentType = ContentType.FIFTH_EXERCICE;
                                    break;
                                default:
                                    currentType = ContentType.EXERCISE;
                                    break;
                            }
                        }
                    }
                    secondaryQuizType = currentType;
                }
            }
            else {
                // A preset type is treated as a multi-set chapter, so the toolbar shows a set
                // number.
                hasSecondaryQuizzes = true;
            }

            emitter.onNext(chapterCategory);
            emitter.onComplete();
        });

        // The work runs on the io scheduler and the result is delivered on the main thread, so
        // onQuizReady can touch the view.
        updateObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Category>() {
                @Override
                public void onSubscribe(Disposable d) {
                    subscription = d;
                }

                @Override
                public void onNext(Category category) {
                    onQuizReady(category);
                }

                @Override
                public void onError(Throwable e) {
                    // Even on failure the quiz is loaded, using whatever values the background
                    // work had set in hasSecondaryQuizzes and secondaryQuizType.
                    releaseSubscription();
                    onQuizReady(chapterCategory);
                }

                @Override
                public void onComplete() {
                    releaseSubscription();
                }
            });
    }

    private void onQuizReady(Category category) {
        // Multi-set chapters show a numbered title: SECONDARY_EXERCICE gives 2 up to
        // FIFTH_EXERCICE giving 5, and any other type gives 1.
        if (hasSecondaryQuizzes && secondaryQuizType != null) {
            switch (secondaryQuizType) {
                case SECONDARY_EXERCICE:
                    view.setToolbarTitleForMultiQuiz(category.title(), 2);
                    break;
                case THIRD_EXERCICE:
                    view.setToolbarTitleForMultiQuiz(category.title(), 3);
                    break;
                case FOURTH_EXERCICE:
                    view.setToolbarTitleForMultiQuiz(category.title(), 4);
                    break;
                case FIFTH_EXERCICE:
                    view.setToolbarTitleForMultiQuiz(category.title(), 5);
                    break;
                default:
                    view.setToolbarTitleForMultiQuiz(category.title(), 1);
                    break;
            }
        }
        else {
            view.setToolbarTitle(category.title());
        }
        // Fetches the quiz children of the selected set; the reply reaches
        // onGetCategoryQuizChildren through QuizListCallback.
        this.contentDatasource.getCategoryQuizChildren(category, new QuizListCallback(this), secondaryQuizType);
    }

    private void loadRandomQuestionsList(@Nullable final Category category) {
        // A per-discipline quiz sends its page and event with the discipline title; a fully random
        // quiz sends the generic ones.
        if (category != null) {
            analyticsManager.sendPage(AnalyticsPage.QUIZ_PERSO,category.title());
            AnalyticsUtils.trackQuizPersoEvent(analyticsManager, category);
        }
        else {
            analyticsManager.sendPage(AnalyticsPage.RANDOM_QUIZ);
            AnalyticsUtils.trackRandomQuizEvent(analyticsManager);
        }

        disciplineForQuizPerso = category;
        // Temporary question progression is cleared before each random set is loaded.
        contentDatasource.clearTemporaryQuestionsProgression();

        // The type matters only for the fully random overload: TRAINING when a training type is
        // set, otherwise COURSE_AND_QUIZ; the per-discipline overload takes the category instead.
        ContentType type = ContentType.COURSE_AND_QUIZ;
        if (trainingType != null) type = ContentType.TRAINING;

        final ContentType finalType = type;
        Observable<List<QuizContent>> updateObservable = Observable.create(emitter -> {
            if (category == null) {
                emitter.onNext(contentDatasource.getRandomQuestions(NB_RANDOM_QUIZ_QUESTIONS, finalType, RANDOM_QUIZ_INCLUDE_EXTRA_CHAPTERS));
            }
            else {
                emitter.onNext(contentDatasource.getRandomQuestions(category, NB_RANDOM_QUIZ_QUESTIONS, RANDOM_QUIZ_INCLUDE_EXTRA_CHAPTERS));
            }
            emitter.onComplete();
        });

        updateObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QuizContent>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(List<QuizContent> quizContents) {
                        // Random sets are built without intro pages; the returned question count
                        // goes to the view, and the quiz always starts at the first page with only
                        // that page unlocked.
                        int idx = toQuestionsItemList(quizContents, false);
                        view.fillViewPagerWithQuestionList(parentCategory, questionItemList, idx);
                        view.hideToolbarMenu();
                        view.setFirstUnansweredQuestionIndex(0);
                        view.focusQuestion(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                    }

                    @Override
                    public void onComplete() {
                        releaseSubscription();
                    }
                });
    }

    @Override
    public void releaseSubscription() {
        // Does nothing when there is no subscription or it is already disposed.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public void onGetCategoryQuizChildren(List<QuizContent> quizContentList) {
        // Intro pages are included for chapter quizzes. The quiz id and title come from the first
        // returned content, before any annal filtering, and the title is set only when that
        // content is a CompleteQuiz.
        int idx = toQuestionsItemList(quizContentList, true);

        if (quizContentList != null && !quizContentList.isEmpty()) {
            QuizContent content = quizContentList.get(0);
            if (content != null) {
                quizId = content.id();

                if (content instanceof CompleteQuiz) {
                    CompleteQuiz quizContent = (CompleteQuiz) content;
                    if (quizContent.quiz() != null) {
                        quizTitle = quizContent.quiz().title();
                    }
                }
            }
        }

        // With at least one page, saved progression is fetched to choose the start page; with
        // none, the empty-quiz error is shown.
        if (questionItemList.size() > 0) {
            this.view.fillViewPagerWithQuestionList(parentCategory, questionItemList, idx);
            this.contentDatasource.getProgressionForCategory(parentCategory, new ProgressionForCategoryCallback(this));
        }
        else {
            this.view.hideContentView();
            this.view.displayNoQuestionsErrorView();
        }
    }

    private void shouldScheduleNotificationForQuizStarted() {
       // Skipped for random and annal quizzes and after the first schedule. Only a plain chapter
       // quiz or a testing quiz with a known id gets a reminder, so exams never schedule one here.
       if(isRandomQuiz || scheduledNotfication || annalsQuiz != null) {
           return;
       }

       if(trainingType == null && !TextUtils.isEmpty(quizId)) {
            localNotificationService.scheduleQuizNotFinishedNotification(quizId);
            scheduledNotfication = true;
       }
       else if(trainingType == TrainingType.TESTING && !TextUtils.isEmpty(quizId)) {
           localNotificationService.scheduleTestNotFinishedNotification(quizId);
           scheduledNotfication = true;
       }
    }

    private int toQuestionsItemList(List<QuizContent> contents, boolean showQuizContent) {
        // Rebuilds both lists from scratch and returns the number of questions, not pages.
        // questionPosition counts questions across every quiz: two quizzes with 3 and 2 questions
        // give positions 0 to 4 and a return value of 5.
        questionItemList = new ArrayList<>();
        questionsLists = new ArrayList<>();
        int questionPosition = 0;
        for (int cid = 0; cid < contents.size(); cid++) {
            QuizContent content = contents.get(cid);

            if (content instanceof Question) {
                // With an annal filter, a bare question is kept only when its first linked parent
                // has the annal id (compared ignoring case); a question with no linked parents is
                // dropped.
                if (quizAnnalId != null) {
                    Question question = (Question) content;
                    if (question.linkedParentsList() == null || question.linkedParentsList().isEmpty() || !quizAnnalId.equalsIgnoreCase(question.linkedParentsList().get(0).id())) {
                        continue;
                    }
                }
                questionItemList.add(QuestionItem.create((Question) content, questionPosition));
                questionsLists.add((Question) content);

                questionPosition++;
            } else if (content instanceof CompleteQuiz) {
                CompleteQuiz quizContent = (CompleteQuiz) content;
                boolean hasQuizContent = !TextUtils.isEmpty(((CompleteQuiz) content).quiz().content());
                // A complete quiz is kept when there is no annal filter or when its quiz id
                // matches; its intro page is added only if the quiz has content text and the
                // caller asked for intro pages.
                if (quizAnnalId == null || quizAnnalId.equalsIgnoreCase(quizContent.quiz().id())) {

                    if (hasQuizContent && showQuizContent) {
                        questionItemList.add(QuestionItem.create(quizContent.quiz()));
                    }

                    List<Question> questions = quizContent.questionList();
                    int count = questions.size();
                    for (int i = 0; i < count; i++) {
                        QuestionItem item;
                        if (hasQuizContent) {
                            item = QuestionItem.create(quizContent.quiz(), questions.get(i), questionPosition);
                        }
                        else {
                            item = QuestionItem.create(quizContent.quiz(), questions.get(i), questionPosition);
                        }
                        // Questions of a quiz that has content text are marked as exercises.
                        item.setExercice(hasQuizContent);
                        questionItemList.add(item);
                        questionsLists.add(questions.get(i));

                        questionPosition++;
                    }
                }
            }
        }

        // Ads are inserted only when the flavor enables them, the interval is positive, the view
        // reports being online, and there are at least adInterval questions; any ad items already
        // in the list are removed before they are placed again.
        if (FlavorUtils.isAdsEnabled() && adInterval > 0 && this.view.checkOnline()) {
            if (adInterval <= questionPosition) {
                int f = questionItemList.size();
                for (int i = 0; i < f; i++) {
                    IQuestionItem item = questionItemList.get(i);
                    if (item instanceof QuestionAdItem) {
                        questionItemList.remove(i);
                        i--;
                        f = questionItemList.size();
                    }
                }
                addAdsToItemList();
            }
        }

        return questionPosition;
    }

    private void addAdsToItemList() {
        if (adInterval > 0) {
            // The pack count comes from the list size before any ad is added. With 10 items and an
            // interval of 4 this gives 2 ads, and the last insert index (9) stays within the
            // growing list.
            int nbPackAds = questionItemList.size() / adInterval;

            List<AdLoaderCallback> loadersAdCallbacks = new ArrayList<>();
            for (int i = 0; i < nbPackAds; i++) {
                QuizAdLoaderCallback adLoaderCallback = new QuizAdLoaderCallback(i, this);
                loadersAdCallbacks.add(adLoaderCallback);
            }

            for (int i = 0; i < nbPackAds; i++) {
                // One ad inserted after every adInterval items, accounting for ads already inserted
                int posiionInItemList = adInterval * i + adInterval + i;
                // Each ad item carries its pack index i, matching the index a QuizAdLoaderCallback
                // for that pack reports on failure.
                questionItemList.add(posiionInItemList, QuestionAdItem.create(i));
            }
        }
    }

    /**
     * Holds the presenter weakly and forwards only load failures, with its pack index; loaded ads
     * are not handled here.
     */
    private static class QuizAdLoaderCallback implements AdLoaderCallback {
        private final WeakReference<QuizPresenter> presenterWeak;
        private final int indexAd;

        private QuizAdLoaderCallback(int indexAd, QuizPresenter presenter) {
            this.indexAd = indexAd;
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onAdFailedToLoad() {
            QuizPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onAdFailedToLoad(indexAd);
            }
        }

        @Override
        public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {

        }
    }

    private void onAdFailedToLoad(int indexPack) {
        // The callback can arrive asynchronously, so the view is checked for null before the
        // failure is forwarded.
        if (this.view != null) {
            this.view.onAdFailedToLoad(indexPack);
        }
    }

    @Override
    public boolean isCurrentItemAd() {
        return isCurrentItemAd;
    }

    @Override
    public void onProgressionForCategoryCompleted(List<Progression> progressionList) {
        int count = questionItemList.size();

        boolean fistIsAnswered = true;
        int firstQuestionUnanswered = 0;
        int questionCounter = 0;
        int firstAnsweredQuestion = 0;

        // The loop stops as soon as a question is unanswered or missing from the progression list,
        // so questionCounter exceeds firstAnsweredQuestion by one in that case.
        for (int i = 0; i < count && fistIsAnswered; i++) {
            IQuestionItem item = questionItemList.get(i);

            if (item instanceof QuestionItem) {
                QuestionItem qItem = (QuestionItem) item;

                if (qItem.question() != null) {
                    questionCounter++;
                }

                Question question = qItem.question();
                if (question != null) {
                    boolean found = false;
                    for (Progression progression : progressionList) {
                        if (progression instanceof QuestionProgression) {
                            if (progression.content().id().equals(question.id())) {
                                found = true;
                                fistIsAnswered = ((QuestionProgression) progression).isAnswered();

                                if(fistIsAnswered) {
                                    firstAnsweredQuestion++;
                                }
                                break;
                            }
                        }
                    }

                    if (!found) {
                        fistIsAnswered = false;
                    }

                    if (!fistIsAnswered && qItem.quiz() != null && i>0) {
                        // Start on the quiz introduction page when it precedes the unanswered question
                        IQuestionItem previous = questionItemList.get(i - 1);
                        if (previous instanceof QuestionItem && ((QuestionItem) previous).quiz() != null && ((QuestionItem) previous).question() == null) {
                            firstQuestionUnanswered = i - 1;
                        }
                        else {
                            firstQuestionUnanswered = i;
                        }
                    }
                    else {
                        firstQuestionUnanswered = i;
                    }
                }
                else {
                    firstQuestionUnanswered = i;
                }
            }
            else {
                firstQuestionUnanswered = i;
            }
        }

        // An exam unlocks every page at once, but the focus below still goes to the first
        // unanswered page.
        if (isExam()) {
            this.view.setFirstUnansweredQuestionIndex(this.questionItemList.size() - 1);
        }
        else {
            this.view.setFirstUnansweredQuestionIndex(firstQuestionUnanswered);
        }

        // A start index of 0 counts as a fresh start and sends the start events; any other index
        // is a resumed quiz, which schedules the not-finished reminder for non-annal quizzes.
        if(firstQuestionUnanswered == 0) {
            if (disciplineCategory != null && !isAdventureQuiz) {
                if (annalsQuiz == null) {
                    AnalyticsUtils.trackStartQuizEvent(analyticsManager, disciplineCategory, parentCategory);
                }
                else {
                    AnalyticsUtils.trackStartAnnalQuizEvent(analyticsManager, disciplineCategory, parentCategory);
                }
            }

            if (isAdventureQuiz) {
                AnalyticsUtils.trackStartAdventureQuizEvent(analyticsManager, parentCategory.title());
            }
            else if (isDimensionTestQuiz) {
                AnalyticsUtils.trackStartDimensionTestQuizEvent(analyticsManager, parentCategory, quizTitle);
            }
        }
        else if(annalsQuiz == null){
            shouldScheduleNotificationForQuizStarted();
        }

        if (questionCounter > 0 && questionCounter == firstAnsweredQuestion) {
            onQuizFinished(false);
        }
        else {
           this.view.focusQuestion(firstQuestionUnanswered);
        }
    }

    @Override
    public void onGetCourseAndQuizAvailabilityCompleted(CourseAndQuizAvailabilityCategoryWrapper courseAndQuizAvailabilityWrapper) {
        // Shows the related course button only when the category has courses.
        view.displayRelatedCourseButton(courseAndQuizAvailabilityWrapper.hasCourses());
    }

    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        // Only exams use this reply. With no ExamProgression, the status defaults to NOT_STARTED
        // and the elapsed time to 0. An unfinished exam restarts its timer from the stored time; a
        // finished one only shows its remaining time, frozen.
        if (isExam()) {
            examProgressionStatus = ExamProgressionStatus.NOT_STARTED;
            int timeElapsedInProgression = 0;
            if (progression instanceof ExamProgression) {
                ExamProgression examProgression = (ExamProgression) progression;
                timeElapsedInProgression = examProgression.timeElapsed();
                examProgressionStatus = examProgression.status();
            }

            if (!ExamProgressionStatus.FINISHED.equals(examProgressionStatus)) {
                initTimer(timeElapsedInProgression);
            }
            else if(examDuration != null) {
                view.updateTimerView(examDuration - timeElapsedInProgression);
            }
        }
    }

    private void initTimer(int timeElapsedInProgression) {
        // timeElapsed is restored even without a duration, but the timer runs only when one is
        // known. For example, a duration of 3600 with 600 stored shows 3000 and counts on from
        // 600.
        this.timeElapsed = timeElapsedInProgression;
        if (examDuration != null) {
            this.view.pauseTimer();
            this.view.updateTimerView(examDuration - timeElapsedInProgression);
            this.view.startTimer(timeElapsedInProgression);
        }
    }

    private void initExamDuration() {
        // Reset on each load so that a duration from a previously loaded category cannot carry
        // over.
        examDuration = null;
        AnnalsInfo annalsInfo = this.parentCategory.annalsInfo();

        if (annalsInfo != null) {
            Integer duration = annalsInfo.duration();
            if (duration != null) {
                examDuration = duration;
            }
        }
    }

    private void internalValidateExam() {
        view.pauseTimer();

        // FINISHED is saved before onQuizFinished(true), so that call sees the finished status and
        // opens the results instead of asking for confirmation again.
        ExamProgressionStatus status = ExamProgressionStatus.FINISHED;
        contentDatasource.setNewExamProgression(parentCategory, status, timeElapsed);
        examProgressionStatus = status;

        onQuizFinished(true);
    }

    private boolean isExam() {
        // Only the EXAM training type counts as an exam; testing and plain quizzes do not.
        return trainingType != null && TrainingType.EXAM.equals(trainingType);
    }

    private void onFavoriteStatusReceived(Boolean result) {
        isFavorite = result;
        view.refreshOptionMenu();
    }

    @Override
    public void setIsAdventureQuiz(boolean isAdventureQuiz) {
        this.isAdventureQuiz = isAdventureQuiz;
    }

    @Override
    public void setDimensionTestQuiz(boolean value) {
        this.isDimensionTestQuiz = value;
    }

    public void debugFinishDimensionTestQuiz(int subject, boolean secondary) {
        // Fills answers through DebugQuizUtils on the question list: the alternate fill when
        // secondary is set, a subject fill for a subject of zero or more, or a random fill for a
        // negative subject; it then focuses position questionsLists.size() - 1.
        if (secondary) {
            DebugQuizUtils.INSTANCE.fillDimensionTestQuizAlternate(contentDatasource, parentCategory, questionsLists, subject);
        }
        else {
            if (subject>=0) {
                DebugQuizUtils.INSTANCE.fillDimensionTestQuiz(contentDatasource, parentCategory, questionsLists, subject);
            }
            else {
                DebugQuizUtils.INSTANCE.fillDimensionTestQuizRandom(contentDatasource, parentCategory, questionsLists);
            }
        }
        view.focusQuestion(questionsLists.size()-1);
    }

    /**
     * Holds the presenter weakly and forwards the quiz children to onGetCategoryQuizChildren only
     * while the presenter is still reachable.
     */
    private static class QuizListCallback implements ContentCallback<List<QuizContent>> {
        private final WeakReference<QuizPresenter> callerWeak;

        private QuizListCallback(QuizPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<QuizContent> result) {
            QuizPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetCategoryQuizChildren(result);
            }
        }
    }

}
