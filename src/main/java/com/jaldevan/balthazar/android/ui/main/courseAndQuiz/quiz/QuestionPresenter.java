/*
 * Drives one question page. It loads the question (fetching its quiz first when a quiz id is set),
 * then its saved or temporary progression and its media, and tells the view what to draw and which
 * bottom button to show. Single-choice answers come in through onChoiceClicked and multichoice
 * answers through onChoiceSelected; both end in onQuestionAnswered, which records the result and
 * updates the view. questionId, quizId and trainingType must be set before loadQuestion.
 * questionState, set from progression or on answering, steers the bottom button and audio
 * autoplay, while exams and dimension-test categories hide answers and auto-advance.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.quiz;

import android.os.Handler;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.jaldevan.balthazar.android.core.ads.AdLoaderCallback;
import com.jaldevan.balthazar.android.core.ads.AdsManager;
import com.jaldevan.balthazar.android.core.ads.AdsType;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.ProgressionForContentCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.QuizCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.QuizCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.main.training.TrainingType;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.SponsorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Quiz and progression fetches report back through the two callback-caller interfaces. The
 * inherited view field can be null after the view detaches, which several methods check before
 * use.
 */
class QuestionPresenter extends GetCategoryPresenter<QuestionMvp.IView> implements QuestionMvp.IPresenter,
        QuizCallbackCaller, ProgressionForContentCallbackCaller {

    private final AdsManager adsManager;
    private final IAnalyticsManager analyticsManager;
    private final boolean isCheatModeEnabled;

    /**
     * Explanation ads load only on question indexes divisible by this value: with 4, that is
     * indexes 0, 4, 8 and so on.
     */
    private static final int AD_INTERVAL = 4;

    private String parentCategoryId;
    private String questionId;
    private String quizId;

    private Quiz quiz;
    private Question question;

    /**
     * Zero-based position of this page and the total page count, both set by the host;
     * refreshBottomButton compares them to choose between the next and end buttons.
     */
    private int indexQuestion;
    private int totalNumberOfQuestion;

    /**
     * Null until progression arrives. UNANSWERED enables audio autoplay and, for multichoice
     * questions, makes validate ask the view for the selected indexes.
     */
    private QuestionState questionState;
    /**
     * True once at least one node of a multichoice question is ticked; while false the validate
     * button stays disabled.
     */
    private boolean multichoiceWithSelectedNodes;
    private TrainingType trainingType;
    /**
     * When true, answers and progression go through the datasource's temporary question state
     * instead of saved progression.
     */
    private boolean isRandomQuiz = false;

    /**
     * hasAudio guards startAudioMedia and stopAudioMedia; audioMedia holds the first audio item
     * found for the question.
     */
    private boolean hasAudio;
    private boolean isPlayingAudio;
    private MediaWithFile audioMedia;

    QuestionPresenter(IContentDatasource contentDatasource,
                      IAnalyticsManager analyticsManager,
                      AdsManager adsManager,
                      boolean isCheatModeEnabled) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.isCheatModeEnabled = isCheatModeEnabled;
        this.adsManager = adsManager;
    }

    @Override
    public void loadCategory(String categoryId) {
        super.loadCategory(categoryId);
        this.parentCategoryId = categoryId;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // Answer recording, progression lookup and dimension-test detection all read
        // parentCategory, so they see null until this runs.
        this.parentCategory = category;
    }

    @Override
    public void setQuizId(String quizId) {
        // Clears the cached quiz so the previous one is not kept for a new id.
        this.quiz = null;
        this.quizId = quizId;
    }

    @Override
    public void setQuestionId(String questionId) {
        // Clears the cached question for the same reason as setQuizId.
        this.question = null;
        this.questionId = questionId;
    }

    @Override
    public void setTrainingType(TrainingType trainingType) {
        this.trainingType = trainingType;
    }

    @Override
    public void loadQuestion() {
        // Hides the sound button until media is known. With a quiz id, the quiz is fetched first
        // and onGetQuizCompleted then fetches the question; without one, the question is fetched
        // directly by questionId.
        view.setQuestionQuizSoundButtonVisible(false);
        if (!TextUtils.isEmpty(quizId)) {
            contentDatasource.getQuiz(quizId, new QuizCallback(this));
        } else {
            contentDatasource.getQuestion(questionId, new QuestionCallback(this));
        }
    }

    @Override
    public void onChoiceClicked(int choiceIndex, int choiceNodeSelectedNumber) {
        boolean isExam = isExam();
        // Outside exams, a multichoice tap only enables or disables the validate button. The
        // answer itself is read later through onValidateButtonClicked and onChoiceSelected.
        if (question.isMultichoice()) {
            if (!isExam) {
                if (choiceNodeSelectedNumber > 0) {
                    multichoiceWithSelectedNodes = true;
                    view.enableBottomButton();
                } else {
                    view.disableBottomButton();
                    multichoiceWithSelectedNodes = false;
                }
            }
            return;
        }

        List<QuestionChoice> choiceList = question.choiceList();
        int numberOfChoices = choiceList.size();
        // Taps outside the list are ignored; for example, index 3 on a three-choice question.
        if (choiceIndex < 0 || choiceIndex >= numberOfChoices) {
            return;
        }

        boolean isGoodChoice = choiceList.get(choiceIndex).isRight();

        List<Integer> selectedChoiceNodeIndexes = new ArrayList<>();
        selectedChoiceNodeIndexes.add(choiceIndex);
        List<Integer> rightChoiceNodeIndexes = new ArrayList<>();
        // Collects the first choice marked right and stops there, giving a one-element list for
        // highlighting.
        for (int rightChoiceIndex = 0; rightChoiceIndex < numberOfChoices; rightChoiceIndex++) {
            if (choiceList.get(rightChoiceIndex).isRight()) {
                rightChoiceNodeIndexes.add(rightChoiceIndex);
                break;
            }
        }
        if (shouldDisplayAnswer()) {
            view.highlightRightAnswer(rightChoiceNodeIndexes, selectedChoiceNodeIndexes);
        }

        // A separate one-element list is passed on as the recorded selection.
        List<Integer> selectedIndexList = new ArrayList<>(1);
        selectedIndexList.add(choiceIndex);
        onQuestionAnswered(isGoodChoice, selectedIndexList);
    }

    @Override
    public void onChoiceSelected(List<Integer> selectedIndexes) {
        // Sorts the incoming list in place so it compares against the ascending right-choice list.
        // A selection [2, 0] becomes [0, 2] and matches rights [0, 2], while [0] alone does not.
        List<Integer> correctIndexes = getRightChoicesList(question);
        Collections.sort(selectedIndexes);
        boolean isGoodChoices = selectedIndexes.equals(correctIndexes);

        if (shouldDisplayAnswer()) {
            view.highlightRightAnswer(correctIndexes, selectedIndexes);
        }

        onQuestionAnswered(isGoodChoices, selectedIndexes);
    }

    @Override
    public void onValidateButtonClicked() {
        // There are three outcomes. An exam hands validation to the view. An unanswered
        // multichoice asks the view for its selection, which returns via onChoiceSelected.
        // Otherwise audio stops and the pager advances.
        if (isExam()) {
            view.validateExam();
        } else if (question.isMultichoice() && QuestionState.UNANSWERED.equals(questionState)) {
            // The question is not answered yet => get the selected indexes
            view.getSelectedIndexes();
        } else {
            stopAudioMedia();
            this.view.displayNextQuestion();
        }
    }

    @Override
    public void onNextButtonClicked() {
        stopAudioMedia();
        this.view.displayNextQuestion();
    }

    @Override
    public void setIsRandomQuizQuestion(boolean isRandomQuizQuestion) {
        this.isRandomQuiz = isRandomQuizQuestion;
    }

    @Override
    public void onShowQuizWordingButtonClicked() {
        stopAudioMedia();
        this.view.displayQuizWordingDialog(this.quiz);
    }

    @Override
    public void refreshBottomButton() {
        if (this.view == null) {
            return;
        }

        // With 5 questions, index 3 shows the next button. Index 4 shows the end-quiz button
        // outside exams, or hides next in an exam, where the validate-exam button is always shown.
        if (this.isExam()) {
            if (this.indexQuestion < this.totalNumberOfQuestion - 1) {
                this.view.displayNextButton();
            } else {
                this.view.hideNextButton();
            }
            this.view.displayValidateExamButton();
        } else if (QuestionState.ANSWERED.equals(this.questionState)) {
            if (this.indexQuestion < this.totalNumberOfQuestion - 1) {
                this.view.displayNextButton();
            } else {
                this.view.displayEndQuizButton(this.shouldDisplayAnswer());
            }
            if (this.shouldDisplayAnswer()) {
                this.view.displayExplanationButton();
            }
        } else if (this.question != null && this.question.isMultichoice()) {
            this.view.displayValidateQuestionButton();
            if (!this.multichoiceWithSelectedNodes){
                this.view.disableBottomButton();
            }
        } else {
            this.view.hideBottomButton();
        }
    }

    @Override
    public void setQuestionIndex(int questionIndex) {
        this.indexQuestion = questionIndex;
    }

    @Override
    public void setTotalNumberOfQuestion(int total) {
        this.totalNumberOfQuestion = total;
    }

    @Override
    public void questionAppeared() {
        // Audio autoplays only for unanswered questions. questionState is null before progression
        // loads, so nothing plays then.
        if (questionState == QuestionState.UNANSWERED) {
            startAudioMedia();
        }
    }

    @Override
    public void questionDisappeared() {
        stopAudioMedia();
    }

    /**
     * Returns every right choice index in ascending order; for example, rights at 0 and 2 give [0,
     * 2], and a question with no right choice gives an empty list.
     */
    private List<Integer> getRightChoicesList(Question question) {
        List<Integer> rightChoicesNodes = new ArrayList<>();
        List<QuestionChoice> choiceList = question.choiceList();
        int numberOfChoices = choiceList.size();
        for (int choiceIndex = 0; choiceIndex < numberOfChoices; choiceIndex++) {
            if (choiceList.get(choiceIndex).isRight()) {
                rightChoicesNodes.add(choiceIndex);
            }
        }
        return rightChoicesNodes;
    }


    @Override
    public void onGetQuizCompleted(Quiz quiz) {
        // The wording button and exercise details need the quiz, so the question fetch is chained
        // here to keep the quiz-then-question order.
        this.quiz = quiz;
        this.view.displayQuizWordingButton();

        contentDatasource.getQuestion(questionId, new QuestionCallback(this));
        setExerciceDetails(quiz);
    }

    /**
     * Runs only in one app flavor. It shows the quiz's 1-based position among QUIZ children of the
     * parent category, and the question's position among QUESTION children of the quiz, matching
     * ids without regard to case. Example: children QUIZ a, COURSE, QUIZ b, QUIZ c with quiz b
     * display 2 of 3.
     */
    private void setExerciceDetails(Quiz quiz) {
        if (FlavorUtils.isAppPuissanceAlpha()) {
            int indexQuiz = -1;
            int quizCounter = 0;
            if (quiz != null && this.parentCategory != null && this.parentCategory.childList() != null) {
                for (ContentChild quizChild : this.parentCategory.childList()) {
                    if (ContentChildType.QUIZ == quizChild.type()) {
                        if (quizChild.id() != null && quizChild.id().equalsIgnoreCase(quiz.id())) {
                            indexQuiz = quizCounter;
                        }
                        quizCounter++;
                    }
                }
            }
            if (indexQuiz >= 0) {
                this.view.displayExerciceIndex(indexQuiz + 1, quizCounter);
            }

            if (quiz != null && quiz.questionList() != null) {
                int indexQuestion = 0;
                int questionCounter = 0;
                for (ContentChild questionChild : quiz.questionList()) {
                    if (ContentChildType.QUESTION == questionChild.type()) {
                        if (questionChild.id() != null && questionChild.id().equalsIgnoreCase(this.questionId)) {
                            indexQuestion = questionCounter;
                        }
                        questionCounter++;
                    }
                }
                if (indexQuestion >= 0 && questionCounter > 0) {
                    this.view.displayPositionInExercice(indexQuestion + 1, questionCounter);
                }
            }
        }
    }

    /**
     * When answers are visible, shows the verdict and locks the question. It marks ANSWERED before
     * refreshing buttons so the next or end button appears, then stores the result.
     */
    private void onQuestionAnswered(boolean isGoodChoice, List<Integer> indexesList) {
        if (shouldDisplayAnswer()) {
            loadAdForExplanation(indexQuestion, true);
            this.view.displayAnswer(isGoodChoice);
            this.view.disableTouchOnQuestion();
        }
        if (isExam() && FlavorUtils.isAppPuissanceAlpha()) {
            this.view.disableTouchOnQuestion();
        }
        questionState = QuestionState.ANSWERED;
        refreshBottomButton();
        this.view.onQuestionAnswered(question, shouldDisplayAnswer());

        // Dimension-test answers are stored with a null status, so no correct or incorrect result
        // is recorded for them.
        QuestionProgressionStatus status = null;
        if (!isDimensionTestQuiz()) {
            status = isGoodChoice ? QuestionProgressionStatus.CORRECT : QuestionProgressionStatus.INCORRECT;
        }
        // Random quizzes and flavors that cannot save progressions write to temporary state, which
        // is where onGetQuestionCompleted reads it back.
        if (isRandomQuiz || !FlavorUtils.canSaveProgressions()) {
            contentDatasource.setNewTemporaryQuestionState(question, this.parentCategory, status, indexesList);
        } else {
            contentDatasource.setNewQuestionState(question, this.parentCategory, status, indexesList);
        }

        // With answers hidden (exam or dimension test), the pager moves on by itself after 600 ms.
        // The view is checked again because it may detach during the delay.
        if (!shouldDisplayAnswer()) {
            new Handler().postDelayed(() -> {
                if (view != null) {
                    view.jumpToNextQuestion();
                }
            }, 600);
        }
    }

    /**
     * Ignores a null question. It starts the media fetch, then resolves progression: the temporary
     * path passes its result straight to onGetProgressionForContentCompleted, while the saved path
     * reaches it through a callback.
     */
    public void onGetQuestionCompleted(Question question) {
        if (question == null) {
            return;
        }
        this.question = question;
        contentDatasource.getMedia(question, new MediaCallback(this));
        if (isRandomQuiz || !FlavorUtils.canSaveProgressions()) {
            onGetProgressionForContentCompleted(contentDatasource.getTemporaryQuestionProgression(question, this.parentCategory));
        } else {
            contentDatasource.getQuestionProgression(question, this.parentCategory, new ProgressionForContentCallback(this));
        }
    }

    /**
     * Turns stored progression into questionState and the display call. A missing or unanswered
     * progression gives UNANSWERED, and an answered one with no status counts as CORRECT.
     */
    @Override
    public void onGetProgressionForContentCompleted(Progression progression) {
        List<Integer> previousAnsweredQuestionsIndexes = null;
        QuestionProgressionStatus status = null;
        if (progression instanceof QuestionProgression) {
            QuestionProgression questionProgression = (QuestionProgression) progression;
            status = questionProgression.status();
            previousAnsweredQuestionsIndexes = questionProgression.questionsAnsweredIndexes();
        }
        if (progression == null || !((QuestionProgression) progression).isAnswered()) {
            status = QuestionProgressionStatus.UNANSWERED;
        } else {
            if ((status == null) && ((QuestionProgression) progression).isAnswered()) {
                status = QuestionProgressionStatus.CORRECT;
            }
        }

        if (QuestionProgressionStatus.UNANSWERED.equals(status)) {
            questionState = QuestionState.UNANSWERED;
        } else {
            questionState = QuestionState.ANSWERED;
        }

        boolean isArchiveMode;
        boolean isExam = isExam();


        List<Integer> rightChoices;
        List<Integer> selectedChoices;
        // With answers hidden, the previously answered indexes fill the right-choices argument and
        // nothing is marked selected. Otherwise, archive mode shows the real right choices against
        // the stored selection.
        if (!shouldDisplayAnswer()) {
            isArchiveMode = false;
            rightChoices = previousAnsweredQuestionsIndexes;
            selectedChoices = new ArrayList<>();
        } else {
            isArchiveMode = true;
            rightChoices = getRightChoicesList(question);
            selectedChoices = previousAnsweredQuestionsIndexes;
        }


        view.displayQuestion(question, rightChoices, status, selectedChoices, isArchiveMode, isExam);
        if (isExam()) {
            this.view.displayExamMode();

            // In one flavor, an answered exam question stays locked when shown again.
            if (FlavorUtils.isAppPuissanceAlpha() && questionState == QuestionState.ANSWERED) {
                view.disableTouchOnQuestion();
            }
        }

        // Shows right answers 1-based; for example, right indexes [0, 2] display as [1, 3].
        if (this.isCheatModeEnabled) {
            List<Integer> rightAnswers = new ArrayList<>();
            List<Integer> rightChoicesNodes = getRightChoicesList(question);
            if (rightChoicesNodes != null) {
                for (Integer rightChoicesNode : rightChoicesNodes) {
                    rightAnswers.add(rightChoicesNode + 1);
                }
                this.view.displayRightAnwsers(rightAnswers);
            }
        }


    }

    private boolean isExam() {
        boolean isExam = false;
        if (this.trainingType != null && TrainingType.EXAM.equals(this.trainingType)) {
            isExam = true;
        }
        return isExam;
    }

    /**
     * Holds the presenter weakly so a pending fetch does not keep it alive; a result arriving
     * after the presenter is collected is dropped.
     */
    private static class QuestionCallback implements ContentCallback<Question> {
        private final WeakReference<QuestionPresenter> callerWeak;

        public QuestionCallback(QuestionPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Question question) {
            QuestionPresenter caller = callerWeak.get();
            if (caller == null) {
                return;
            }
            caller.onGetQuestionCompleted(question);
        }
    }

    /**
     * Uses the same weak-reference pattern as QuestionCallback, for the media list.
     */
    private static class MediaCallback implements ContentCallback<List<MediaWithFile>> {
        private final WeakReference<QuestionPresenter> callerWeak;

        public MediaCallback(QuestionPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<MediaWithFile> mediaList) {
            QuestionPresenter caller = callerWeak.get();
            if (caller == null) {
                return;
            }
            caller.onGetMediaCompleted(mediaList);
        }
    }

    private boolean isDimensionTestQuiz() {
        return this.parentCategory != null && ContentType.DIMENSION_TEST == this.parentCategory.contentType();
    }

    /**
     * Answers show only outside exams and dimension-test categories. This choice drives
     * highlighting, explanation ads, auto-advance and archive mode.
     */
    private boolean shouldDisplayAnswer() {
        return !isDimensionTestQuiz()
                && !isExam();
    }

    /**
     * Derives hasAudio from audioMedia and resets playback to stopped. When a view is attached, it
     * syncs the sound button's selection and visibility.
     */
    private void refreshQuestionQuizAudio() {
        if (audioMedia == null) {
            hasAudio = false;
        } else {
            hasAudio = true;
            // The view may be detached here, so it is checked for null as in the lines below.
            if (view != null) {
                view.setAudioMedia(audioMedia);
            }
        }

        isPlayingAudio = false;

        if (view != null) {
            view.setQuestionQuizSoundButtonSelected(isPlayingAudio);
            view.setQuestionQuizSoundButtonVisible(hasAudio);
        }
    }

    /**
     * Resets audio, then keeps the first AUDIO item in list order and stops scanning.
     */
    public void onGetMediaCompleted(List<MediaWithFile> mediaList) {
        audioMedia = null;
        refreshQuestionQuizAudio();

        if (this.view != null) {
            this.view.setQuestionQuizSoundButtonVisible(false);
        }

        int mediaListSize = mediaList.size();
        for (int i = 0; i < mediaListSize; i++) {
            MediaWithFile mediaWithFile = mediaList.get(i);

            if (mediaWithFile.media().typeName() == MediaType.AUDIO) {
                audioMedia = mediaWithFile;
                refreshQuestionQuizAudio();
                break;
            }
        }
    }

    @Override
    public void onQuestionQuizSoundButtonClicked() {
        // The flag flips first; startAudioMedia and stopAudioMedia then set it again to match what
        // they did.
        isPlayingAudio = !isPlayingAudio;

        if (isPlayingAudio) {
            startAudioMedia();
        } else {
            stopAudioMedia();
        }
    }

    private void startAudioMedia() {
        if (!hasAudio) {
            return;
        }

        isPlayingAudio = true;
        view.setQuestionQuizSoundButtonSelected(true);
        view.startAudioMedia();
    }

    private void stopAudioMedia() {
        if (!hasAudio) {
            return;
        }

        isPlayingAudio = false;
        view.setQuestionQuizSoundButtonSelected(false);
        view.stopAudioMedia();
    }


    /**
     * Does nothing when ads are disabled. Otherwise it loads an ad only on question indexes
     * divisible by AD_INTERVAL, and shows a loaded ad at the given position after 400 ms if the
     * view is still attached.
     */
    private void loadAdForExplanation(final int position, final boolean displayNow) {
        if (!FlavorUtils.isAdsEnabled()) {
            return;
        }
        if (indexQuestion % AD_INTERVAL == 0) {
            //should load an ad for explanation
            adsManager.loadAdsForList(AdsType.LIST_COURSE_QUIZ, false, new AdLoaderCallback() {
                @Override
                public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
                    if (!QuestionPresenter.this.isAdAlreadyDisplayed(ad) && displayNow) {
                        final NativeCustomTemplateAd nativeCustomTemplateAd = ad;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (QuestionPresenter.this.view != null) {
                                    QuestionPresenter.this.view.displayAdImage(nativeCustomTemplateAd, position);
                                }
                            }
                        }, 400);
                    }
                }

                @Override
                public void onAdFailedToLoad() {

                }
            });
        }
    }

    private boolean isAdAlreadyDisplayed(NativeCustomTemplateAd ad) {
        //For now, every ad can be displayed many times whatever their order is.
        return false;
    }

    @Override
    public void onAdClicked(NativeCustomTemplateAd ad) {
        // Hands the clicked ad, the view and the quiz analytics value to the sponsor redirect
        // helper.
        SponsorUtils.onSponsorRedirect(analyticsManager, contentDatasource, ad, this.view, AdsType.QUIZ.analyticsValue());
    }
}
