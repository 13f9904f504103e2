/*
 * Loads a news post together with its logo through the content datasource and turns the result
 * into view calls for the news detail screen. loadNews gives the datasource a callback that refers
 * back to this presenter only weakly. When the result arrives, onGetPostWithLogoCompleted either
 * shows the error view or builds the title and template content from the post and a local logo
 * file.
 */
package com.jaldevan.balthazar.android.ui.main.news.details;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;
import com.jaldevan.balthazar.android.ui.core.webview.TemplateDefaultImgMustacheItem;

import java.io.File;
import java.lang.ref.WeakReference;

public class NewsDetailPresenter
        extends BasePresenter<NewsDetailMvp.IView>
        implements NewsDetailMvp.IPresenter {

    private final IAnalyticsManager analyticsManager;
    private IContentDatasource contentDatasource;
    /**
     * Reset to null on every successful load and never given any other value here.
     */
    private String linkedForm;

    public NewsDetailPresenter(IContentDatasource contentDatasource, IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    //region IPresenter
    @Override
    public void loadNews(String postId) {
        // The result comes back only through the callback; nothing is returned or cached here.
        contentDatasource.getPostWithLogo(postId, new PostWithLogoContentCallback(this));
    }

    @Override
    public void onMoreInfosButtonClicked() {
        TextUtils.isEmpty(linkedForm);
    }
    //endregion

    private void onGetPostWithLogoCompleted(PostWithLogo postWithLogo) {
        // A missing result clears the toolbar title and replaces the content with the error view.
        if (postWithLogo == null) {
            view.setToolbarTitle(null);
            view.hideContentView();
            view.displayErrorView();
        } else {
            Post post = postWithLogo.post();
            // These defaults keep the template inputs non-null when the post or logo is absent.
            String title = "";
            String logoUrl = "";
            String content = "";
            linkedForm = null;

            if (post != null) {
                title = post.title();
                content = post.content();
            }

            MediaWithFile logo = postWithLogo.logo();
            if (logo != null) {
                File mediaFile = logo.mediaFile();
                if (mediaFile != null && mediaFile.exists()) {
                    logoUrl = "file://" + mediaFile.getAbsolutePath();
                }
            }

            // A post may carry null content, which becomes an empty string before templating.
            if (content == null) {
                content = "";
            }

            view.setToolbarTitle(title);
            view.displayContentView();
            view.hideErrorView();
            view.setContent(TemplateDefaultImgMustacheItem.create(
                    logoUrl,
                    content));

            //Show/hide linked form button
            if (TextUtils.isEmpty(linkedForm)) {
                view.hideMoreInfosButton();
            }
        }
    }

    private static class PostWithLogoContentCallback
            implements ContentCallback<PostWithLogo> {

        /**
         * Being weak, this reference does not keep the presenter alive while a request is pending;
         * if the presenter has been collected, the result is dropped.
         */
        private final WeakReference<NewsDetailPresenter> callerWeak;

        PostWithLogoContentCallback(NewsDetailPresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(PostWithLogo postWithLogo) {
            NewsDetailPresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onGetPostWithLogoCompleted(postWithLogo);
            }
        }
    }
}
