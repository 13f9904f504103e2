/*
 * Loads the user level screen's data and pushes it into the view. Points come from the logged user
 * in the session; the goal list and then the level list come from the content datasource through
 * nested callbacks. Daily-goal progress combines the goal keyed "dailyGoal" with points kept in
 * shared preferences. goalList carries the goals from their callback to refreshDailyGoal, which
 * reads it.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

class UserLevelPresenter extends BasePresenter<UserLevelMvp.IView> implements UserLevelMvp.IPresenter {

    //region Fields

    private final IContentDatasource contentDatasource;
    private final UserSessionManager userSessionManager;
    private final SharedPreferencesUtils sharedPrefencesUtils;

    /**
     * Set in the goals callback; refreshDailyGoal iterates it and is only called after it has been
     * assigned.
     */
    private List<UserGoal> goalList;

    //endregion

    //region Constructor

    UserLevelPresenter(IContentDatasource contentDatasource, UserSessionManager userSessionManager, SharedPreferencesUtils sharedPrefencesUtils) {
        this.contentDatasource = contentDatasource;
        this.userSessionManager = userSessionManager;
        this.sharedPrefencesUtils = sharedPrefencesUtils;
    }

    //endregion


    //region Presenter implementation

    @Override
    public void loadUserLevelInfos() {
        refreshUserPoints();

        contentDatasource.getUserGoalList(new ContentCallback<List<UserGoal>>() {
            @Override
            public void onContentRetrieved(List<UserGoal> result) {
                goalList = result;

                // The level request starts only after the goals arrive, and setContentList
                // receives both lists together.
                contentDatasource.getUserLevelList(new ContentCallback<List<UserLevel>>() {
                    @Override
                    public void onContentRetrieved(List<UserLevel> result) {
                        view.setContentList(goalList, result);
                    }
                });

                // Runs inside the goals callback rather than the level callback, so the daily-goal
                // card can update before setContentList.
                refreshDailyGoal();
            }
        });
    }

    @Override
    public void refreshUserPoints() {
        int points = userSessionManager.getLoggedUser().points();
        view.setUserPoints(points);
    }

    private void refreshDailyGoal() {
        boolean dailyGoalFound = false;
        // Goals with a null key are skipped; only the first goal whose key equals "dailyGoal",
        // ignoring case, is used.
        for (UserGoal goal : goalList) {
            if (goal.key() == null) {
                continue;
            }

            if ("dailyGoal".equalsIgnoreCase(goal.key())) {
                dailyGoalFound = true;
                float points = sharedPrefencesUtils.getDailyGoalPoints(true);

                // Example: 30 stored points against a 120-point goal gives 25% and 90 remaining;
                // 150 points gives 125%, capped to 100, and max(0, -30) = 0 remaining.
                int progressPercent = Math.min(100, Math.round(points / goal.points() * 100f));
                int remainPoints = Math.max(0, (int) (goal.points() - points));
                view.setDailyGoalProgression(progressPercent, remainPoints);
                break;
            }
        }

        // With no matching goal, including an empty list, the card is hidden.
        if (!dailyGoalFound) {
            view.hideDailyGoal();
        }
    }

    //endregion
}
