/*
 * Declares the contract for reading and changing app content: categories, posts, quizzes,
 * questions, media, sponsors and their forms, events, podcasts, favorites, jobs, goals and the
 * user's progressions. Many reads come in pairs, a direct form that returns its value and an
 * overload that passes the same kind of value to a ContentCallback. Writes are void setters and
 * add, remove or reset methods, and a few members configure the source itself: bundle mode,
 * degraded mode, API keys and invalidation by DataCallType. DatasourceFactory hands out one shared
 * IContentDatasource, so every caller reads and writes through the same implementation.
 */
package com.jaldevan.balthazar.android.core.datasources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.CourseAndQuizAvailabilityCategoryWrapper;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.PostWithLogo;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.StudyContentCategory;
import com.jaldevan.balthazar.android.core.model.content.StudyContentInProgress;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.progression.AnnalsGradeProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.CategoryWithIconContentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.GoalProgressionType;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormAppointmentProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.quiz.QuizContent;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.events.EventWithLogo;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IContentDatasource extends IDatasource {
    boolean hasSecondaryQuiz(Category category);

    /**
     * Direct form; the overload below takes the same Category and delivers the progression through
     * the callback.
     */
    CategoryContentProgression getCategoryQuizProgression(Category category);

    void getCategoryQuizProgression(Category category, ContentCallback<CategoryContentProgression> contentCallback);

    CategoryContentProgression getQuizProgression(Category category, Quiz quiz);

    /**
     * Results come in a HashMap keyed by String, so callers read an entry with its string key
     * rather than with the Category object.
     */
    HashMap<String, CategoryContentProgression> getCategoryQuizProgressionSecondaryQuiz(List<Category> categoryList);

    /**
     * List overload of the callback form; it delivers a HashMap with the same String keys as the
     * direct method above.
     */
    void getCategoryQuizProgression(List<Category> categoryList, ContentCallback<HashMap<String, CategoryContentProgression>> contentCallback);

    Map<String, CategoryContentProgression> getQuizChildrenContentProgression(List<Category> categoryList, @Nullable ContentType type);

    @Nullable
    Category getCategoryByTitle(String title, ContentType type);

    /**
     * Takes nothing and returns nothing, so callers get neither a result nor a completion signal
     * from it.
     */
    void tryToSynchronizeMultiSponsorForm();

    CategoryWithIcon getParentCategoryWithIcon(String categoryId);

    List<SponsorWithLogo> getCategorySponsorChildren(Category category);

    void getCategorySponsorChildren(Category category, ContentCallback<List<SponsorWithLogo>> contentCallback);


    /**
     * Direct counterpart of the callback form of getCategorySubcategories declared further down.
     */
    List<Category> getCategorySubcategories(Category category);

    boolean hasSponsor(String sponsorId);

    void getSponsor(String sponsorId, ContentCallback<SponsorWithLogo> contentCallback);

    /**
     * Takes the same parameter and callback types as getSponsorWithMedias, so the signatures alone
     * do not tell the two apart.
     */
    void fetchSponsorWithMedias(String multiSponsorId, ContentCallback<SponsorWithMedias> contentCallback);

    /**
     * Pairs with isBundleModeEnabled and getBundleModeUrl, which report the state set here.
     */
    void setBundleModeEnabled(boolean enabled, String url);

    void getCategoryPostChildren(Category category, ContentCallback<List<Post>> contentCallback);

    void getCategoryPostWithLogoChildren(Category category, ContentCallback<List<PostWithLogo>> contentCallback);

    /**
     * List overload: each result is a Pair of an input Category and its posts, so every post list
     * stays tied to the category it came from.
     */
    void getCategoryPostChildren(List<Category> categoryList, ContentCallback<List<Pair<Category, List<Post>>>> contentCallback);

    List<Post> getCategoryPostChildren(Category category);

    void getCategoryEventChildren(Category category, ContentCallback<List<EventWithLogo>> contentCallback);

    void getCategorySubcategoriesWithIcon(Category category, ContentCallback<List<CategoryWithIcon>> contentCallback);

    void getCategoryLeavesSubcategories(Category category, ContentCallback<List<Category>> contentCallback);

    /**
     * The callback comes before parentType here, unlike most callback methods in this interface,
     * where the callback is last.
     */
    void getCategoryQuizChildren(Category category, ContentCallback<List<QuizContent>> contentCallback, ContentType parentType);

    void getCategoryPodcastStatus(String categoryId, ContentCallback<Pair<Boolean, Boolean>> contentCallback);

    void getEvent(String eventId, ContentCallback<EventWithLogo> contentCallback);

    void getPostWithLogo(String postId, ContentCallback<PostWithLogo> contentCallback);

    void getCategorySubcategories(Category category, ContentCallback<List<Category>> contentCallback);

    /**
     * Correction progression is looked up by Post and a title string; changes to it go through
     * setNewCorrectionState and setNewCorrectionGrade.
     */
    void getCorrectionProgression(Post content, String postTitle, ContentCallback<Progression> contentCallback);

    void getQuestionProgression(Question childContent, Category category, ContentCallback<Progression> contentCallback);

    void getNumberOfQuestionsInCategory(Category category, ContentCallback<Integer> contentCallback);

    void getSecondaryMenuCategoriesWithIcon(Category category, ContentCallback<List<CategoryWithIcon>> contentCallback);

    void getMenuCategories(ContentCallback<List<Category>> contentCallback);

    void getMenuCategory(ContentCallback<Category> contentCallback);

    void getStudyContentCategoryList(ContentCallback<List<Category>> contentCallback);

    void getPodcastList(ContentCallback<List<Category>> contentCallback);

    List<Pair<Podcast, Category>> getPodcastWithCategoryList();

    /**
     * Direct form; the callback overloads below deliver the same map, one of them restricted by a
     * ContentType.
     */
    Map<StudyContentCategory, List<StudyContentInProgress>> getStudyContentInProgressList();

    void getStudyContentInProgressList(ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> contentCallback);

    void getStudyContentInProgressList(ContentType type, ContentCallback<Map<StudyContentCategory, List<StudyContentInProgress>>> contentCallback);

    void getGradeProgressionForAnnals(Category contentCategory, ContentCallback<AnnalsGradeProgression> contentCallback);

    void getProgressionForAnnalsDiscipline(Category annalsDisciplineCategory, ContentCallback<CategoryContentProgression> contentCallback);

    void areCourseAndQuizAvailableInCategory(Category category, ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> contentCallback);

    /**
     * The areCourseAndQuizAvailableInCategory family has four members, callback or direct, each
     * with or without a chapter title regex string.
     */
    void areCourseAndQuizAvailableInCategory(Category category, String chapterTitleRegex, ContentCallback<CourseAndQuizAvailabilityCategoryWrapper> contentCallback);

    CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory(Category category);

    CourseAndQuizAvailabilityCategoryWrapper areCourseAndQuizAvailableInCategory(Category category, String chapterTitleRegex);

    CategoryContentProgression getProgressionForAnnalsDiscipline(Category annalsDisciplineCategory);

    ChapterCheckProgression getChapterCheckProgression(Category category);

    @Deprecated
    CategoryContentProgression getChapterCourseProgression(Category category);

    /**
     * List overload returning chapter check progressions in a HashMap keyed by String.
     */
    void getChapterCheckProgression(List<Category> categoryList, ContentCallback<HashMap<String, ChapterCheckProgression>> contentCallback);

    @Nullable
    Content getContent(String contentId);

    /**
     * getCategoryParent also comes as a callback form and as one taking an array of
     * ContentChildType.
     */
    Content getCategoryParent(String contentId, ContentChildType type);

    void getCategoryParent(String contentId, ContentChildType type, ContentCallback<Content> contentCallback);

    @Nullable
    MediaWithFile getMedia(String mediaId);

    /**
     * getMedia is overloaded for Post, Quiz and Question; Java picks the overload from the
     * argument's static type at compile time.
     */
    void getMedia(Post content, ContentCallback<List<MediaWithFile>> contentCallback);

    void getMedia(Quiz content, ContentCallback<List<MediaWithFile>> contentCallback);

    void getMedia(Question content, ContentCallback<List<MediaWithFile>> contentCallback);

    Map<String, CategoryWithIconContentProgression> getCourseChaptersCheckedByDiscipline();

    Map<String, CategoryWithIconContentProgression> getQuizResultsByDiscipline(boolean isUsedForGlobalPersonalQuiz);

    Map<String, CategoryWithIconContentProgression> getTrainingQuizResultsByDiscipline(ContentType contextType);

    /**
     * nb is the requested count; one overload selects by ContentType, the other by Category.
     */
    List<QuizContent> getRandomQuestions(int nb, ContentType context, boolean isUsedForGlobalPersonalQuiz);

    List<QuizContent> getRandomQuestions(Category category, int nb, boolean isUsedForGlobalPersonalQuiz);

    Map<String, CategoryWithIconContentProgression> getResultsByDiscipline();

    void getPost(String contentId, ContentCallback<Post> contentCallback);

    @Nullable
    Post getInstructionsPost();

    Post getPost(String courseId);

    void getQuiz(String quizId, ContentCallback<Quiz> contentCallback);

    Quiz getQuiz(String quizId);

    QuizContent getMissingQuizContent(Category category);

    void getQuestion(String questionId, ContentCallback<Question> contentCallback);

    Question getQuestion(String questionId);

    @NonNull
    List<CoachingDayStats> getCoachingDayStats();

    /**
     * The getParentDiscipline overloads take a Quiz, Category, Question, Event or Post; a bare
     * null literal is ambiguous among them and will not compile without a cast.
     */
    Category getParentChapter(@Nullable Quiz quiz);

    Category getParentDiscipline(@Nullable Quiz quiz);

    Category getParentDiscipline(@Nullable Category category);

    Category getParentDisciplineOfCourseAndQuiz(@Nullable Category category);

    Category getParentDiscipline(@Nullable Question question);

    Category getParentDiscipline(@Nullable Event event);

    /**
     * shouldResetData is passed with the stats, so one call can both add a day and ask for earlier
     * data to be reset.
     */
    void addCoachingDayStats(CoachingDayStats statsDays, boolean shouldResetData);

    void getCategory(String categoryId, ContentCallback<Category> contentCallback);

    Category getCategory(String categoryId);

    @Nullable
    Category getFirstCategoryForContentType(ContentType type);

    Category getParentDiscipline(@Nullable Post post);

    void getFirstCategoryForContentType(ContentType type, ContentCallback<Category> contentCallback);

    /**
     * filterOnVisibility chooses whether the returned chapters are filtered on visibility.
     */
    List<Category> getChapterChildren(Category category, boolean filterOnVisibility);

    CategoryWithIcon getCategoryWithIcon(String categoryId);

    void getCategoryChildren(Category category, ContentCallback<List<Content>> contentCallback);

    List<Content> getCategoryChildren(Category category);

    List<ApplicationDescription> getCategoryApplicationDescriptionChildren(Category category);

    void getCategoryApplicationDescriptionChildren(Category category, ContentCallback<List<ApplicationDescription>> contentCallback);

    File getCategoryIcon(Category category);

    void getCategoryIcon(Category category, ContentCallback<File> contentCallback);

    /**
     * Array overload: several ContentChildType values can be given in one lookup.
     */
    void getCategoryParent(String contentId, ContentChildType[] type, ContentCallback<Content> contentCallback);

    boolean isSponsorWithLeadProgressions(Sponsor sponsor);

    Map<SponsorWithMedias, List<Progression>> getSponsorMediasWithProgressions();

    List<SponsorWithLogo> getSponsortList();

    CategoryContentProgression getQuizChildrenContentProgression(Category category);

    ExamProgression getExamProgression(Category category);

    /**
     * Returns a list of progressions where getQuizChildrenContentProgression returns a single one
     * for the same Category.
     */
    List<CategoryContentProgression> getQuizChildrenContentProgressionSeparated(Category category);

    void getExamProgression(Category category, ContentCallback<Progression> contentCallback);


    @Nullable
    QuestionProgression getTemporaryQuestionProgression(Question question, Category category);

    List<SponsorWithMedias> getMultiSponsorList();

    /**
     * The two key setters return nothing, so the key in use cannot be read back through this
     * interface.
     */
    void setAdamApiKey(String adamApiKey);

    void setDegradedModeEnabled(boolean degradedModeEnabled);

    void setParentAdamApiKey(String parentAdamApiKey);

    void removePodcast(Podcast podcast);

    void addPodcast(Podcast podcast);

    /**
     * Invalidation is selected by a DataCallType value.
     */
    void invalidate(DataCallType callType);

    void clearTemporaryQuestionsProgression();

    String getBundleModeUrl();

    @Nullable
    AppConfigurations getAppConfigurations();

    Map<String, CategoryWithIconContentProgression> getAdventureQuizResultsByChapters();

    void addMultiSponsor(SponsorToSynchronize multiSponsors);

    boolean isBundleModeEnabled();

    boolean isChapterCheckProgressionExists();

    void resetLocalProgressions();

    CategoryContentProgression resetQuestionsInContext(Category categoryDiscipline, @Nullable Quiz quiz, ContentType contextType);

    void resetQuestionsInDimensionTest(Category quiz);

    @Nullable
    Sponsor getSponsorWithEventSponsorFormId(String formId);

    /**
     * The form id is a CharSequence here, while sponsor ids elsewhere are Strings.
     */
    SponsorFormProgression getProgressionForSponsorForm(CharSequence formId, SponsorFormSourceType sourceType, String sourceId);

    void getProgressionForSponsorForm(CharSequence formId, SponsorFormSourceType sourceType, String sourceId, ContentCallback<SponsorFormProgression> contentCallback);

    SponsorFormAppointmentProgression getProgressionForSponsorFormAppointments(CharSequence formId, SponsorFormSourceType sourceType, String sourceId);

    void submitSponsorForm(String sponsorId, SponsorFormSourceType sourceType, String eventId, Map<String, Object> formAnswers);

    /**
     * The appointment variant takes the same arguments as submitSponsorForm plus a list of
     * appointment dates.
     */
    void submitSponsorFormAppointment(String sponsorId, SponsorFormSourceType sourceType, String eventId, Map<String, Object> formAnswers, List<SponsorAppointmentDate> dates);


    List<EventWithLogo> getEventsList();

    /**
     * onlyPartnerEvents selects whether the result is limited to partner events.
     */
    List<EventWithLogo> getEventsListBySponsorId(SponsorId sponsorId, boolean onlyPartnerEvents);

    List<SponsorWithMedias> getSponsortListWithMedias();

    SponsorWithLogo getSponsor(String sponsorId);

    void getProgressionForCategory(Category category, ContentCallback<List<Progression>> contentCallback);

    void setNewCorrectionState(Post post, String uid, CourseProgressionStatus status);

    void setNewCorrectionGrade(Post post, String uid, float grade);

    void getSponsorForm(String formId, ContentCallback<SponsorFormWithLogo> contentCallback);

    /**
     * setNewQuestionState is overloaded on the parent: ContentChild here, Category in the variant
     * below, chosen by the argument's static type.
     */
    void setNewQuestionState(Question content, ContentChild parent, QuestionProgressionStatus status, List<Integer> selectedAnswerIndexList);

    void resetQuestionsInJob(String jobId);

    void setNewQuestionState(Question content, Category parent, QuestionProgressionStatus status, List<Integer> selectedAnswerIndexList);

    /**
     * Stores a temporary question state, read back through getTemporaryQuestionProgression and
     * getTemporaryQuestionProgressionList.
     */
    void setNewTemporaryQuestionState(Question content, Category parent, QuestionProgressionStatus status, List<Integer> selectedAnswerIndexList);

    void setNewSponsorFormProgression(String sponsorId, SponsorFormSourceType sourceType, String sourceId, SponsorFormProgressionStatus status);

    void setNewSponsorFormAppointmentProgression(String sponsorId, SponsorFormSourceType sourceType, String sourceId, SponsorFormProgressionStatus status, List<SponsorAppointmentDate> dates);

    List<Favorite> getFavoriteList();

    void getCategoryFavoriteStatus(String categoryId, String favoriteIdRegex, ContentCallback<Boolean> contentCallback);

    void addFavorite(Favorite favorite);

    void removeFavorite(Favorite favorite);

    List<Progression> getTemporaryQuestionProgressionList();

    void setNewGoalProgression(GoalProgressionType type);

    /**
     * Goal progression is set either by a GoalProgressionType or by a free key and value pair of
     * strings.
     */
    void setNewGoalProgression(String key, String value);

    void setNewChapterCheckState(Category content, Category parent, ChapterCheckProgressionStatus status);

    void getSponsorWithMedias(String multiSponsorId, ContentCallback<SponsorWithMedias> contentCallback);

    /**
     * The exam grade is an int, while correction grades use a float.
     */
    void setNewExamProgression(Category category, ExamProgressionStatus status, int grade);

    void getUserGoalList(ContentCallback<List<UserGoal>> contentCallback);

    void getUserLevelList(ContentCallback<List<UserLevel>> contentCallback);

    @Nullable
    List<Job> getJobList();

    /**
     * The id must be non-null; the returned Job may be null.
     */
    @Nullable
    Job getJob(@NonNull String id);

    @NonNull
    JobTestProgression getJobTestProgression(@NonNull Job job);

    @Nullable
    JobTestQuizProgression getJobTestQuizProgression(@NonNull String jobId);

    @Nullable
    JobTestResult getJobTestQuizResult(@NonNull String jobId);

    EventWithLogo getEvent(String eventId);

    /**
     * Takes no arguments; the getStudyContentInProgressList methods read the in-progress study
     * content.
     */
    void invalidateStudyContentInProgressCache();

    @Nullable
    UserGoal getDailyGoal();

}
