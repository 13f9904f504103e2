package com.jaldevan.balthazar.android.ui.main.selection.favorites;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A favorite chapter added, listed under its discipline, then removed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavoritesPresenterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void favoriteIsKeptListedAndRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
        IContentDatasource content = DatasourceFactory.contentDatasource(context);
        content.addFavorite(Favorite.create(null, "chap-fractions", "chapter"));
        ViewRecorder recorder = new ViewRecorder();
        MyFavoritesPresenter presenter = new MyFavoritesPresenter(content);
        presenter.attachView(recorder.view(MyFavoritesMvp.IView.class));

        presenter.loadData();
        TestBackend.await(() -> recorder.called("onDataRetrieved") || recorder.called("displayErrorView"));
        Map<String, List<MyFavoriteItem>> items = (Map<String, List<MyFavoriteItem>>) recorder.last("onDataRetrieved")[0];
        MyFavoriteItem item = items.get("Mathématiques").get(0);
        assertEquals("chap-fractions", item.category().id());

        presenter.onRemoveItem(0, item.favorite());
        assertEquals("chapter", recorder.last("onRemoveDataItem")[1]);
        assertTrue(content.getFavoriteList().isEmpty());
    }
}
