/*
 * Serves the app's content layer. It reads the static content tree (categories, posts, quizzes,
 * questions, media, sponsors, events, jobs) from the static content manager. It reads and writes
 * per-user state (progressions, favorites, podcasts, queued forms and coaching stats) through the
 * dynamic content manager, and asks the network manager for some missing items and for uploads.
 * Many lookups come in a synchronous form and a callback form that calls back before returning; a
 * few progress summaries run on an AsyncTask and report in onPostExecute. Every progression write
 * that is posted goes through postOrPutProgression, which first drops the two in-memory result
 * caches. Progress counts come from matching question ids against progressions grouped by the id
 * of their context category.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.bluelinelabs.logansquare.LoganSquare;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorFormAppointment;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.AnnalsCorrectionInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithSubcategories;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.QuestionChoice;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.job.Skill;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsCorrectionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestSkillResult;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.quiz.CompleteQuiz;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.form.FormType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormWithLogo;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorId;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.FormUtils;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.core.utils.comparators.EventDateComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.joda.time.LocalDate;

import timber.log.Timber;

/**
 * The caches and the temporary answer list are plain, unsynchronized fields. The background work
 * shown only reads through the managers and hands its result to onPostExecute, which AsyncTask
 * runs on the main thread; that is where the study content cache is written.
 */
public class ContentDatasource implements IContentDatasource {

    /**
     * Source of the category tree, quizzes, questions, posts, media metadata and files, sponsors,
     * events, jobs and app configuration; nothing in this class writes to it.
     */
    private final IStaticContentManager contentManager;
    /**
     * Per-user store: progressions and the queue of progressions waiting to be synchronized,
     * favorites, podcasts, forms to synchronize, multi-sponsor entries and coaching stats.
     */
    private final IDynamicContentManager dynamicContentManager;
    /**
     * Used for remote fallbacks (post, sponsor, media), file downloads and uploads of queued
     * progressions and stats. It also receives the bundle mode, degraded mode, authentication
     * tokens and app configuration.
     */
    private final NetworkManager networkManager;
    /**
     * Only read by the callback form of getPost, to decide whether the locally stored post may be
     * used at all.
     */
    private final UserSessionManager userSessionManager;
    /**
     * Holds the value last passed to setBundleModeEnabled; the network manager is given the same
     * value at the same time.
     */
    private boolean isBundleModeEnabled;
    private String bundleModeUrl;
    /**
     * Cache of the unfiltered study-content-in-progress map; null means not computed yet or
     * invalidated. Filled by the synchronous getter and, subject to the generation check, by the
     * callback getter without content type.
     */
    private Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList;
    /**
     * Bumped on every invalidation, so a background result computed before it is not cached.
     */
    private int studyContentCacheGeneration;
    /**
     * Cache for getQuizResultsByDiscipline(true) and getResultsByDiscipline. It is cleared
     * together with the study content cache whenever a progression is posted, reset or deleted
     * through this class.
     */
    private Map<String, CategoryWithIconContentProgression> resultsByDiscipline;
    /**
     * When true, postOrPutProgression returns right after clearing the caches, so nothing is
     * queued or posted to the server.
     */
    private boolean isDegradedModeEnabled;

    /**
     * Temporarily stores the answered questions before they are inserted in the db.
     */
    private List<Progression> temporaryQuestionProgressionList = new ArrayList<>();

    /**
     * Settings are applied in this order: bundle mode (which pushes the stored configuration to
     * the network manager once), then degraded mode, then the configuration once more. With no
     * stored configuration both modes stay off and the network manager gets no configuration from
     * this constructor.
     */
    public ContentDatasource(IStaticContentManager contentManager, IDynamicContentManager dynamicContentManager,
                             NetworkManager networkManager, UserSessionManager userSessionManager) {
        this.contentManager = contentManager;
        this.dynamicContentManager = dynamicContentManager;
        this.networkManager = networkManager;
        this.userSessionManager = userSessionManager;

        AppConfigurations appConfigurations = contentManager.getAppConfigurations();
        if (appConfigurations != null) {
            setBundleModeEnabled(appConfigurations.isBundleModeEnabled(), appConfigurations.bundleBaseUrl());
            setDegradedModeEnabled(appConfigurations.isDegradedModeEnabled());
            networkManager.onAppConfigurationChanged(appConfigurations);
        }
    }

    @Override
    public void getMenuCategory(final ContentCallback<Category> callback) {
        Category menuCategory = contentManager.getMenuCategory();
        callback.onContentRetrieved(menuCategory);
    }

    @Override
    public void getMenuCategories(ContentCallback<List<Category>> callback) {
        List<Category> menuCategories = contentManager.getCategoriesInMenu();
        callback.onContentRetrieved(menuCategories);
    }

    @Nullable
    @Override
    public Category getFirstCategoryForContentType(ContentType contentType) {
        return contentManager.getFirstCategoryForContentType(contentType);
    }

    @Override
    public void getFirstCategoryForContentType(ContentType contentType, ContentCallback<Category> callback) {
        Category category = contentManager.getFirstCategoryForContentType(contentType);
        callback.onContentRetrieved(category);
    }

    @Override
    public Content getContent(String id) {
        // Lookups run quiz, then category, then post, and the first non-null wins. An id that
        // exists both as a quiz and as a category resolves to the quiz; null only when all three
        // lookups miss.
        Content content = getQuiz(id);

        if (content != null) {
            return content;
        }

        content = getCategory(id);

        if (content != null) {
            return content;
        }

        content = getPost(id);

        if (content != null) {
            return content;
        }

        return null;
    }

    @Override
    public void getCategory(String categoryId, ContentCallback<Category> callback) {
        Category category = contentManager.getCategory(categoryId);
        callback.onContentRetrieved(category);
    }

    @Override
    public Category getCategoryByTitle(String title, ContentType contentType) {
        return contentManager.getCategoryByTitle(title, contentType);
    }

    @Override
    public Category getCategory(String categoryId) {
        return contentManager.getCategory(categoryId);
    }

    @Override
    public List<Category> getChapterChildren(Category category, boolean isAdventureMode) {
        // Depth-first walk that keeps CHAPTER children, descends into SUB_DISCIPLINE children,
        // descends into EXTRA children only in adventure mode, and drops every other type with its
        // subtree. Example: discipline → [chapter A, sub-discipline S → [chapter B], extra E →
        // [chapter C]] gives [A, B] normally and [A, B, C] in adventure mode.
        List<Category> chapterChildren = new ArrayList<>();

        List<Category> categories = getCategorySubcategories(category);
        for (Category item : categories) {
            if (ContentType.CHAPTER == item.contentType()) {
                chapterChildren.add(item);
            } else if (ContentType.SUB_DISCIPLINE == item.contentType()) {
                chapterChildren.addAll(getChapterChildren(item, isAdventureMode));
            } else if (isAdventureMode && ContentType.EXTRA == item.contentType()) {
                chapterChildren.addAll(getChapterChildren(item, isAdventureMode));
            }
        }

        return chapterChildren;
    }

    @Override
    public void getCategoryChildren(Category category, ContentCallback<List<Content>> callback) {
        // Passing every ContentChildType returns all direct children of any kind, in the order the
        // content manager returns them.
        List<Content> children = contentManager.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));

        callback.onContentRetrieved(children);
    }

    @Override
    public List<Content> getCategoryChildren(Category category) {
        return contentManager.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));
    }

    @Override
    public void getCategoryParent(String id, ContentChildType type, ContentCallback<Content> callback) {
        Content parent = contentManager.getContentParent(id, type);
        callback.onContentRetrieved(parent);
    }

    @Override
    public Content getCategoryParent(String id, ContentChildType type) {
        return contentManager.getContentParent(id, type);
    }

    @Override
    public void getCategoryParent(String id, ContentChildType[] type, ContentCallback<Content> callback) {
        Content parent = contentManager.getContentParent(id, type);
        callback.onContentRetrieved(parent);
    }

    @Override
    public Category getParentDiscipline(@Nullable Post post) {
        // Takes the post's direct parent: a DISCIPLINE is returned as is, any other category
        // starts the climb through getParentDiscipline(Category). A parent that is not a Category,
        // or no parent, gives null.
        if (post == null) {
            return null;
        }

        Content content = contentManager.getContentParent(post.id(), ContentChildType.POST);
        if (content instanceof Category) {
            if (((Category) content).contentType() == ContentType.DISCIPLINE) {
                return ((Category) content);
            } else {
                return getParentDiscipline(((Category) content));
            }
        } else {
            return null;
        }
    }

    @Override
    public Category getParentDiscipline(@Nullable Quiz quiz) {
        if (quiz == null) {
            return null;
        }

        // Same climb as for posts, starting from the quiz's direct parent.
        Content content = contentManager.getContentParent(quiz.id(), ContentChildType.QUIZ);
        if (content instanceof Category) {
            if (((Category) content).contentType() == ContentType.DISCIPLINE) {
                return ((Category) content);
            } else {
                return getParentDiscipline(((Category) content));
            }
        } else {
            return null;
        }
    }

    @Override
    public Category getParentChapter(@Nullable Quiz quiz) {
        if (quiz == null) {
            return null;
        }

        // Returns the quiz's direct parent when it is a CHAPTER; otherwise the result comes from
        // the discipline climb that starts at that parent.
        Content content = contentManager.getContentParent(quiz.id(), ContentChildType.QUIZ);
        if (content instanceof Category) {
            if (((Category) content).contentType() == ContentType.CHAPTER) {
                return ((Category) content);
            } else {
                return getParentDiscipline((Category) content);
            }
        } else {
            return null;
        }
    }

    @Override
    public Category getParentDiscipline(@Nullable Question question) {
        if (question == null) {
            return null;
        }

        // Same climb as for posts, starting from the question's direct parent.
        Content content = contentManager.getContentParent(question.id(), ContentChildType.QUESTION);
        if (content instanceof Category) {
            if (((Category) content).contentType() == ContentType.DISCIPLINE) {
                return (Category) content;
            } else {
                return getParentDiscipline(((Category) content));
            }
        } else {
            return null;
        }
    }

    @Override
    public Category getParentDiscipline(@Nullable Event event) {
        if (event == null) {
            return null;
        }

        // Same climb as for posts, starting from the event's direct parent.
        Content content = contentManager.getContentParent(event.id(), ContentChildType.EVENT);
        if (content instanceof Category) {
            if (((Category) content).contentType() == ContentType.DISCIPLINE) {
                return (Category) content;
            } else {
                return getParentDiscipline(((Category) content));
            }
        } else {
            return null;
        }
    }

    @Override
    public Category getParentDiscipline(@Nullable Category category) {
        if (category == null) {
            return null;
        }

        // Recursion step used by the other overloads: each call moves one level up through
        // getContentParent, ending at the first DISCIPLINE or at a parent that is not a Category.
        Content content = getCategoryParent(category.id(), ContentChildType.CATEGORY);
        if (content instanceof Category) {
            if (((Category) content).contentType() == ContentType.DISCIPLINE) {
                return (Category) content;
            } else {
                return getParentDiscipline(((Category) content));
            }
        } else {
            return null;
        }
    }

    @Override
    public Category getParentDisciplineOfCourseAndQuiz(@Nullable Category category) {
        if (category == null) {
            return null;
        }

        // A category may have several parents. The first parent that is a DISCIPLINE and itself
        // has a direct COURSE_AND_QUIZ parent is returned. Only one level is checked on each side,
        // so a discipline placed deeper under the course section is not found and null is
        // returned.
        List<Content> parents = contentManager.getCategoryParents(category.id());
        if (parents != null) {
            for (Content parent : parents) {
                if (parent instanceof Category) {
                    if (((Category) parent).contentType() == ContentType.DISCIPLINE &&
                            hasCategoryParentOfontentType(((Category) parent).id(), ContentType.COURSE_AND_QUIZ)) {
                        return (Category) parent;
                    }
                }
            }
        }

        return null;
    }

    private boolean hasCategoryParentOfontentType(String categoryId, ContentType contentType) {
        // True when any direct parent of the category has the given type; a null parent list
        // counts as no match.
        List<Content> parents = contentManager.getCategoryParents(categoryId);
        if (parents != null) {
            for (Content parent : parents) {
                if (parent instanceof Category &&
                        ((Category) parent).contentType() == contentType) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void getCategorySubcategories(final Category category, final ContentCallback<List<Category>> callback) {
        List<Category> categoryList = getCategorySubcategoryListInternal(category);
        callback.onContentRetrieved(categoryList);
    }

    @Override
    public List<Category> getCategorySubcategories(Category category) {
        return getCategorySubcategoryListInternal(category);
    }

    @Override
    public void getCategorySubcategoriesWithIcon(Category category, ContentCallback<List<CategoryWithIcon>> callback) {
        // Null entries in the subcategory list are skipped, so the result can be shorter than the
        // number of children; a null list gives an empty result.
        List<Category> categoryList = getCategorySubcategoryListInternal(category);
        List<CategoryWithIcon> categoryWithIconList = new ArrayList<>();

        if (categoryList != null) {
            for (int i = 0, size = categoryList.size(); i < size; i++) {
                Category subcategory = categoryList.get(i);
                if (subcategory != null) {
                    CategoryWithIcon categoryWithIcon = createCategoryWithIcon(subcategory);
                    categoryWithIconList.add(categoryWithIcon);
                }
            }
        }

        callback.onContentRetrieved(categoryWithIconList);
    }

    @Override
    public void getSecondaryMenuCategoriesWithIcon(Category category, final ContentCallback<List<CategoryWithIcon>> callback) {
        // Flattens one level of HEADER grouping: a header is emitted followed by its own
        // subcategories, a header with no subcategories is dropped, and other entries pass through
        // in order. Example: [H1 → [a, b], x, H2 → []] becomes [H1, a, b, x], each then wrapped
        // with its icon.
        List<Category> categoryList = getCategorySubcategoryListInternal(category);

        List<Category> subcategories = new ArrayList<>();
        List<CategoryWithIcon> subcategoryWithIconList = new ArrayList<>();

        for(Category subcategory : categoryList) {

            if (subcategory.contentType() == ContentType.HEADER) {
                List<Category> headerSubcategories = getCategorySubcategoryListInternal(subcategory);
                if (headerSubcategories.size() > 0) {
                    subcategories.add(subcategory);
                    subcategories.addAll(headerSubcategories);
                }
            } else {
                subcategories.add(subcategory);
            }
        }

        for(Category subcategory : subcategories) {
            CategoryWithIcon categoryWithIcon = createCategoryWithIcon(subcategory);
            subcategoryWithIconList.add(categoryWithIcon);
        }

        callback.onContentRetrieved(subcategoryWithIconList);
    }


    @Override
    public void getStudyContentCategoryList(ContentCallback<List<Category>> callback) {
        // Starts from the menu category, so only study sections reachable from the menu are
        // listed.
        callback.onContentRetrieved(getStudyContentCategoryListInternal(contentManager.getMenuCategory()));
    }

    @NonNull
    private List<Category> getStudyContentCategoryListInternal(Category category) {
        // Collects study sections in tree order: COURSE_AND_QUIZ children directly, the ANNALS,
        // EXAM and TESTING children of each TRAINING child, and the same rules applied recursively
        // inside each SECONDARY_MENU child. Other types, including other children of a TRAINING
        // category, are left out.
        List<Category> categories = new ArrayList<>();

        List<Category> categoryList = getCategorySubcategoryListInternal(category);
        for (int i = 0, size = categoryList.size(); i < size; i++) {
            Category subcategory = categoryList.get(i);

            if (ContentType.COURSE_AND_QUIZ.equals(subcategory.contentType())) {
                categories.add(subcategory);
            } else if (ContentType.TRAINING.equals(subcategory.contentType())) {
                // To add categories inside a category
                List<Category> trainingcategoryList = getCategorySubcategoryListInternal(subcategory);
                for (int j = 0; j < trainingcategoryList.size(); j++) {
                    Category trainingCategory = trainingcategoryList.get(j);
                    ContentType contentType = trainingCategory.contentType();

                    switch (contentType) {
                        case ANNALS:
                        case EXAM:
                        case TESTING:
                            categories.add(trainingCategory);
                            break;
                        default:
                            break;
                    }
                }
            }
            else if (ContentType.SECONDARY_MENU.equals(subcategory.contentType())) {
                categories.addAll(getStudyContentCategoryListInternal(subcategory));
            }
        }

        return categories;
    }

    /**
     * On the first call the map is computed in the background and then cached from onPostExecute
     * on the main thread, unless the cache was invalidated meanwhile. Two calls made before the
     * task finishes each start their own task.
     */
    @Override
    public void getStudyContentInProgressList(final ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> callback) {
        if (studyContentInProgressList == null) {
            // The generation is captured before the task starts.
            // invalidateStudyContentInProgressCache increments it, so if progress changes while
            // the task runs, the older result is still delivered to this callback but is not
            // stored as the cache.
            final int generation = studyContentCacheGeneration;
            AsyncTask<Void, Void, Map<StudyContentCategory, List<StudyContentInProgress>>> task = new AsyncTask<Void, Void, Map<StudyContentCategory, List<StudyContentInProgress>>>() {
                @Override
                protected Map<StudyContentCategory, List<StudyContentInProgress>> doInBackground(Void... params) {
                    Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList = getStudyContentInProgressListInternal();
                    return studyContentInProgressList;
                }

                @Override
                protected void onPostExecute(Map<StudyContentCategory, List<StudyContentInProgress>> studyContentCategoryListMap) {
                    if (generation == studyContentCacheGeneration) {
                        studyContentInProgressList = studyContentCategoryListMap;
                    }
                    // The callback gets the computed map whether or not it was stored in the
                    // cache.
                    callback.onContentRetrieved(studyContentCategoryListMap);
                }
            };

            task.execute();
        } else {
            callback.onContentRetrieved(studyContentInProgressList);
        }
    }

    /**
     * This variant never writes the cache. The cached map is returned only when it is filled and
     * no COURSE_AND_QUIZ or TRAINING filter was asked for.
     */
    @Override
    public void getStudyContentInProgressList(final ContentType contentType, final ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> callback) {
        // A null content type, or any type other than COURSE_AND_QUIZ and TRAINING, runs the same
        // unfiltered computation used for the cache, but its result is not stored by this variant.
        if (studyContentInProgressList == null || ContentType.COURSE_AND_QUIZ == contentType || ContentType.TRAINING == contentType) {
            AsyncTask<Void, Void, Map<StudyContentCategory, List<StudyContentInProgress>>> task = new AsyncTask<Void, Void, Map<StudyContentCategory, List<StudyContentInProgress>>>() {
                @Override
                protected Map<StudyContentCategory, List<StudyContentInProgress>> doInBackground(Void... params) {
                    Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList;

                    if (ContentType.COURSE_AND_QUIZ == contentType) {
                        studyContentInProgressList = getStudyContentInProgressListForCourseAndQuiz();
                    } else if (ContentType.TRAINING == contentType) {
                        studyContentInProgressList = getStudyContentInProgressListForTraining();
                    } else {
                        studyContentInProgressList = getStudyContentInProgressListInternal();
                    }

                    return studyContentInProgressList;
                }

                @Override
                protected void onPostExecute(Map<StudyContentCategory, List<StudyContentInProgress>> studyContentCategoryListMap) {
                    callback.onContentRetrieved(studyContentCategoryListMap);
                }
            };

            task.execute();
        } else {
            callback.onContentRetrieved(studyContentInProgressList);
        }
    }

    @Override
    public Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressList() {
        // Computed on the calling thread when the cache is empty. Computation and store happen
        // within this one call, so no generation check is made, unlike in the AsyncTask variant.
        if (studyContentInProgressList == null) {
            studyContentInProgressList = getStudyContentInProgressListInternal();
        }

        return studyContentInProgressList;
    }

    @Override
    public void getCategoryLeavesSubcategories(final Category category, final ContentCallback<List<Category>> callback) {
        callback.onContentRetrieved(getCategoryLeavesSubcategoriesInternal(category));
    }

    @Override
    public void areCourseAndQuizAvailableInCategory(Category category, ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> callback) {
        callback.onContentRetrieved(areCourseAndQuizAvailableInCategory(category));
    }

    @Override
    public CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory(Category category, String masterOrChildProfileId) {
        // Gathers the flags for the wrapper: the course and quiz availability pair and annals
        // availability from static content, podcast capability from static content, and podcasted
        // and favorite state from the dynamic store, the latter for the given profile id.
        Pair<Boolean, Boolean> courseAndQuiz = contentManager.areCourseAndQuizAvailableInDiscipline(category);
        boolean annalsAreAvailable = contentManager.isAnnalsAvailableInDiscipline(category);
        boolean isPodcastAble = contentManager.canBePodcasted(category);
        boolean isPodcasted = dynamicContentManager.isPodcasted(category.id());
        boolean isFavorite = dynamicContentManager.isFavorite(category.id(), masterOrChildProfileId);

        return CourseAndQuizAvailabilityCategoryWrapper.create(category, courseAndQuiz.first, courseAndQuiz.second, annalsAreAvailable, isPodcastAble, isPodcasted, isFavorite);
    }

    @Override
    public CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory(Category category) {
        // Same flags as the profile variant except favorite, which is always false since there is
        // no profile to check.
        Pair<Boolean, Boolean> courseAndQuiz = contentManager.areCourseAndQuizAvailableInDiscipline(category);
        boolean annalsAreAvailable = contentManager.isAnnalsAvailableInDiscipline(category);
        boolean isPodcastAble = contentManager.canBePodcasted(category);
        boolean isPodcasted = dynamicContentManager.isPodcasted(category.id());
        return CourseAndQuizAvailabilityCategoryWrapper.create(category, courseAndQuiz.first, courseAndQuiz.second, annalsAreAvailable, isPodcastAble, isPodcasted, false);
    }

    @Override
    public void areCourseAndQuizAvailableInCategory(Category category, String masterOrChildProfileId, ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> callback) {
        Pair<Boolean, Boolean> courseAndQuiz = contentManager.areCourseAndQuizAvailableInDiscipline(category);
        boolean annalsAreAvailable = contentManager.isAnnalsAvailableInDiscipline(category);
        boolean isPodcastAble = contentManager.canBePodcasted(category);
        boolean isPodcasted = dynamicContentManager.isPodcasted(category.id());
        boolean isFavorite = dynamicContentManager.isFavorite(category.id(), masterOrChildProfileId);

        callback.onContentRetrieved(CourseAndQuizAvailabilityCategoryWrapper.create(category, courseAndQuiz.first, courseAndQuiz.second, annalsAreAvailable, isPodcastAble, isPodcasted, isFavorite));
    }

    @Override
    public Post getInstructionsPost() {
        // Linear scan of all stored posts; the first with INSTRUCTIONS type wins. Null when the
        // post list is null or holds no such post.
        List<Post> posts = contentManager.getStoredPosts();
        if (posts != null) {
            for (Post post : posts) {
                if (ContentType.INSTRUCTIONS == post.contentType()) {
                    return post;
                }
            }
        }

        return null;
    }

    @Override
    public List<Post> getCategoryPostChildren(Category category) {
        // The raw List cast relies on the POST-only filter; elements are not type-checked here.
        return (List) contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.POST));
    }

    @Override
    public void getCategoryPostChildren(Category category, final ContentCallback<List<Post>> callback) {
        List<Content> posts = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.POST));
        callback.onContentRetrieved((List) posts);
    }

    @Override
    public void getCategoryPostChildren(List<Category> categories, ContentCallback<List<Pair<Category, List<Post>>>> callback) {
        // One pair per input category, in input order, including categories that have no posts.
        List<Pair<Category, List<Post>>> pairList = new ArrayList<>();
        for(Category category : categories) {
            List<Content> posts = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.POST));
            Pair<Category, List<Post>> categoryPostPair = new Pair<>(category, (List)posts);
            pairList.add(categoryPostPair);
        }

        callback.onContentRetrieved(pairList);
    }

    @Override
    public void getCategoryPostWithLogoChildren(Category category, final ContentCallback<List<PostWithLogo>> callback) {
        List<Content> posts = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.POST));
        List<PostWithLogo> postWithLogos;

        // Each child is cast to Post and paired with its first media as logo; the cast relies on
        // the POST-only filter.
        int size = posts.size();
        postWithLogos = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            postWithLogos.add(createPostWithLogo((Post) posts.get(i)));
        }
        callback.onContentRetrieved(postWithLogos);
    }

    @Override
    public void getCategorySponsorChildren(Category category, final ContentCallback<List<SponsorWithLogo>> callback) {
        callback.onContentRetrieved(getCategorySponsorChildren(category));
    }

    @Override
    public List<SponsorWithLogo> getCategorySponsorChildren(Category category) {
        // Each child is cast to Sponsor and paired with its first media as logo; the list keeps
        // the content manager's order.
        List<Content> sponsors = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.SPONSOR));
        List<SponsorWithLogo> sponsorWithLogos;

        int size = sponsors.size();
        sponsorWithLogos = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            sponsorWithLogos.add(createSponsorWithLogo((Sponsor) sponsors.get(i)));
        }
        return sponsorWithLogos;
    }

    @Override
    public void getCategoryEventChildren(Category category, final ContentCallback<List<EventWithLogo>> callback) {
        // Each child is cast to Event and paired with its first media as logo, in the content
        // manager's order.
        List<Content> events = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.EVENT));
        List<EventWithLogo> eventWithLogoList;

        int size = events.size();
        eventWithLogoList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            eventWithLogoList.add(createEventWithLogo((Event) events.get(i)));
        }

        callback.onContentRetrieved(eventWithLogoList);
    }

    @Override
    public List<ApplicationDescription> getCategoryApplicationDescriptionChildren(Category category) {
        return (List) contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.CATALOG_APPLICATION));
    }

    @Override
    @Deprecated
    public void getCategoryApplicationDescriptionChildren(Category category, ContentCallback<List<ApplicationDescription>> callback) {
        List<ApplicationDescription> applications = (List) contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.CATALOG_APPLICATION));
        callback.onContentRetrieved(applications);
    }

    @Override
    public void getPost(String postId, final ContentCallback<Post> callback) {
        // Local storage is used only for a logged-in user. Otherwise, or when the post is not
        // stored, the network is asked. A network error is reported as null, so the callback
        // cannot tell a failure from a missing post.
        Post post = null;

        if(userSessionManager.isLoggedIn()){
            post = contentManager.getPost(postId);
        }
        if (post != null) {
            callback.onContentRetrieved(post);
        } else {
            networkManager.getPost(postId, new NetworkCallback<Post>() {
                @Override
                public void onSuccess(Post post) {
                    callback.onContentRetrieved(post);
                }

                @Override
                public void onError(Error error) {
                    callback.onContentRetrieved(null);
                }
            });
        }
    }

    @Override
    public Post getPost(String postId) {
        return contentManager.getPost(postId);
    }

    @Override
    public void getPostWithLogo(String id, final ContentCallback<PostWithLogo> callback) {
        // A missing post gives a null PostWithLogo, because createPostWithLogo returns null for
        // null.
        Post post = contentManager.getPost(id);
        callback.onContentRetrieved(createPostWithLogo(post));
    }

    @Override
    public List<QuizContent> getRandomQuestions(int numberOfQuestions, ContentType contentType, boolean isAdventureMode) {
        // Only TRAINING and COURSE_AND_QUIZ are handled; any other type returns an empty list. For
        // TRAINING the root is the first TESTING child of the first TRAINING category. For
        // COURSE_AND_QUIZ it is the first COURSE_AND_QUIZ category.
        List<QuizContent> quizContents = new ArrayList<>();

        Category contentTypeCategory = null;
        if (ContentType.TRAINING == contentType) {
            contentTypeCategory = contentManager.getFirstCategoryForContentType(ContentType.TRAINING);
            if (contentTypeCategory == null) {
                return quizContents;
            }

            List<Category> subcats = getCategorySubcategoryListInternal(contentTypeCategory);
            // Reset before the search, so a TRAINING category without a TESTING child ends in the
            // empty result returned below.
            contentTypeCategory = null;
            for (Category category : subcats) {
                if (ContentType.TESTING == category.contentType()) {
                    contentTypeCategory = category;
                    break;
                }
            }
        } else if (ContentType.COURSE_AND_QUIZ == contentType) {
            contentTypeCategory = contentManager.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ);
        }

        if (contentTypeCategory == null) {
            return quizContents;
        }

        List<Category> subcategories = getCategorySubcategoryListInternal(contentTypeCategory);

        Map<Category, List<QuizContent>> quizzesInDiscipline = new HashMap<>();

        for (Category discipline : subcategories) {

            // Outside adventure mode, disciplines flagged as not included in results are not drawn
            // from.
            if (!isAdventureMode && !discipline.includeDisciplineInResults()) {
                continue;
            }

            List<Category> categories = getChapterChildren(discipline, false);

            if (!isAdventureMode) {
                for (Iterator<Category> it = categories.iterator(); it.hasNext(); ) {
                    Category category = it.next();
                    if (ContentType.EXTRA == category.contentType()) {
                        it.remove();
                    }
                }
            }

            //shuffle title categories of a discipline
            Collections.shuffle(categories);

            // For COURSE_AND_QUIZ a discipline's bucket gathers the quizzes of all its chapters,
            // each tagged with its chapter as parent category. Chapters are visited in shuffled
            // order, so the bucket's order is random too.
            if (ContentType.COURSE_AND_QUIZ  == contentType) {
                for (Category subcategory : categories) {
                    if (subcategory != null) {
                        if (ContentType.CHAPTER == subcategory.contentType()) {
                            List<QuizContent> quizzes = getCategoryQuizChildrenInternal(subcategory, null);
                            for (QuizContent quizContent : quizzes) {
                                quizContent.setParentCategory(subcategory);
                            }

                            if (quizzesInDiscipline.get(discipline) == null) {
                                quizzesInDiscipline.put(discipline, new ArrayList<QuizContent>());
                            }
                            quizzesInDiscipline.get(discipline).addAll(quizzes);
                        } else if (ContentType.ANNALS == subcategory.contentType()) {
                        }
                    }
                }
            } else if (ContentType.TRAINING == contentType) {
                // For TRAINING the whole discipline subtree forms one bucket, and each entry is
                // tagged with the discipline itself as parent rather than a chapter.
                List<QuizContent> quizzes = getCategoryQuizChildrenInternal(discipline, null);
                for (QuizContent quizContent : quizzes) {
                    quizContent.setParentCategory(discipline);
                }
                quizzesInDiscipline.put(discipline, quizzes);
            }
        }

        // The cap comes from the question count of the root category. Example: 10 asked with 6
        // available → the loop below stops at 6.
        int totalNumberOfQuestionsAvailable = contentManager.getNumberOfQuestionsInCategory(contentTypeCategory);
        int maxNumberOfQuestions = Math.min(totalNumberOfQuestionsAvailable, numberOfQuestions);

        // With a single discipline the per-category variant is used with the full requested count
        // and adventure mode off, and the buckets built above are not used.
        if (subcategories.size() == 1) {
            quizContents = getRandomQuestions(subcategories.get(0), numberOfQuestions, false);
        } else {
            // Each pass adds at most one question per discipline. The loop stops once no new
            // question can be picked, for example when duplicates fill the pool or the discipline
            // counts exceed the questions that can be picked.
            while (quizContents.size() < maxNumberOfQuestions && hasPickableQuestion(quizContents, quizzesInDiscipline)) {
                doGetRandomQuestionsForCategory(quizContents, numberOfQuestions, quizzesInDiscipline);
            }
        }

        return quizContents;
    }

    /**
     * Builds one bucket per chapter of the category, skipping chapters with no quiz content, then
     * picks according to how the available count compares to the request. Any exception while
     * building is logged, and whatever was gathered up to that point is returned.
     */
    @Override
    public List<QuizContent> getRandomQuestions(Category category, int desiredNumber, boolean isAdventureMode) {
        List<QuizContent> quizContents = new ArrayList<>();

        try {
            int totalNumberOfQuestionsAvailable = contentManager.getNumberOfQuestionsInCategory(category);
            // Example: 20 desired and 12 in the category → 12, which also selects the
            // take-everything branch below.
            int numberOfQuestions = Math.min(desiredNumber, totalNumberOfQuestionsAvailable);

            //create a list of quizzes for each title categories
            Map<Category, List<QuizContent>> quizzesInCategories = new HashMap<>();

            List<Category> chapterChildren = getChapterChildren(category, false);

            List<Category> contentToShuffle = new ArrayList<>(chapterChildren);
            if (isAdventureMode) {
                for (Category subcategory : chapterChildren) {
                    if (subcategory != null && ContentType.EXTRA == subcategory.contentType()) {
                        List<Category> extraSubcategories = getCategorySubcategories(subcategory);
                        contentToShuffle.addAll(extraSubcategories);
                    }
                }
            }

            //shuffle title categories of a discipline
            Collections.shuffle(contentToShuffle);

            for (Category subcategory : contentToShuffle) {
                if (ContentType.CHAPTER == subcategory.contentType()) {
                    List<QuizContent> quizzes = getCategoryQuizChildrenInternal(subcategory, null);

                    if (quizzes.isEmpty()) {
                        continue;
                    }

                    for (QuizContent quizContent : quizzes) {
                        quizContent.setParentCategory(subcategory);
                    }

                    quizzesInCategories.put(subcategory, quizzes);
                }
            }

            // Fewer questions than desired: every bucket is appended whole, without splitting
            // quizzes, and the result is reshuffled after each bucket is appended.
            if (numberOfQuestions < desiredNumber) {
                for (List<QuizContent> set : quizzesInCategories.values()) {
                    quizContents.addAll(set);
                    //shuffle titles categories
                    Collections.shuffle(quizContents);
                }
            } else {
                // A single chapter: each CompleteQuiz with questions is split into one-question
                // CompleteQuizzes that keep the quiz and the parent category. The pieces are
                // shuffled, then the first numberOfQuestions are kept. Only CompleteQuiz entries
                // feed this path.
                if (quizzesInCategories.keySet().size() == 1) {
                    // Complete quiz split
                    List<QuizContent> splittedQuizzes = new ArrayList<>();
                    for(List<QuizContent> quizContentList : quizzesInCategories.values()) {
                        for (QuizContent quizContent : quizContentList) {
                            if (quizContent instanceof CompleteQuiz && ((CompleteQuiz)quizContent).questionList() != null &&
                                    !((CompleteQuiz)quizContent).questionList().isEmpty()) {
                                List<Question> questions = ((CompleteQuiz)quizContent).questionList();
                                for (Question question : questions) {
                                    CompleteQuiz splittedQuiz = CompleteQuiz.create(((CompleteQuiz)quizContent).quiz(), Collections.singletonList(question));
                                    splittedQuiz.setParentCategory(((CompleteQuiz)quizContent).getParentCategory());
                                    splittedQuizzes.add(splittedQuiz);
                                }
                            }
                        }
                    }

                    Collections.shuffle(splittedQuizzes);
                    // The subList end is clamped to the pool size. Example: 7 pieces and a target
                    // of 5 → the first 5 after the shuffle; 3 pieces → all 3.
                    quizContents.addAll(splittedQuizzes.subList(0, Math.min(numberOfQuestions, splittedQuizzes.size())));
                } else {
                    // With several chapters, one pass adds at most one question per chapter, in
                    // shuffled order, until the target is reached or no new question can be picked.
                    while (quizContents.size() < numberOfQuestions && hasPickableQuestion(quizContents, quizzesInCategories)) {
                        doGetRandomQuestionsForCategory(quizContents, numberOfQuestions, quizzesInCategories);
                    }
                }
            }
        } catch (Exception e) {
            Timber.e("Could not generate random quiz for discipline");
        }

        return quizContents;
    }

    /**
     * One pass over the buckets in random order. Each bucket gets up to as many random draws as
     * its category has questions and stops at its first successful pick, so a pass adds at most
     * one item per bucket. The pass ends early once the list reaches numberOfQuestions. Example: 3
     * buckets and a target of 5 → the first pass adds up to 3 and the second stops after 2 more.
     */
    private void doGetRandomQuestionsForCategory(List<QuizContent> quizContents, int numberOfQuestions,
                                                 Map<Category, List<QuizContent>> quizzesInDiscipline) {
        List<Map.Entry<Category, List<QuizContent>>> disciplines = new ArrayList(quizzesInDiscipline.entrySet());
        Collections.shuffle(disciplines);
        for (Map.Entry<Category, List<QuizContent>> disciplineEntry : disciplines) {
            // A category whose question count is zero gets no draw in this pass.
            int maxTries = contentManager.getNumberOfQuestionsInCategory(disciplineEntry.getKey());
            for (int numberOfTries = 0; numberOfTries < maxTries; numberOfTries++) {
                if (pickOneQuestion(quizContents, disciplineEntry.getValue())) {
                    break;
                }
            }

            if (quizContents.size() >= numberOfQuestions) {
                break;
            }
        }
    }

    /**
     * Draws one random entry from the bucket and adds it only if no equal item is already in the
     * result; returns true only when something was added. A bare Question is added as is. A
     * CompleteQuiz gives one of its questions at random, wrapped as a one-question CompleteQuiz
     * when the question has content text, or added bare otherwise. Duplicate checks use equals on
     * whatever is added.
     */
    private boolean pickOneQuestion(List<QuizContent> quizContents, List<QuizContent> contents) {
        if (contents == null || contents.isEmpty()) {
            return false;
        }
        Random rand = new Random();
        // With one element nextInt is skipped and the index is size - 1, that is 0.
        int n = contents.size() - 1;
        if (contents.size() > 1) {
            n = rand.nextInt(contents.size());
        }
        QuizContent quizContent = contents.get(n);

        if (quizContent instanceof Question) {
            if (!quizContents.contains(quizContent)) {
                quizContents.add(quizContent);
                return true;
            }
        } else if (quizContent instanceof CompleteQuiz &&
                ((CompleteQuiz) quizContent).questionList() != null && !((CompleteQuiz) quizContent).questionList().isEmpty()) {
            CompleteQuiz completeQuiz = (CompleteQuiz) quizContent;

            n = completeQuiz.questionList().size() - 1;
            if (completeQuiz.questionList().size() > 1) {
                // Any question of a multi-question quiz can be chosen here.
                n = rand.nextInt(completeQuiz.questionList().size());
            }

            Question question = completeQuiz.questionList().get(n);
            // The parent category is set on the Question object itself before deciding how it is
            // added.
            question.setParentCategory(completeQuiz.getParentCategory());

            // Questions with content text are wrapped with their quiz; questions without it are
            // added directly as Question entries.
            if (!TextUtils.isEmpty(question.content())) {
                CompleteQuiz splittedQuiz = CompleteQuiz.create(completeQuiz.quiz(), Collections.singletonList(question));
                splittedQuiz.setParentCategory(completeQuiz.getParentCategory());

                if (!quizContents.contains(splittedQuiz)) {
                    quizContents.add(splittedQuiz);
                    return true;
                }
            } else {
                if (!quizContents.contains(question)) {
                    quizContents.add(question);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while some question of the buckets could still be added by pickOneQuestion.
     */
    private boolean hasPickableQuestion(List<QuizContent> quizContents, Map<Category, List<QuizContent>> quizzesInDiscipline) {
        for (List<QuizContent> contents : quizzesInDiscipline.values()) {
            if (contents == null) {
                continue;
            }
            for (QuizContent quizContent : contents) {
                if (quizContent instanceof Question && !quizContents.contains(quizContent)) {
                    return true;
                } else if (quizContent instanceof CompleteQuiz && ((CompleteQuiz) quizContent).questionList() != null) {
                    CompleteQuiz completeQuiz = (CompleteQuiz) quizContent;
                    // Mirrors pickOneQuestion's choice of candidate, a one-question CompleteQuiz
                    // when the question has content text and the bare Question otherwise, so the
                    // equals-based test matches what a draw would add. A CompleteQuiz with an
                    // empty list contributes nothing, as in pickOneQuestion.
                    for (Question question : completeQuiz.questionList()) {
                        QuizContent candidate = question;
                        if (!TextUtils.isEmpty(question.content())) {
                            candidate = CompleteQuiz.create(completeQuiz.quiz(), Collections.singletonList(question));
                            candidate.setParentCategory(completeQuiz.getParentCategory());
                        }
                        if (!quizContents.contains(candidate)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void setNewTemporaryQuestionState(Question question, Category category, QuestionProgressionStatus newStatus, List<Integer> selectedAnswersIndexes) {
        // Only kept in memory with a null context and id map. Each call appends, so answering the
        // same question twice leaves two entries, and getTemporaryQuestionProgression returns the
        // older one.
        Progression progression = QuestionProgression.create(ContentChild.create(question), null, null, newStatus, selectedAnswersIndexes);
        temporaryQuestionProgressionList.add(progression);
    }

    @Override
    public QuestionProgression getTemporaryQuestionProgression(Question question, Category category) {
        if (temporaryQuestionProgressionList != null) {
            for (Progression progression : temporaryQuestionProgressionList) {
                // Ids compare ignoring case. The cast holds because setNewTemporaryQuestionState
                // only adds QuestionProgression entries.
                if (progression.content().id().equalsIgnoreCase(question.id())) {
                    return (QuestionProgression) progression;
                }
            }
        }

        return null;
    }

    @Override
    public void clearTemporaryQuestionsProgression() {
        // Empties the list in place, so any holder of the list returned by
        // getTemporaryQuestionProgressionList sees it empty too.
        if (temporaryQuestionProgressionList != null) {
            temporaryQuestionProgressionList.clear();
        }
    }

    @Override
    public List<Progression> getTemporaryQuestionProgressionList() {
        // Returns the live list, not a copy; later appends and clears are visible to the caller.
        return temporaryQuestionProgressionList;
    }

    @Override
    public void getCategoryQuizChildren(Category category, final ContentCallback<List<QuizContent>> callback, ContentType secondaryQuizContentType) {
        List<QuizContent> quizContents = getCategoryQuizChildrenInternal(category, secondaryQuizContentType);
        callback.onContentRetrieved(quizContents);
    }

    @Override
    public void getCategoryIcon(Category category, final ContentCallback<File> callback) {
        callback.onContentRetrieved(getCategoryIcon(category));
    }

    @Override
    public File getCategoryIcon(Category category) {
        // Null when the category has no icon child or its media is unknown; the file is returned
        // without checking that it exists on disk.
        MediaWithFile mediaWithFile = getCategoryIconInternal(category);

        File file = null;
        if (mediaWithFile != null) {
            file = mediaWithFile.mediaFile();
        }

        return file;
    }

    @Override
    public void getQuestion(final String questionId, final ContentCallback<Question> callback) {
        Question question = contentManager.getQuestion(questionId);
        callback.onContentRetrieved(question);
    }

    @Override
    public Question getQuestion(String questionId) {
        Question question = contentManager.getQuestion(questionId);
        return question;
    }

    @Override
    public void getQuiz(final String quizId, final ContentCallback<Quiz> callback) {
        Quiz quiz = contentManager.getQuiz(quizId);
        callback.onContentRetrieved(quiz);
    }

    @Override
    public Quiz getQuiz(String quizId) {
        Quiz quiz = contentManager.getQuiz(quizId);
        return quiz;
    }

    /**
     * Resolves each media child and hands it to getMediaFile. The shared result list fills as
     * files become ready, and onMediaReady calls back once it holds one entry per child. A null or
     * empty media list answers at once with an empty list.
     */
    private void getMediasForContent(final ContentWithMedia container, final ContentCallback<List<MediaWithFile>> callback) {
        final List<MediaWithFile> result = new ArrayList<>();

        List<ContentChild> contentChildren = container.mediaList();
        if (contentChildren == null || contentChildren.isEmpty()) {
            callback.onContentRetrieved(Collections.<MediaWithFile>emptyList());
            return;
        }

        final int mediaListSize = contentChildren.size();
        String contentId;
        for (int j = 0; j < mediaListSize; j++) {
            // Media are looked up and started in child order, but downloads can finish in any
            // order.
            contentId = contentChildren.get(j).id();
            final Media medium = contentManager.getMedium(contentId);
            getMediaFile(callback, result, mediaListSize, medium);
        }
    }

    @Override
    public void getMedia(Post post, ContentCallback<List<MediaWithFile>> callback) {
        getMediasForContent(post, callback);
    }

    /**
     * Media whose file already exists complete at once; others are downloaded into the target file
     * first. A failed download still completes the slot with the same file, so one failure does
     * not hold the callback back. Unknown media complete the slot with null.
     */
    private void getMediaFile(final ContentCallback<List<MediaWithFile>> callback, final List<MediaWithFile> result,
            final int mediaListSize, final Media medium) {
        if (medium != null) {
            final File mediumFile = contentManager.getMediumFile(medium);

            if (mediumFile.exists()) {
                onMediaReady(mediaListSize, result, callback, medium, mediumFile);
            } else {
                networkManager.downloadFile(medium.downloadUrl(), mediumFile, new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        onMediaReady(mediaListSize, result, callback, medium, mediumFile);
                    }

                    @Override
                    public void onError(Error error) {
                        onMediaReady(mediaListSize, result, callback, medium, mediumFile);
                    }
                });
            }
        } else {
            onMediaReady(mediaListSize, result, callback, null, null);
        }
    }

    /**
     * Entries are appended in completion order, so the final list follows download timing, not the
     * order of the media children. Null slots count toward completion and are removed before
     * delivery. Example: 3 children with one unknown → the list reaches size 3 with one null, and
     * the callback gets 2 items.
     */
    private void onMediaReady(int mediaListSize, List<MediaWithFile> result, final ContentCallback<List<MediaWithFile>> callback,
            @Nullable Media medium, File mediumFile) {
        if (medium == null) {
            result.add(null);
        } else {
            // Can be downloaded or not.
            result.add(MediaWithFile.create(medium, mediumFile));
        }

        if (result.size() == mediaListSize) {
            for (Iterator<MediaWithFile> it = result.iterator(); it.hasNext(); ) {
                MediaWithFile mediaWithFile = it.next();
                if (mediaWithFile == null) {
                    it.remove();
                }
            }

            callback.onContentRetrieved(result);
        }
    }

    @Override
    public void getMedia(Question question, ContentCallback<List<MediaWithFile>> callback) {
        getMediasForContent(question, callback);
    }

    @Override
    public void getMedia(Quiz quiz, ContentCallback<List<MediaWithFile>> callback) {
        getMediasForContent(quiz, callback);
    }

    @Override
    public void getSponsor(String id, final ContentCallback<SponsorWithLogo> callback) {
        Sponsor sponsor = contentManager.getSponsor(id);
        SponsorWithLogo sponsorWithLogo = createSponsorWithLogo(sponsor);
        callback.onContentRetrieved(sponsorWithLogo);
    }

    @Override
    public boolean hasSponsor(String id) {
        if (contentManager.getSponsor(id) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<SponsorWithMedias> getMultiSponsorList() {
        // Only sponsors with at least one domain are returned, each with all of its locally known
        // media.
        List<Sponsor> multiSponsorList = contentManager.getMultiSponsorList();
        List<SponsorWithMedias> mediasList = new ArrayList<>();

        if (multiSponsorList != null) {
            for (Sponsor sponsor : multiSponsorList) {
                // Should have at least one domain to be retrieved
                if (sponsor.domains() != null && !sponsor.domains().isEmpty()) {
                    SponsorWithMedias medias = createSponsorWithMedias(sponsor);
                    mediasList.add(medias);
                }
            }
        }

        return mediasList;
    }

    @Override
    public List<SponsorWithLogo> getSponsortList() {
        List<SponsorWithLogo> sponsorWithLogoList = new ArrayList<>();

        // Order follows the values of the sponsors map, in whatever order that map iterates.
        Map<String, Sponsor> sponsorsMap = contentManager.getSponsorsMap();
        if (sponsorsMap != null) {
            List<Sponsor> sponsorsList = new ArrayList<>(sponsorsMap.values());
            for (Sponsor sponsor : sponsorsList) {
                SponsorWithLogo sponsorWithLogo = createSponsorWithLogo(sponsor);
                sponsorWithLogoList.add(sponsorWithLogo);
            }
        }

        return sponsorWithLogoList;
    }

    @Override
    public List<SponsorWithMedias> getSponsortListWithMedias() {
        List<SponsorWithMedias> sponsorsWithMediasList = new ArrayList<>();

        Map<String, Sponsor> sponsorsMap = contentManager.getSponsorsMap();
        if (sponsorsMap != null) {
            List<Sponsor> sponsorsList = new ArrayList<>(sponsorsMap.values());
            for (Sponsor sponsor : sponsorsList) {
                SponsorWithMedias sponsorsWithMedias = createSponsorWithMedias(sponsor);
                sponsorsWithMediasList.add(sponsorsWithMedias);
            }
        }

        return sponsorsWithMediasList;
    }

    @Override
    public void fetchSponsorWithMedias(final String id, final ContentCallback<SponsorWithMedias> callback) {
        // A locally known sponsor answers at once with media resolved from storage only. An
        // unknown one is fetched from the network, then fetchMedias fills each media slot from
        // storage or the network. A network error and a null sponsor both end in a null result.
        Sponsor sponsor = contentManager.getSponsor(id);
        if (sponsor != null) {
            callback.onContentRetrieved(createSponsorWithMedias(sponsor));
        } else {
            networkManager.getSponsor(new NetworkCallback<Sponsor>() {
                @Override
                public void onSuccess(final Sponsor sponsor) {
                    if (sponsor != null) {
                        fetchMedias(sponsor, new ContentCallback<List<MediaWithFile>>() {
                            @Override
                            public void onContentRetrieved(List<MediaWithFile> media) {
                                SponsorWithMedias sponsorWithMedias = SponsorWithMedias.create(sponsor, media);
                                callback.onContentRetrieved(sponsorWithMedias);
                            }
                        });
                    } else {
                        callback.onContentRetrieved(null);
                    }
                }

                @Override
                public void onError(Error error) {
                    callback.onContentRetrieved(null);
                }
            }, id);
        }
    }

    @Override
    public SponsorWithLogo getSponsor(String id) {
        Sponsor sponsor = contentManager.getSponsor(id);
        // A missing sponsor gives null.
        return createSponsorWithLogo(sponsor);
    }

    @Override
    public void getSponsorWithMedias(String id, ContentCallback<SponsorWithMedias> callback) {
        Sponsor sponsor = contentManager.getSponsor(id);
        callback.onContentRetrieved(createSponsorWithMedias(sponsor));
    }

    @Override
    public void getEvent(String id, final ContentCallback<EventWithLogo> callback) {
        Event event = contentManager.getEvent(id);
        EventWithLogo eventWithLogo = createEventWithLogo(event);
        callback.onContentRetrieved(eventWithLogo);
    }

    @Override
    public EventWithLogo getEvent(String id) {
        Event event = contentManager.getEvent(id);
        EventWithLogo eventWithLogo = createEventWithLogo(event);
        return eventWithLogo;
    }

    @Override
    public List<EventWithLogo> getEventsList() {
        List<EventWithLogo> eventWithLogoList = new ArrayList<>();

        Map<String, Event> eventsMap = contentManager.getEventsMap();
        if (eventsMap != null) {
            List<Event> eventsList = new ArrayList<>(eventsMap.values());
            for (Event event : eventsList) {
                EventWithLogo eventWithLogo = createEventWithLogo(event);
                eventWithLogoList.add(eventWithLogo);
            }
        }

        return eventWithLogoList;
    }

    @Override
    public @NonNull List<EventWithLogo> getEventsListBySponsorId(SponsorId sponsorId, boolean excludingExpired) {
        // A missing sponsor id gives Collections.emptyList(), which cannot be modified; otherwise
        // the result is a new mutable list.
        if (sponsorId == null || TextUtils.isEmpty(sponsorId.id())) {
            return Collections.emptyList();
        }

        List<EventWithLogo> eventWithLogoList = new ArrayList<>();
        // now.toDate() below is midnight at the start of today in the default time zone.
        LocalDate now = new LocalDate();
        now.toDateTimeAtStartOfDay();
        Map<String, Event> eventsMap = contentManager.getEventsMap();
        for (Map.Entry<String, Event> eventEntry : eventsMap.entrySet()) {
            if (eventEntry.getValue() != null) {
                // An event's reference date is its end, or its start when no end is set.
                Date date = eventEntry.getValue().dateEnd() == null ? eventEntry.getValue().dateStart() : eventEntry.getValue().dateEnd();
                SponsorForm sponsorForm = contentManager.getSponsorForm(eventEntry.getValue().linkedFormId());
                // An event belongs to the sponsor when its linked sponsor form names that sponsor
                // id, compared ignoring case; events whose form is missing or has no sponsor are
                // skipped.
                if (sponsorForm != null
                        && sponsorForm.sponsorId() != null
                        && sponsorId.id().equalsIgnoreCase(sponsorForm.sponsorId().id())) {

                    // With excludingExpired, an event is kept only when its reference date is
                    // after today's midnight, so one ending later today still appears. Example:
                    // end at 10:00 today → kept; end yesterday → dropped.
                    if ((!excludingExpired) ||
                            (now.toDate().before(date))) {
                        eventWithLogoList.add(createEventWithLogo(eventEntry.getValue()));
                    }
                }
            }
        }

        // The final order comes from EventDateComparator, not from the events map.
        Collections.sort(eventWithLogoList, new EventDateComparator());
        return eventWithLogoList;
    }

    @Override
    public Sponsor getSponsorWithEventSponsorFormId(String sponsorFormId) {
        if(sponsorFormId == null){
            return null;
        }

        Sponsor sponsor = null;
        Map<String, Sponsor> sponsorMap = contentManager.getSponsorsMap();
        SponsorForm sponsorForm = contentManager.getSponsorForm(sponsorFormId);

        // Finds the first sponsor, in map value order, whose sponsor id equals the form's sponsor
        // id ignoring case. Null when the id, the form or the sponsors map is missing, or nothing
        // matches.
        if(sponsorMap != null && sponsorForm != null){
            for(Sponsor currentSponsor: sponsorMap.values()){
                if(currentSponsor.sponsorId() != null && currentSponsor.sponsorId().id().equalsIgnoreCase(sponsorForm.sponsorId().id())){
                    sponsor = currentSponsor;
                    break;
                }
            }
        }

        return sponsor;
    }

    @Override
    public void getUserGoalList(final ContentCallback<List<UserGoal>> callback) {
        List<UserGoal> userGoals = contentManager.getUserGoalList();
        callback.onContentRetrieved(userGoals);
    }

    @Override
    public @Nullable UserGoal getDailyGoal() {
        List<UserGoal> userGoalList = contentManager.getUserGoalList();
        if (userGoalList != null) {
            for (UserGoal userGoal : userGoalList) {
                // The daily goal is the first goal whose key equals dailyGoal ignoring case; null
                // when there is none.
                if (userGoal.key() != null && "dailyGoal".equalsIgnoreCase(userGoal.key())) {
                    return userGoal;
                }
            }
        }

        return null;
    }

    @Override
    public void getUserLevelList(final ContentCallback<List<UserLevel>> callback) {
        List<UserLevel> userLevels = contentManager.getUserLevelList();

        // Levels with an icon id get their resolved media attached in place before sorting.
        for (UserLevel userLevel : userLevels) {
            if (!TextUtils.isEmpty(userLevel.icon())) {
                userLevel.setMediaIcon(getMedia(userLevel.icon()));
            }
        }

        // Ascending by points required, with null entries placed first.
        Collections.sort(userLevels, new Comparator<UserLevel>() {
            @Override
            public int compare(UserLevel lhs, UserLevel rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else {
                    return lhs.pointsRequired() - rhs.pointsRequired();
                }
            }
        });

        callback.onContentRetrieved(userLevels);
    }

    @Override
    public void getSponsorForm(String id, final ContentCallback<SponsorFormWithLogo> callback) {
        SponsorForm sponsorForm = contentManager.getSponsorForm(id);
        SponsorFormWithLogo sponsorFormWithLogo = createSponsorFormWithLogo(sponsorForm);
        callback.onContentRetrieved(sponsorFormWithLogo);
    }

    @Override
    public void submitSponsorForm(String formId, SponsorFormSourceType sourceType, String sourceId, Map<String, Object> userAnswers) {
        // A form without id is dropped without any error. A given answer map is modified in place;
        // a null map is replaced by a new one.
        if (TextUtils.isEmpty(formId)) {
            return;
        }

        if (userAnswers == null) {
            userAnswers = new ArrayMap<>();
        }

        // The answers become the upload body: the form id under sponsorForm, and the source type's
        // API value and the source id under source.
        userAnswers.put("sponsorForm", formId);

        Map<String, Object> source = new ArrayMap<>(2);
        source.put("type", sourceType.apiValue());
        source.put("id", sourceId);
        userAnswers.put("source", source);

        FormToSynchronize formToSynchronize = FormToSynchronize.create(formId, FormType.SPONSOR, userAnswers);
        // The form is queued first, then a synchronization of queued forms is attempted right
        // away.
        dynamicContentManager.addFormToSynchronize(formToSynchronize);

        FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, null);
    }

    @Override
    public void submitSponsorFormAppointment(String formId, SponsorFormSourceType type, String sourceId, Map<String, Object> userAnswers,
                                             List<SponsorAppointmentDate> appointments) {

        if (TextUtils.isEmpty(formId)) {
            return;
        }

        if (userAnswers == null) {
            userAnswers = new ArrayMap<>();
        }

        userAnswers.put("sponsorForm", formId);

        Map<String, Object> userAnswerSource = new ArrayMap<>(2);
        userAnswerSource.put("type", type.apiValue());
        userAnswerSource.put("id", sourceId);

        try {
            // Appointments are written to a JSON string and parsed back by LoganSquare as API
            // appointment objects. If that parse throws IOException, nothing is queued and no
            // synchronization is attempted.
            userAnswerSource.put("appointments", LoganSquare.parseList(SponsorAppointmentDate.getAppointmentsAsJSONString(appointments), ApiSponsorFormAppointment.class));

            userAnswers.put("source", userAnswerSource);

            FormToSynchronize formToSynchronize = FormToSynchronize.create(formId, FormType.SPONSOR_APPOINTMENTS, userAnswers);
            dynamicContentManager.addFormToSynchronize(formToSynchronize);

            FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, null);
        } catch (IOException e) { }
    }

    @Override
    public void getProgressionForCategory(final Category category, ContentCallback<List<Progression>> callback) {
        // The callback receives an empty list rather than null.
        List<Progression> progressionList = getProgressionForCategoryInternal(category);
        if (progressionList == null) {
            progressionList = new ArrayList<>();
        }

        callback.onContentRetrieved(progressionList);
    }

    @Override
    public void getCategoryQuizProgression(final Category category, ContentCallback<CategoryContentProgression> callback) {
        // Runs on an AsyncTask and reports in onPostExecute. The category is passed as the task
        // parameter, and only EXERCISE quizzes, plus loose questions, are counted.
        AsyncTask<Category, Void, CategoryContentProgression> task = new AsyncTask<Category, Void, CategoryContentProgression>() {

            @Override
            protected CategoryContentProgression doInBackground(Category... params) {
                CategoryContentProgression categoryContentProgression = null;

                if (params != null && params.length != 0) {
                    Category currentCategory = params[0];
                    categoryContentProgression = getCategoryQuizProgressionInternal(currentCategory, ContentType.EXERCISE);
                }

                return categoryContentProgression;
            }

            @Override
            protected void onPostExecute(CategoryContentProgression categoryContentProgression) {
                callback.onContentRetrieved(categoryContentProgression);
            }
        };
        task.execute(category);
    }

    @Override
    public CategoryContentProgression getCategoryQuizProgression(final Category category) {
        return getCategoryQuizProgressionInternal(category, ContentType.EXERCISE);
    }

    @Override
    public void getCategoryQuizProgression(final List<Category> categories, ContentCallback<HashMap<String, CategoryContentProgression>> callback) {
        // Keyed by category id; a later category with the same id replaces the earlier entry.
        AsyncTask<List, Void, HashMap<String, CategoryContentProgression>> task = new AsyncTask<List, Void, HashMap<String, CategoryContentProgression>>() {

            @Override
            protected HashMap<String, CategoryContentProgression> doInBackground(List... params) {
                HashMap<String, CategoryContentProgression> categoryContentProgessionMap = null;

                if (params != null && params.length != 0) {
                    List<Category> currentCategory = params[0];
                    categoryContentProgessionMap = getCategoryQuizProgressionInternal(currentCategory, ContentType.EXERCISE);
                }

                return categoryContentProgessionMap;
            }

            @Override
            protected void onPostExecute(HashMap<String, CategoryContentProgression> categoryContentProgressionMap) {
                callback.onContentRetrieved(categoryContentProgressionMap);
            }
        };

        task.execute(categories);
    }

    @Override
    @Deprecated
    public HashMap<String, CategoryContentProgression> getCategoryQuizProgressionSecondaryQuiz(final List<Category> categories) {
        return getCategoryQuizProgressionInternal(categories, ContentType.SECONDARY_EXERCICE);
    }

    @Override
    @Deprecated
    public CategoryContentProgression getChapterCourseProgression(Category chapter) {
        return getChapterCourseProgressionInternal(chapter);
    }

    @Override
    public ChapterCheckProgression getChapterCheckProgression(final Category chapter) {
        return getChapterCheckProgressionInternal(chapter);
    }

    @Override
    public void getChapterCheckProgression(final List<Category> categories, ContentCallback<HashMap<String, ChapterCheckProgression>> callback) {
        // Values are null for chapters with no stored chapter-check progression.
        HashMap<String, ChapterCheckProgression> resultMap = new HashMap<>();

        for(Category chapter : categories) {
            ChapterCheckProgression chapterCheckProgression = getChapterCheckProgressionInternal(chapter);
            resultMap.put(chapter.id(), chapterCheckProgression);
        }

        callback.onContentRetrieved(resultMap);
    }

    @Override
    public void getQuestionProgression(@Nullable Question question, @Nullable Category parentCategory, ContentCallback<Progression> callback) {
        // Both the question and its parent category are needed, since progressions are looked up
        // by content and context together.
        if (question == null || parentCategory == null) {
            callback.onContentRetrieved(null);
        } else {
            getProgressionForContent(ContentChild.create(question), ContentChild.create(parentCategory), callback);
        }
    }

    @Override
    public void getCorrectionProgression(Post correction, String parentCategoryId, ContentCallback<Progression> callback) {
        // The correction is looked up with its parent category id as context, typed as CATEGORY.
        getProgressionForContent(ContentChild.create(correction), ContentChild.create(parentCategoryId, ContentChildType.CATEGORY), callback);
    }

    @Override
    public void getExamProgression(Category annals, ContentCallback<Progression> callback) {
        // Exam progressions use the annals category as both content and context.
        getProgressionForContent(ContentChild.create(annals), ContentChild.create(annals), callback);
    }

    @Override
    public ExamProgression getExamProgression(Category annals) {
        Progression result = getProgressionForContent(ContentChild.create(annals), ContentChild.create(annals));
        // Any other progression type stored for that pair gives null.
        return result instanceof ExamProgression ? (ExamProgression) result : null;
    }

    @Override
    public void getGradeProgressionForAnnals(Category annalsYearBook, ContentCallback<AnnalsGradeProgression> callback) {
        // Only the posts of the yearbook's first discipline are read. Each post with correction
        // info adds its max grade, and each of those whose AnnalsCorrectionProgression under the
        // yearbook has a grade adds that grade. Example: posts with max 10 and 20, only the first
        // graded 7 → grade 7, maxGrade 30, not read.
        List<Category> disciplines = getCategorySubcategoryListInternal(annalsYearBook);

        boolean isRead = false;
        int annalsLength = disciplines.size();
        // Both stay null until something contributes, so no data can be told apart from a total of
        // 0.
        Float grade = null;
        Float maxGrade = null;

        if (annalsLength > 0) {
            ContentChild yearBookChild = ContentChild.create(annalsYearBook);

            Category firstDiscipline = disciplines.get(0);
            List<Content> annalsPosts = contentManager.getCategoryChildren(firstDiscipline, EnumSet.of(ContentChildType.POST));

            int annalsCount = 0;
            int correctedCount = 0;

            for (int j = 0, postLength = annalsPosts.size(); j < postLength; j++) {
                Post annalsPost = (Post) annalsPosts.get(j);

                if (annalsPost != null) {
                    AnnalsCorrectionInfo annalsCorrectionInfo = annalsPost.annalsCorrectionInfo();

                    if (annalsCorrectionInfo != null) {
                        if (maxGrade == null) {
                            maxGrade = 0F;
                        }
                        maxGrade = maxGrade + annalsCorrectionInfo.maxGrade();
                        annalsCount++;

                        ContentChild annalsChild = ContentChild.create(annalsPost);

                        Progression progression = dynamicContentManager.getProgressionForContent(annalsChild, yearBookChild);
                        if (progression instanceof AnnalsCorrectionProgression) {
                            Float gradeProgression = ((AnnalsCorrectionProgression) progression).grade();
                            if (gradeProgression != null) {
                                if (grade == null) {
                                    grade = 0F;
                                }
                                grade += gradeProgression;
                                correctedCount++;
                            }
                        }
                    }
                }
            }

            // Read only when every post with correction info has a grade; a yearbook with no such
            // post is never marked read.
            if (annalsCount > 0 && correctedCount == annalsCount) {
                isRead = true;
            }
        }

        AnnalsGradeProgression annalsGradeProgression = AnnalsGradeProgression.create(isRead, grade, maxGrade);
        callback.onContentRetrieved(annalsGradeProgression);
    }

    @Override
    public void getProgressionForAnnalsDiscipline(Category category, ContentCallback<CategoryContentProgression> callback) {
        callback.onContentRetrieved(getProgressionForAnnalsDiscipline(category));
    }

    @Override
    public CategoryContentProgression getProgressionForAnnalsDiscipline(Category category) {
        // Counts read yearbooks among the category's subcategories, looking only at the first
        // discipline of each. A yearbook is read when it has posts and either all of them are
        // READ, or at least one carries correction info and the number of graded posts equals the
        // number with correction info. Example: 3 yearbooks with 2 read → 2 read out of 3.
        List<Content> annalsYearBooks = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.CATEGORY));
        int length = annalsYearBooks.size();

        int readCount = 0;
        for (int i = 0; i < length; i++) {
            Category yearBook = (Category) annalsYearBooks.get(i);
            List<Content> disciplines = contentManager.getCategoryChildren(yearBook, EnumSet.of(ContentChildType.CATEGORY));

            if (disciplines.size() > 0) {
                Category firstDiscipline = (Category) disciplines.get(0);
                List<Content> annalsPosts = contentManager.getCategoryChildren(firstDiscipline, EnumSet.of(ContentChildType.POST));

                int progressionCount = 0;
                int correctedCount = 0;
                int annalsCorrectedWithGradeCount = 0;

                for (int j = 0, postLength = annalsPosts.size(); j < postLength; j++) {
                    Post annalsPost = (Post) annalsPosts.get(j);

                    if (annalsPost.annalsCorrectionInfo() != null) {
                        correctedCount++;
                    }

                    ContentChild categoryChild = ContentChild.create(yearBook);
                    Progression progression = dynamicContentManager.getProgressionForContent(ContentChild.create(annalsPost), categoryChild);
                    if (progression != null && progression instanceof AnnalsCorrectionProgression) {
                        if (progression != null && CourseProgressionStatus.READ.equals(((AnnalsCorrectionProgression) progression).status())) {
                            progressionCount++;
                        }

                        if (((AnnalsCorrectionProgression) progression).grade() != null) {
                            annalsCorrectedWithGradeCount++;
                        }
                    }
                }

                if (annalsPosts.size() > 0 && (progressionCount == annalsPosts.size() || (correctedCount > 0 && annalsCorrectedWithGradeCount == correctedCount))) {
                    readCount += 1;
                }
            }
        }

        return CategoryContentProgression.create(category, readCount, 0, annalsYearBooks.size());
    }

    @Override
    public void getProgressionForSponsorForm(CharSequence formId, SponsorFormSourceType sourceType, String sourceId, ContentCallback<SponsorFormProgression> callback) {
        callback.onContentRetrieved(getProgressionForSponsorForm(formId, sourceType, sourceId));
    }

    @Override
    public boolean isSponsorWithLeadProgressions(Sponsor sponsor) {
        // All sponsor form progressions are flattened, then each one's form is looked up by
        // content id. The sponsor counts when any such form names the same sponsor id, ignoring
        // case. No stored progression gives false at once.
        Map<String, List<Progression>> progressionMap = dynamicContentManager.getAllProgressionsForContentModel(ContentChildType.SPONSOR_FORM.apiValue());
        if (progressionMap == null || progressionMap.isEmpty()) {
            return false;
        }


        List<List<Progression>> progressionLists = new ArrayList<>(progressionMap.values());
        List<Progression> progressionList = new ArrayList<>();
        for (List<Progression> progressions : progressionLists) {
            progressionList.addAll(progressions);
        }

        boolean foundProgression = false;
        for (Progression progression : progressionList) {
            if (progression == null
                    || progression.content() == null
                    || progression.content().id() == null) {
                continue;
            }

            SponsorForm sposnorForm = contentManager.getSponsorForm(progression.content().id());
            if (sposnorForm != null
                    && sposnorForm.sponsorId() != null
                    && sposnorForm.sponsorId().id() != null
                    && sposnorForm.sponsorId().id().equalsIgnoreCase(sponsor.sponsorId().id())) {
                foundProgression = true;
                break;
            }
        }

        return foundProgression;
    }

    @Override
    public Map<SponsorWithMedias, List<Progression>> getSponsorMediasWithProgressions() {
        // Groups every sponsor form progression under the sponsor of its form; progressions whose
        // form or sponsor cannot be resolved are skipped.
        Map<SponsorWithMedias, List<Progression>> sponsorProgressionMap = new HashMap<>();

        Map<String, Sponsor> sponsorsMap = contentManager.getSponsorsMap();
        if (sponsorsMap != null) {
            Map<String, List<Progression>> progressionMap = dynamicContentManager.getAllProgressionsForContentModel(ContentChildType.SPONSOR_FORM.apiValue());
            if (progressionMap == null || progressionMap.isEmpty()) {
                return sponsorProgressionMap;
            }

            List<List<Progression>> progressionLists = new ArrayList<>(progressionMap.values());
            List<Progression> progressionList = new ArrayList<>();
            for (List<Progression> progressions : progressionLists) {
                progressionList.addAll(progressions);
            }

            Map<String, Sponsor> sponsorMap = new HashMap<>();
            List<Sponsor> sponsors = new ArrayList<>(sponsorsMap.values());
            // Sponsors are indexed by sponsor id, so when two share an id the later one in map
            // order wins.
            for (Sponsor sponsor : sponsors) {
                if (sponsor.sponsorId() != null && sponsor.sponsorId().id() != null) {
                    sponsorMap.put(sponsor.sponsorId().id(), sponsor);
                }
            }

            for (Progression progression : progressionList) {
                if (progression != null && progression.content() != null && progression.content().id() != null) {
                    SponsorForm sponsorForm = contentManager.getSponsorForm(progression.content().id());
                    if (sponsorForm != null && sponsorForm.sponsorId() != null && sponsorForm.sponsorId().id() != null) {
                        Sponsor sponsor = sponsorMap.get(sponsorForm.sponsorId().id());
                        if (sponsor != null) {
                            // A new wrapper is built for every progression, so grouping rests on
                            // SponsorWithMedias equality: progressions share a key only when their
                            // wrappers compare equal.
                            SponsorWithMedias sponsorWithMedias = createSponsorWithMedias(sponsor);
                            if (!sponsorProgressionMap.containsKey(sponsorWithMedias)) {
                                sponsorProgressionMap.put(sponsorWithMedias, new ArrayList<Progression>());
                            }

                            sponsorProgressionMap.get(sponsorWithMedias).add(progression);
                        }
                    }
                }
            }
        }

        return sponsorProgressionMap;
    }

    @Override
    public SponsorFormProgression getProgressionForSponsorForm(CharSequence formId, SponsorFormSourceType sourceType, String sourceId) {
        // The progression is keyed by the form and by the source, built from the source id and the
        // content child type of the source type. Another progression type stored for that pair
        // gives null, as does an empty form id.
        SponsorFormProgression sponsorFormProgression = null;

        if (!TextUtils.isEmpty(formId)) {
            ContentChild formChild = ContentChild.create(formId.toString(), ContentChildType.SPONSOR_FORM);
            ContentChild sourceChild = ContentChild.create(sourceId, sourceType.contentChildType());
            Progression progression = dynamicContentManager.getProgressionForContent(formChild, sourceChild);
            if (progression == null || progression instanceof SponsorFormProgression) {
                sponsorFormProgression = (SponsorFormProgression) progression;
            }
        }

        return sponsorFormProgression;
    }

    @Override
    public SponsorFormAppointmentProgression getProgressionForSponsorFormAppointments(CharSequence formId, SponsorFormSourceType sourceType, String sourceId) {
        // Same lookup as getProgressionForSponsorForm, keeping only appointment progressions.
        SponsorFormAppointmentProgression sponsorFormAppointmentProgression = null;

        if (!TextUtils.isEmpty(formId)) {
            ContentChild formChild = ContentChild.create(formId.toString(), ContentChildType.SPONSOR_FORM);
            ContentChild sourceChild = ContentChild.create(sourceId, sourceType.contentChildType());
            Progression progression = dynamicContentManager.getProgressionForContent(formChild, sourceChild);
            if (progression == null || progression instanceof SponsorFormAppointmentProgression) {
                sponsorFormAppointmentProgression = (SponsorFormAppointmentProgression) progression;
            }
        }

        return sponsorFormAppointmentProgression;
    }

    @Override
    public void getNumberOfQuestionsInCategory(Category category, ContentCallback<Integer> callback) {
        int numberOfQuestions = contentManager.getNumberOfQuestionsInCategory(category);
        callback.onContentRetrieved(numberOfQuestions);
    }

    @Override
    public boolean isChapterCheckProgressionExists() {
        return dynamicContentManager.isChapterCheckProgressionExists();
    }

    @Override
    public void setNewChapterCheckState(Category category, Category chapter, ChapterCheckProgressionStatus status) {
        // The chapter serves as both content and context of the chapter check.
        ContentChild parentCategory = ContentChild.create(chapter);
        ContentChild grandparentChild = ContentChild.create(chapter);

        // Only a progression returned by the store is posted. On null, nothing is posted and the
        // caches are not cleared either.
        Progression progressionCalculated = dynamicContentManager.setNewChapterProgression(parentCategory, grandparentChild, status);
        if (progressionCalculated != null) {
            postOrPutProgression(progressionCalculated);
        }
    }

    @Override
    public void setNewQuestionState(Question question, Category category, QuestionProgressionStatus status, List<Integer> answersIndexes) {
        // A null question or category returns without storing anything.
        if (question == null || category == null) {
            return;
        }

        ContentChild questionChild = ContentChild.create(question);
        ContentChild parentCategory = ContentChild.create(category);

        Progression progressionCalculated = dynamicContentManager.setNewQuestionProgression(questionChild, parentCategory, status, answersIndexes);
        if (progressionCalculated != null) {
            postOrPutProgression(progressionCalculated);
        }
    }

    @Override
    public void setNewQuestionState(Question question, ContentChild parentCategory, QuestionProgressionStatus status, List<Integer> answersIndexes) {
        ContentChild questionChild = ContentChild.create(question);

        // This overload stores the progression but neither posts it nor clears the caches.
        dynamicContentManager.setNewQuestionProgression(questionChild, parentCategory, status, answersIndexes);
    }

    /**
     * Every question progression stored in the category's context is rewritten with a null status
     * and a single -1 answer index and saved locally; progressions without content are skipped.
     * The whole batch is then queued and posted.
     */
    @Override
    public void resetQuestionsInDimensionTest(Category category) {
        ContentChild exercicesContent = ContentChild.create(category);
        List<Progression> progressionList = new ArrayList<>();

        List<Progression> progressionsFromCategory = dynamicContentManager.getProgressionForContext(exercicesContent);
        for (int i = 0, size = progressionsFromCategory.size(); i < size; i++) {
            Progression progression = progressionsFromCategory.get(i);
            if (progression instanceof QuestionProgression) {
                if (progression.content() == null) {
                    continue;
                }

                QuestionProgression newProgression = QuestionProgression.create(
                        progression.content(), progression.context(), progression.idsMap(), null, Collections.singletonList(-1));
                progressionList.add(newProgression);
                dynamicContentManager.updateProgression(newProgression);
            }
        }

        postOrPutProgression(progressionList);
    }

    /**
     * Resets a category, or one quiz in it, to unanswered, and returns a zero-score progression
     * whose total is the number of questions selected.
     */
    @Override
    public CategoryContentProgression resetQuestionsInContext(Category category, @Nullable Quiz quiz, ContentType contentType) {
        //region get questions
        List<Question> questions = new ArrayList<>();

        List<QuizContent> contents = getCategoryQuizChildrenInternal(category, contentType);
        for (int i = 0, size = contents.size(); i < size; i++) {
            QuizContent quizContent = contents.get(i);

            // With a quiz given, every entry whose id differs from it is skipped, loose questions
            // included.
            if (quiz != null && !quiz.id().equalsIgnoreCase(quizContent.id())) {
                continue;
            }

            if (quizContent instanceof Question) {
                questions.add((Question) quizContent);
            } else if (quizContent instanceof CompleteQuiz) {
                // When a type is given, only quizzes of that type contribute questions.
                if (contentType == null || ((CompleteQuiz) quizContent).quiz().isOfContentType(contentType)) {
                    List<Question> questionsFromCompleteQuiz = ((CompleteQuiz) quizContent).questionList();
                    for (int j = 0, quizCompSize = questionsFromCompleteQuiz.size(); j < quizCompSize; j++) {
                        questions.add(questionsFromCompleteQuiz.get(j));
                    }
                }
            }
        }

        //endregion

        //region update progressions
        ContentChild exercicesContent = ContentChild.create(category);
        List<Progression> progressionList = new ArrayList<>();

        List<Progression> progressionsFromCategory = dynamicContentManager.getProgressionForContext(exercicesContent);
        List<String> questionIds = new ArrayList<>(questions.size());
        for (Question question : questions) {
            questionIds.add(question.id());
        }
        for (int i = 0, size = progressionsFromCategory.size(); i < size; i++) {
            Progression progression = progressionsFromCategory.get(i);
            if (progression instanceof QuestionProgression) {
                if (progression.content() == null) {
                    continue;
                }

                // Existing progressions of the selected questions are replaced locally with
                // UNANSWERED and an empty answer list.
                if (questionIds.contains(progression.content().id())) {
                    QuestionProgression newProgression = QuestionProgression.create(
                            progression.content(), progression.context(), progression.idsMap(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>());
                    progressionList.add(newProgression);
                    dynamicContentManager.updateProgression(newProgression);
                }
            }
        }

        // Questions with no progression yet get a new UNANSWERED one in the category's context.
        // These are only queued for upload, not written with updateProgression.
        for (int i = 0, size = questions.size(); i < size; i++) {
            ContentChild questionChild = ContentChild.create(questions.get(i));
            boolean hasProgression = false;
            for (int j = 0; j < progressionList.size(); j++) {
                if (questionChild.equals(progressionList.get(j).content())) {
                    hasProgression = true;
                    break;
                }
            }

            if (!hasProgression) {
                Progression newProgression = QuestionProgression.create(questionChild, exercicesContent, new HashMap<String, String>(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>());
                progressionList.add(newProgression);
            }
        }

        // If the category also holds an exam progression, it is reset to NOT_STARTED with 0
        // elapsed time and sent with the batch.
        Progression progression = dynamicContentManager.getProgressionForContent(exercicesContent, exercicesContent);
        if (progression instanceof ExamProgression) {
            progression = dynamicContentManager.setNewExamProgression(exercicesContent, exercicesContent, ExamProgressionStatus.NOT_STARTED, 0);
            if (progression != null) {
                progressionList.add(progression);
            }
        }

        postOrPutProgression(progressionList);
        //endregion

        return CategoryContentProgression.create(category, 0, 0, questions.size());
    }

    @Override
    public void setNewCorrectionState(Post correction, String parentCategoryId, CourseProgressionStatus status) {
        ContentChild correctionChild = ContentChild.create(correction);
        // The context is built from the parent id with CATEGORY type, the same as in
        // getCorrectionProgression.
        ContentChild categoryChild = ContentChild.create(parentCategoryId, ContentChildType.CATEGORY);

        Progression progressionCalculated = dynamicContentManager.setNewCorrectionState(correctionChild, categoryChild, status);
        if (progressionCalculated != null) {
            postOrPutProgression(progressionCalculated);
        }
    }

    @Override
    public void setNewCorrectionGrade(Post correction, String parentCategoryId, float grade) {
        ContentChild correctionChild = ContentChild.create(correction);
        ContentChild categoryChild = ContentChild.create(parentCategoryId, ContentChildType.CATEGORY);

        Progression progressionCalculated = dynamicContentManager.setNewCorrectionGrade(correctionChild, categoryChild, grade);
        if (progressionCalculated != null) {
            postOrPutProgression(progressionCalculated);
        }
    }

    @Override
    public void setNewExamProgression(Category category, ExamProgressionStatus status, int timeElapsed) {
        ContentChild categoryChild = ContentChild.create(category);
        // The category is both content and context, matching the lookup done by
        // getExamProgression.
        Progression progressionCalculated = dynamicContentManager.setNewExamProgression(categoryChild, categoryChild, status, timeElapsed);
        if (progressionCalculated != null) {
            postOrPutProgression(progressionCalculated);
        }
    }

    @Override
    public void setNewSponsorFormProgression(String formId, SponsorFormSourceType sourceType, String sourceId, SponsorFormProgressionStatus status) {
        ContentChild formChild = ContentChild.create(formId, ContentChildType.SPONSOR_FORM);
        ContentChild sourceChild = ContentChild.create(sourceId, sourceType.contentChildType());

        // Sponsor form progressions are only stored; nothing is posted and no cache is cleared
        // here.
        dynamicContentManager.setNewSponsorFormProgression(formChild, sourceChild, status);
    }

    @Override
    public void setNewSponsorFormAppointmentProgression(String formId, SponsorFormSourceType sourceType, String sourceId,
                                                        SponsorFormProgressionStatus status, List<SponsorAppointmentDate> appointments) {
        ContentChild formChild = ContentChild.create(formId, ContentChildType.SPONSOR_FORM);
        ContentChild sourceChild = ContentChild.create(sourceId, sourceType.contentChildType());

        dynamicContentManager.setNewSponsorFormAppointmentProgression(formChild, sourceChild, status, appointments);
    }

    @Override
    public void setNewGoalProgression(GoalProgressionType type) {
        // The goal type supplies its key and value. Only this overload posts the result; the
        // key/value overload below only stores it.
        Progression progressionCalculated = dynamicContentManager.setNewGoalProgression(type.key(), type.value());
        if (progressionCalculated != null) {
            postOrPutProgression(progressionCalculated);
        }
    }

    @Override
    public void setNewGoalProgression(String key, String value) {
        dynamicContentManager.setNewGoalProgression(key, value);
    }

    @Override
    public void invalidateStudyContentInProgressCache() {
        // The generation bump stops a running study-content task from caching its older result,
        // and both caches are dropped so the next reads recompute.
        studyContentCacheGeneration++;
        studyContentInProgressList = null;
        resultsByDiscipline = null;
    }


    //Podcast
    @Override
    public void getPodcastList(ContentCallback<List<Category>> callback) {
        // The saved podcasts come from the user store, their categories from static content.
        List<Podcast> podcastList = dynamicContentManager.getPodcastList();
        List<Category> categories = contentManager.getPodcastCategories(podcastList);
        callback.onContentRetrieved(categories);
    }

    @Override
    public List<Pair<Podcast, Category>> getPodcastWithCategoryList() {
        List<Podcast> podcastList = dynamicContentManager.getPodcastList();
        List<Pair<Podcast, Category>> podcastWithCategoryList = contentManager.getPodcastAndCategories(podcastList);
        return podcastWithCategoryList;
    }

    @Override
    public void addPodcast(Podcast podcast) {
        if(podcast != null){
            dynamicContentManager.addPodcast(podcast);
        }
    }

    @Override
    public void removePodcast(Podcast podcast) {
        if(podcast != null){
            dynamicContentManager.removePodcast(podcast);
        }
    }

    @Override
    public void getCategoryPodcastStatus(String categoryId, ContentCallback<Pair<Boolean, Boolean>> callback) {
        Category category = contentManager.getCategory(categoryId);
        boolean isPodcastable = false;
        boolean isPodcasted = false;

        if(category != null){
            isPodcastable = contentManager.canBePodcasted(category);
            isPodcasted = dynamicContentManager.isPodcasted(category.id());
        }

        // The pair holds podcastable then podcasted; both are false when the category is unknown.
        callback.onContentRetrieved(new Pair(isPodcastable, isPodcasted));
    }

    //Favorite
    @Override
    public List<Favorite> getFavoriteList() {
        return dynamicContentManager.getFavoriteList();
    }

    @Override
    public void addFavorite(Favorite favorite) {
        if(favorite != null){
            dynamicContentManager.addFavorite(favorite);
        }
    }

    @Override
    public void removeFavorite(Favorite favorite) {
        // Removing a chapter also removes the quiz and course favorites with the same context id.
        // Removing a course removes the quiz favorite, and removing a quiz removes the course
        // favorite. The extra favorites are built with a null first value, and the type is
        // compared ignoring case.
        if(favorite != null){
            dynamicContentManager.removeFavorite(favorite);

            // Also delete favorite contents for quiz and course if we are removing a chapter
            if("chapter".equalsIgnoreCase(favorite.contentType())){
                Favorite quizFavorite = Favorite.create(null, favorite.contextId(), "quiz");
                dynamicContentManager.removeFavorite(quizFavorite);

                Favorite courseFavorite = Favorite.create(null, favorite.contextId(), "course");
                dynamicContentManager.removeFavorite(courseFavorite);

            } // removing a course also removes the quiz, and the other way round
            else if("course".equalsIgnoreCase(favorite.contentType())){
                Favorite quizFavorite = Favorite.create(null, favorite.contextId(), "quiz");
                dynamicContentManager.removeFavorite(quizFavorite);

            }
            else if("quiz".equalsIgnoreCase(favorite.contentType())){
                Favorite courseFavorite = Favorite.create(null, favorite.contextId(), "course");
                dynamicContentManager.removeFavorite(courseFavorite);

            }
        }
    }

    @Override
    public void getCategoryFavoriteStatus(String categoryId, String masterOrChildProfileId, ContentCallback<Boolean> callback) {
        Category category = contentManager.getCategory(categoryId);
        boolean isFavorite = false;

        if(category != null){
            // False when the category is unknown.
            isFavorite = dynamicContentManager.isFavorite(category.id(), masterOrChildProfileId);
        }

        callback.onContentRetrieved(isFavorite);
    }

    //Multi sponsors
    @Override
    public void addMultiSponsor(SponsorToSynchronize multiSponsor){
        dynamicContentManager.addMultiSponsorToSynchronizeList(multiSponsor);
    }

    //Coaching stats
    @Override
    public void addCoachingDayStats(CoachingDayStats coachingDayStats, boolean launchSync) {
        // The new stat, when given, is stored first. With launchSync, every pending stat is posted
        // separately, and each success removes only that stat from the pending list; failures are
        // left pending.
        if(coachingDayStats != null){
            dynamicContentManager.addCoachingStat(coachingDayStats);
        }

        if(launchSync){
            //call all coachingStats in the database sync
            final List<CoachingDayStats> list = dynamicContentManager.getCoachingStatsToSynchronizeList();
            for(final CoachingDayStats currentCoachingDayStats : list) {
                networkManager.postCoachingStats(currentCoachingDayStats, new NetworkCallback<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        dynamicContentManager.removeCoachingStatsToSynchronize(currentCoachingDayStats);
                    }

                    @Override
                    public void onError(Error error) {

                    }
                });
            }
        }
    }

    @Override
    public @NonNull List<CoachingDayStats> getCoachingDayStats() {
        return dynamicContentManager.getCoachingStats();
    }

    /**
     * Wraps one progression so single writes share the batch logic.
     */
    private void postOrPutProgression(Progression progression) {
        List<Progression> progressionList = new ArrayList<>();
        progressionList.add(progression);
        postOrPutProgression(progressionList);
    }

    /**
     * Caches are cleared before the degraded-mode check, so results recompute even when nothing is
     * sent. Otherwise the new progressions are queued, then the whole pending queue, including
     * older unsent entries, is posted. Each successful batch is deleted from the queue; failed
     * batches are left queued.
     */
    private void postOrPutProgression(List<Progression> progressionList) {
        invalidateStudyContentInProgressCache();

        if (isDegradedModeEnabled) {
            return;
        }

        for (int i = 0, size = progressionList.size(); i < size; i++) {
            Progression progression = progressionList.get(i);
            dynamicContentManager.addProgressionToSynchronize(progression);
        }

        List<Progression> toSynchronizeProgressionList = dynamicContentManager.getProgressionToSynchronizeList();
        if (toSynchronizeProgressionList != null) {
            networkManager.postProgressionList(toSynchronizeProgressionList, new MultiProgressionCallback() {
                @Override
                public void onAllProgressionsProcessed() {

                }

                @Override
                public void onProgressionBatchSuccess(List<Progression> syncronizedProgressions) {
                    dynamicContentManager.deleteProgressionToSynchronize(syncronizedProgressions);
                }

                @Override
                public void onProgressionBatchError(List<Progression> syncronizedProgressions, Error error) {

                }
            });
        }
    }

    @NonNull
    private List<CategoryWithSubcategories> getCategorySubcategoriesRecursiveInternal(Category category, int depth) {
        List<CategoryWithSubcategories> categoryWithSubcategoriesList = new ArrayList<>();

        List<Category> subcategoryList = getCategorySubcategoryListInternal(category);

        for (int i = 0, size = subcategoryList.size(); i < size; i++) {
            Category subcategory = subcategoryList.get(i);

            if (subcategory != null) {
                List<CategoryWithSubcategories> subsubcategoryList = null;

                if (depth > 0) {
                    subsubcategoryList = getCategorySubcategoriesRecursiveInternal(subcategory, depth - 1);
                }

                CategoryWithSubcategories categoryWithSubcategories = CategoryWithSubcategories.create(subcategory, subsubcategoryList);
                categoryWithSubcategoriesList.add(categoryWithSubcategories);
            }
        }

        return categoryWithSubcategoriesList;
    }

    @NonNull
    private List<Category> getCategorySubcategoryListInternal(Category category) {
        // Direct CATEGORY children only; the raw cast does no per-element check.
        return (List) contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.CATEGORY));
    }

    @NonNull
    private List<Category> getCategoryLeavesSubcategoriesInternal(final Category category) {
        List<Category> categoryList = new ArrayList<>();

        if (contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.POST, ContentChildType.QUIZ, ContentChildType.QUESTION)).size() > 0) {
            categoryList.add(category);
        } else {
            List<Category> subcategoryList = getCategorySubcategoryListInternal(category);

            for (int i = 0, size = subcategoryList.size(); i < size; i++) {
                categoryList.addAll(getCategoryLeavesSubcategoriesInternal(subcategoryList.get(i)));
            }
        }

        return categoryList;
    }

    /**
     * Quiz progression of one category, from the question progressions stored for it.
     */
    private CategoryContentProgression getCategoryQuizProgressionInternal(final Category category, @Nullable final ContentType secondaryQuizContentType) {
        // Loads every question progression, grouped by context id, and counts them against this
        // category's own questions.
        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        return getQuizChildrenContentProgression(category, progressionList, secondaryQuizContentType);
    }

    @NonNull
    private HashMap<String, CategoryContentProgression> getCategoryQuizProgressionInternal(final List<Category> categories, @Nullable final ContentType secondaryQuizContentType) {
        HashMap<String, CategoryContentProgression> categoryContentProgressionMap = new HashMap<>();

        for(Category category : categories){
            CategoryContentProgression categoryContentProgression = getCategoryQuizProgressionInternal(category, secondaryQuizContentType);
            categoryContentProgressionMap.put(category.id(), categoryContentProgression);
        }

        return categoryContentProgressionMap;
    }

    @Override
    public Map<String, CategoryWithIconContentProgression> getCourseChaptersCheckedByDiscipline() {
        // For each included course discipline, with super disciplines flattened, counts chapters
        // that have courses and, among them, those whose chapter-check progression is CHECKED.
        // Disciplines with no such chapter are left out. Example: 4 chapters with courses, 1
        // checked → 1 of 4.
        Map<String, CategoryWithIconContentProgression> resultsByDiscipline = new LinkedHashMap<>();

        Map<String, List<Progression>> chapterProgressionList = dynamicContentManager.getAllProgressionsForContentType(ChapterCheckProgression.CONTENT_TYPE);

        Category coursesCategory = contentManager.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ);
        if (coursesCategory == null) {
            return resultsByDiscipline;
        }

        List<Category> subcategories = getCategoryDisciplineSubcategoryListInternal(coursesCategory);
        for (Category discipline : subcategories) {

            if (!discipline.includeDisciplineInResults()) {
                continue;
            }

            int checkedChapterCount = 0;
            int chapterCount = 0;

            List<Category> chapterList = getChapterChildren(discipline, false);

            for (Category chapter : chapterList) {
                if (ContentType.CHAPTER == chapter.contentType()) {

                    if (areCourseAndQuizAvailableInCategory(chapter).hasCourses()) {

                        if (chapterProgressionList.containsKey(chapter.id())) {
                            // Only the first progression stored for the chapter id is read, and it
                            // is cast to ChapterCheckProgression.
                            ChapterCheckProgression progression = (ChapterCheckProgression) chapterProgressionList.get(chapter.id()).get(0);
                            if (progression.status() == ChapterCheckProgressionStatus.CHECKED) {
                                checkedChapterCount++;
                            }
                        }

                        chapterCount++;
                    }
                }
            }

            if (chapterCount > 0) {
                CategoryWithIconContentProgression categoryWithIconContentProgression = CategoryWithIconContentProgression.create(createCategoryWithIcon(discipline), checkedChapterCount, 0, chapterCount, null);
                resultsByDiscipline.put(categoryWithIconContentProgression.category().category().id(), categoryWithIconContentProgression);
            }
        }

        return resultsByDiscipline;
    }

    /**
     * Finds the TRAINING child whose type equals contentType and reports quiz results for each of
     * its disciplines that has questions. For EXAM, each result also gets the elapsed time and a
     * finished flag from the discipline's first exam progression.
     */
    @Override
    public Map<String, CategoryWithIconContentProgression> getTrainingQuizResultsByDiscipline(ContentType contentType) {

        Map<String, CategoryWithIconContentProgression> resultsByDiscipline = new LinkedHashMap<>();

        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);

        Map<String, List<Progression>> examProgressionList = null;
        if (ContentType.EXAM == contentType) {
            // Exam progressions are loaded only for EXAM, and examProgressionList is read below
            // only in that case.
            examProgressionList = dynamicContentManager.getAllProgressionsForContentTypeWithKeyValue(ExamProgression.CONTENT_TYPE, "timeElapsed");
        }

        Category trainingCategory = contentManager.getFirstCategoryForContentType(ContentType.TRAINING);
        if (trainingCategory == null) {
            return resultsByDiscipline;
        }

        Category examOrTestingCategory = null;
        List<Category> subcategories = getCategorySubcategoryListInternal(trainingCategory);
        for (Category category : subcategories) {
            if (contentType == category.contentType()) {
                examOrTestingCategory = category;
                break;
            }
        }

        if (examOrTestingCategory == null) {
            return resultsByDiscipline;
        }

        subcategories = getCategorySubcategoryListInternal(examOrTestingCategory);
        for (Category discipline : subcategories) {

            CategoryContentProgression categoryContentProgression = getQuizChildrenContentProgression(discipline, progressionList, null);
            // Disciplines with no question at all are omitted.
            if (categoryContentProgression.numberOfContentTotal() > 0) {
                CategoryWithIconContentProgression resultForDiscipline = CategoryWithIconContentProgression.create(createCategoryWithIcon(discipline),
                        categoryContentProgression.numberOfContentCorrect(),
                        categoryContentProgression.numberOfContentIncorrect(),
                        categoryContentProgression.numberOfContentTotal(),
                        null,
                        categoryContentProgression.numberOfExercicesFullyCorrect());

                if (ContentType.EXAM == contentType) {
                    if (examProgressionList.containsKey(discipline.id())) {
                        List<Progression> progressions = examProgressionList.get(discipline.id());
                        if (!progressions.isEmpty()) {
                            boolean isProgressionFinished = false;
                            if (progressions.get(0) instanceof ExamProgression) {
                                ExamProgression examProgression = (ExamProgression) progressions.get(0);
                                resultForDiscipline.setElapsedTime(examProgression.timeElapsed());
                                if (ExamProgressionStatus.FINISHED == examProgression.status()) {
                                    isProgressionFinished = true;
                                }

                                resultForDiscipline.setProgressionFinished(isProgressionFinished);
                            }
                        }
                    }
                }

                resultsByDiscipline.put(discipline.id(), resultForDiscipline);
            }
        }

        return resultsByDiscipline;
    }

    @Override
    public Map<String, CategoryWithIconContentProgression> getResultsByDiscipline() {
        // Uses the cache when set. With a COURSE_AND_QUIZ section the course results are computed
        // and cached. Otherwise testing and exam results are merged without caching: an exam value
        // replaces the testing one for the same discipline id, and that id keeps its earlier
        // position in the LinkedHashMap.
        if (resultsByDiscipline != null) {
            return resultsByDiscipline;
        }

        Category courses = contentManager.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ);
        if (courses != null) {
            return getQuizResultsByDiscipline(true);
        } else {
            // Keep orders, always testing first.
            Map<String, CategoryWithIconContentProgression> testingResults = new LinkedHashMap<>();
            Map<String, CategoryWithIconContentProgression> trainingResults = getTrainingQuizResultsByDiscipline(ContentType.TESTING);
            Map<String, CategoryWithIconContentProgression> examResults = getTrainingQuizResultsByDiscipline(ContentType.EXAM);

            testingResults.putAll(trainingResults);
            testingResults.putAll(examResults);

            return testingResults;
        }
    }

    @Override
    public Map<String, CategoryWithIconContentProgression> getAdventureQuizResultsByChapters() {
        // Each adventure zone's direct CHAPTER subcategories are scored over all their quizzes.
        // Results are keyed by chapter id, so a chapter found in two zones keeps the entry
        // computed last.
        Map<String, CategoryWithIconContentProgression> resultsByChapters = new LinkedHashMap<>();

        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);

        Category adventureCategory = contentManager.getFirstCategoryForContentType(ContentType.ADVENTURE);

        if (adventureCategory == null) {
            return resultsByChapters;
        }

        List<Category> subcategories = (List<Category>) (List) contentManager.getCategoryChildren(adventureCategory, EnumSet.of(ContentChildType.CATEGORY));
        for (Category adventureZone : subcategories) {
            List<CategoryWithIconContentProgression> list = new ArrayList<>();

            List<Category> categories = getCategorySubcategories(adventureZone);

            for (Category subcategory : categories) {
                if (ContentType.CHAPTER == subcategory.contentType()) {
                    computeChapterContentProgression(progressionList, list, subcategory, false);
                }
            }

            for (CategoryWithIconContentProgression item : list) {
                resultsByChapters.put(item.category().category().id(), item);
            }
        }

        return resultsByChapters;
    }


    /**
     * Computes the quiz progression for all course / quiz disciplines.

     * @param cacheResults true to reuse the cached results if there are some, to include the secondary quizzes and to cache the computed results.
     * @return categories with their quiz progression for current results. Map with key as category id
     */
    @Override
    public Map<String, CategoryWithIconContentProgression> getQuizResultsByDiscipline(boolean cacheResults) {
        // With cacheResults false the cache is neither read nor written, and chapters get a single
        // entry covering all their quizzes.
        if (resultsByDiscipline != null && cacheResults) {
            return resultsByDiscipline;
        }

        Map<String, CategoryWithIconContentProgression> resultsByDiscipline = new LinkedHashMap<>();

        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        // No question progression at all ends early with an empty map, which is not cached, so
        // later calls recompute.
        if (progressionList.isEmpty()) {
            return resultsByDiscipline;
        }

        Category courses = contentManager.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ);

        if (courses == null) {
            return resultsByDiscipline;
        }

        List<Category> subcategories = getCategoryDisciplineSubcategoryListInternal(courses);

        for (Category discipline : subcategories) {

            if (!discipline.includeDisciplineInResults()) {
                continue;
            }

            List<CategoryWithIconContentProgression> list = new ArrayList<>();

            List<Category> categories = getChapterChildren(discipline, false);

            for (Category subcategory : categories) {
                if (ContentType.CHAPTER == subcategory.contentType()) {
                    // Each chapter adds one entry, plus one per secondary quiz type that has
                    // questions when cacheResults is set.
                    computeChapterContentProgression(progressionList, list, subcategory, cacheResults);
                } else if (ContentType.ANNALS == subcategory.contentType()) {
                    getAnnalQuizChildrenContentProgression(progressionList, list, subcategory);
                }
            }

            // sum the results of the discipline
            int totalOfExercices = 0;
            int totalOfCompleteExercices = 0;
            int totalAnswersCorrect = 0;
            int totalAnswersIncorrect = 0;
            for (CategoryWithIconContentProgression categoryWithIconContentProgression : list) {
                totalOfExercices += categoryWithIconContentProgression.numberOfContentTotal();
                totalAnswersCorrect += categoryWithIconContentProgression.numberOfContentCorrect();
                totalAnswersIncorrect += categoryWithIconContentProgression.numberOfContentIncorrect();
                totalOfCompleteExercices += categoryWithIconContentProgression.numberOfExercicesFullyCorrect();
            }

            // Secondary entries are summed too. Example: entries of 10 and 5 questions with 4 and
            // 2 correct give 6 correct out of 15; disciplines summing to 0 are left out.
            if (totalOfExercices > 0) {
                CategoryWithIconContentProgression resultForDiscipline = CategoryWithIconContentProgression.create(createCategoryWithIcon(discipline),
                        totalAnswersCorrect, totalAnswersIncorrect, totalOfExercices, list, totalOfCompleteExercices);

                if (resultForDiscipline.category() != null && resultForDiscipline.category().category() != null) {
                    resultsByDiscipline.put(resultForDiscipline.category().category().id(), resultForDiscipline);
                }
            }
        }

        if (cacheResults) {
            this.resultsByDiscipline = resultsByDiscipline;
        }

        return resultsByDiscipline;
    }

    @NonNull
    private List<Category> getCategoryDisciplineSubcategoryListInternal(Category courses) {
        List<Category> subcategories;
        subcategories = (List<Category>) (List) contentManager.getCategoryChildren(courses, EnumSet.of(ContentChildType.CATEGORY));

        List<Category> adherentDisciplines = new ArrayList<>();
        for (Category discipline : subcategories) {
            if (ContentType.SUPER_DISCIPLINE == discipline.contentType()) {
                adherentDisciplines.addAll(getCategorySubcategoryListInternal(discipline));
            } else {
                adherentDisciplines.add(discipline);
            }
        }
        return adherentDisciplines;
    }

    /**
     * With considerSecondaryQuiz, the main entry counts EXERCISE quizzes, and up to four more
     * entries follow for the secondary to fifth quiz types that have questions, flagged with true.
     * Without it, one entry covers all quizzes. Nothing is added, secondaries included, when the
     * main count has no question.
     */
    private void computeChapterContentProgression(Map<String, List<Progression>> progressionList, List<CategoryWithIconContentProgression> list, Category subcategory, boolean considerSecondaryQuiz) {
        // Exercises
        CategoryContentProgression categoryContentProgression;
        if (considerSecondaryQuiz) {
            categoryContentProgression = getQuizChildrenContentProgression(subcategory, progressionList, ContentType.EXERCISE);
        } else {
            categoryContentProgression = getQuizChildrenContentProgression(subcategory, progressionList, null);
        }

        if (categoryContentProgression.numberOfContentTotal() > 0) {
            CategoryWithIconContentProgression resultForChapter = CategoryWithIconContentProgression.create(createCategoryWithIcon(subcategory),
                    categoryContentProgression.numberOfContentCorrect(),
                    categoryContentProgression.numberOfContentIncorrect(),
                    categoryContentProgression.numberOfContentTotal(),
                    null);

            list.add(resultForChapter);

            if (considerSecondaryQuiz) {
                // Merge secondary quizzes
                ContentType[] secondaryQuizContentTypes = {ContentType.SECONDARY_EXERCICE, ContentType.THIRD_EXERCICE,
                        ContentType.FOURTH_EXERCICE, ContentType.FIFTH_EXERCICE};
                for (ContentType secondaryQuizContentType : secondaryQuizContentTypes) {
                    CategoryContentProgression secondaryCategoryContentProgression = getQuizChildrenContentProgression(subcategory, progressionList, secondaryQuizContentType);
                    if (secondaryCategoryContentProgression.numberOfContentTotal() > 0) {
                        CategoryWithIconContentProgression secondaryResultForChapter = CategoryWithIconContentProgression.create(createCategoryWithIcon(subcategory),
                                secondaryCategoryContentProgression.numberOfContentCorrect(),
                                secondaryCategoryContentProgression.numberOfContentIncorrect(),
                                secondaryCategoryContentProgression.numberOfContentTotal(),
                                null,
                                true);

                        list.add(secondaryResultForChapter);
                    }
                }
            }
        }
    }

    /**
     * Each quiz under the annals category becomes its own entry, labelled by an ANNALS category
     * built from the quiz id and title. Answers are counted from progressions stored under the
     * annals category id, and quizzes with no resolvable question add nothing.
     */
    private void getAnnalQuizChildrenContentProgression(Map<String, List<Progression>> progressionList, List<CategoryWithIconContentProgression> list, Category subcategory) {
        List<Content> quizzes = contentManager.getCategoryChildren(subcategory, EnumSet.of(ContentChildType.QUIZ));

        if (quizzes.size() > 0) {
            List<Question> questions;
            for (Content quizContent : quizzes) {
                int numberOfContentTotal = 0;
                int numberOfContentCorrect = 0;
                int numberOfContentIncorrect = 0;

                if (quizContent instanceof Quiz) {
                    CompleteQuiz completeQuiz = createCompleteQuiz((Quiz) quizContent);
                    questions = completeQuiz.questionList();
                    int questionsCount = questions.size();

                    for (int j = 0; j < questionsCount; j++) {
                        numberOfContentTotal++;

                        List<Progression> progressionsList = progressionList.get(subcategory.id());
                        if (progressionsList != null) {
                            for (Progression progression : progressionsList) {
                                if (progression instanceof QuestionProgression && progression.content() != null &&
                                        questions.get(j).id().equalsIgnoreCase(progression.content().id())) {

                                    QuestionProgressionStatus status = ((QuestionProgression) progression).status();

                                    switch (status) {
                                        case CORRECT:
                                            numberOfContentCorrect++;
                                            break;
                                        case INCORRECT:
                                            numberOfContentIncorrect++;
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    ContentProgression resultForDiscipline = ContentProgression.create(quizContent, subcategory, numberOfContentCorrect, numberOfContentIncorrect, numberOfContentTotal);
                    Category annalsCategory = Category.create(completeQuiz.id(), completeQuiz.quiz().title(), ContentType.ANNALS, null, false, null, null, Collections.<ContentChild>emptyList(), Collections.<ContentChild>emptyList(), null);
                    if (resultForDiscipline.numberOfContentTotal() > 0) {
                        list.add(CategoryWithIconContentProgression.create(createCategoryWithIcon(annalsCategory), resultForDiscipline.numberOfContentCorrect(), resultForDiscipline.numberOfContentIncorrect(), resultForDiscipline.numberOfContentTotal(), null, subcategory));
                    }
                }
            }
        }
    }

    /**
     *
     * @param categories The categories whose quiz progress is needed
     * @param secondaryQuizContentType Secondary content type type, null for main quiz
     * @return Map of categories and their quiz progress
     */
    @Override
    public Map<String, CategoryContentProgression> getQuizChildrenContentProgression(List<Category> categories, @Nullable ContentType secondaryQuizContentType) {
        // All question progressions are loaded once and shared across the categories; results are
        // keyed by category id.
        Map<String, CategoryContentProgression> results = new HashMap<>();

        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        for (Category category : categories) {
            CategoryContentProgression result = getQuizChildrenContentProgression(category, progressionList, secondaryQuizContentType);
            results.put(category.id(), result);
        }

        return results;
    }

    @Override
    public CategoryContentProgression getQuizChildrenContentProgression(Category category) {
        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        return getQuizChildrenContentProgression(category, progressionList, null);
    }

    @Override
    public List<CategoryContentProgression> getQuizChildrenContentProgressionSeparated(Category category) {
        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);

        // Always five entries in fixed order: EXERCISE, then the secondary through fifth types. A
        // type with no quiz gives a zero total, though loose questions still count for every type.
        CategoryContentProgression progression = this.getQuizChildrenContentProgression(category, progressionList, ContentType.EXERCISE);
        CategoryContentProgression progression2 = this.getQuizChildrenContentProgression(category, progressionList, ContentType.SECONDARY_EXERCICE);
        CategoryContentProgression progression3 = this.getQuizChildrenContentProgression(category, progressionList, ContentType.THIRD_EXERCICE);
        CategoryContentProgression progression4 = this.getQuizChildrenContentProgression(category, progressionList, ContentType.FOURTH_EXERCICE);
        CategoryContentProgression progression5 = this.getQuizChildrenContentProgression(category, progressionList, ContentType.FIFTH_EXERCICE);

        List<CategoryContentProgression> results = new ArrayList<>();
        results.add(progression);
        results.add(progression2);
        results.add(progression3);
        results.add(progression4);
        results.add(progression5);

        return results;
    }

    /**
     *
     * @param category The category to set the progress
     * @param progressionList The progressions
     * @param secondaryQuizContentType The secondary quiz content type or null for main quiz
     * @return The quiz progress for the category
     */
    private CategoryContentProgression getQuizChildrenContentProgression(Category category, Map<String, List<Progression>> progressionList, @Nullable ContentType secondaryQuizContentType) {
        // The total is the number of question ids selected for the type: questions of quizzes of
        // that type plus loose questions, searched recursively. Correct and incorrect come from
        // progressions stored under this category's id whose question is among them. An answered
        // progression with no status counts as incorrect.
        int numberOfExercicesCorrect = 0;
        int numberOfExerciceIncorrect = 0;

        String categoryId = category.id();

        List<String> categoryQuestionIds = getQuestionsIdsInSecondaryQuiz(category, secondaryQuizContentType);
        int totalOfExercices = categoryQuestionIds.size();

        List<String> exercicesCorrect = new ArrayList<>();

        // Progressions of questions answered under another context id are not counted for this
        // category.
        if (progressionList.keySet().contains(categoryId)) {

            List<Progression> progressions = progressionList.get(categoryId);

            for (Progression progression : progressions) {
                if (progression instanceof QuestionProgression && progression.content() != null &&
                        categoryQuestionIds.contains(progression.content().id())) {

                    QuestionProgression questionProgression = (QuestionProgression) progression;
                    QuestionProgressionStatus status = questionProgression.status();

                    if (status != null && questionProgression.isAnswered()) {
                        switch (status) {
                            case CORRECT:
                                numberOfExercicesCorrect++;
                                exercicesCorrect.add(progression.content().id());
                                break;
                            case INCORRECT:
                                numberOfExerciceIncorrect++;
                                break;
                            default:
                                break;
                        }
                    } else if (status == null && questionProgression.isAnswered()) {
                        numberOfExerciceIncorrect++;
                    }
                }

            }
        }

        // A direct quiz is fully correct when every listed question id is among the correct ones;
        // a quiz with an empty question list counts as fully correct. Example: quiz of 3 questions
        // with 3 correct → +1; with 2 correct → 0.
        int numberOfExercicesFullyCorrect = 0;

        List<Content> children = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.QUIZ));
        for (Content content : children) {
            if (content instanceof Quiz) {
                List<ContentChild> questions = ((Quiz) content).questionList();
                if (questions != null) {
                    int correctQuestions = 0;
                    for (ContentChild child : questions) {
                        if (child != null && exercicesCorrect.contains(child.id())) {
                            correctQuestions++;
                        }
                    }

                    if (correctQuestions == questions.size()) {
                        numberOfExercicesFullyCorrect++;
                    }
                }
            }
        }

        return CategoryContentProgression.create(category, numberOfExercicesCorrect, numberOfExerciceIncorrect, totalOfExercices, numberOfExercicesFullyCorrect);
    }

    @Override
    public CategoryContentProgression getQuizProgression(Category category, Quiz quiz) {
        // Counts the quiz's resolvable questions and, within the category's context, those with
        // CORRECT or INCORRECT progression; other or missing statuses only add to the total.
        List<Question> questions;
        int total = 0;
        int numberOfAnswersCorrect = 0;
        int numberOfAnswersIncorrect = 0;
        ContentChild parentCategory = ContentChild.create(category);

        CompleteQuiz completeQuiz = createCompleteQuiz(quiz);
        questions = completeQuiz.questionList();

        for (int j = 0, questionsCount = questions.size(); j < questionsCount; j++) {
            total++;

            ContentChild questionChild = ContentChild.create(questions.get(j));
            Progression progression = dynamicContentManager.getProgressionForContent(questionChild, parentCategory);

            if (progression instanceof QuestionProgression) {
                QuestionProgressionStatus status = ((QuestionProgression) progression).status();

                if (status != null) {
                    switch (status) {
                        case CORRECT:
                            numberOfAnswersCorrect++;
                            break;
                        case INCORRECT:
                            numberOfAnswersIncorrect++;
                            break;
                    }
                }
            }
        }

        return CategoryContentProgression.create(category, numberOfAnswersCorrect, numberOfAnswersIncorrect, total);
    }

    @NonNull
    private List<QuizContent> getCategoryQuizChildrenInternal(Category category, ContentType secondaryQuizContentType) {
        List<QuizContent> quizContentList = new ArrayList<>();

        List<Content> contentList = contentManager.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));

        for (int i = 0, size = contentList.size(); i < size; i++) {
            Content content = contentList.get(i);

            if (content instanceof Category) {
                quizContentList.addAll(getCategoryQuizChildrenInternal((Category) content, secondaryQuizContentType));
            } else if (content instanceof Question) {
                quizContentList.add((Question) content);
            } else if (content instanceof Quiz) {
                Quiz quiz = (Quiz) content;
                if (secondaryQuizContentType == null || quiz.isOfContentType(secondaryQuizContentType)) {
                    CompleteQuiz completeQuiz = createCompleteQuiz(quiz);
                    quizContentList.add(completeQuiz);
                }
            }
        }

        return quizContentList;
    }

    @Override
    public boolean hasSecondaryQuiz(Category category) {
        // Only chapters qualify; true when any direct quiz is not of EXERCISE type.
        if (category.contentType() != ContentType.CHAPTER) {
            return false;
        }

        List<Content> contentList = contentManager.getCategoryChildren(category, EnumSet.allOf(ContentChildType.class));

        for (int i = 0, size = contentList.size(); i < size; i++) {
            Content content = contentList.get(i);
            if (content instanceof Quiz && !((Quiz)content).isOfContentType(ContentType.EXERCISE)) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    private List<Question> getQuestionsInSecondaryQuiz(Category category, ContentType secondaryQuizContentType) {
        List<Question> quizContentList = new ArrayList<>();

        List<QuizContent> quizContents = getCategoryQuizChildrenInternal(category, secondaryQuizContentType);

        for (QuizContent quizContent : quizContents) {
            if (quizContent instanceof CompleteQuiz) {
                CompleteQuiz quiz = (CompleteQuiz) quizContent;
                if (secondaryQuizContentType != null && !quiz.quiz().isOfContentType(secondaryQuizContentType)) {
                    continue;
                }
                quizContentList.addAll(quiz.questionList());
            } else if (quizContent instanceof Question) {
                quizContentList.add((Question) quizContent);
            }
        }

        return quizContentList;
    }

    @NonNull
    private List<String> getQuestionsIdsInSecondaryQuiz(Category category, ContentType secondaryQuizContentType) {
        // Ids keep the order of the questions; a question reached twice gives its id twice.
        List<Question> questionsInSecondaryQuiz = getQuestionsInSecondaryQuiz(category, secondaryQuizContentType);

        List<String> secondaryQuizQuestionIds = new ArrayList<>(questionsInSecondaryQuiz.size());
        for (Question question : questionsInSecondaryQuiz) {
            secondaryQuizQuestionIds.add(question.id());
        }

        return secondaryQuizQuestionIds;
    }

    @Nullable
    private List<Progression> getProgressionForCategoryInternal(final Category category) {
        List<Progression> progressionList = new ArrayList<>();

        if (category != null) {
            ContentChild categoryChild = ContentChild.create(category);

            if (contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.QUESTION, ContentChildType.QUIZ, ContentChildType.POST)).size() > 0) {
                progressionList.addAll(dynamicContentManager.getProgressionForContext(categoryChild));
            } else {
                List<Category> subcategoryList = getCategorySubcategoryListInternal(category);
                for (int i = 0; i < subcategoryList.size(); i++) {
                    progressionList.addAll(getProgressionForCategoryInternal(subcategoryList.get(i)));
                }
            }
        }

        return progressionList;
    }

    /**
     * Counts the chapter's posts as courses; a post counts as read when its CourseProgression has
     * any status other than UNREAD. Example: 4 posts, one with a READ progression and the rest
     * without progression → 1 read out of 4.
     */
    @Deprecated
    @NonNull
    private CategoryContentProgression getChapterCourseProgressionInternal(Category category) {
        List<Content> children = contentManager.getCategoryChildren(category, EnumSet.of(ContentChildType.POST));

        int total = 0;
        int read = 0;
        ContentChild categoryChild = ContentChild.create(category);

        for (int i = 0, size = children.size(); i < size; i++) {
            Post course = (Post) children.get(i);

            if (course != null) {
                total++;

                Progression progression = dynamicContentManager.getProgressionForContent(ContentChild.create(course), categoryChild);
                if (progression instanceof CourseProgression && !CourseProgressionStatus.UNREAD.equals(((CourseProgression) progression).status())) {
                    read++;
                }
            }
        }

        return CategoryContentProgression.create(category, read, 0, total);
    }

    /**
     * The chapter is both content and context, looked up as CHAPTER type. Anything that is not a
     * ChapterCheckProgression gives null.
     */
    private ChapterCheckProgression getChapterCheckProgressionInternal(Category category) {
        ChapterCheckProgression chapterCheckProgression = null;

        ContentChild categoryChild = ContentChild.create(category);
        ContentChild grandparentChild = ContentChild.create(category);
        Progression progression = dynamicContentManager.getProgressionForContentType(categoryChild, grandparentChild, ContentType.CHAPTER);
        if(progression instanceof ChapterCheckProgression) {
            chapterCheckProgression = (ChapterCheckProgression) progression;
        }

        return chapterCheckProgression;
    }

    /**
     * Lists disciplines of the EXAM and TESTING sections that are partly answered, meaning at
     * least one question answered and not all. Exam disciplines whose first exam progression is
     * FINISHED are left out. Each discipline gets its own key built from the discipline and its
     * study type.
     */
    private Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressListForTraining() {
        Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList = new LinkedHashMap<>();

        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        if (progressionList.isEmpty()) {
            return studyContentInProgressList;
        }

        Map<String, List<Progression>> examProgressionList = dynamicContentManager.getAllProgressionsForContentTypeWithKeyValue(ExamProgression.CONTENT_TYPE, "timeElapsed");

        Category trainingCategory = contentManager.getFirstCategoryForContentType(ContentType.TRAINING);
        if (trainingCategory == null) {
            return studyContentInProgressList;
        }

        List<Category> subcategoryList = getCategorySubcategoryListInternal(trainingCategory);

        for (Category examAndTesting : subcategoryList) {
            if (ContentType.EXAM == examAndTesting.contentType() || ContentType.TESTING == examAndTesting.contentType()) {

                // 4 for exams, 3 for testing
                int studyType = ContentType.EXAM == examAndTesting.contentType() ? 4 : 3;

                List<Category> subcategories = getCategorySubcategoryListInternal(examAndTesting);

                for (Category discipline : subcategories) {

                    CategoryContentProgression categoryContentProgression = getQuizChildrenContentProgression(discipline, progressionList, null);

                    boolean isProgressionFinished = false;
                    if (4 == studyType && examProgressionList.containsKey(discipline.id())) {
                        List<Progression> progressions = examProgressionList.get(discipline.id());
                        if (!progressions.isEmpty() && progressions.get(0) instanceof ExamProgression) {
                            ExamProgression examProgression = (ExamProgression) progressions.get(0);
                            if (ExamProgressionStatus.FINISHED == examProgression.status()) {
                                isProgressionFinished = true;
                            }
                        }
                    }

                    if (!isProgressionFinished && categoryContentProgression.numberOfContentCompleted() > 0 && categoryContentProgression.numberOfContentCompleted() < categoryContentProgression.numberOfContentTotal()) {

                        StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(discipline), discipline, categoryContentProgression);

                        StudyContentCategory studyContentCategory = StudyContentCategory.create(discipline, studyType);
                        if (!studyContentInProgressList.containsKey(studyContentCategory)) {
                            studyContentInProgressList.put(studyContentCategory, new ArrayList<StudyContentInProgress>());
                        }
                        studyContentInProgressList.get(studyContentCategory).add(studyContentInProgress);
                    }
                }
            }
        }

        return studyContentInProgressList;
    }

    @Override
    public QuizContent getMissingQuizContent(Category category) {
        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        if (progressionList.isEmpty()) {
            return null;
        }

        List<Category> chapterList = getChapterChildren(category, false);
        List<Category> chaptersWithQuiz = new ArrayList<>();
        List<Category> incompleteChapters = new ArrayList<>();
        for (Category chapter : chapterList) {
            if (ContentType.CHAPTER == chapter.contentType()) {
                if (areCourseAndQuizAvailableInCategory(chapter).hasQuizzes()) {
                    chaptersWithQuiz.add(chapter);

                    CategoryContentProgression categoryContentProgression = getQuizChildrenContentProgression(chapter, progressionList, null);

                    if (categoryContentProgression.numberOfContentCompleted() >= 0 &&
                            categoryContentProgression.numberOfContentCompleted() < categoryContentProgression.numberOfContentTotal()) {
                        incompleteChapters.add(chapter);
                    }
                }
            }
        }

        if (incompleteChapters.size() == 1 && chaptersWithQuiz.size() > 1) {
            List<QuizContent> quizzes = getCategoryQuizChildrenInternal(incompleteChapters.get(0), null);
            return quizzes.isEmpty() ? null : quizzes.get(0);
        } else {
            return null;
        }
    }

    private Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressListForCourseAndQuiz() {
        // Walks the direct children of each course discipline: each CHAPTER is checked once for
        // the main quiz type and once per secondary type, and each ANNALS category per quiz. No
        // progression at all gives an empty map.
        Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList = new LinkedHashMap<>();

        Map<String, List<Progression>> progressionList = dynamicContentManager.getAllProgressionsForContentType(QuestionProgression.CONTENT_TYPE);
        Map<String, List<Progression>> chapterProgressionList = dynamicContentManager.getAllProgressionsForContentType(ChapterCheckProgression.CONTENT_TYPE);
        if (progressionList.isEmpty()) {
            return studyContentInProgressList;
        }

        Category coursesCategory = contentManager.getFirstCategoryForContentType(ContentType.COURSE_AND_QUIZ);
        if (coursesCategory == null) {
            return studyContentInProgressList;
        }

        List<Category> superDisciplineCategories = getCategorySubcategoryListInternal(coursesCategory);

        for (Category superDiscipline : superDisciplineCategories) {
            List<Category> subcategories = getCategorySubcategories(superDiscipline);

            for (Category subcategory : subcategories) {

                if (ContentType.CHAPTER == subcategory.contentType()) {
                    getStudyContentInProgressForChapter(studyContentInProgressList, superDiscipline, subcategory, progressionList, chapterProgressionList, ContentType.EXERCISE);
                    getStudyContentInProgressForChapter(studyContentInProgressList, superDiscipline, subcategory, progressionList, chapterProgressionList, ContentType.SECONDARY_EXERCICE);
                    getStudyContentInProgressForChapter(studyContentInProgressList, superDiscipline, subcategory, progressionList, chapterProgressionList, ContentType.THIRD_EXERCICE);
                    getStudyContentInProgressForChapter(studyContentInProgressList, superDiscipline, subcategory, progressionList, chapterProgressionList, ContentType.FOURTH_EXERCICE);
                    getStudyContentInProgressForChapter(studyContentInProgressList, superDiscipline, subcategory, progressionList, chapterProgressionList, ContentType.FIFTH_EXERCICE);

                } else if (ContentType.ANNALS == subcategory.contentType()) {
                    getStudyContentInProgressForAnnals(studyContentInProgressList, superDiscipline, subcategory, progressionList);
                }
            }
        }

        return studyContentInProgressList;
    }

    /**
     * A chapter in progress for the given type gets a list holding its quiz progress, plus a
     * chapter-check entry when the chapter has courses. Only chapters whose id appears as a
     * progression context are looked at. The list is stored under a key built from the chapter, 2
     * and the type, so each quiz type gets its own entry.
     */
    private void getStudyContentInProgressForChapter(Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList,
                                                     Category superDiscipline, Category chapter,
                                                     Map<String, List<Progression>> progressionList, Map<String, List<Progression>> chapterProgressionList, ContentType type) {
        List<StudyContentInProgress> studyContentInProgressesList = new ArrayList<>();

        if (progressionList.keySet().contains(chapter.id())) {
            CategoryContentProgression categoryContentProgression = getQuizChildrenContentProgression(chapter, progressionList, type);

            // In progress means some but not all of the type's questions are answered. Example: 3
            // of 8 → kept; 0 or 8 of 8 → skipped.
            if (categoryContentProgression.numberOfContentCompleted() > 0 && categoryContentProgression.numberOfContentCompleted() < categoryContentProgression.numberOfContentTotal()) {
                StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(superDiscipline), chapter, categoryContentProgression);
                studyContentInProgressesList.add(studyContentInProgress);

                // Add the chapter check
                if (areCourseAndQuizAvailableInCategory(chapter).hasCourses() && chapterProgressionList != null) {
                    ChapterCheckProgression chapterCheckProgression = null;

                    if (chapterProgressionList.containsKey(chapter.id())) {
                        List<Progression> progressionForChapter = chapterProgressionList.get(chapter.id());
                        if (progressionForChapter != null && !progressionForChapter.isEmpty() && progressionForChapter.get(0) instanceof ChapterCheckProgression) {
                            chapterCheckProgression = (ChapterCheckProgression) progressionForChapter.get(0);
                        }
                    }

                    // With no stored check, an UNCHECKED progression is built with the chapter as
                    // both content and context, so the entry is still listed.
                    if (chapterCheckProgression == null) {
                        chapterCheckProgression = ChapterCheckProgression.create(ContentChild.create(chapter), ContentChild.create(chapter), null, ChapterCheckProgressionStatus.UNCHECKED);
                    }

                    StudyContentInProgress chapterCheckInProgress = StudyContentInProgress.create(createCategoryWithIcon(superDiscipline), chapter, chapterCheckProgression);
                    studyContentInProgressesList.add(chapterCheckInProgress);
                }
            }

            if (!studyContentInProgressesList.isEmpty()) {
                studyContentInProgressList.put(StudyContentCategory.create(chapter, 2, type), studyContentInProgressesList);
            }
        }
    }

    /**
     * Each quiz in the annals category that is partly answered gets its own key, built from an
     * ANNALS category with the quiz id and title and the value 5, holding a single entry. Only
     * CORRECT and INCORRECT statuses are counted.
     */
    private void getStudyContentInProgressForAnnals(Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList,
                                                    Category superDiscipline, Category annals,
                                                    Map<String, List<Progression>> progressionList) {
        if (progressionList.keySet().contains(annals.id())) {

            List<Content> completeQuizContents = contentManager.getCategoryChildren(annals, EnumSet.of(ContentChildType.QUIZ));

            for (Content quizContent : completeQuizContents) {
                List<Question> questions;
                int total = 0;
                int numberOfAnswersCorrect = 0;
                int numberOfAnswersIncorrect = 0;
                List<StudyContentInProgress> studyContentInProgressesList = new ArrayList<>();

                if (quizContent instanceof Quiz) {
                    CompleteQuiz completeQuiz = createCompleteQuiz((Quiz) quizContent);
                    questions = completeQuiz.questionList();
                    int questionsCount = questions.size();

                    for (int j = 0; j < questionsCount; j++) {
                        total++;

                        List<Progression> progressionsList = progressionList.get(annals.id());
                        if (progressionsList != null) {
                            for (Progression progression : progressionsList) {
                                if (progression instanceof QuestionProgression && progression.content() != null &&
                                        questions.get(j).id().equalsIgnoreCase(progression.content().id())) {

                                    QuestionProgressionStatus status = ((QuestionProgression) progression).status();

                                    switch (status) {
                                        case CORRECT:
                                            numberOfAnswersCorrect++;
                                            break;
                                        case INCORRECT:
                                            numberOfAnswersIncorrect++;
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    if (numberOfAnswersCorrect > 0 || numberOfAnswersIncorrect > 0) {
                        Category annalsCategory = Category.create(completeQuiz.id(), completeQuiz.quiz().title(), ContentType.ANNALS, null, false, null, null, Collections.<ContentChild>emptyList(), Collections.<ContentChild>emptyList(), null);

                        ContentProgression categoryContentProgression = ContentProgression.create(quizContent, annals, numberOfAnswersCorrect, numberOfAnswersIncorrect, total);
                        if (categoryContentProgression.numberOfContentCompleted() > 0 && categoryContentProgression.numberOfContentCompleted() < total) {
                            StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(superDiscipline), annals, categoryContentProgression);
                            studyContentInProgressesList.add(studyContentInProgress);

                            studyContentInProgressList.put(StudyContentCategory.create(annalsCategory, 5), studyContentInProgressesList);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    private Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressListInternal() {
        List<Category> studyContentCategoryList = getStudyContentCategoryListInternal(contentManager.getMenuCategory());

        Map<StudyContentCategory, List<StudyContentInProgress>> studyContentInProgressList = new LinkedHashMap<>();

        for (int i = 0, categoryCount = studyContentCategoryList.size(); i < categoryCount; i++) {
            Category category = studyContentCategoryList.get(i);

            if (category == null) {
                continue;
            }

            ContentType contentType = category.contentType();
            if (contentType != null) {

                List<StudyContentInProgress> studyContentInProgressesList;
                int subcategoriesCount;
                List<Category> subcategories;

                switch(contentType) {
                    case ANNALS:
                    case EXAM:
                        studyContentInProgressesList = new ArrayList<>();
                        subcategories = getCategorySubcategoryListInternal(category);
                        subcategoriesCount = subcategories.size();

                        for (int j = 0; j < subcategoriesCount; j++) {
                            Category discipline = subcategories.get(j);

                            List<Category> disciplineLeaves = getCategoryLeavesSubcategoriesInternal(discipline);
                            for (int k = 0, disciplineLeavesCount = disciplineLeaves.size(); k < disciplineLeavesCount; k++) {
                                Category annalChapter = disciplineLeaves.get(k);
                                ContentChild annalChapterChild = ContentChild.create(annalChapter);
                                Progression progression = dynamicContentManager.getProgressionForContent(annalChapterChild, annalChapterChild);
                                if (progression instanceof ExamProgression && ExamProgressionStatus.IN_PROGRESS.equals(((ExamProgression) progression).status())) {
                                    StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(discipline), annalChapter, progression);
                                    studyContentInProgressesList.add(studyContentInProgress);
                                }
                            }
                        }

                        if (studyContentInProgressesList.size() > 0) {
                            studyContentInProgressList.put(StudyContentCategory.create(category, 0), studyContentInProgressesList);
                        }
                        break;

                    case TESTING:
                        studyContentInProgressesList = new ArrayList<>();
                        subcategories = getCategorySubcategoryListInternal(category);
                        subcategoriesCount = subcategories.size();

                        for (int j = 0; j < subcategoriesCount; j++) {
                            Category dimension = subcategories.get(j);

                            List<Category> disciplineLeaves = getCategoryLeavesSubcategoriesInternal(dimension);
                            for (int k = 0, disciplineLeavesCount = disciplineLeaves.size(); k < disciplineLeavesCount; k++) {
                                Category dimensionQcm = disciplineLeaves.get(k);

                                CategoryContentProgression categoryContentProgression = getCategoryQuizProgressionInternal(dimensionQcm, ContentType.EXERCISE);

                                if (categoryContentProgression.numberOfContentCompleted() > 0 && categoryContentProgression.numberOfContentCompleted() < categoryContentProgression.numberOfContentTotal()) {
                                    StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(dimension), dimensionQcm, categoryContentProgression);
                                    studyContentInProgressesList.add(studyContentInProgress);
                                }
                            }
                        }

                        if (studyContentInProgressesList.size() > 0) {
                            studyContentInProgressList.put(StudyContentCategory.create(category, 0), studyContentInProgressesList);
                        }
                        break;

                    case COURSE_AND_QUIZ:
                        List<StudyContentInProgress> studyContentInProgressesQuizList = new ArrayList<>();
                        List<StudyContentInProgress> studyContentInProgressesCourseList = new ArrayList<>();
                        subcategories = getCategorySubcategoryListInternal(category);
                        subcategoriesCount = subcategories.size();

                        for (int j = 0; j < subcategoriesCount; j++) {
                            Category discipline = subcategories.get(j);

                            // Here the direct children of a discipline are taken as chapters,
                            // without the leaf search used for the other sections.
                            List<Category> disciplineLeaves = getCategorySubcategoryListInternal(discipline);
                            for (int k = 0, disciplineLeavesCount = disciplineLeaves.size(); k < disciplineLeavesCount; k++) {
                                Category chapter = disciplineLeaves.get(k);

                                CategoryContentProgression categoryContentProgression = getCategoryQuizProgressionInternal(chapter, ContentType.EXERCISE);
                                if (categoryContentProgression.numberOfContentCompleted() > 0 &&
                                        categoryContentProgression.numberOfContentCompleted() < categoryContentProgression.numberOfContentTotal()) {
                                    StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(discipline), chapter, categoryContentProgression);
                                    studyContentInProgressesQuizList.add(studyContentInProgress);
                                }

                                CategoryContentProgression chapterCategoryContentProgression = getChapterCourseProgressionInternal(chapter);
                                if (chapterCategoryContentProgression.numberOfContentCompleted() > 0 &&
                                        chapterCategoryContentProgression.numberOfContentCompleted() < chapterCategoryContentProgression.numberOfContentTotal()) {
                                    StudyContentInProgress studyContentInProgress = StudyContentInProgress.create(createCategoryWithIcon(discipline), chapter, chapterCategoryContentProgression);
                                    studyContentInProgressesCourseList.add(studyContentInProgress);
                                }
                            }
                        }

                        // Courses are put before quizzes, so for the same section the list keyed
                        // with 1 precedes the one keyed with 2 in the LinkedHashMap.
                        if (studyContentInProgressesCourseList.size() > 0) {
                            studyContentInProgressList.put(StudyContentCategory.create(category, 1), studyContentInProgressesCourseList);
                        }

                        if (studyContentInProgressesQuizList.size() > 0) {
                            studyContentInProgressList.put(StudyContentCategory.create(category, 2), studyContentInProgressesQuizList);
                        }
                        break;
                }
            }
        }

        return studyContentInProgressList;
    }

    /**
     * Resolves the quiz's QUESTION children, dropping ids with no stored question, then orders
     * them by indexInQuiz ascending with unindexed questions last. Example: indexes [2, null, 0] →
     * [0, 2, null].
     */
    private CompleteQuiz createCompleteQuiz(final Quiz quiz) {
        List<ContentChild> childContentList = quiz.questionList();
        List<Question> questions = new ArrayList<>(childContentList.size());

        for (int i = 0, size = childContentList.size(); i < size; i++) {
            ContentChild childContent = childContentList.get(i);

            if (ContentChildType.QUESTION.equals(childContent.type())) {
                Question question = contentManager.getQuestion(childContent.id());
                if (question != null) {
                    questions.add(question);
                }
            }
        }

        Collections.sort(questions, new Comparator<Question>() {
                    @Override
                    public int compare(Question lhs, Question rhs) {
                        Integer lhsIndex = lhs.indexInQuiz();
                        Integer rhsIndex = rhs.indexInQuiz();

                        if (lhsIndex == null) {
                            if (rhsIndex == null) {
                                return 0;
                            }
                            return 1;
                        } else if (rhsIndex == null) {
                            return -1;
                        } else {
                            return lhsIndex - rhsIndex;
                        }
                    }
                }
        );

        return CompleteQuiz.create(quiz, questions);
    }

    private void getProgressionForContent(ContentChild content, ContentChild parentContent, ContentCallback<Progression> callback) {
        Progression progression = getProgressionForContent(content, parentContent);
        callback.onContentRetrieved(progression);
    }

    private Progression getProgressionForContent(ContentChild content, ContentChild parentContent) {
        return dynamicContentManager.getProgressionForContent(content, parentContent);
    }

    private CategoryWithIcon createCategoryWithIcon(Category category) {
        // Null in gives null out, so callers can pass a failed lookup straight through.
        if (category == null) {
            return null;
        }

        return CategoryWithIcon.create(category, getCategoryIconInternal(category));
    }

    @Override
    public CategoryWithIcon getCategoryWithIcon(String categoryId) {
        Category category = getCategory(categoryId);
        return createCategoryWithIcon(category);
    }

    @Override
    public CategoryWithIcon getParentCategoryWithIcon(String categoryId) {
        // Only the direct parent is used, and only when it is a Category.
        Content content = contentManager.getContentParent(categoryId, ContentChildType.CATEGORY);

        Category categoryParent = null;
        if (content != null && content instanceof Category) {
            categoryParent = (Category) content;
            return createCategoryWithIcon(categoryParent);
        } else {
            return null;
        }
    }

    @Nullable
    private MediaWithFile getCategoryIconInternal(Category category) {
        Media medium = null;
        File mediumFile = null;
        ContentChild iconContentChild = category.icon();
        String key;

        if (iconContentChild != null) {
            key = iconContentChild.id();
            medium = contentManager.getMedium(key);
            if (medium != null) {
                mediumFile = contentManager.getMediumFile(medium);
            }
        }

        return medium != null ? MediaWithFile.create(medium, mediumFile) : null;
    }

    @Override
    @Nullable
    public MediaWithFile getMedia(String id) {
        // The file is attached without checking that it exists; null when the id is unknown.
        Media medium = contentManager.getMedium(id);

        if (medium != null) {
            return MediaWithFile.create(medium, contentManager.getMediumFile(medium));
        } else {
            return null;
        }
    }

    private PostWithLogo createPostWithLogo(Post post) {
        if (post == null) {
            return null;
        }

        return PostWithLogo.create(post, getLogo(post));
    }

    private SponsorWithLogo createSponsorWithLogo(Sponsor sponsor) {
        if (sponsor == null) {
            return null;
        }

        return SponsorWithLogo.create(sponsor, getLogo(sponsor));
    }

    private SponsorWithMedias createSponsorWithMedias(Sponsor sponsor) {
        if (sponsor == null) {
            return null;
        }

        return SponsorWithMedias.create(sponsor, getMedias(sponsor));
    }

    private EventWithLogo createEventWithLogo(Event event) {
        if (event == null) {
            return null;
        }

        return EventWithLogo.create(event, getLogo(event));
    }

    private SponsorFormWithLogo createSponsorFormWithLogo(SponsorForm sponsorForm) {
        if (sponsorForm == null) {
            return null;
        }

        return SponsorFormWithLogo.create(sponsorForm, getLogo(sponsorForm));
    }

    /**
     * The logo is the first media child only; an empty list or an unknown first media gives null,
     * even when later media exist.
     */
    private MediaWithFile getLogo(ContentWithMedia contentWithMedia) {
        List<ContentChild> contentChildList = contentWithMedia.mediaList();

        if (contentChildList.isEmpty()) {
            return null;
        } else {
            ContentChild contentChild = contentChildList.get(0);
            Media medium = contentManager.getMedium(contentChild.id());
            if (medium != null) {
                return MediaWithFile.create(medium, contentManager.getMediumFile(medium));
            } else {
                return null;
            }
        }
    }

    /**
     * Unknown media are skipped and no network call is made, unlike fetchMedias.
     */
    private List<MediaWithFile> getMedias(ContentWithMedia contentWithMedia) {
        List<MediaWithFile> mediaWithFiles = new ArrayList<>();

        for (ContentChild contentChild : contentWithMedia.mediaList()) {
            Media medium = contentManager.getMedium(contentChild.id());
            if (medium != null) {
                mediaWithFiles.add(MediaWithFile.create(medium, contentManager.getMediumFile(medium)));
            }
        }

        return mediaWithFiles;
    }

    /**
     * @param content used for getting medias list
     * @param callback called after getting the medias whether from the storage or the network
     */
    private void fetchMedias(ContentWithMedia content, final ContentCallback<List<MediaWithFile>> callback) {
        // Keeps one slot per media child, in input order. Known media are filled from storage at
        // once; unknown ones are fetched from the network and filled without a file, or on error
        // with an IMAGE media built from the child id. A shared counter, decremented on every
        // path, fires the callback when it reaches zero.
        List<ContentChild> contentChildren = content.mediaList();

        if (contentChildren == null || contentChildren.isEmpty()) {
            callback.onContentRetrieved(new ArrayList<MediaWithFile>());
            return;
        }

        // A one-element array lets the anonymous callbacks decrement the same count.
        final int[] contentInProgressCount = {contentChildren.size()};
        final List<MediaWithFile> mediasInProgress = new ArrayList<>(contentInProgressCount[0]);
        // Slots are filled with null first, so set(index) works in any completion order.
        for (int i = 0; i < contentInProgressCount[0]; i++) {
            mediasInProgress.add(null);
        }

        int index = 0;
        for(final ContentChild mContentChild: contentChildren) {
            Media medium = contentManager.getMedium(mContentChild.id());
            if (medium != null) {
                File mediumFile = contentManager.getMediumFile(medium);
                mediasInProgress.set(index, MediaWithFile.create(medium, mediumFile));
                contentInProgressCount[0]--;

                // When every media is local, the callback fires inside this loop, before
                // fetchMedias returns.
                if (contentInProgressCount[0] == 0) {
                    callback.onContentRetrieved(mediasInProgress);
                }
            } else {
                final int finalIndex = index;

                networkManager.getMedia(mContentChild.id(), new NetworkCallback<Media>() {
                    @Override
                    public void onSuccess(Media medium) {
                        mediasInProgress.set(finalIndex, MediaWithFile.create(medium, null));
                        contentInProgressCount[0]--;
                        if (contentInProgressCount[0] == 0) {
                            callback.onContentRetrieved(mediasInProgress);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        mediasInProgress.set(finalIndex, MediaWithFile.create(Media.create(mContentChild.id(), MediaType.IMAGE, "", "", "", false), null)); // Fake media.
                        contentInProgressCount[0]--;
                        if (contentInProgressCount[0] == 0) {
                            callback.onContentRetrieved(mediasInProgress);
                        }
                    }
                });
            }

            index++;
        }
    }

    /**
     * Gets the current job profiles available
     */
    @Override
    @Nullable
    public List<Job> getJobList() {
        // A new list is returned, so callers can change it without touching the manager's list.
        List<Job> jobList = contentManager.getJobList();
        if (jobList != null) {
            return new ArrayList<>(jobList);
        }

        return null;
    }

    /**
     * Gets specific job offer (complete job object) associated to passed in id
     */
    @Override
     @Nullable
    public Job getJob(@NonNull String id) {
        return contentManager.getJob(id);
    }

    @NonNull
    @Override
    public JobTestProgression getJobTestProgression (@NonNull Job job) {
        // Counts the job's test questions and how many have a CORRECT progression in the job's
        // context.
        List<Question> questionList = contentManager.getJobTestQuestions(job);
        int questionCount = questionList.size();
        int correctAnswerCount = 0;
        ContentChild jobChild = ContentChild.create(job);

        for(Question question : questionList){
            ContentChild questionChild = ContentChild.create(question);
            Progression progression = dynamicContentManager.getProgressionForContent(questionChild, jobChild);

            if (progression instanceof QuestionProgression) {
                QuestionProgressionStatus status = ((QuestionProgression) progression).status();

                switch (status) {
                    case CORRECT:
                        correctAnswerCount++;
                        break;
                }
            }
        }

        JobTestProgression jobTestProgression = JobTestProgression.create(job, jobChild, questionCount, correctAnswerCount);

        return jobTestProgression;
    }

    /**
     * Gets all possible questions and loads the progression of each one of them of a specific job
     */
    @Override
    @Nullable
    public JobTestQuizProgression getJobTestQuizProgression(@NonNull String id) {
        JobTestQuizProgression jobTestQuizProgression = null;

        Job job = getJob(id);
        List<Question> questionList = contentManager.getJobTestQuestions(job);
        List<JobTestQuestionProgression> listJobTestQuestionProgression = new ArrayList<>();
        int questionCount = questionList.size();
        int correctAnswerCount = 0;
        ContentChild jobChild = ContentChild.create(job);

        for(Question question : questionList){
            ContentChild questionChild = ContentChild.create(question);
            Progression progression = dynamicContentManager.getProgressionForContent(questionChild, jobChild);

            QuestionProgression questionProgression= null;
            if (progression instanceof QuestionProgression) {
                questionProgression = (QuestionProgression) progression;
                QuestionProgressionStatus status = questionProgression.status();

                switch (status) {
                    case CORRECT:
                        correctAnswerCount++;
                        break;
                }
            }

            JobTestQuestionProgression jobTestQuestionProgression = JobTestQuestionProgression.create(question, questionProgression);

            listJobTestQuestionProgression.add(jobTestQuestionProgression);
        }

        JobTestProgression jobTestProgression = JobTestProgression.create(job, jobChild, questionCount, correctAnswerCount);
        jobTestQuizProgression = JobTestQuizProgression.create(jobTestProgression, listJobTestQuestionProgression);

        return jobTestQuizProgression;
    }

    /**
     * Scores each skill by averaging the weight of the first chosen answer over its answered
     * questions. It then sorts skill texts into success and failure by comparing that average to
     * the skill's minimum score, and averages the completion percentages.
     */
    @Nullable
     @Override
    public JobTestResult getJobTestQuizResult(@NonNull String id) {
        Job job = getJob(id);
        if (job == null) {
            return null;
        }

        ContentChild jobChild = ContentChild.create(job);

        List<Skill> skillList = job.skills();
        int numberOfSkillsTreated = 0;
        List<JobTestSkillResult> listJobTestSkillResult = new ArrayList<>();

        List<String> textSuccessList = new ArrayList<>();
        List<String> textFailureList = new ArrayList<>();

        // a skill succeeds when its average weight reaches the skill min score
        int percentOfCompletion = 0;
        for(Skill skill: skillList){
            List<ContentChild> skillQuestionList = skill.questions();
            int numberOfAnswersTotal = 0;
            int weightTotalPoints = 0;

            for(ContentChild questionChild: skillQuestionList){
                Question question = contentManager.getQuestion(questionChild.id());
                // Questions not stored locally are skipped and do not count toward the average.
                if (question == null) {
                    continue;
                }

                Progression progression = dynamicContentManager.getProgressionForContent(questionChild, jobChild);
                if (progression instanceof QuestionProgression) {
                    List<Integer> answersIndexes = ((QuestionProgression) progression).questionsAnsweredIndexes();
                    // Only the first selected answer index is scored, and only when it lies within
                    // the choice list.
                    if (answersIndexes != null && !answersIndexes.isEmpty()) {
                        int progressionAnswerIndex = answersIndexes.get(0).intValue();

                        List<QuestionChoice> questionChoiceList = question.choiceList();
                        if (questionChoiceList != null && !questionChoiceList.isEmpty() &&
                                progressionAnswerIndex >= 0 && progressionAnswerIndex < questionChoiceList.size()) {
                            QuestionChoice selectedChoice = questionChoiceList.get(progressionAnswerIndex);
                            weightTotalPoints += selectedChoice.weight();
                            numberOfAnswersTotal++;
                        }
                    }
                }
            }

            if(numberOfAnswersTotal > 0) {
                // Integer division truncates: weights 3 and 4 over 2 answers give 3.
                JobTestSkillResult jobTestSkillResult = JobTestSkillResult.create(skill, (weightTotalPoints / numberOfAnswersTotal));

                listJobTestSkillResult.add(jobTestSkillResult);
                if (jobTestSkillResult.weight() >= skill.minScore()) {
                    textSuccessList.add(skill.textSuccess());
                } else {
                    textFailureList.add(skill.textFailure());
                }


                numberOfSkillsTreated++;
                // Per-skill completion is the average as a percentage of the skill's weight,
                // capped at 100: 3 of 4 gives 75, 5 of 4 gives 100. The final value averages these
                // over scored skills, again truncated, and is 0 when none was scored.
                percentOfCompletion += (Math.min((jobTestSkillResult.weight() * 100 / skill.weight()), 100));
            }
        }

        JobTestResult jobTestResult = JobTestResult.create(job, textSuccessList, textFailureList, listJobTestSkillResult,
                (numberOfSkillsTreated > 0 ? (percentOfCompletion / numberOfSkillsTreated) : 0));

        return jobTestResult;
    }

    @Override
    public void resetQuestionsInJob(String jobId) {
        // Same reset as resetQuestionsInContext, applied to all of a job's test questions in the
        // job's context. Stored progressions are rewritten as UNANSWERED locally, missing ones are
        // created for upload only, and the batch is then queued and posted.
        Job job = getJob(jobId);
        List<Question> questions = contentManager.getJobTestQuestions(job);

        ContentChild jobContent = ContentChild.create(job);
        List<Progression> progressionList = new ArrayList<>();

        List<Progression> progressionsFromJob = dynamicContentManager.getProgressionForContext(jobContent);
        for (int i = 0, size = progressionsFromJob.size(); i < size; i++) {
            Progression progression = progressionsFromJob.get(i);
            if (progression instanceof QuestionProgression) {
                QuestionProgression newProgression = QuestionProgression.create(
                        progression.content(), progression.context(), progression.idsMap(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>());
                progressionList.add(newProgression);
                dynamicContentManager.updateProgression(newProgression);
            }
        }

        for (int i = 0, size = questions.size(); i < size; i++) {
            ContentChild questionChild = ContentChild.create(questions.get(i));
            boolean hasProgression = false;
            for (int j = 0; j < progressionList.size(); j++) {
                if (questionChild.equals(progressionList.get(j).content())) {
                    hasProgression = true;
                    break;
                }
            }

            if (!hasProgression) {
                Progression newProgression = QuestionProgression.create(questionChild, jobContent, new HashMap<String, String>(), QuestionProgressionStatus.UNANSWERED, new ArrayList<Integer>());
                progressionList.add(newProgression);
            }
        }

        postOrPutProgression(progressionList);
    }

    @Override
    public void tryToSynchronizeMultiSponsorForm() {
        FormUtils.tryToSynchronizeMultiSponsorForm(this.dynamicContentManager, this.networkManager);
    }

    @Override
    public void invalidate(DataCallType dataCallType) {
        networkManager.invalidate(dataCallType);
    }

    @Override
    public @Nullable AppConfigurations getAppConfigurations() {
        return contentManager.getAppConfigurations();
    }

    @Override
    public void setAdamApiKey(String adamApiKey) {
        // An empty key leaves the previous token in place.
        if(!TextUtils.isEmpty(adamApiKey)){
            networkManager.setAppBasicAuthentToken(adamApiKey);
        }
    }

    @Override
    public void setParentAdamApiKey(String parentAdamApiKey){
        // An empty key leaves the previous parent token in place.
        if(!TextUtils.isEmpty(parentAdamApiKey)){
            networkManager.setParentAppBasicAuthentToken(parentAdamApiKey);
        }
    }

    @Override
    public void setDegradedModeEnabled(boolean degradedModeEnabled) {
        // Kept here for postOrPutProgression and passed on to the network manager.
        this.isDegradedModeEnabled = degradedModeEnabled;
        networkManager.setDegradedModeEnabled(degradedModeEnabled);
    }

    /**
     * Bundle medias mode
     */
    @Override
    public void setBundleModeEnabled(boolean enabled, String bundleModeUrl) {
        // The network manager is told the new mode and is then given the current app configuration
        // again.
        this.isBundleModeEnabled = enabled;
        this.bundleModeUrl = bundleModeUrl;
        networkManager.setBundleMode(enabled, bundleModeUrl);

        refreshConfigurationForNetworkManager();
    }

    @Override
    public boolean isBundleModeEnabled() {
        return isBundleModeEnabled;
    }

    @Override
    public String getBundleModeUrl() {
        return bundleModeUrl;
    }

    @Override
    public void resetLocalProgressions() {
        // Progressions are deleted before the caches are cleared, so any recompute sees the
        // emptied store.
        dynamicContentManager.deleteAllProgressions();
        invalidateStudyContentInProgressCache();
    }

    private void refreshConfigurationForNetworkManager(){
        // With no stored configuration, the network manager keeps whatever it had.
        AppConfigurations appConfigurations = contentManager.getAppConfigurations();
        if (appConfigurations != null) {
            networkManager.onAppConfigurationChanged(appConfigurations);
        }
    }
}
