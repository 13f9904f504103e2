/*
 * Loads a category, then its subcategories, and turns them into list items for the view; it also
 * maps row taps to navigation or a locked-content dialog. GetCategoryPresenter performs the
 * category load and calls onCategoryLoaded. That step sets the toolbar and requests subcategories
 * with a SubcategoriesCallback, which in turn calls onGetCategoryChildrenCompleted.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

class TrainingAnnalsListPresenter extends GetCategoryPresenter<TrainingAnnalsListMvp.IView>
        implements TrainingAnnalsListMvp.IPresenter, SubcategoriesCallbackCaller {

    private final IAnalyticsManager analyticsManager;
    /**
     * Most recent list built from the subcategories, replaced on each completed load.
     */
    private List<TrainingAnnalsListItem> annalsItemList;

    TrainingAnnalsListPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    /// IPresenter

    @Override
    public void onRevisionButtonClicked(Category category) {
        // false marks a revision launch; onExamButtonClicked passes true instead.
        view.launchAnnalsScreen(category, false);
    }

    @Override
    public void onExamButtonClicked(Category category) {
        view.launchAnnalsScreen(category, true);
    }

    @Override
    public void onCategoryLockedClicked() {
        view.displayLockedContentDialog();
    }

    /// GetCategoryPresenter

    @Override
    protected void onCategoryLoaded(@Nullable Category category) {
        // A null category is ignored: the toolbar is not set, no subcategories are requested and
        // the list stays as it was.
        if (category != null) {
            view.setupToolbar(category.title(), true);
            contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this));
        }
    }

    /// SubcategoriesCallbackCaller

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> subcategories) {
        int size = subcategories.size();
        // One item per subcategory, in the same order; an empty result gives the view an empty
        // list.
        annalsItemList = new ArrayList<>(size);
        for (int i=0; i<size; i++) {
            TrainingAnnalsListItem item = TrainingAnnalsListItem.create(subcategories.get(i));
            annalsItemList.add(item);
        }
        view.setAnnalsList(annalsItemList);
    }

}
