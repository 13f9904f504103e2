package com.jaldevan.balthazar.android.ui.others.singlePost;

import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.lang.ref.WeakReference;

/**
 * Loads one post by its id and hands its title and content to the view. An unknown post leaves
 * the content hidden.
 */
class SinglePostPresenter extends BasePresenter<SinglePostMvp.IView> implements SinglePostMvp.IPresenter {

    private final IContentDatasource contentDatasource;

    SinglePostPresenter(IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadPost(String postId) {
        if (view == null) {
            return;
        }
        view.hideContent();
        view.displayProgressBar();
        contentDatasource.getPost(postId, new PostCallback(this));
    }

    private void onPostLoaded(Post post) {
        if (view == null) {
            return;
        }
        view.hideProgressBar();
        if (post != null) {
            view.setToolbarTitle(post.title());
            view.setPostContent(post.content());
        } else {
            view.hideContent();
        }
    }

    /**
     * Holds the presenter weakly, so a slow load does not keep a closed screen alive.
     */
    private static class PostCallback implements ContentCallback<Post> {
        private final WeakReference<SinglePostPresenter> presenterWeak;

        PostCallback(SinglePostPresenter presenter) {
            this.presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        public void onContentRetrieved(Post post) {
            SinglePostPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onPostLoaded(post);
            }
        }
    }
}
