package com.jaldevan.balthazar.android.core.datasources.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.model.content.ContentChildType;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Read and write access to content that is downloaded, not produced by the user: media,
 * categories, posts, quizzes, events, sponsors, jobs and configuration.
 */
public interface IStaticContentManager {

    // CONTENT CHECK
    boolean hasStoredContent();

    /**
     * Deletes all downloaded content, after which hasStoredContent is expected to report false.
     */
    void deleteStoredContent();

    // MEDIA STORAGE MANAGEMENT
    void storeMediaList(List<Media> mediaList);

    /**
     * Moves media files held in temporary cache storage into the permanent media store.
     */
    void storeTemporaryFilesAsMedia();

    /**
     * Get the **Media** identified by its **mediumId**.
     *
     * @param mediumId identifier of the requested Media
     */
    Media getMedium(String mediumId);

    /**
     * Get the given **medium** associated with its file.
     */
    MediaWithFile getMediumWithFile(Media medium);

    /**
     * Pairs each medium in the given list with its file.
     */
    List<MediaWithFile> getMediaWithFileList(List<Media> mediaList);

    /**
     * Returns every stored medium.
     */
    List<Media> getStoredMedias();

    /**
     * Get the corresponding file of the given **medium**
     *
     * @param medium requested medium to retrieve the file
     * @return File object that corresponding the **medium**. May be null.
     */
    File getMediumFile(Media medium);

    /**
     * Get the corresponding file of the given **medium**
     * The file is a temporary cache file
     *
     * @param medium requested medium to retrieve the file
     * @return File object that corresponding the **medium**. May be null.
     */
    File getTemporaryMediumFile(Media medium);

    /**
     * Remove all the media files in the storage
     */
    void deleteMediaFiles();

    /**
     * Remove all the temporary media files cache in the storage
     */
    void deleteTemporaryMediaFiles();


    // CATEGORIES MANAGEMENT
    void storeCategoryList(List<Category> categoryList);

    /**
     * Get globals categories
     */
    List<Category> getStoredCategories();

    /**
     * Get categories that can be shown as menu
     */
    List<Category> getCategoriesInMenu();

    /**
     * Get the menu category
     */
    Category getMenuCategory();

    /**
     * Get the category identified by its **categoryId**.
     *
     * @param categoryId identifier of the requested category
     */
    Category getCategory(String categoryId);

    /**
     * Get the first category identified by its **title**
     *
     * @param title title of the requested category (can be partial)
     */
    Category getCategoryByTitle(String title, ContentType menuType);

    /**
     * Return the {link Category} of the given favorites
     *
     * @param eventList list of {link Favorite}
     * @return the {link Category} of the favorites
     */
    List<Category> getFavoriteCategories(List<Favorite> eventList);

    /**
     * Returns the first category that has the given content type.
     */
    Category getFirstCategoryForContentType(ContentType contentType);

    /**
     * Get the category parent list of the category identified by its **categoryId**.
     *
     * @param categoryId identifier of the requested category
     */
    @Nullable
    List<Content> getCategoryParents(@Nullable String categoryId);

    /**
     * Get the category children list of the given **category**.
     *
     * @param category requested category
     */
    @NonNull
    List<Content> getCategoryChildren(Category category, EnumSet<ContentChildType> contentChildTypeEnumSet);

    /**
     * Get the category parent of content identified by its **contentId** and its explicit **childType**.
     *
     * @param contentId        identifier of the requested content
     * @param childContentType type one of {@link ContentChildType}
     */
    Content getContentParent(String contentId, ContentChildType childContentType);

    /**
     * Get the category parent of content identified by its **contentId** and its possibles **childrenTypes**.
     *
     * @param contentId  identifier of the requested content
     * @param childTypes possibles types of the parents
     */
    Content getContentParent(String contentId, ContentChildType[] childTypes);

    /**
     * Check if the {@link Category} **discipline** has courses and quizzes
     *
     * @param discipline category of the discipline
     * @return a Pair of booleans telling whether courses and quizzes are available in the discipline
     */
    Pair<Boolean, Boolean> areCourseAndQuizAvailableInDiscipline(Category discipline);

    /**
     * Check if the {@link Category} **discipline** has a correction
     *
     * @param discipline category of the discipline
     * @return true if the discipline has a correction
     */
    boolean isAnnalsAvailableInDiscipline(Category discipline);


    /**
     * Get the number of courses in {Category} category
     *
     * @param spe Category
     * @return number of Courses
     */
    int getNumberOfCoursesInCategory(Category spe);

    /**
     * Get the number of questions in {Category} category
     *
     * @param disci Category
     * @return number of questions
     */
    int getNumberOfQuestionsInCategory(Category disci);

    // POSTS MANAGEMENT
    void storePostList(List<Post> postList);

    /**
     * Get all the content of type {link Post}
     */
    List<Post> getStoredPosts();

    /**
     * Get the post identified by its **postId**.
     *
     * @param postId identifier of the requested post
     */
    Post getPost(String postId);

    // QUIZ MANAGEMENT
    void storeApiQuizList(List<ApiQuiz> apiQuizList);

    /**
     * Stores quizzes in their model form; storeApiQuizList takes the network form.
     */
    void storeQuizList(List<Quiz> quizList);

    /**
     * Get the quiz associate with the **quizId**
     *
     * @param quizId identifier of the quiz
     */
    Quiz getQuiz(String quizId);

    // QUESTIONS MANAGEMENT
    void storeApiQuestionList(List<ApiQuestion> questionList);

    /**
     * Stores questions in their model form; storeApiQuestionList takes the network form.
     */
    void storeQuestionList(List<Question> questionList);

    /**
     * Get the question associate with the **questionId**
     *
     * @param questionId identifier of the question
     */
    Question getQuestion(String questionId);

    // USER LEVEL MANAGEMENT
    void storeUserLevelList(List<UserLevel> userLevelList);

    /**
     * Returns the stored user levels.
     */
    List<UserLevel> getUserLevelList();

    // EVENT MANAGEMENT

    /**
     * Save the eventList in database
     *
     * @param eventList list of {link Event} from network
     */
    void storeEventList(List<Event> eventList);

    /**
     * Get all the content of type {link Event}
     *
     * @return {link Map} : Map of {link Event} identified by their id
     */
    Map<String, Event> getEventsMap();

    /**
     * Get the event identified by its **eventId**.
     *
     * @param eventId identifier of the requested event
     */
    Event getEvent(String eventId);

    // APPLICATION DESCRIPTION MANAGEMENT
    void storeApplicationList(List<ApplicationDescription> applicationDescriptionList);

    /**
     * Get the {link ApplicationDescription} via its id (list of applications offered)
     *
     * @param applicationId resource id of the application to get
     */
    ApplicationDescription getApplicationDescription(String applicationId);

    // GOAL MANAGEMENT
    List<UserGoal> getUserGoalList();

    /**
     * Stores the user goals; getUserGoalList above returns them.
     */
    void storeGoalList(List<UserGoal> userGoalList);

    // APP CONFIGURATIONS MANAGEMENT
    void storeAppConfigurations(AppConfigurations appConfigurations);

    /**
     * Returns the stored application configuration.
     */
    AppConfigurations getAppConfigurations();

    // SPONSORS MANAGEMENT
    void storeMultiSponsorList(List<Sponsor> sponsorList);

    /**
     * Has its own method, distinct from storeMultiSponsorList.
     */
    void storeSponsorList(List<Sponsor> sponsorList);

    /**
     * Returns the sponsors stored through storeMultiSponsorList.
     */
    List<Sponsor> getMultiSponsorList();

    /**
     * Returns the sponsor with this id.
     */
    Sponsor getSponsor(String id);

    // SPONSOR FORM MANAGEMENT
    void storeSponsorFormList(List<SponsorForm> sponsorFormList);

    /**
     * Returns the sponsor form with this id.
     */
    SponsorForm getSponsorForm(String sponsorFormId);

    // USER CONFIGURATION MANAGEMENT
    boolean canBePodcasted(Category category);

    /**
     * Returns the category of each given podcast.
     */
    List<Category> getPodcastCategories(List<Podcast> podcast);

    /**
     * Pairs each podcast with its category, so callers avoid a second lookup.
     */
    List<Pair<Podcast, Category>> getPodcastAndCategories(List<Podcast> podcast);

    //USER GOAL MANAGEMENT
    void storeCoachingObjectiveList(List<CoachingObjective> coachingObjectiveList);

    /**
     * Returns the stored coaching objectives.
     */
    List<CoachingObjective> getCoachingObjectiveList();

    //JOB OFFERS MANAGEMENT
    Map<String, Sponsor> getSponsorsMap();

    /**
     * Stores the job offers.
     */
    void storeJobList(List<Job> jobList);

    /**
     * May return null, which callers must handle.
     */
    @Nullable
    List<Job> getJobList();

    /**
     * Returns null when no job has this id.
     */
    @Nullable
    Job getJob(@NonNull String jobId);

    /**
     * Never returns null; an empty list means the job has no test questions.
     */
    @NonNull
    List<Question> getJobTestQuestions(Job jobOffer);
}
