/*
 * Declares the app's remote data contract: content, forms, sponsors, user accounts, progression
 * and stats are fetched or sent, and results go to a callback instead of being returned. Most
 * calls take a NetworkCallback. The podcast and favorite add/remove calls and postMultiSponsorList
 * take a Retrofit Callback instead, and postProgressionList takes a MultiProgressionCallback. The
 * setter-style methods for application id, tokens, bundle mode, degraded mode and configuration
 * change the implementation's settings rather than request data.
 */
package com.jaldevan.balthazar.android.core.datasources.network;

import com.jaldevan.balthazar.android.core.datasources.MultiProgressionCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Question;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.Form;
import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.FormFieldOption;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.stats.CoachingDayStats;
import com.jaldevan.balthazar.android.core.model.stats.CoachingObjective;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserGoal;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public interface NetworkManager {

    void getMediaList(NetworkCallback<List<Media>> callback);
    void getMedia(String mediaId, NetworkCallback<Media> callback);

    /**
     * The multi-sponsor getter returns model Sponsors through a NetworkCallback, while the post
     * sends only sponsor id strings and reports through a Retrofit Callback with no body.
     */
    void getMultiSponsorList(final NetworkCallback<List<Sponsor>> callback);
    void postMultiSponsorList(List<String> ids, Callback<Void> callback);

    void getSponsorList(NetworkCallback<List<Sponsor>> callback);
    /**
     * Unlike most methods here, the callback comes before the sponsor id, so positional calls must
     * keep this order.
     */
    void getSponsor(NetworkCallback<Sponsor> callback, String sponsorId);
    /**
     * Options are requested by data source name together with a submission-shaped body map, and
     * arrive as a list of FormFieldOption.
     */
    void getProfilingFormFieldOptions(final String dataSource, final Map<String, Object> submitBody, NetworkCallback<List<FormFieldOption>> callback);
    /**
     * Yields an app id as a plain String for the given language code; the following call takes an
     * app id and answers with a Boolean.
     */
    void getLastProfilingSubmissionProgressionAppId(final String languageCode, NetworkCallback<String> callback);
    void getProfilingSubmissionProgression(final String notFoundAppId,NetworkCallback<Boolean> callback);
    /**
     * The callback comes first here too, and the night-mode flag is passed on each call rather
     * than held by the manager.
     */
    void getProfilingForm(NetworkCallback<List<Form>> callback, boolean isNightMode);
    void getSignupForm(final NetworkCallback<List<FormField>> callback);
    /**
     * The profiling-only and the combined signup-plus-profiling submissions share the same untyped
     * body map and report only completion through a Void callback.
     */
    void submitProfilingForm(final Map<String, Object> submitBody, NetworkCallback<Void> callback);
    void submitSignupAndProfilingForm(final Map<String, Object> submitBody, NetworkCallback<Void> callback);
    void submitSponsorForm(Map<String, Object> sponsorFormSubmitBody, NetworkCallback<Void> callback);
    void getSponsorFormList(NetworkCallback<List<SponsorForm>> callback);

    void getJobs(NetworkCallback<List<Job>> callback);

    void getCoachingObjectiveList(NetworkCallback<List<CoachingObjective>> apiCoachingObjectiveListCallback);

    void getUserGoalList(NetworkCallback<List<UserGoal>> apiUserGoalListCallback);

    void getUserLevelList(NetworkCallback<List<UserLevel>> apiUserLevelListCallback);

    void getCoachingStats(NetworkCallback<List<CoachingDayStats>> statsCallback);

    void postCoachingStats(CoachingDayStats coachingDayStats, NetworkCallback<Void> apiPostTrainingStatsCallback);

    void getApplicationList(NetworkCallback<List<ApplicationDescription>> callback);

    /**
     * Questions and quizzes each have two forms: the plain getter yields app model objects, while
     * the Synchro variant yields raw Api entities.
     */
    void getQuestionList(NetworkCallback<List<Question>> callback);
    void getQuestionListSynchro(NetworkCallback<List<ApiQuestion>> callback);

    void getQuizList(NetworkCallback<List<Quiz>> callback);
    void getQuizListSynchro(NetworkCallback<List<ApiQuiz>> callback);

    void getEventList(NetworkCallback<List<Event>> apiEventListCallback);

    void getPodcast(NetworkCallback<List<Podcast>> apiPodcastCallback);
    /**
     * Adding returns an ApiPodcast through a Retrofit Callback; removing takes the same
     * PodcastToSynchonize type and returns no body.
     */
    void addPodcast(PodcastToSynchonize podcastWithSending, Callback<ApiPodcast> apiPodcastCallback);
    void removePodcast(PodcastToSynchonize podcastSavedWithSending, Callback<Void> apiPodcastCallback);

    /**
     * Member calls answer with the raw ApiMember entity rather than a model type, and updates send
     * their fields as an untyped map.
     */
    void getMember(String memberId, NetworkCallback<ApiMember> apiMemberCallback);
    void updateMemberFields(Map<String, Object> params, NetworkCallback<ApiMember> apiMemberCallback);

    void getFavorite(NetworkCallback<List<Favorite>> apiFavoriteList);
    /**
     * Favorites mirror podcasts: add yields an ApiFavorite and remove yields no body, both through
     * Retrofit Callbacks.
     */
    void addFavorite(FavoriteToSynchronize favoriteToSave, Callback<ApiFavorite> apiFavoriteCallback);
    void removeFavorite(FavoriteToSynchronize favoriteSavedWithSending, Callback<Void> apiFavoriteCallback);

    void registerUser(Map<String, Object> registerUser, NetworkCallback<User> networkCallback);
    void getUser(String userId, NetworkCallback<User> userCallback);
    void updateUser(String userId, Map<String, Object> fields, NetworkCallback<User> networkCallback);

    /**
     * The login variants differ in their inputs: email and password, a Facebook token plus a user
     * id, or a Google token alone; all three answer with a User.
     */
    void loginWithEmail(final String email, final String password, final NetworkCallback<User> networkCallback);
    void getUserInfos(final String userId, final NetworkCallback<UserInfos> networkCallback);
    void loginWithFacebook(String facebookAccessToken, String userId, NetworkCallback<User> userCallback);
    void loginWithGoogle(String googleAuthToken, NetworkCallback<User> userCallback);
    /**
     * Takes no callback, so callers get no completion signal from this contract.
     */
    void logout();
    void postForgotPassword(String email, final NetworkCallback<Void> forgotPasswordCallback);

    void getProgressionList(NetworkCallback<List<Progression>> progressionListCallback);
    /**
     * A single progression is created or updated in one call, while batches report through a
     * MultiProgressionCallback instead of a NetworkCallback.
     */
    void postOrPutProgression(Progression progression, NetworkCallback<Void> callback);
    void postProgressionList(List<Progression> progressionList, MultiProgressionCallback callback);

    /**
     * Discarding takes no arguments, while storing takes an access token and a DataCallType, the
     * same type that invalidate accepts.
     */
    void discardContentCache();
    void storeContentCache(String accessToken, DataCallType dataCallType);

    void getUserProfile(NetworkCallback<UserProfile> userProfileCallback);

    /**
     * Takes four separate strings, so argument order matters: app id, language, build, platform.
     */
    void setApplicationIdAndVersion(String appId, String appLanguage, String build, String platform);

    void setAppBasicAuthentToken(String appBasicAuthentToken);

    void setParentAppBasicAuthentToken(String parentAppBasicAuthentToken);

    /**
     * The target is a File and success carries no value; the callback signals only completion.
     */
    void downloadFile(String url, final File path, NetworkCallback<Void> networkCallback);

    void clearFilterMemberValues();

    void onAppConfigurationChanged(AppConfigurations appConfigurations);

    void getPostList(NetworkCallback<List<Post>> callback);

    void getPost(String id, NetworkCallback<Post> callback);

    void getCategoryList(NetworkCallback<List<Category>> callback);

    void appConfigurations(NetworkCallback<AppConfigurations> appConfigurationsNetworkCallback);

    void invalidate(DataCallType dataCallType);

    void setBundleMode(boolean bundleMode, String bundleId);

    /**
     * Degraded mode is the only setting here with both a setter and a getter.
     */
    void setDegradedModeEnabled(boolean enabled);
    boolean isDegradedModeEnabled();
}
