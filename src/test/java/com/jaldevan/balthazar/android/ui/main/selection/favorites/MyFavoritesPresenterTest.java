/*
 * Follows a favorite chapter from the local content datasource to the backend and back.
 * dynamicSync forces a full dynamic-content synchronization and waits for it to end.
 * remoteFavorites asks the backend for its current favorites list, bypassing the stored MD5 so a
 * full list is returned. The test adds a favorite, syncs, and expects one remote favorite. It then
 * checks that the presenter lists the favorite under its discipline's name, removes it through the
 * presenter, and syncs again so the backend list becomes empty.
 */
package com.jaldevan.balthazar.android.ui.main.selection.favorites;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.DynamicContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.IDynamicContentSynchronizationDatasource;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.error.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A favorite chapter added and sent at sync, listed under its discipline, then removed, and its
 * removal sent at the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesPresenterTest {

    /**
     * Forces a dynamic-content sync and blocks until it is done.
     */
    private static void dynamicSync(Context context) {
        IDynamicContentSynchronizationDatasource sync = DatasourceFactory.dynamicContentSynchronizationDatasource(context);
        // Clearing the last sync date makes the sync run even though loginAndSync has just
        // synchronized; otherwise the new favorite might not be sent.
        DynamicContentSynchronizationDatasource.clearLastSynchronizationDate(context);
        sync.startDynamicContentSynchronization();
        // The sync is asynchronous; it counts as finished once the datasource no longer reports
        // that a sync is required.
        TestBackend.await(() -> !sync.isDynamicContentSynchronizationRequired());
    }

    /** The member's favorites as the backend holds them. */
    private static List<Favorite> remoteFavorites(Context context) {
        // Null means "no answer yet" for the wait below, so a successful null body is turned into
        // an empty list to end the wait.
        AtomicReference<List<Favorite>> remote = new AtomicReference<>();
        NetworkManager network = DatasourceFactory.getNetworkManager(context);
        // Without its stored MD5 the request gets the full list, not a 304.
        network.invalidate(DataCallType.FAVORITE);
        network.getFavorite(new NetworkCallback<List<Favorite>>() {
            @Override
            public void onSuccess(List<Favorite> response) {
                remote.set(response == null ? Collections.emptyList() : response);
            }

            @Override
            public void onError(Error error) {
                remote.set(null);
            }
        });
        TestBackend.await(() -> remote.get() != null);
        return remote.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void favoriteIsKeptListedAndRemovedThenSynchronized() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        content.addFavorite(Favorite.create(null, "chap-fractions", "chapter"));
        dynamicSync(context);
        // After the forced sync, the backend must hold exactly the one favorite just added.
        assertEquals(1, remoteFavorites(context).size());
        ViewRecorder recorder = new ViewRecorder();
        MyFavoritesPresenter presenter = new MyFavoritesPresenter(content);
        presenter.attachView(recorder.view(MyFavoritesMvp.IView.class));

        presenter.loadData();
        // Waiting on either callback keeps a failed load from hanging the wait until its timeout.
        TestBackend.await(() -> recorder.called("onDataRetrieved") || recorder.called("displayErrorView"));
        Map<String, List<MyFavoriteItem>> items = (Map<String, List<MyFavoriteItem>>) recorder.last("onDataRetrieved")[0];
        // Items are grouped by the discipline's display name, and the first entry under maths is
        // the fractions chapter.
        MyFavoriteItem item = items.get("Mathématiques").get(0);
        assertEquals("chap-fractions", item.category().id());

        // The second argument of the view's onRemoveDataItem call must be the removed favorite's
        // type, "chapter".
        presenter.onRemoveItem(0, item.favorite());
        assertEquals("chapter", recorder.last("onRemoveDataItem")[1]);
        // The removal is applied to local content at once; the backend only learns of it at the
        // next sync, which is checked after it.
        assertTrue(content.getFavoriteList().isEmpty());
        dynamicSync(context);
        assertTrue(remoteFavorites(context).isEmpty());
    }
}
