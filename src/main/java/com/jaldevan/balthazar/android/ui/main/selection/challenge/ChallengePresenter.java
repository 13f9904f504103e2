/*
 * Works out whether the challenge screen's quiz actions can go ahead by finding a content category
 * for them. loadData asks the content datasource for the first course-and-quiz category. When
 * there is none, it hides the personal-quiz card and falls back to the first testing subcategory
 * under the training category. The result lands in a shared field, which both quiz button handlers
 * check for subcategories before launching or redirecting. Planning events read the saved schedule
 * from preferences and pass display or share requests to the view.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.Calendar;
import java.util.List;

public class ChallengePresenter extends BasePresenter<ChallengeMvp.IView> implements ChallengeMvp.IPresenter {

    /**
     * Holds whichever category loadData resolved. It stays null until a datasource callback
     * assigns it, and while it is null both quiz buttons redirect to the first tab instead of
     * launching.
     */
    public Category courseAndQuizOrTestingCategory;
    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    ChallengePresenter(@NonNull IContentDatasource contentDatasource
            , IAnalyticsManager analyticsManager
            , SharedPreferencesUtils sharedPreferencesUtils) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    @Override
    public void loadData() {
        contentDatasource.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category courseAndQuizCategory) {
                // A null result means there is no course-and-quiz content. The personal-quiz card
                // is hidden before the testing fallback lookup starts, so the card stays hidden
                // even if that fallback finds a category.
                if (courseAndQuizCategory != null) {
                    courseAndQuizOrTestingCategory = courseAndQuizCategory;
                }
                else {
                    view.hideCardQuizPerso();
                    getTestingCategory();
                }
            }
        });
    }

    /**
     * Content counts as available only when a category has been resolved and it has at least one
     * subcategory. A null or empty subcategory list gives false.
     */
    private boolean checkContentAvailable() {
        if (courseAndQuizOrTestingCategory != null) {
            List<Category> disciplines = contentDatasource.getCategorySubcategories(courseAndQuizOrTestingCategory);

            return (disciplines != null && !disciplines.isEmpty());
        }

        return false;
    }


    /**
     * Scans the training category's subcategories in order and keeps the first one whose content
     * type is TESTING. If the training category, its subcategory list or a testing child is
     * missing, the shared field is left unchanged.
     */
    private void getTestingCategory() {
        contentDatasource.getFirstCategoryForContentType(ContentType.TRAINING, new ContentCallback<Category>() {
            @Override
            public void onContentRetrieved(Category content) {
                if (content != null) {
                    List<Category> childrenCategories = contentDatasource.getCategorySubcategories(content);
                    if (childrenCategories != null) {
                        for (Category childCategory : childrenCategories) {
                            if (ContentType.TESTING == childCategory.contentType()) {
                                courseAndQuizOrTestingCategory = childCategory;
                                // Returning here stops at the first match, so any later testing
                                // children are ignored.
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onQuizOfDayButtonClicked() {
        if (checkContentAvailable()) {
            view.launchQuizOfDay();
        }
        else {
            view.redirectToFirstTab();
        }
    }

    @Override
    public void onQuizPersoButtonClicked() {
        if (checkContentAvailable()) {
            view.launchChooseDisiciplineForQuizPerso();
        }
        else {
            view.redirectToFirstTab();
        }
    }

    @Override
    public void onPlanningButtonClicked() {
        view.launchTrainingPlanning();
    }

    @Override
    public void onPlanningChanged() {
        // The days list is used without a null check, so the preferences helper must return a
        // list, possibly empty.
        List<String> selectedDays = sharedPreferencesUtils.getTrainingPlanningDays();
        Calendar selectedTime = sharedPreferencesUtils.getTrainingPlanningTime();
        // The toast is shown only when at least one day and a time are saved. Otherwise a planning
        // change gives no feedback.
        if (!selectedDays.isEmpty() && selectedTime != null) {
            view.showPlanningSetToast(selectedDays, selectedTime);

        }
    }

    @Override
    public void onSharePlanningClicked() {
        // Opens the share dialog with only the sharing type set. The analytics event below records
        // the share with the source label planning.
        view.displayShareDialog(SharingType.TRAINING_PLANNING,null,null);

        //Analytics
        AnalyticsUtils.trackShareActionFrom(analyticsManager, "planning");
    }
}
