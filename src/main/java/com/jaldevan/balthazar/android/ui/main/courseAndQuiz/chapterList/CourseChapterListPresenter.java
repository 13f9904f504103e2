/*
 * Drives the chapter list of one discipline in course, quiz or annals mode. When the base
 * presenter delivers the discipline's child categories, a background RxJava job sorts them into
 * sections: the discipline's own chapters first, then one section per extra or sub-discipline. It
 * builds rows with favorite, check and quiz-progression state from the content datasource and
 * hands the map to the view on the main thread. Click handlers then route to course, quiz, results
 * or annals screens, save favorite and check changes, and keep a last-unchecked-chapter
 * notification in step. setChapterListType should be called before data arrives, because every
 * build and click branch reads it.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.chapterList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsConstants;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.localNotifications.LocalNotificationsService;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryHighlighTag;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.UiProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.CourseAndQuizAvailabilityCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallback;
import com.jaldevan.balthazar.android.ui.core.contentCallback.SubcategoriesCallbackCaller;
import com.jaldevan.balthazar.android.ui.core.mvp.GetCategoryPresenter;
import com.jaldevan.balthazar.android.utils.FlavorUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

class CourseChapterListPresenter extends GetCategoryPresenter<CourseChapterListMvp.IView> implements CourseChapterListMvp.IPresenter, SubcategoriesCallbackCaller {

    /**
     * Mode set by the view; a null value builds quiz rows in buildListItems and matches no branch
     * in onChapterClicked.
     */
    private ChapterListType chapterListType;
    /**
     * Last child list delivered by the base presenter; getGroupedChapters reads it on the io
     * thread.
     */
    private List<Category> categoryList;
    /**
     * Rebuilt by each grouping on the io thread; the grouping observer's onError shows whatever
     * this holds at that moment.
     */
    private LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> mapItemsList;
    /**
     * Rows of the discipline's own chapters plus sub-discipline chapters, without extra sections;
     * checkMissingOneChapterInDisciplineCheck counts the unchecked ones here.
     */
    private List<CourseChapterListItem> mainChaptersOfDisciplineItemsList;
    /**
     * Set by getCourseItems from the datasource; when true, the view is told the course-check
     * feature is off.
     */
    private boolean isCourseCheckedExists;
    /**
     * Handle of the running grouping job; disposed before a new grouping starts and on release.
     */
    private Disposable disposable;
    /**
     * Handle of the question-reset job started by onRetryButtonClicked.
     */
    private Disposable retryDisposable;
    @NonNull
    private final IAnalyticsManager analyticsManager;
    @NonNull
    private final LocalNotificationsService localNoticationService;
    /**
     * When true, favoriting a chapter also adds it as a podcast.
     */
    private final boolean screenshotMode;

    CourseChapterListPresenter(@NonNull IContentDatasource contentDatasource,
                               @NonNull IAnalyticsManager analyticsManager,
                               @NonNull LocalNotificationsService localNoticationService,
                               boolean screenshotMode) {
        super(contentDatasource);
        this.analyticsManager = analyticsManager;
        this.localNoticationService = localNoticationService;
        this.screenshotMode = screenshotMode;
    }

    @Override
    public void setChapterListType(ChapterListType chapterListType) {
        this.chapterListType = chapterListType;
    }

    @Override
    public void onChapterClicked(CourseChapterListItem itemClicked) {
        // A lock takes priority: a locked quiz row with a known locking chapter shows the unlock
        // dialog instead of navigating.
        if (itemClicked.isLocked() && ChapterListType.QUIZ.equals(chapterListType) && itemClicked.getLockedByCategory() != null) {
            // The minimum score percentage is applied to the row's question total and truncated;
            // for example, 75 with 10 questions gives 7.5, which is cast to 7.
            final int minimumNumberQuestionsCorrectToUnlockCourse = (int) (FlavorUtils.getMinScoreToUnlockSecondaryQuiz() *
                    itemClicked.numberOfContentTotal() / 100f);
            view.displayLockedQuizDialog(itemClicked.getLockedByCategory(), minimumNumberQuestionsCorrectToUnlockCourse);
        } else if (ChapterListType.COURSE.equals(chapterListType)) {
            view.launchCourseScreen(itemClicked.category());
        } else if (ChapterListType.QUIZ.equals(chapterListType)) {
            UiProgressionStatus uiProgressionStatus = itemClicked.progressionStatus();
            // A fully finished quiz, or one where only the exercise content is done, opens the
            // results screen instead of the quiz.
            if (UiProgressionStatus.FINISHED.equals(uiProgressionStatus) || itemClicked.isOnlyPrimaryContentFinished()) {
                view.launchQuizResultsScreen(itemClicked.category());
            } else {
                view.launchQuizScreen(itemClicked.category());
            }
        } else if (ChapterListType.ANNALS.equals(chapterListType)) {
            view.launchAnnalScreen(itemClicked.category());
        }
    }

    @Override
    public void onFavoriteButtonClicked(CourseChapterListItem itemClicked) {
        // isFavorite is read as the state to save: true adds a chapter favorite and records
        // analytics tagged as course, or as quiz for every other mode including annals; false
        // removes the favorite.
        if (itemClicked.isFavorite()) {
            contentDatasource.addFavorite(categoryToFavorite(itemClicked.category()));
            AnalyticsUtils.trackFavoritesAddedEvent(analyticsManager, contentDatasource, itemClicked.category(),
                    (ChapterListType.COURSE == chapterListType) ? AnalyticsConstants.STUDY_CONTENT_TYPE.COURSE : AnalyticsConstants.STUDY_CONTENT_TYPE.QUIZ);
            // Podcast errors are caught and dropped, so they do not stop the handler after the
            // favorite was saved.
            if (screenshotMode) {
                try {
                    contentDatasource.addPodcast(categoryToPodcast(itemClicked.category()));
                } catch (Exception ignored) {
                }
            }
        } else {
            contentDatasource.removeFavorite(categoryToFavorite(itemClicked.category()));
        }
    }

    @Override
    public void onStatusButtonClicked(CourseChapterListItem itemClicked) {
        // isChecked is the state to save; only checking sends the analytics event, and only when a
        // parent discipline is found.
        ChapterCheckProgressionStatus status = ChapterCheckProgressionStatus.UNCHECKED;
        if (itemClicked.isChecked()) {
            status = ChapterCheckProgressionStatus.CHECKED;
            Category parentDiscipline = contentDatasource.getParentDiscipline(itemClicked.category());
            if (parentDiscipline != null) {
                AnalyticsUtils.trackCheckCourseEvent(analyticsManager, parentDiscipline, itemClicked.category());
            }
        }
        contentDatasource.setNewChapterCheckState(itemClicked.category(), itemClicked.category(), status);

        // Any status change drops the tutorial header, then the notification rule is evaluated
        // again from the rows' current checked flags.
        view.removeHeaderTutorial();
        checkMissingOneChapterInDisciplineCheck();
    }

    /**
     * Schedules a reminder when exactly one chapter of the discipline is unchecked and the
     * discipline has more than one; every other count removes the reminder. For example, 5 rows
     * with 4 checked schedules a notification for the first post of the unchecked chapter, while a
     * single unchecked chapter removes it, since 1 is not less than 1.
     */
    private void checkMissingOneChapterInDisciplineCheck() {
        // Nothing to do until a grouping has set the discipline rows.
        if (parentCategory == null || mainChaptersOfDisciplineItemsList == null) return;
        final List<Category> missingChaptersOfDisciplineList = new ArrayList<>();
        for (final CourseChapterListItem chapter : mainChaptersOfDisciplineItemsList) {
            if (!chapter.isChecked()) {
                missingChaptersOfDisciplineList.add(chapter.category());
            }
        }

        if (missingChaptersOfDisciplineList.size() == 1 && missingChaptersOfDisciplineList.size() < mainChaptersOfDisciplineItemsList.size()) {
            contentDatasource.getCategoryPostChildren(missingChaptersOfDisciplineList.get(0), posts -> {
                // A chapter without posts schedules nothing and leaves any existing notification
                // in place.
                if (posts == null || posts.isEmpty()) return;
                final Post firstPost = posts.get(0);
                if (firstPost != null) {
                    localNoticationService.scheduleLastCourseInFieldNotification(firstPost.id(), parentCategory.title());
                }
            });
        } else {
            localNoticationService.removeLastCourseInDisciplineNotFinishedNotification(parentCategory.title());
        }
    }

    private Favorite categoryToFavorite(Category category) {
        return Favorite.create(null, category.id(), "chapter");
    }

    private Podcast categoryToPodcast(Category category) {
        return Podcast.create(null, category.id(), category.contentType().apiValue());
    }

    @Override
    public void refreshProgression() {
        // Reloads the current discipline's children; the result comes back to this presenter as
        // the SubcategoriesCallbackCaller and triggers a full regrouping.
        contentDatasource.getCategorySubcategories(parentCategory, new SubcategoriesCallback(this));
    }

    @Override
    protected void onCategoryLoaded(Category category) {
        // A null category leaves the toolbar and icon untouched.
        if (category != null) {
            view.setupToolbar(category.title(), false);

            // The discipline icon is shown only when FlavorUtils.isAppCahier() holds.
            if (FlavorUtils.isAppCahier()) {
                File disciplineIcon = contentDatasource.getCategoryIcon(category);
                view.displayDisciplineIcon(category.title(), disciplineIcon);
            }
        }
    }

    @Override
    public void onGetCategoryChildrenCompleted(List<Category> categoryList) {
        // Stores the list for the background grouping and resets the map before the grouping
        // starts.
        this.categoryList = categoryList;
        mapItemsList = new LinkedHashMap<>();
        onDisciplineCategoryChildrenCompleted(parentCategory, categoryList);
    }

    private void onDisciplineCategoryChildrenCompleted(Category disciplineCategory, List<Category> chaptersResultList) {
        // Disposing the previous job first means only the latest grouping can deliver to the view.
        releaseGroupingSubscription();
        // The grouping calls the datasource synchronously on the io scheduler; results and errors
        // arrive on the main thread.
        Observable.<LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>>>create(emitter -> {
            emitter.onNext(getGroupedChapters());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> mapItemsList) {
                        // Uses the emitted map, which is the one this grouping built.
                        onGroupedDataRetrieved(mapItemsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view still gets the field map, holding whatever the
                        // failed grouping had built, and loading is turned off.
                        releaseGroupingSubscription();
                        onGroupedDataRetrieved(CourseChapterListPresenter.this.mapItemsList);
                    }

                    @Override
                    public void onComplete() {
                        releaseGroupingSubscription();
                    }
                });
    }

    /**
     * True when a non-extra section has at least one row, unless the discipline itself carries the
     * EXTRA highlight tag; an exception during the scan is logged and yields false.
     */
    private boolean hasProgramme(LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> mapItemsList) {
        try {
            if (parentCategory != null && CategoryHighlighTag.EXTRA == parentCategory.getHighlighTag()) {
                return false;
            }
            for (Map.Entry<CourseChapterListItem, List<CourseChapterListItem>> iterator : mapItemsList.entrySet()) {
                Map.Entry<CourseChapterListItem, List<CourseChapterListItem>> map = iterator;
                if (!map.getValue().isEmpty() && !map.getKey().isExtra())
                    return true;
            }
        } catch (Exception ex) {
            Timber.e("Could not check is there is 'Le Programme' Section");
        }
        return false;
    }

    private void onGroupedDataRetrieved(LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> mapItemsList) {
        // The course-check feature is offered only in course mode, only when no chapter check
        // progression exists yet, and only when the flavor has courses.
        final boolean isCourseCheckedFeatureEnabled = ChapterListType.COURSE == chapterListType
                && !isCourseCheckedExists
                && FlavorUtils.hasCourses();
        // The view may be detached by the time the main-thread result arrives.
        if (view != null) {
            view.setChapterList(parentCategory, mapItemsList, isCourseCheckedFeatureEnabled, hasProgramme(mapItemsList));
            view.setLoading(false);
        }
    }

    /**
     * Runs on the io thread. In annals mode only ANNALS children count as chapters, and in other
     * modes only CHAPTER children do; EXTRA and SUB_DISCIPLINE children each become a later
     * section, and children of any other type are dropped.
     */
    private LinkedHashMap<CourseChapterListItem, List<CourseChapterListItem>> getGroupedChapters() {
        mapItemsList = new LinkedHashMap<>();
        mainChaptersOfDisciplineItemsList = new ArrayList<>();
        final List<Category> extraOrSubdisciplinesCategories = new ArrayList<>();
        final List<Category> chaptersCategoryList = new ArrayList<>();

        for (Category chapterCategory : categoryList) {
            if ((ChapterListType.ANNALS != this.chapterListType && ContentType.CHAPTER == chapterCategory.contentType()) ||
                    (ChapterListType.ANNALS == this.chapterListType && ContentType.ANNALS == chapterCategory.contentType())
            ) {
                chaptersCategoryList.add(chapterCategory);
                continue;
            } else if (ContentType.EXTRA == chapterCategory.contentType()) {
                extraOrSubdisciplinesCategories.add(chapterCategory);
                continue;
            } else if (ContentType.SUB_DISCIPLINE == chapterCategory.contentType()) {
                extraOrSubdisciplinesCategories.add(chapterCategory);
                continue;
            }
        }
        final List<CourseChapterListItem> chaptersItemList = buildListItems(chaptersCategoryList);
        // The first section is keyed by the discipline itself, so the header can recognise it by
        // id; it is added even when it has no rows.
        final CourseChapterListItem program = CourseChapterListItem.create(parentCategory, false, false);
        mapItemsList.put(program, chaptersItemList);
        mainChaptersOfDisciplineItemsList.addAll(chaptersItemList);

        for (Category extraOrSubdisciplinesCategory : extraOrSubdisciplinesCategories) {
            // Each extra or sub-discipline section is filled from its own subcategories and is
            // skipped when no rows survive filtering.
            final List<Category> chaptersOfSubDiscipline = contentDatasource.getCategorySubcategories(extraOrSubdisciplinesCategory);
            final List<CourseChapterListItem> listOfSubDiscipline = buildListItems(chaptersOfSubDiscipline);
            if (!listOfSubDiscipline.isEmpty()) {
                CourseChapterListItem item = CourseChapterListItem.create(extraOrSubdisciplinesCategory, false, false);
                item.setExtra(ContentType.EXTRA == extraOrSubdisciplinesCategory.contentType());
                mapItemsList.put(item, listOfSubDiscipline);
                // Sub-discipline chapters count toward the one-chapter-left rule; extra chapters
                // do not.
                if (!item.isExtra()) {
                    mainChaptersOfDisciplineItemsList.addAll(listOfSubDiscipline);
                }
            }
        }
        return mapItemsList;
    }

    /**
     * Picks the row builder by mode; any mode other than COURSE or ANNALS, including null, builds
     * quiz rows.
     */
    private List<CourseChapterListItem> buildListItems(final List<Category> categoryList) {
        List<CourseChapterListItem> chaptersItemList = null;

        if (ChapterListType.COURSE == chapterListType) {
            chaptersItemList = getCourseItems(categoryList);

        } else if (ChapterListType.ANNALS == chapterListType) {
            chaptersItemList = getAnnalsItems(categoryList);

        } else {
            chaptersItemList = getQuizItems(categoryList);
        }

        return chaptersItemList;
    }

    private List<CourseChapterListItem> getCourseItems(final List<Category> categoryList) {
        final List<CourseChapterListItem> chaptersItemList = new ArrayList<>();
        CourseAndQuizAvailabilityCategoryWrapper result;

        // Categories without courses are removed from the caller's list in place, so the
        // check-progression lookup below receives only categories that have rows.
        for (final Iterator<Category> iterator = categoryList.iterator(); iterator.hasNext(); ) {
            final Category currentChapterCategory = iterator.next();
            result = contentDatasource.areCourseAndQuizAvailableInCategory(currentChapterCategory, "chapter");
            if (!result.hasCourses()) {
                iterator.remove();
                continue;
            }

            if (currentChapterCategory != null) {
                CourseChapterListItem item = CourseChapterListItem.create(currentChapterCategory, false, result.canBePodcasted());
                item.setFavorite(result.isFavorite());
                chaptersItemList.add(item);
            }
        }

        // Checked flags come from a map keyed by category id; rows with no entry keep their
        // default.
        contentDatasource.getChapterCheckProgression(categoryList, progressionsByCategoryId -> {
            for (CourseChapterListItem item : chaptersItemList) {
                final ChapterCheckProgression chapterProgression = progressionsByCategoryId.get(item.category().id());

                if (chapterProgression != null) {
                    item.setChecked(ChapterCheckProgressionStatus.CHECKED == chapterProgression.status());
                }
            }
        });

        // This records whether any chapter check progression exists; the value is read later when
        // the result reaches the view.
        isCourseCheckedExists = contentDatasource.isChapterCheckProgressionExists();

        return chaptersItemList;
    }

    /**
     * An ANNALS category becomes a row when at least one child is a quiz or post, or is a
     * subcategory with a non-empty child list; categories with no children are skipped.
     */
    private List<CourseChapterListItem> getAnnalsItems(final List<Category> categoryList) {
        final List<CourseChapterListItem> chaptersItemList = new ArrayList<>();

        for (final Category currentChapterCategory : categoryList) {
            if (ContentType.ANNALS != currentChapterCategory.contentType()) {
                continue;
            }
            final List<Content> annalChildren = contentDatasource.getCategoryChildren(currentChapterCategory);
            if (annalChildren != null && !annalChildren.isEmpty()) {
                boolean acceptAnnals = false;
                for (Content annalChild : annalChildren) {
                    if (annalChild instanceof Quiz || annalChild instanceof Post) {
                        acceptAnnals = true;
                        break;
                    } else if (annalChild instanceof Category) {
                        final Category annalChildAsCategory = (Category) annalChild;
                        acceptAnnals = annalChildAsCategory.childList() != null && !annalChildAsCategory.childList().isEmpty();
                        if (acceptAnnals) {
                            break;
                        }
                    }
                }
                if (acceptAnnals) {
                    chaptersItemList.add(CourseChapterListItem.create(currentChapterCategory, false, false));
                }
            }
        }

        return chaptersItemList;
    }

    /**
     * Fetches overall progression and exercise-only progression for all categories up front, keyed
     * by category id. It then builds each row in the availability callback and passes the
     * preceding category so locking can check it.
     */
    private List<CourseChapterListItem> getQuizItems(final List<Category> categoryList) {
        final int categoryListSize = categoryList.size();
        final Map<String, CategoryContentProgression> mapProgressionsGlobal = contentDatasource.getQuizChildrenContentProgression(categoryList, null);
        final Map<String, CategoryContentProgression> mapProgressionsPrimary = contentDatasource.getQuizChildrenContentProgression(categoryList, ContentType.EXERCISE);
        final List<CourseChapterListItem> chaptersItemList = new ArrayList<>(categoryListSize);

        for (int index = 0; index < categoryListSize; index++) {
            final Category currentChapterCategory = categoryList.get(index);
            // The previous entry in this list is used whether or not it produced a row.
            final Category previousChapterCategory = (index > 0) ? categoryList.get(index - 1) : null;

            contentDatasource.areCourseAndQuizAvailableInCategory(currentChapterCategory, "chapter",
                    new CourseAndQuizAvailabilityCallback(new CourseAndQuizAvailabilityCallbackCaller() {
                        @Override
                        public void onGetCourseAndQuizAvailabilityCompleted(CourseAndQuizAvailabilityCategoryWrapper categoryWrapper) {
                            final CourseChapterListItem item = createQuizChapterItem(categoryWrapper, mapProgressionsGlobal, mapProgressionsPrimary, previousChapterCategory);
                            // Categories without quizzes yield null and get no row.
                            if (item != null) {
                                chaptersItemList.add(item);
                            }
                        }
                    })
            );
        }

        return chaptersItemList;
    }

    private CourseChapterListItem createQuizChapterItem(@NonNull final CourseAndQuizAvailabilityCategoryWrapper result,
                                                        @NonNull final Map<String, CategoryContentProgression> mapProgressionsGlobal,
                                                        @NonNull final Map<String, CategoryContentProgression> mapProgressionsPrimary,
                                                        @Nullable final Category previousChapterCategory) {
        if (!result.hasQuizzes()) {
            return null;
        }

        final CourseChapterListItem newQuizChapterItem;
        final Category category = result.category();
        final CategoryContentProgression progressionGlobal = mapProgressionsGlobal.get(category.id());
        final CategoryContentProgression progressionPrimary = mapProgressionsPrimary.get(category.id());
        final boolean isLocked;
        Category previousChapterWrapper = null;

        // Locking applies only when FlavorUtils.isAppConcoursAvenir() holds, and never to the
        // first category.
        if (FlavorUtils.isAppConcoursAvenir() && previousChapterCategory != null) {
            final CategoryContentProgression previousProgressionGlobal;
            previousProgressionGlobal = mapProgressionsGlobal.get(previousChapterCategory.id());
            if (previousProgressionGlobal != null) {
                // Locked while the previous chapter score is too low and this chapter has not been started
                isLocked = FlavorUtils.getScore(previousProgressionGlobal) < FlavorUtils.getMinScoreToUnlockSecondaryQuiz() &&
                        (progressionGlobal == null || progressionGlobal.numberOfContentCompleted() < 1);
                // The previous chapter is recorded as the locker whenever it has progression, even
                // if this row stays unlocked; onChapterClicked also tests isLocked.
                previousChapterWrapper = previousChapterCategory;
            } else {
                isLocked = false;
            }
        } else {
            isLocked = false;
        }

        newQuizChapterItem = CourseChapterListItem.create(category, isLocked, result.canBePodcasted());
        newQuizChapterItem.setLockedByCategory(previousChapterWrapper);
        newQuizChapterItem.setPodcasted(result.isPodcasted());
        newQuizChapterItem.setFavorite(result.isFavorite());
        // Rows without overall progression keep their default counts.
        updateQuizItemWithProgression(newQuizChapterItem, progressionGlobal);

        // When every exercise is done, the row is marked only-primary-finished if no more content
        // is completed overall than among the exercises. For example, exercises at 10/10 and
        // overall at 10/25 give true; overall at 12/25 gives false.
        if (progressionPrimary != null && progressionPrimary.numberOfContentCompleted() == progressionPrimary.numberOfContentTotal()) {
            final boolean isOnlyPrimaryContentFinished = progressionGlobal.numberOfContentCompleted() <= progressionPrimary.numberOfContentCompleted();
            newQuizChapterItem.setOnlyPrimaryContentFinished(isOnlyPrimaryContentFinished);
        }

        return newQuizChapterItem;
    }

    private void updateQuizItemWithProgression(final CourseChapterListItem item,
                                               final CategoryContentProgression progression) {
        if (item == null || progression == null) {
            return;
        }

        item.setNumberOfContentCompleted(progression.numberOfContentCompleted());
        item.setNumberOfContentTotal(progression.numberOfContentTotal());
        item.setNumberOfContentCorrect(progression.numberOfContentCorrect());
        item.setContentProgression(progression);
    }

    @Override
    public void releaseSubscription() {
        // Stops both background jobs, so their main-thread callbacks do not reach the view after
        // release.
        releaseGroupingSubscription();
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
            retryDisposable = null;
        }
    }

    private void releaseGroupingSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onButtonRandomQuizClicked() {
        view.openRandomQuizFoDiscipline(parentCategory);
    }

    @Override
    public void onRetryButtonClicked(Category lockedQuizChapter) {
        // Loading is shown while the chapter's questions are reset on the io thread; on completion
        // the main thread hides it and opens the quiz for that chapter.
        view.setLoading(true);
        Observable.<Boolean>create(emitter -> {
            contentDatasource.resetQuestionsInContext(lockedQuizChapter, null, null);
            emitter.onNext(true);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        retryDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        retryDisposable = null;
                    }

                    @Override
                    public void onComplete() {
                        retryDisposable = null;
                        view.setLoading(false);
                        onResetQuestionsCompleted(lockedQuizChapter);
                    }
                });
    }

    private void onResetQuestionsCompleted(Category lockedQuizChapter) {
        view.launchQuizScreen(lockedQuizChapter);
    }
}
