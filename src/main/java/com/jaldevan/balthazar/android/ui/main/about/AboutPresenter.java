package com.jaldevan.balthazar.android.ui.main.about;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows the about category: its title in the toolbar, and its own text, or else the text of its
 * first post, in the web view.
 */
class AboutPresenter extends GetCategoryPresenter<AboutMvp.IView> implements AboutMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;

    AboutPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category, or a view gone meanwhile, leaves the screen as it is.
        if (category == null || view == null) {
            return;
        }
        view.setupToolbar(category.title(), false);

        if (!TextUtils.isEmpty(category.content())) {
            view.setContent(TemplateDefaultImgMustacheItem.create("", category.content()));
        } else {
            contentDatasource.getCategoryPostChildren(category, new PostListCallback(this));
        }
    }

    private void onPostsRetrieved(List<Post> posts) {
        if (view == null) {
            return;
        }
        String content = "";
        if (posts != null && !posts.isEmpty() && posts.get(0).content() != null) {
            content = posts.get(0).content();
        }
        view.setContent(TemplateDefaultImgMustacheItem.create("", content));
    }

    /**
     * Holds the presenter weakly, so a result arriving after it is gone is dropped.
     */
    private static class PostListCallback implements ContentCallback<List<Post>> {

        private final WeakReference<AboutPresenter> presenterWeak;

        PostListCallback(AboutPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onContentRetrieved(List<Post> posts) {
            AboutPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onPostsRetrieved(posts);
            }
        }
    }
}
