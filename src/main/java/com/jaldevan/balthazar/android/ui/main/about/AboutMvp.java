package com.jaldevan.balthazar.android.ui.main.about;

import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryMvp;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;
import com.jaldevan.balthazar.android.ui.main.IMainFragmentView;

/**
 * Contract between the about screen and its presenter: the presenter loads the about category and
 * gives the view its title and its text as a web template.
 */
interface AboutMvp {

    interface IView extends IMainFragmentView {

        void setContent(TemplateDefaultImgMustacheItem item);
    }

    interface IPresenter extends GetCategoryMvp.IPresenter<IView> {
    }
}
