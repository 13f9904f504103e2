/*
 * Contract for the discipline list screen. The view receives the list and a request to open a
 * quiz. The presenter loads data, handles row clicks and can cancel its pending load.
 */
package com.jaldevan.balthazar.android.ui.main.selection.challenge.perso;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

interface QuizPersoDisciplineListMvp {

    interface IView extends Mvp.IView {

        void setDisciplineList(List<CategoryWithIcon> itemList);
        void launchQuizPersoScreenForDiscipline(Category discipline);


    }

    interface IPresenter extends Mvp.IPresenter<IView> {


        void loadData();

        void onClickItem(Category category);

        /**
         * Cancels the background load if one is still running.
         */
        void releaseSubscription();
    }

}
