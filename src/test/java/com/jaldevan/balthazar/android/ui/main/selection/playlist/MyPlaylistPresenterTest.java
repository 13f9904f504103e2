/*
 * Checks the playlist presenter against a recorded view. A chapter is added as a podcast to the
 * content datasource, the presenter loads the playlist, and the single item must name its
 * chapter's discipline. A play click with false must ask the view to play the chapter's track, and
 * a click with true must ask it to stop.
 */
package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The playlist: a chapter added as podcast is listed with its discipline and played as its course posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlaylistPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listsAndPlaysAChapter() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        // The playlist entry points at the chapter by id and type; the presenter resolves its
        // discipline from synchronized content.
        content.addPodcast(Podcast.create(null, "chap-fractions", "chapter"));
        ViewRecorder recorder = new ViewRecorder();
        MyPlaylistPresenter presenter = new MyPlaylistPresenter(content, DatasourceFactory.analyticsManager(context));
        presenter.attachView(recorder.view(MyPlaylistMvp.IView.class));

        presenter.loadData();
        // The playlist is delivered asynchronously, so the recorder is polled before its arguments
        // are read.
        TestBackend.await(() -> recorder.called("onDataRetrieved"));
        List<MyPlaylistItem> items = (List<MyPlaylistItem>) recorder.last("onDataRetrieved")[0];
        assertEquals(1, items.size());
        assertEquals("cat-maths", items.get(0).discipline().id());

        // With false the presenter is expected to start playback, reported through playTrack with
        // the chapter id.
        presenter.onPlayItemClicked(items.get(0), false);
        TestBackend.await(() -> recorder.called("playTrack"));
        assertEquals("chap-fractions", recorder.last("playTrack")[0]);
        // With true it is expected to stop playback instead. stopTrack is checked without waiting,
        // so this path must call the view before the click returns.
        presenter.onPlayItemClicked(items.get(0), true);
        assertEquals(true, recorder.called("stopTrack"));
    }
}
