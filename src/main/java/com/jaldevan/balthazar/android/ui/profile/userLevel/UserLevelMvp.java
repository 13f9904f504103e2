/*
 * Declares the contract between the user level screen and its presenter: the presenter pushes
 * points, goal and level lists and daily-goal progress into the view, and the view asks for loads
 * and point refreshes.
 */
package com.jaldevan.balthazar.android.ui.profile.userLevel;

import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface UserLevelMvp {

    //region View MVP

    interface IView extends Mvp.IView {
        void setUserPoints(int points);
        void setContentList(List<UserGoal> goalList, List<UserLevel> levelList);

        /**
         * Called only when a daily goal exists; otherwise the presenter calls hideDailyGoal
         * instead.
         */
        void setDailyGoalProgression(int progressionPercent, int remainPoints);
        void hideDailyGoal();
    }

    //endregion


    //region Presenter MVP

    interface IPresenter extends Mvp.IPresenter<IView> {
        void refreshUserPoints();
        void loadUserLevelInfos();
    }

    //endregion
}
