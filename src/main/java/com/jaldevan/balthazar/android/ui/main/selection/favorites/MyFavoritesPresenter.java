/*
 * Loads the user's favorites off the main thread, groups them by the title of their parent
 * discipline, and hands the grouped map to the view; it also handles removing favorites and
 * opening them on click. loadData shows the progress bar and runs toItemList on the IO scheduler.
 * The result is delivered on the main thread to onDataRetrievedInternal, which shows either the
 * content list or the error view. The disposable kept in subscription is shared with
 * releaseSubscription, which the view calls to cancel a load that is still running.
 */
package com.jaldevan.balthazar.android.ui.main.selection.favorites;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyFavoritesPresenter extends BasePresenter<MyFavoritesMvp.IView> implements MyFavoritesMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    /**
     * Disposable of the running load; set in onSubscribe and cleared by releaseSubscription.
     */
    private Disposable subscription;

    MyFavoritesPresenter(@NonNull IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    /**
     * Load data.
     *
     */
    @Override
    public void loadData() {
        view.displayProgressBar();
        // Reading favorites and resolving categories runs on the IO thread, and only the finished
        // map crosses to the main thread for view updates.
        Observable.create((ObservableOnSubscribe<Map<String, List<MyFavoriteItem>>>) e -> {
            e.onNext(toItemList(contentDatasource.getFavoriteList()));
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, List<MyFavoriteItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so releaseSubscription can cancel the load if the view goes away
                        // before it finishes.
                        subscription = d;
                    }

                    @Override
                    public void onNext(Map<String, List<MyFavoriteItem>> myFavoriteItems) {
                        onDataRetrievedInternal(myFavoriteItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // A failure in any datasource call ends in the same error view that an
                        // empty result shows.
                        view.displayErrorView();
                    }

                    @Override
                    public void onComplete() {
                        releaseSubscription();
                    }
                });
    }

    private Map<String, List<MyFavoriteItem>> toItemList(List<Favorite> favoriteList) {
        // LinkedHashMap keeps disciplines in the order their first favorite appears, so group
        // order follows the datasource's favorite order.
        Map<String, List<MyFavoriteItem>> itemList = new LinkedHashMap<>();

        for (Favorite favorite : favoriteList) {
            // Only chapter, quiz and course favorites are kept, compared case-insensitively; any
            // other content type is skipped.
            if (("chapter".equalsIgnoreCase(favorite.contentType())
                    || "quiz".equalsIgnoreCase(favorite.contentType())
                    || "course".equalsIgnoreCase(favorite.contentType()))) {
                // A favorite whose category or parent discipline cannot be resolved is dropped
                // rather than grouped.
                final Category category = contentDatasource.getCategory(favorite.contextId());
                if (category != null) {
                    final Category discipline = contentDatasource.getParentDiscipline(category);
                    if (discipline != null) {
                        if (!itemList.containsKey(discipline.title())) {
                            itemList.put(discipline.title(), new ArrayList<>());
                        }
                        final List<MyFavoriteItem> items = itemList.get(discipline.title());
                        // Deduplicates by context id within one discipline, ignoring case:
                        // favorites with ids "c1" and "C1" under the same discipline yield a
                        // single item.
                        if (items != null && !checkContains(items, favorite)) {
                            items.add(MyFavoriteItem.create(category, discipline, favorite));
                        }
                    }
                }
            }
        }

        return itemList;
    }

    /**
     * Returns true when an item in the list already holds a favorite with the same context id,
     * ignoring case; items with a null favorite or null id never match.
     */
    private boolean checkContains(List<MyFavoriteItem> myFavoriteItems, Favorite favorite) {
        for (MyFavoriteItem myFavoriteItem : myFavoriteItems) {
            if ((myFavoriteItem != null && myFavoriteItem.favorite() != null && myFavoriteItem.favorite().contextId() != null
                    && myFavoriteItem.favorite().contextId().equalsIgnoreCase(favorite.contextId()))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRemoveItem(int position, Favorite favorite) {
        // Storage is updated first, then the view drops the row at position; the content type is
        // passed on to the view.
        contentDatasource.removeFavorite(favorite);
        view.onRemoveDataItem(position, favorite.contentType());
    }

    /**
     * Notify view that data has been retrieved.
     *
     * @param itemList The item list containing data.
     */
    private void onDataRetrievedInternal(Map<String, List<MyFavoriteItem>> itemList) {
        // If the view is detached when the result arrives, nothing is shown. An empty map, such as
        // when no favorite qualifies, shows the error view.
        if (view != null) {
            if (itemList != null && !itemList.isEmpty()) {
                this.view.onDataRetrieved(itemList);
                view.displayContentList();
            } else {
                view.displayErrorView();
            }
        }
    }

    /**
     * Release the current subscription if it exists.
     */
    @Override
    public void releaseSubscription() {
        // The field is nulled only when a live disposable is disposed here; an already disposed
        // one stays referenced.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onItemClicked(MyFavoriteItem item) {
        if (item != null) {
            final Favorite favorite = item.favorite();
            // Courses take priority, so a category with both courses and quizzes opens the course
            // screen, and one with neither opens nothing.
            final CourseAndQuizAvailabilityCategoryWrapper availabilityCategoryWrapper = contentDatasource.areCourseAndQuizAvailableInCategory(item.category());
            if (availabilityCategoryWrapper.hasCourses()) {
                view.launchCourseScreen(favorite.contextId());
            } else if (availabilityCategoryWrapper.hasQuizzes()) {
                view.launchQuizScreen(favorite.contextId());
            }
        }
    }

}
