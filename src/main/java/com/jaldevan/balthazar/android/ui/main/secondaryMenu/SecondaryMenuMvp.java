/*
 * Contract between the secondary menu view and its presenter. The presenter loads a category and
 * pushes its title and filtered child list to the view, and the view reports row taps and a
 * confirmed reset back to it.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.IMainView;

import java.util.List;

interface SecondaryMenuMvp {

    interface IView extends Mvp.IView, IMainView{
        void setupToolbar(String title, boolean displayBackButton);
        /**
         * The fragment's implementation may insert a reset row at the front, so callers must pass
         * a mutable list.
         */
        void setCategoryList(List<CategoryWithIcon> list, boolean isPlayGamesAvailable, boolean canResetProgressions);
        void openPlayGamesPage();
        void showResetProgressionsConfirmationDialog();
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
        void onCategoryClicked(Category category);
        void resetProgressions();
    }
}
