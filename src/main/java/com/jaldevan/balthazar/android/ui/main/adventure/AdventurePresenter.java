/*
 * Builds the adventure map. It loads the user's per-chapter quiz results off the main thread,
 * turns each result into a star count, decides which quizzes are open, and tracks the highest open
 * quiz in lastQuizUnlocked. When that number passes the level saved for the user, onLevelChanged
 * stores it and may show the next story page. items, userStarsCount and lastQuizUnlocked are only
 * filled by onDataRetrieved, so before a load finishes onStoryButtonClicked uses quiz 0 and
 * onLockedQuizClicked compares against 0.
 */
package com.jaldevan.balthazar.android.ui.main.adventure;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.AdventureLevelManager;
import com.jaldevan.balthazar.android.utils.CalculationUtils;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class AdventurePresenter extends GetCategoryPresenter<AdventureMvp.IView> implements AdventureMvp.IPresenter {

    /**
     * A level of ADVENTURE_QUIZ_COUNT + 1, that is 16, means every quiz has been passed.
     */
    public static final int ADVENTURE_QUIZ_COUNT = 15;
    /**
     * A quiz opens the next one only when it earns at least this many stars out of 3.
     */
    private static final int MIN_STARS_TO_UNLOCK_NEXT_QUIZ = 2;

    private IAnalyticsManager analyticsManager;
    private final UserSessionManager userSessionManager;
    private final AdventureLevelManager adventureLevelManager;

    /**
     * Quiz n, counting from 1 in the map's iteration order, sits at index n - 1, paired with its
     * star count.
     */
    private List<Pair<CategoryWithIconContentProgression, Integer>> items;
    /**
     * In screenshot mode the first four quizzes get stars and the saved level is reported as 5.
     */
    private final int SCREENSHOT_LEVEL_REACHED = 5;

    private int userStarsCount = 0;
    private int lastQuizUnlocked = 0;
    private Subscription subscription;
    /**
     * Keeps its previous value when loadData finds no logged user.
     */
    private String userId = "";
    private final boolean isScreenshotMode;

    AdventurePresenter(IAnalyticsManager analyticsManager,
                       IContentDatasource contentDatasource,
                       AdventureLevelManager adventureLevelManager,
                       UserSessionManager userSessionManager,
                       boolean isScreenshotMode) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.adventureLevelManager = adventureLevelManager;
        this.userSessionManager = userSessionManager;
        this.isScreenshotMode = isScreenshotMode;
        // The page view is reported once per presenter, when it is constructed.
        analyticsManager.sendPage(AnalyticsPage.ADVENTURE);
    }

    @Override
    public void loadData(String category) {
        User loggedUser = userSessionManager.getLoggedUser();
        if(loggedUser != null) {
            this.userId = loggedUser.id();
        }
        // The category lookup runs apart from the results load below, and its callback reaches
        // onCategoryLoaded, which does nothing here.
        contentDatasource.getCategory(category, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category category) {
                onCategoryLoaded(category);
            }
        });
        // Results are read on the io scheduler and delivered on the main thread, where
        // onDataRetrieved touches the view.
        subscription = Observable.create(new Observable.OnSubscribe<Map<String, CategoryWithIconContentProgression>>() {
            @Override
            public void call(Subscriber<? super Map<String, CategoryWithIconContentProgression>> subscriber) {
                subscriber.onNext(contentDatasource.getAdventureQuizResultsByChapters());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, CategoryWithIconContentProgression>>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load takes the same path as a null result, so the view shows
                        // its error state.
                        releaseSubscription();
                        onDataRetrieved(null);
                    }

                    @Override
                    public void onNext(Map<String, CategoryWithIconContentProgression> stringCategoryWithIconContentProgressionMap) {
                        onDataRetrieved(stringCategoryWithIconContentProgressionMap);
                    }
                });
    }

    private void onDataRetrieved(Map<String, CategoryWithIconContentProgression> adventureResults) {
        if (adventureResults == null) {
            view.displayErrorView();
        } else {
            boolean hasLevelChanged = false;

            lastQuizUnlocked = 0;

            userStarsCount = 0;
            // The level saved for this user at an earlier load keeps quizzes below it open even if
            // their scores would now lock them.
            int lastLevelUnlocked = adventureLevelManager.getLastLevelUnlocked(userId);
            items = new ArrayList<>();
            if (isScreenshotMode) {
                buildFakeData(adventureResults);
                lastLevelUnlocked = SCREENSHOT_LEVEL_REACHED;
            } else {
                int index = 1;
                // Starting at 3 opens the first quiz without any previous score.
                int previousQuizMention = 3;
                CategoryWithIconContentProgression lastCategoryProgression = null;
                for (Map.Entry<String, CategoryWithIconContentProgression> entry : adventureResults.entrySet()) {
                    lastCategoryProgression = entry.getValue();
                    // Gives zero stars unless every item of the quiz is completed.
                    int mention = getStarsCount(entry.getValue());

                    // Example: a previous quiz with 1 star keeps this one closed unless this quiz
                    // already has completed content; with 2 or 3 stars it opens.
                    boolean isUnlocked = (previousQuizMention >= MIN_STARS_TO_UNLOCK_NEXT_QUIZ || entry.getValue().numberOfContentCompleted() > 0);

                    // setLocked receives true when the quiz is open by score or because its number
                    // is below the saved level.
                    entry.getValue().setLocked(isUnlocked || index < lastLevelUnlocked);
                    items.add(new Pair<CategoryWithIconContentProgression, Integer>(entry.getValue(), mention));
                    userStarsCount += mention;

                    // Every quiz shown as unlocked, by score or by the saved level, can raise
                    // lastQuizUnlocked, so it ends up at the highest unlocked index.
                    if(isUnlocked || index < lastLevelUnlocked) {
                        lastQuizUnlocked = index;
                    }

                    index++;
                    previousQuizMention = mention;
                }

                // If the user has already completed his adventure : all quizzes are unlocked
                if (lastLevelUnlocked == ADVENTURE_QUIZ_COUNT + 1) {
                    lastQuizUnlocked = lastLevelUnlocked;
                }
                else if (lastQuizUnlocked == ADVENTURE_QUIZ_COUNT && lastCategoryProgression != null){
                    if (lastCategoryProgression.isFinished() && getStarsCount(lastCategoryProgression) >= MIN_STARS_TO_UNLOCK_NEXT_QUIZ) {
                        lastQuizUnlocked =  ADVENTURE_QUIZ_COUNT + 1;
                    }
                }
            }

            // Example: with saved level 4 and quiz 6 now open, 6 > 4, so the new level is stored
            // and flagged for the view.
            if (lastQuizUnlocked > lastLevelUnlocked) {
                onLevelChanged(lastQuizUnlocked);
                hasLevelChanged = true;
            }

            // A negative saved level with fewer than three quizzes open is sent as -1; otherwise
            // the view gets the highest open quiz.
            view.displayMixedQuizList(items, (lastLevelUnlocked < 0 && lastQuizUnlocked < 3) ? -1 : lastQuizUnlocked, hasLevelChanged);
        }
    }

    @Override
    public void onLevelChanged(int level) {
        // Both values are story page numbers, and the page is looked up for lastQuizUnlocked, not
        // for the level argument.
        int lastStoryPageDisplay = adventureLevelManager.getLastStoryPageDisplayed(userId);
        int storyPageForLvl = adventureLevelManager.getLastStoryPageForLevel(lastQuizUnlocked);
        // The page is recorded before it is shown, so a later load at the same level skips it and
        // each page appears once per user.
        if (storyPageForLvl > lastStoryPageDisplay) {
            adventureLevelManager.setLastStoryPageDisplayed(storyPageForLvl, userId);
            view.displayStoryForLevelUnlocked(adventureLevelManager.getLastStoryPageForLevel(lastQuizUnlocked));
            if (storyPageForLvl == ADVENTURE_QUIZ_COUNT+1) {
                // The finish action is reported only when the page reaches ADVENTURE_QUIZ_COUNT +
                // 1, and since that page is recorded first, only once per user.
                analyticsManager.sendAction(AnalyticsAction.CAHIER_ADVENTURE_FINISHED, null);
            }
        }

        // The level is saved on every call, even when no new story page is shown.
        adventureLevelManager.setLastLevelUnlocked(lastQuizUnlocked, userId);
    }


    /**
     * Turns a quiz's score into 0 to 3 stars: 3 for PERFECT, 2 for VERY_WELL, 1 for REPEAT_A_YEAR,
     * and 0 for any other mention or an unfinished quiz.
     */
    private int getStarsCount(CategoryWithIconContentProgression categoryWithIconContentProgression) {
        if (categoryWithIconContentProgression.numberOfContentCompleted() != categoryWithIconContentProgression.numberOfContentTotal()) {
            return 0;
        }

        Quiz.QUIZ_MENTION mention = FlavorUtils.getMention(CalculationUtils.getScore(categoryWithIconContentProgression.numberOfContentCorrect(), categoryWithIconContentProgression.numberOfContentTotal()));
        switch (mention) {
            case PERFECT:
                return 3;
            case VERY_WELL:
                return 2;
            case REPEAT_A_YEAR:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    protected void onCategoryLoaded(Category category) {
    }

    @Override
    public void releaseSubscription() {
        // Clearing the field after unsubscribing lets a later loadData set a new subscription; one
        // that is already unsubscribed is left as it is.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onProgressionButtonClicked() {
        // Before the data has loaded nothing is shown, but the click is still reported.
        if(items != null) {
            int finishQuiz = 0;
            for (Pair<CategoryWithIconContentProgression, Integer> progressionItem : items){
                if (progressionItem != null
                        && progressionItem.first != null && progressionItem.first.isFinished()){
                    finishQuiz++;
                }
            }
            // The star total goes in the first argument and the count of finished quizzes in the
            // second.
            view.showProgression(userStarsCount, finishQuiz);
        }

        analyticsManager.sendAction(AnalyticsAction.CAHIER_ADVENTURE_CLICK_PROGRESSION, null);
    }

    @Override
    public void onStoryButtonClicked() {
        // Shows the stories up to the page for the highest open quiz; before any load this is the
        // page for quiz 0.
        view.showStories(adventureLevelManager.getLastStoryPageForLevel(lastQuizUnlocked));
        analyticsManager.sendAction(AnalyticsAction.CAHIER_ADVENTURE_CLICK_STORY, null);
    }

    @Override
    public void onQuizClicked(Category category, int quizNumber) {
        if(category != null) {
            view.startAdventureQuiz(category, quizNumber);
        }
    }

    @Override
    public void onLockedQuizClicked(Category category, int quizNumber) {
        // Only the quiz right after the highest open one can report a score problem; any other
        // locked quiz gets the not-finished message.
        if (quizNumber == lastQuizUnlocked + 1) {
            if (items != null && lastQuizUnlocked >= 1) {
                // Example: with quiz 4 open, tapping quiz 5 reads index 3, which is quiz 4; if
                // quiz 4 is finished with 1 star, the user is told the score is too low.
                Pair<CategoryWithIconContentProgression, Integer> pair = items.get(lastQuizUnlocked - 1);
                if (pair != null && pair.first != null
                        && pair.first.isFinished() && pair.second < MIN_STARS_TO_UNLOCK_NEXT_QUIZ) {
                    view.showPreviousQuizInsufficientScore();
                }
                else {
                    view.showPreviousQuizNotFinished();
                }
            }
            else {
                view.showPreviousQuizNotFinished();
            }
        }
        else {
            view.showPreviousQuizNotFinished();
        }
    }

    /**
     * Screenshot data gives quizzes 1 to 4 three, two, three and two stars and later ones 0, so
     * quizzes 1 to 5 open from score alone.
     */
    private void buildFakeData(Map<String, CategoryWithIconContentProgression> adventureResults) {
        int index = 1;
        int previousQuizMention = 3;
        for (Map.Entry<String, CategoryWithIconContentProgression> entry : adventureResults.entrySet()) {
            int mention;
            boolean isUnlocked;
            if (index < SCREENSHOT_LEVEL_REACHED) {
                mention = (index % 2 == 0) ? 2 : 3;
            } else {
                mention = 0;
            }

            isUnlocked = (previousQuizMention >= MIN_STARS_TO_UNLOCK_NEXT_QUIZ || entry.getValue().numberOfContentCompleted() > 0);

            entry.getValue().setLocked(isUnlocked);

            items.add(new Pair<CategoryWithIconContentProgression, Integer>(entry.getValue(), mention));
            userStarsCount += mention;

            // Unlike the real path, lastQuizUnlocked advances here only while the open quizzes
            // follow one another without a gap.
            if(isUnlocked &&  lastQuizUnlocked == (index - 1))  {
                lastQuizUnlocked = index;
            }

            index++;
            previousQuizMention = mention;
        }

    }
}
