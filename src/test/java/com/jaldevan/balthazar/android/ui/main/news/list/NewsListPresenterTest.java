/*
 * Loads the news category through the list presenter for a synchronized member, checks the toolbar
 * title and the posts in order, then clicks the first post and checks what reaches the detail
 * screen.
 */
package com.jaldevan.balthazar.android.ui.main.news.list;

import android.content.Context;

import com.jaldevan.balthazar.android.RecordingView;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The news list: the news category's title and posts shown, a post opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    @Test
    public void newsCategoryListsItsPosts() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        NewsListPresenter presenter = new NewsListPresenter(DatasourceFactory.contentDatasource(context),
                DatasourceFactory.analyticsManager(context));
        RecordingView<NewsListMvp.IView> recorder = RecordingView.of(NewsListMvp.IView.class);
        presenter.attachView(recorder.view);

        presenter.loadCategory("cat-actualites");
        // The posts arrive asynchronously; setNewsList marks the end of loading.
        TestBackend.await(() -> recorder.called("setNewsList"));

        assertEquals("Actualités", recorder.last("setupToolbar").arg(0));
        @SuppressWarnings("unchecked")
        List<PostWithLogo> news = (List<PostWithLogo>) recorder.last("setNewsList").arg(0);
        assertEquals(2, news.size());
        // The first post is the one the detail test loads by the same id.
        assertEquals("post-actu-rentree", news.get(0).post().id());

        presenter.onNewsItemClicked(news.get(0));
        // The click hands the detail screen the Post wrapped in the PostWithLogo, compared here by
        // id.
        assertEquals("post-actu-rentree", ((Post) recorder.last("launchNewsDetailScreen").arg(0)).id());
    }
}
