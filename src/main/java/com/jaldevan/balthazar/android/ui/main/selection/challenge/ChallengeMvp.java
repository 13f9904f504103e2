/*
 * Contract between the challenge screen and its presenter. The view forwards card clicks and the
 * planning result, and the presenter answers by launching screens, hiding the custom quiz card or
 * showing the planning banner. The view also serves as a sharing view.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge;

import com.jaldevan.balthazar.android.ui.core.mvp.ISharingView;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.Calendar;
import java.util.List;

public interface ChallengeMvp {

    interface IView extends Mvp.IView, ISharingView {
        void launchQuizOfDay();

        void launchChooseDisiciplineForQuizPerso();

        void hideCardQuizPerso();

        void launchTrainingPlanning();

        /**
         * Days are Calendar day-of-week numbers as strings, and only the time-of-day part of the
         * Calendar is displayed.
         */
        void showPlanningSetToast(List<String> days, Calendar time);

        /**
         * Asks the host activity to switch to its first bottom tab.
         */
        void redirectToFirstTab();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData();

        void onQuizOfDayButtonClicked();

        void onQuizPersoButtonClicked();

        void onPlanningButtonClicked();

        /**
         * Called by the view only after the planning screen returns an OK result.
         */
        void onPlanningChanged();

        void onSharePlanningClicked();
    }

}
