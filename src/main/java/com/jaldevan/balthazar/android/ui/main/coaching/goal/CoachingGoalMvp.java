package com.jaldevan.balthazar.android.ui.main.coaching.goal;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/**
 * Contract between the coaching goal sheet and its presenter.
 */
public interface CoachingGoalMvp {

    interface IView extends Mvp.IView {

        /**
         * One radio button per objective; userCoachingObjective, when given, starts checked.
         */
        void setCoachingObjectivesOptions(List<CoachingObjective> objectives, @Nullable CoachingObjective userCoachingObjective);

        void showProgress();

        void hideProgress();

        /**
         * Closes the sheet once the new objective is saved.
         */
        void closeSheet();

        void displayError(Error error);
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData();

        /**
         * Saves the objective at that position of the list shown; -1 means none is checked.
         */
        void saveSelection(int checkedRadioPosition);
    }
}
