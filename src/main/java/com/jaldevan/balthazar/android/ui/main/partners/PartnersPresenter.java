package com.jaldevan.balthazar.android.ui.main.partners;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.utils.SharedPreferencesUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Finds the agenda and job list folders among the subcategories of the partners category and
 * gives them to the view, which builds its tabs from them. Each page reports its own analytics, so
 * a page change is only remembered here.
 */
class PartnersPresenter extends BasePresenter<PartnersMvp.IView> implements PartnersMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    private final ILoginDatasource loginDatasource;
    private final SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Type of the page shown last, -1 before any page is selected.
     */
    private int selectedPageType = -1;

    PartnersPresenter(IContentDatasource contentDatasource,
                      IAnalyticsManager analyticsManager,
                      ILoginDatasource loginDatasource,
                      SharedPreferencesUtils sharedPreferencesUtils) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }

    @Override
    public void loadData(final Category category) {
        if (category == null) {
            if (view != null) {
                view.onCategoryLoaded(null, null, null);
            }
            return;
        }
        contentDatasource.getCategorySubcategories(category, new SubcategoriesCallback(this, category));
    }

    @Override
    public void onPageSelected(int pageItemType) {
        selectedPageType = pageItemType;
    }

    /**
     * The first subcategory of each type wins; a folder missing below the category is looked up
     * through the whole content by its type.
     */
    private void onSubcategoriesLoaded(Category partnersCategory, List<Category> subcategories) {
        if (view == null) {
            return;
        }
        Category eventsFolder = findFirstOfType(subcategories, ContentType.AGENDA);
        Category jobsFolder = findFirstOfType(subcategories, ContentType.JOB_LIST);
        if (eventsFolder == null) {
            eventsFolder = contentDatasource.getFirstCategoryForContentType(ContentType.AGENDA);
        }
        if (jobsFolder == null) {
            jobsFolder = contentDatasource.getFirstCategoryForContentType(ContentType.JOB_LIST);
        }
        view.onCategoryLoaded(partnersCategory, eventsFolder, jobsFolder);
    }

    private static Category findFirstOfType(List<Category> categories, ContentType type) {
        if (categories != null) {
            for (Category category : categories) {
                if (category != null && category.contentType() == type) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Holds the presenter weakly, so a pending lookup does not keep it alive.
     */
    private static class SubcategoriesCallback implements ContentCallback<List<Category>> {

        private final WeakReference<PartnersPresenter> presenterWeak;
        private final Category partnersCategory;

        SubcategoriesCallback(PartnersPresenter presenter, Category partnersCategory) {
            this.presenterWeak = new WeakReference<>(presenter);
            this.partnersCategory = partnersCategory;
        }

        @Override
        public void onContentRetrieved(List<Category> subcategories) {
            PartnersPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onSubcategoriesLoaded(partnersCategory, subcategories);
            }
        }
    }
}
