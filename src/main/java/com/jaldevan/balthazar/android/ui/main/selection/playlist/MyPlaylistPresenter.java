/*
 * Reads the playlist's podcast and category pairs on an io thread, turns each pair into a
 * MyPlaylistItem with its parent discipline, and shows the items on the main thread. categoryList
 * mirrors the categories of the rows shown, in row order. It is refilled on each load, shrunk on
 * each removal, and read by loadAllTracks to fetch the posts of the whole playlist. Single rows
 * are played or stopped through onPlayItemClicked, and subscription holds the running load so
 * releaseSubscription can cancel it.
 */
package com.jaldevan.balthazar.android.ui.main.selection.playlist;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsAction;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the playlist screen. It reads the podcasts with their categories in the
 * background, and loads the posts to read aloud for one row or for the whole list.
 */
public class MyPlaylistPresenter extends BasePresenter<MyPlaylistMvp.IView> implements MyPlaylistMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Disposable of the current load, kept so releaseSubscription can cancel it.
     */
    private Disposable subscription;
    /**
     * Categories of the rows shown, kept to load all the tracks at once.
     */
    private final List<Category> categoryList = new ArrayList<>();

    MyPlaylistPresenter(@NonNull IContentDatasource contentDatasource, @NonNull IAnalyticsManager analyticsManager) {
        this.contentDatasource = contentDatasource;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void loadData() {
        // The progress bar shows at once; the list or the error view replaces it when the load
        // ends.
        view.displayProgressBar();
        // The emitter sends one list and completes; subscribeOn runs the datasource calls on an io
        // thread, and observeOn runs the callbacks below on the main thread.
        Observable.create((ObservableOnSubscribe<List<MyPlaylistItem>>) e -> {
            e.onNext(toItemList(contentDatasource.getPodcastWithCategoryList()));
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MyPlaylistItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscription = d;
                    }

                    @Override
                    public void onNext(List<MyPlaylistItem> items) {
                        onDataRetrievedInternal(items);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read shows the error view; the view check covers a screen that
                        // detached while the read ran.
                        releaseSubscription();
                        if (view != null) {
                            view.displayErrorView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The load has ended, so the handle is released.
                        releaseSubscription();
                    }
                });
    }

    /**
     * Pairs whose category is missing are dropped.
     */
    private List<MyPlaylistItem> toItemList(List<Pair<Podcast, Category>> podcastList) {
        // A null list gives an empty item list; pairs that are null or lack a podcast are dropped
        // as well, and each kept pair gets its discipline looked up from its category.
        List<MyPlaylistItem> items = new ArrayList<>();
        if (podcastList != null) {
            for (Pair<Podcast, Category> pair : podcastList) {
                if (pair != null && pair.first != null && pair.second != null) {
                    items.add(MyPlaylistItem.create(pair.first, pair.second, contentDatasource.getParentDiscipline(pair.second)));
                }
            }
        }
        return items;
    }

    private void onDataRetrievedInternal(List<MyPlaylistItem> items) {
        // A result that arrives after the view detached is dropped, and categoryList keeps its
        // earlier content.
        if (view == null) {
            return;
        }
        // Refilled on each load, so categoryList holds the rows' categories in the same order; an
        // empty result leaves it empty and shows the error view as the empty state.
        categoryList.clear();
        if (items != null && !items.isEmpty()) {
            for (MyPlaylistItem item : items) {
                categoryList.add(item.category());
            }
            view.onDataRetrieved(items);
            view.displayContentList();
        } else {
            view.displayErrorView();
        }
    }

    @Override
    public void releaseSubscription() {
        // A handle that is already disposed is left as it is; a live one is disposed and cleared.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void loadAllTracks() {
        // The analytics action is sent before the request, with no extra parameters.
        analyticsManager.sendAction(AnalyticsAction.PLAY_PODCASTS_PLAYLIST, new HashMap<>());
        // A copy of categoryList is passed, so removals made while the posts load do not change
        // the request.
        contentDatasource.getCategoryPostChildren(new ArrayList<>(categoryList), tracks -> {
            if (view != null) {
                view.playAllTracks(tracks);
            }
        });
    }

    @Override
    public void onPlayTrackClicked(String playlistId) {
        // An unknown id gives no category, and then no play event is recorded.
        Category category = contentDatasource.getCategory(playlistId);
        if (category != null) {
            AnalyticsUtils.trackPodcastPlayedEvent(analyticsManager, contentDatasource, category);
        }
    }

    @Override
    public void onPlayItemClicked(MyPlaylistItem item, boolean isPlaying) {
        if (item == null || item.category() == null) {
            return;
        }
        // isPlaying is the row's state before the click: a playing row stops, and any other row
        // loads its category's posts and plays them under the category id.
        if (isPlaying) {
            view.stopTrack();
        } else {
            final Category category = item.category();
            contentDatasource.getCategoryPostChildren(category, posts -> {
                if (view != null) {
                    // The view check is needed because the posts arrive through a callback,
                    // possibly after the screen detached.
                    view.playTrack(category.id(), posts);
                }
            });
        }
    }

    @Override
    public void onRemoveItem(int position, MyPlaylistItem item) {
        if (item == null) {
            return;
        }
        // The podcast leaves the datasource first. Its category then leaves categoryList (only the
        // first equal entry) so play-all skips it, and the row is removed last, at the same
        // position.
        contentDatasource.removePodcast(item.podcast());
        categoryList.remove(item.category());
        view.onRemoveDataItem(position);
    }
}
