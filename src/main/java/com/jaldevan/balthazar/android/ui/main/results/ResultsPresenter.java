/*
 * Loads the subcategories of one category for the results pager. Once GetCategoryPresenter has
 * loaded the parent category, onCategoryLoaded requests the study-content category list through a
 * callback. The callback result then sets the toolbar title and hands the list to the view. view,
 * parentCategory and contentDatasource come from the superclass.
 */
package com.jaldevan.balthazar.android.ui.main.results;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.ui.core.contentCallback.StudyContentCategoryListCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.StudyContentCategoryListCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
class ResultsPresenter extends GetCategoryPresenter<ResultsMvp.IView>
        implements ResultsMvp.IPresenter, StudyContentCategoryListCallbackCaller {

    private final IAnalyticsManager analyticsManager;

    /**
     * Holds the last list received, which is the same instance the view's adapter ends up storing.
     */
    private List<Category> itemList;

    ResultsPresenter(final IContentDatasource contentDatasource, final IAnalyticsManager analyticsManager) {
        super(contentDatasource);

        this.analyticsManager = analyticsManager;
    }

    /**
     * The loaded category is not used in this request. Results come back through
     * onGetStudyContentCategoryListCompleted via the callback wrapping this presenter.
     */
    @Override
    protected void onCategoryLoaded(Category category) {
        // Retrieve categories
        contentDatasource.getStudyContentCategoryList(new StudyContentCategoryListCallback(this));
    }

    @Override
    public void onPageSelected(final int position) {
        //nothing to do
    }

    @Override
    public void onGetStudyContentCategoryListCompleted(final List<Category> studyContentCategoryList) {
        // Copies the incoming list into a fresh one, so the view never holds the datasource's
        // list.
        itemList = new ArrayList<>();
        itemList.addAll(studyContentCategoryList);

        // With exactly one subcategory, both titles are joined: a parent "Maths" with a single
        // child "Algebra" gives "Maths - Algebra" and no pager. Zero or several subcategories show
        // the parent title alone.
        if(itemList.size() == 1) {
            Category category = itemList.get(0);
            view.setupToolbar(parentCategory.title() + " - " + category.title(), false, null);
        } else {
            view.setupToolbar(parentCategory.title(), false);
        }

        view.setCategoryItemList(itemList);
    }

}
