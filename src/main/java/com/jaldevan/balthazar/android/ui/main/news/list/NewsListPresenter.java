/*
 * Turns a loaded category into the news list. When the inherited category loading finishes, it
 * titles the toolbar with the category title and shows up navigation. It then asks the content
 * datasource for that category's posts with logos and forwards the result to the view. Row clicks
 * are reduced to the bare Post and handed back to the view for navigation to the detail screen.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostWithLogoCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostWithLogoCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.util.List;

class NewsListPresenter extends GetCategoryPresenter<NewsListMvp.IView> implements NewsListMvp.IPresenter, CategoryPostWithLogoCallbackCaller {


    NewsListPresenter(IContentDatasource contentDatasource,
                      IAnalyticsManager analyticsManager) {
        super(contentDatasource);
    }


    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category leaves the screen untouched: no toolbar title and no request, so the
        // list stays empty.
        if (category != null) {
            view.setupToolbar(category.title(), true);
            // This presenter is passed in as the CategoryPostWithLogoCallbackCaller, and the posts
            // arrive through onGetCategoryPostWithLogoChildrenCompleted below.
            contentDatasource.getCategoryPostWithLogoChildren(category, new CategoryPostWithLogoCallback(this));
        }
    }


    @Override
    public void onGetCategoryPostWithLogoChildrenCompleted(List<PostWithLogo> newsList) {
        view.setNewsList(newsList);
    }


    @Override
    public void onNewsItemClicked(PostWithLogo newsWithLogo) {
        view.launchNewsDetailScreen(newsWithLogo.post());
    }
}
