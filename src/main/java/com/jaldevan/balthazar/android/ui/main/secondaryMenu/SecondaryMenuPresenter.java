/*
 * Loads a category's subcategories with their icons, filters them, and hands the result to the
 * view. When a category arrives, the toolbar gets its title and the datasource is queried through
 * a callback that holds this presenter only weakly. The result goes through
 * onGetCategoryChildrenCompleted, which removes some content types and then pushes the list to the
 * view together with the play-games and reset flags. A tap on the reset row opens a confirmation
 * dialog; any other category is handed to navigation.
 */
package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.games.IPlayGamesManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;
import com.jaldevan.balthazar.android.utils.NavigationUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

class SecondaryMenuPresenter
        extends GetCategoryPresenter<SecondaryMenuMvp.IView>
        implements SecondaryMenuMvp.IPresenter {

    private final IPlayGamesManager playGamesManager;
    private final ILoginDatasource loginDataSource;

    SecondaryMenuPresenter(IContentDatasource contentDatasource,
                           IAnalyticsManager analyticsManager,
                           ILoginDatasource loginDatasource,
                           IPlayGamesManager playGamesManager) {
        super(contentDatasource);
        this.loginDataSource = loginDatasource;
        // The analytics page is sent as soon as the presenter is constructed, not when the view
        // appears.
        analyticsManager.sendPage(AnalyticsPage.SECONDARY_MENU);
        this.playGamesManager = playGamesManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category leaves both the toolbar and the list untouched.
        if(category != null) {
            view.setupToolbar(category.title(), false);
            // The callback holds this presenter only weakly, so if the presenter has been
            // collected before the content comes back, the result is dropped.
            contentDatasource.getSecondaryMenuCategoriesWithIcon(category, new SubcategoriesWithIconCallback(this));
        }
    }

    private void onGetCategoryChildrenCompleted(List<CategoryWithIcon> list) {
        // Holds a single linked parent id; each matching entry with linked parents overwrites it,
        // so only the last such entry's parent is removed below.
        String parentCategoryIdToRemove = null;

        // Drop partner/job/agenda/header entries (and their linked parent) and empty application catalogs
        Iterator<CategoryWithIcon> iterator = list.iterator();
        while (iterator.hasNext()){
            CategoryWithIcon categoryWithIcon = iterator.next();
            if (ContentType.PARTNERS == categoryWithIcon.category().contentType()
                    || ContentType.JOB_LIST == categoryWithIcon.category().contentType()
                    || ContentType.AGENDA == categoryWithIcon.category().contentType()
                    || ContentType.HEADER == categoryWithIcon.category().contentType()) {
                List<ContentChild> contentChildren = categoryWithIcon.category().linkedParentsList();
                // Only the first linked parent of the entry is recorded.
                if (contentChildren != null && !contentChildren.isEmpty()) {
                    parentCategoryIdToRemove = contentChildren.get(0).id();
                }
                iterator.remove();

            } else if (ContentType.APPLICATION_CATALOG == categoryWithIcon.category().contentType() && !FlavorUtils.isAppCahier()) {
                // Application catalogs stay only if they have application children, except when
                // FlavorUtils.isAppCahier() is true, in which case they are always kept.
                List<ApplicationDescription> children = contentDatasource.getCategoryApplicationDescriptionChildren(categoryWithIcon.category());
                if (children == null || children.isEmpty()) {
                    iterator.remove();
                }
            }
        }

        // This second pass runs after the first loop and removes every entry whose id matches,
        // ignoring case. Example: [A (PARTNERS, linked parent P), P, B] becomes [P, B] after the
        // first loop and [B] here.
        if (parentCategoryIdToRemove != null) {
            Iterator<CategoryWithIcon> parentCategoryIterator = list.iterator();
            while (parentCategoryIterator.hasNext()) {
                if (parentCategoryIdToRemove.equalsIgnoreCase(parentCategoryIterator.next().category().id())) {
                    parentCategoryIterator.remove();
                }
            }
        }
        // The filtered list is passed as it is, and the fragment may insert its reset row into it.
        view.setCategoryList(list, playGamesManager.isPlayGameAvailable(), FlavorUtils.canResetProgressions());
    }

    @Override
    public void onCategoryClicked(Category category) {
        // The synthetic reset row added by the fragment is caught here by its id and never reaches
        // navigation.
        if (SecondaryMenuFragment.CATEGORY_RESET.equalsIgnoreCase(category.id())) {
            view.showResetProgressionsConfirmationDialog();
        } else {
            NavigationUtils.getMainFragmentForCategory(category, view, false);
        }
    }

    @Override
    public void resetProgressions() {
        // Reached from the fragment only after the user confirms in the reset dialog.
        contentDatasource.resetLocalProgressions();
    }

    /**
     * Static, so it holds no hidden reference to the presenter; the WeakReference is its only link
     * to it.
     */
    private static class SubcategoriesWithIconCallback implements ContentCallback<List<CategoryWithIcon>> {

        private final WeakReference<SecondaryMenuPresenter> callerWeak;

        private SubcategoriesWithIconCallback(SecondaryMenuPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(List<CategoryWithIcon> list) {
            SecondaryMenuPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetCategoryChildrenCompleted(list);
            }
        }
    }
}
