/*
 * Drives the course screen for one category: when the category arrives it sets the toolbar, the
 * share button and the empty state on the view, looks up the parent discipline for analytics, and
 * requests the category's child posts, which return through onGetCategoryPostChildrenCompleted to
 * fill the course list. It also asks the content datasource for the podcast and favorite status of
 * parentCategory. Those answers arrive asynchronously through weakly held callbacks and update
 * canBePodcasted and isFavorite, which the view reads when it rebuilds its option menu. User
 * actions for favorites, sharing, reporting content and closing are handled here, and closing may
 * show a rating dialog instead of finishing.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.counter.CounterManager;
import com.jaldevan.balthazar.android.core.datasources.ContentCallback;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;
import com.jaldevan.balthazar.android.ui.core.SharingType;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CategoryPostCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

class CoursePresenter extends GetCategoryPresenter<CourseMvp.IView> implements CourseMvp.IPresenter,
        CategoryPostCallbackCaller {

    private final IAnalyticsManager analyticsManager;
    private final CounterManager counterManager;
    private final ILoginDatasource loginDatasource;

    /**
     * Discipline that contains the loaded category, looked up in onCategoryLoaded; it is null
     * until then or when no discipline is found, and reporting content needs it.
     */
    private Category disciplineCategory;
    /**
     * Post last selected by the user, set only through setCurrentPostSelected; a report email
     * needs it along with both categories.
     */
    private Post currentPost;

    private boolean isPodcasted;
    /**
     * Cached favorite state, first filled by the datasource callback and then flipped locally on
     * each favorite click without waiting for the datasource.
     */
    private boolean isFavorite;
    /**
     * Taken from the first element of the podcast status pair; stays false until that callback
     * arrives.
     */
    private boolean canBePodcasted;

    CoursePresenter(IContentDatasource contentDatasource,
                           ILoginDatasource loginDatasource,
                           IAnalyticsManager analyticsManager,
                           CounterManager counterManager) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.loginDatasource = loginDatasource;
        this.counterManager = counterManager;

        // Each construction records one event on the counter manager, whose rating manager later
        // decides in onCloseToolbarButtonClicked whether to ask for a rating.
        this.counterManager.addCourseFinished();
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category shows the empty state and hides share and content, but the two status
        // queries below still run because they depend on parentCategory, not on this argument.
        if (category == null) {
            view.setToolbarTitle(null);
            view.hideShareButton();
            view.hideContentView();
            view.displayEmptyView();
        } else {
            view.setToolbarTitle(category.title());
            view.displayShareButton();
            view.hideEmptyView();
            disciplineCategory = contentDatasource.getParentDiscipline(category);

            // Analytics need the discipline title, so the page view and course event are sent only
            // when a parent discipline exists.
            if (disciplineCategory != null) {
                analyticsManager.sendPage(AnalyticsPage.COURSE, disciplineCategory.title(), category.title());
                AnalyticsUtils.trackViewCourseEvent(analyticsManager, disciplineCategory, category);
            }

            // Children arrive later through CategoryPostCallback, which calls back
            // onGetCategoryPostChildrenCompleted.
            contentDatasource.getCategoryPostChildren(category, new CategoryPostCallback(this));
        }
        getPodcastStatus();
        getFavoriteStatus();
    }

    /**
     * retrieve if the parent category is download for podcast
     */
    private void getPodcastStatus() {
        if (parentCategory == null) {
            return;
        }
        // The answer comes back on PodcastStatusCallback and lands in onPodcastStatusReceived.
        contentDatasource.getCategoryPodcastStatus(parentCategory.id(),
                new CoursePresenter.PodcastStatusCallback(CoursePresenter.this));
    }

    private void getFavoriteStatus() {
        if (parentCategory == null) {
            return;
        }
        // Queried with the type string "chapter", the same string categoryToFavorite builds
        // favorites with for add and remove.
        contentDatasource.getCategoryFavoriteStatus(parentCategory.id(), "chapter",
                new CoursePresenter.FavoriteStatusCallback(CoursePresenter.this));
    }

    @Override
    public void onGetCategoryPostChildrenCompleted(List<Post> posts) {
        view.displayCourseList(parentCategory, posts);
    }

    @Override
    public void onShareButtonClicked() {
        // Expects parentCategory to be set; the share button is displayed only after a non-null
        // category has loaded.
        view.displayShareDialog(SharingType.COURSE, parentCategory.id(), parentCategory.title());

        AnalyticsUtils.trackShareContentEvent(analyticsManager, contentDatasource, loginDatasource, parentCategory,
                AnalyticsConstants.STUDY_CONTENT_TYPE.COURSE);
    }

    private Podcast categoryToPodcast(Category category) {
        return Podcast.create(null, category.id(), category.contentType().apiValue());
    }

    private Favorite categoryToFavorite(Category category) {
        return Favorite.create(null, category.id(), "chapter");
    }

    @Override
    public void onCloseToolbarButtonClicked() {
        // Closing either shows the rating dialog, when the rating manager asks for it, or finishes
        // the screen, never both.
        if (counterManager.ratingManager().shouldDisplayRatingDialog()) {
            view.displayRatingDialog();
        } else {
            view.finishScreen();
        }
    }

    // region Podcast

    @Override
    public boolean canBePodcasted() {
        return canBePodcasted;
    }

    // endregion

    @Override
    public void onFavoriteButtonClicked() {
        if (parentCategory == null) {
            return;
        }
        // Branches on the cached state: a favorite is removed, otherwise it is added and an
        // analytics event is sent, so only additions are tracked.
        if (isFavorite) {
            contentDatasource.removeFavorite(categoryToFavorite(parentCategory));
        } else {
            contentDatasource.addFavorite(categoryToFavorite(parentCategory));
            AnalyticsUtils.trackFavoritesAddedEvent(analyticsManager, contentDatasource, parentCategory,
                    AnalyticsConstants.STUDY_CONTENT_TYPE.COURSE);
        }
        // Flipped at once and the menu refreshed, so the icon changes without waiting for the
        // datasource.
        isFavorite = !isFavorite;
        view.refreshOptionMenu();
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public void onReportContentClicked() {
        // All three values fill the report email; if any is missing the click does nothing.
        if (disciplineCategory != null && parentCategory != null && currentPost != null) {
            view.openEmailToReportContent(disciplineCategory.title(), parentCategory.title(), currentPost.title(),
                    UserProfileUtils.extractUserInfoForReportingContent(loginDatasource));
        }
    }

    /**
     * Set the currentPost selected by the user
     * @param currentPost
     */
    @Override
    public void setCurrentPostSelected(Post currentPost) {
        this.currentPost = currentPost;
    }

    private void onPodcastStatusReceived(Pair<Boolean, Boolean> status) {
        // Nothing is refreshed here, unlike the favorite status; the value is read the next time
        // the view calls canBePodcasted.
        canBePodcasted = status.first;
    }

    private void onFavoriteStatusReceived(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // Refreshing the option menu makes the view read isFavorite again.
        view.refreshOptionMenu();
    }

    //region Inner classes

    private static class PodcastStatusCallback implements ContentCallback<Pair<Boolean, Boolean>> {
        /**
         * Held weakly so a pending datasource call does not keep the presenter alive; if it has
         * been collected, the result is dropped.
         */
        private WeakReference<CoursePresenter> callerWeak;

        private PodcastStatusCallback(CoursePresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Pair<Boolean, Boolean> result) {
            CoursePresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onPodcastStatusReceived(result);
            }
        }
    }

    private static class FavoriteStatusCallback implements ContentCallback<Boolean> {
        /**
         * Same weak-reference pattern as PodcastStatusCallback, delivering to
         * onFavoriteStatusReceived.
         */
        private WeakReference<CoursePresenter> callerWeak;

        private FavoriteStatusCallback(CoursePresenter caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onContentRetrieved(Boolean result) {
            CoursePresenter caller = callerWeak.get();
            if (caller != null) {
                caller.onFavoriteStatusReceived(result);
            }
        }
    }
    //endregion
}
