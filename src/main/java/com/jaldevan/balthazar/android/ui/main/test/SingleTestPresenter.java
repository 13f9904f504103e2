package com.jaldevan.balthazar.android.ui.main.test;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * Works out the state of a dimension test from the number of its questions (TotalCountCallback)
 * and the answers stored for it (ProgressionCallback): no answer means not started, fewer answers
 * than questions means in progress, otherwise finished.
 */
public class SingleTestPresenter extends BasePresenter<SingleTestMvp.IView> implements SingleTestMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;
    private final IContentDatasource contentDatasource;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    @Nullable
    private Category category;
    /**
     * The instructions are proposed once per screen, when the test is found not started.
     */
    private boolean tutorialDisplayed;

    public SingleTestPresenter(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource,
                        SharedPreferencesUtils sharedPreferencesUtils) {
        this.analyticsManager = analyticsManager;
        this.contentDatasource = contentDatasource;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    /**
     * Read by the callbacks that chain the two requests of loadData.
     */
    public IContentDatasource getContentDatasource() {
        return contentDatasource;
    }

    @Override
    public void loadData(Category category) {
        this.category = category;
        if (view != null) {
            view.toggleProgress(true);
        }
        contentDatasource.getNumberOfQuestionsInCategory(category, new TotalCountCallback(this, new Ref.IntRef(), category));
    }

    /**
     * Receives the question count and the progressions of the test, from ProgressionCallback.
     */
    void onProgressionRetrieved(int totalCount, @Nullable List<Progression> progressions) {
        if (view == null) {
            return;
        }
        view.toggleProgress(false);

        int answeredCount = 0;
        if (progressions != null) {
            for (Progression progression : progressions) {
                if (progression instanceof QuestionProgression) {
                    answeredCount++;
                }
            }
        }

        if (answeredCount == 0) {
            view.displayAsNotStarted();
            if (!tutorialDisplayed && category != null) {
                tutorialDisplayed = true;
                view.displayTutorial(category);
            }
        } else if (answeredCount < totalCount) {
            view.displayAsInProgress();
        } else {
            view.displayAsFinished();
        }
    }

    @Override
    public void onStartOrContinueTestClicked() {
        if (view != null && category != null) {
            view.openDimensionTestQuizPage(category);
        }
    }

    @Override
    public void onResultsButtonClicked() {
        if (view != null && category != null) {
            view.openResultsPage(category);
        }
    }

    @Override
    public void onResetButtonClicked() {
        if (category != null) {
            contentDatasource.resetQuestionsInDimensionTest(category);
            loadData(category);
        }
    }

    @Override
    public void onShareAppClicked() {
        if (view != null) {
            view.displayShareAppDialog();
        }
    }
}
