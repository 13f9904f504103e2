package com.jaldevan.balthazar.android.core.datasources.storage;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.model.content.progression.ChapterCheckProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.CourseProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.ExamProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.core.model.content.progression.SponsorFormProgressionStatus;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorAppointmentDate;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorToSynchronize;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;

import java.util.List;
import java.util.Map;

/**
 * Local store for user-produced data: progressions, favorites, podcasts, coaching stats, forms and
 * sponsors, each paired with a "to synchronize" queue for what still has to be sent.
 */
public interface IDynamicContentManager {

    /**
     * Return all user progressions for specific {@link com.jaldevan.balthazar.android.core.model.content.ContentType} indexed by **contentId**
     *
     * @param contentType {@link com.jaldevan.balthazar.android.core.model.content.ContentType}
     * @return Map of {@link Progression} object indexed by **contentId** (Quiz, Correction...)
     */
    Map<String, List<Progression>> getAllProgressionsForContentType(ContentType contentType);

    /**
     * Return all user progressions for specific {@link com.jaldevan.balthazar.android.core.model.content.ContentType}
     * and for specific **keyValue** indexed by **contentId**
     *
     * @param contentType {@link com.jaldevan.balthazar.android.core.model.content.ContentType}
     * @return Map of {@link Progression} object indexed by **contentId** (Quiz, Correction...)
     */
    Map<String, List<Progression>> getAllProgressionsForContentTypeWithKeyValue(ContentType contentType, String keyValue);

    /**
     * Return all user progressions for specific {@link com.jaldevan.balthazar.android.core.model.global.Tracker}
     * indexed by **parentId**
     *
     * @param trackerId {@link com.jaldevan.balthazar.android.core.model.global.Tracker}
     * @return Map of {@link Progression} object indexed by **parentId** (training year as * -> id, exam as Int -> index...)
     */
    Map<String, List<Progression>> getAllProgressionsForContentModel(String trackerId);


    /**
     * Return user {@link Progression} for specific content
     *
     * @param contentType {@link ContentChild} that will hold the {@link Progression}
     * @param parentId    parent id of the {@link ContentChild} that will hold the {@link Progression}
     * @return {@link Progression} object if a progression exists
     */
    Progression getProgressionForContentType(ContentChild contentType,
                                             ContentChild parentId,
                                             ContentType progressionType);

    /**
     * Return user {@link Progression} for specific content
     *
     * @param contentType {@link com.jaldevan.balthazar.android.core.model.content.ContentType} of the child we want progression
     * @param parentId    parent id of the {@link com.jaldevan.balthazar.android.core.model.content.ContentType} that will hold the {@link Progression}
     * @return {@link Progression} object if a progression exists
     */
    Progression getProgressionForContent(ContentChild contentType,
                                         ContentChild parentId);

    /**
     * Return all user {@link Progression} for specific content parent
     *
     * @param parentId id of the course or quiz parent
     * @return {@link List<Progression>} object. Can be empty if no progression exist
     */
    List<Progression> getProgressionForContext(ContentChild parentId);

    /**
     * Set new {@link Progression} for specific **ExamProgressionStatus**
     *
     * @param examContentType {@link ContentChild} that will hold the {@link Progression}
     * @param exam            parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param status          of the progression
     * @param sessionId       index of the session attached to progression
     * @return {@link Progression} object
     */
    Progression setNewExamProgression(ContentChild examContentType,
                                      ContentChild exam,
                                      ExamProgressionStatus status,
                                      int sessionId);

    /**
     * Set new {@link Progression} for specific **SponsorFormProgressionStatus**
     *
     * @param sponsorFormId {@link ContentChild} that will hold the {@link Progression}
     * @param sponsor       parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param status        of the progression
     * @return {@link Progression} object
     */
    Progression setNewSponsorFormProgression(ContentChild sponsorFormId,
                                             ContentChild sponsor,
                                             SponsorFormProgressionStatus status);

    /**
     * Set new {@link Progression} for specific **SponsorFormProgressionStatus** including appointments
     *
     * @param sponsorFormId {@link ContentChild} that will hold the {@link Progression}
     * @param sponsor       parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param status        of the progression
     * @param appointments  selected by the user
     * @return {@link Progression} object
     */
    Progression setNewSponsorFormAppointmentProgression(ContentChild sponsorFormId,
                                                        ContentChild sponsor,
                                                        SponsorFormProgressionStatus status,
                                                        List<SponsorAppointmentDate> appointments);

    /**
     * Set new {@link Progression} for specific **QuestionProgressionStatus**
     *
     * @param questionContentType {@link ContentChild} that will hold the {@link Progression}
     * @param parentId            parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param status              of the progression
     * @param idList              of the answers given by the user
     * @return {@link Progression} object
     */
    Progression setNewQuestionProgression(ContentChild questionContentType,
                                          ContentChild parentId,
                                          QuestionProgressionStatus status,
                                          List<Integer> idList);

    /**
     * Set new {@link Progression} for specific **ChapterCheckProgressionStatus**
     *
     * @param courseContentType {@link ContentChild} that will hold the {@link Progression}
     * @param parentId          parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param status            of the progression
     * @return {@link Progression} object
     */
    Progression setNewChapterProgression(ContentChild courseContentType,
                                         ContentChild parentId,
                                         ChapterCheckProgressionStatus status);

    /**
     * Reports whether any chapter-check progression is stored.
     */
    boolean isChapterCheckProgressionExists();

    /**
     * Set new {@link Progression} for specific **CourseProgressionStatus** of type **CORRECTION**
     * If the correction is incorrect, the **status** will be automatically set to **OnGoing**
     * So be sure to give before the final grade via {@link IDynamicContentManager#setNewCorrectionGrade}
     *
     * @param correctionContentType {@link ContentChild} that will hold the {@link Progression}
     * @param parentId              parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param status                of the progression
     * @return {@link Progression} object
     */
    Progression setNewCorrectionState(ContentChild correctionContentType,
                                      ContentChild parentId,
                                      CourseProgressionStatus status);

    /**
     * Set new {@link Progression} for specific **CourseProgressionStatus** of type **CORRECTION**
     * If the correction is correct and the **status** wasn't set before, then the **status**
     * will be automatically set to **Success**.
     *
     * @param correctionContentType {@link ContentChild} that will hold the {@link Progression}
     * @param parentId              parent of the {@link ContentChild} that will hold the {@link Progression}
     * @param grade                 given by the user at the end of the correction (must be between 0 [bad] and 20 [good])
     * @return {@link Progression} object
     */
    Progression setNewCorrectionGrade(ContentChild correctionContentType,
                                      ContentChild parentId,
                                      float grade);

    /**
     * Set new {@link Progression} for specific **Goal**
     *
     * @param goalId   of the user Goal
     * @param parentId id of the level parent of the user Goal
     * @return {@link Progression} object
     */
    Progression setNewGoalProgression(String goalId, String parentId);

    // PROGRESSION TO SYNCHRONIZE MANAGEMENT

    void storeProgression(List<Progression> progressionList);

    /**
     * Clears every stored progression; the separate synchronization queue has its own delete
     * method.
     */
    void deleteAllProgressions();

    /**
     * Replaces the stored state of one existing progression.
     */
    void updateProgression(Progression progression);

    /**
     * Progressions recorded locally that still have to be sent; entries leave this list only
     * through deleteProgressionToSynchronize.
     */
    List<Progression> getProgressionToSynchronizeList();

    /**
     * Queues a progression for sending, separately from storing it as the user's current state.
     */
    void addProgressionToSynchronize(Progression progression);

    /**
     * Removes only the given entries from the queue, typically those just sent, so anything queued
     * meanwhile is kept.
     */
    void deleteProgressionToSynchronize(List<Progression> progressionToSynchronizeList);

    //FAVORITE MANAGEMENT

    List<Favorite> getFavoriteList();

    /**
     * Stores a list of favorites, for example as received from the network.
     */
    void storeFavorite(List<Favorite> favoriteList);

    /**
     * Adds a single favorite chosen by the user.
     */
    void addFavorite(Favorite favorite);

    /**
     * A favorite is identified by the pair of parent id and id, not by the id alone.
     */
    boolean isFavorite(String parentId,
                       String id);

    /**
     * Removes a single favorite.
     */
    void removeFavorite(Favorite favorite);

    /**
     * Updates the stored favorite matching the given ApiFavorite with the id it carries.
     */
    void updateFavoriteId(ApiFavorite apiFavorite);

    /**
     * Drops a form from the synchronization queue, normally once it has been sent.
     */
    void deleteFormToSynchronize(FormToSynchronize formToSynchronize);

    /**
     * Forms filled in locally that still have to be sent.
     */
    List<FormToSynchronize> getFormToSynchronizeList();

    /**
     * Queues a filled-in form for sending.
     */
    void addFormToSynchronize(FormToSynchronize formToSynchronize);

    /**
     * Stores one day of coaching statistics.
     */
    void addCoachingStat(CoachingDayStats coachingDayStats);

    /**
     * Returns the stored coaching statistics.
     */
    List<CoachingDayStats> getCoachingStats();

    /**
     * Stores a list of coaching day statistics, for example as received from the network.
     */
    void storeCoachingStats(List<CoachingDayStats> coachingDayStatsList);

    /**
     * Queues one day of statistics for sending, separately from storing it.
     */
    void addCoachingStatsToSynchronize(CoachingDayStats coachingDayStats);

    /**
     * Daily statistics still waiting to be sent.
     */
    List<CoachingDayStats> getCoachingStatsToSynchronizeList();

    /**
     * Empties the whole coaching statistics queue.
     */
    void removeCoachingStatsToSynchronizeList();

    /**
     * Removes only the given day from the queue and keeps the other entries.
     */
    void removeCoachingStatsToSynchronize(CoachingDayStats coachingDayStats);

    //FAVORITE TO SYNCHRONIZER MANAGEMENT

    List<FavoriteToSynchronize> getFavoriteToSynchronizeList();

    //PODCAST MANAGEMENT

    void addPodcast(Podcast podcast);

    /**
     * Returns the podcasts stored locally.
     */
    List<Podcast> getPodcastList();

    /**
     * Tells whether the podcast with this id is in the local podcast list.
     */
    boolean isPodcasted(String podcastId);

    /**
     * Removes a podcast from the local list.
     */
    void removePodcast(Podcast podcast);

    /**
     * Updates the stored podcast matching the given ApiPodcast with the id it carries.
     */
    void updatePodcastId(ApiPodcast apiPodcast);

    /**
     * Queues a sponsor entry for sending.
     */
    void addMultiSponsorToSynchronizeList(SponsorToSynchronize sponsorToSynchronize);

    /**
     * Empties the whole sponsor queue.
     */
    void removeMultiSponsorToSynchronizeList();

    /**
     * Returned as strings, not as SponsorToSynchronize objects.
     */
    List<String> getMultiSponsorToSynchronizeList();

    //PODCAST MANAGEMENT

    void storeProdcast(List<Podcast> podcastList);

    /**
     * Empties the whole podcast synchronization queue.
     */
    void deletePodcastToSynchronize();

    /**
     * Podcast changes still waiting to be sent.
     */
    List<PodcastToSynchonize> getPodcastToSynchronizeList();

    /**
     * Removes the queued change for a single podcast id.
     */
    void removePodcastToSynchronize(String podcastId);

    /**
     * Uses the same parent id and id pair as isFavorite.
     */
    void removeFavoriteToSynchronize(String parentId, String id);

    /**
     * Deletes the user data held by this store.
     */
    void deleteStoredContent();
}
