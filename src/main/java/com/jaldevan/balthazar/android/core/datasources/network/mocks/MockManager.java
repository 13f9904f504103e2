/*
 * Serves every NetworkManager call without a server. Read calls build a ReadJsonAsyncTask from a
 * named JSON file, a Gson type for its shape and a mapper from the Api entities to the app's model
 * types, then hand it the caller's callback. The Synchro variants use ReadJsonRawAsyncTask and
 * skip the mapper. Write, submit and sync calls either answer their callback at once with null,
 * true or an empty list, or do nothing. Configuration setters and cache calls keep nothing, so the
 * only state is the Context and RetrofitManager given at construction. Only downloadFile can reach
 * the real RetrofitManager.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mocks;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.MultiProgressionCallback;
import com.jaldevan.balthazar.android.core.datasources.network.DataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.events.ApiEvent;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingStats;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiAppConfigurationMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiApplicationDescriptionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiCategoryMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiMediaMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiPostMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuestionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiQuizMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiUserMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.events.ApiEventMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite.ApiFavoriteListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormFieldMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast.ApiPodcastListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.stats.ApiCoachingStatsListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberLevelMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiProfileFieldListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.RetrofitManager;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * Mock of the network manager that reads data from local files.
 */
public class MockManager implements NetworkManager {

    /**
     * Passed to every read task this class creates. No other code here reads it.
     */
    private final Context context;
    /**
     * Used only by downloadFile, and only for URLs ending in "png". Every other call runs without
     * it.
     */
    private final RetrofitManager retrofitManager;

    /**
     * Neither argument is checked. A null context reaches every read task unchanged, while a null
     * retrofitManager only matters once a png download is requested.
     */
    public MockManager(Context context, RetrofitManager retrofitManager) {
        this.context = context;
        this.retrofitManager = retrofitManager;
    }

    /**
     * The flag is not stored, so a later isDegradedModeEnabled still answers false whatever value
     * was passed here.
     */
    @Override
    public void setDegradedModeEnabled(boolean enabled) {
        // do nothing in mock mode
    }

    @Override
    public boolean isDegradedModeEnabled() {
        // Constant answer that ignores any earlier setDegradedModeEnabled call.
        return false;
    }

    /**
     * All four values are dropped. Nothing in this class reads application id, version, timestamp
     * or device type.
     */
    @Override
    public void setApplicationIdAndVersion(String memberAppId, String memberAppVersion, String memberTimestamp, String memberDeviceType) {

    }

    /**
     * The token is discarded. No read in this class depends on authentication.
     */
    @Override
    public void setAppBasicAuthentToken(String appBasicAuthentToken) {

    }

    /**
     * Bundle mode and bundle id are ignored, so every bundle gets the same JSON files.
     */
    @Override
    public void setBundleMode(boolean bundleMode, String bundleId) {

    }

    /**
     * Discarded like the app token. There is no parent-app state to keep.
     */
    @Override
    public void setParentAppBasicAuthentToken(String parentAppBasicAuthentToken) {

    }

    /**
     * No member filter values are held, so there is nothing to clear.
     */
    @Override
    public void clearFilterMemberValues() {

    }

    /**
     * Login and password are never checked. Any pair yields the user stored in auth_local.json,
     * mapped from ApiUser by ApiUserMapper.
     */
    @Override
    public void loginWithEmail(String login, String password, NetworkCallback<User> callback) {
        new ReadJsonAsyncTask<ApiUser, User>(context, callback,
                "auth_local.json",
                ApiUser.class,
                new ApiUserMapper())
                .execute(1);
    }

    /**
     * Same file and mapper as the email login, so Facebook login returns the same user whatever
     * the id and token.
     */
    @Override
    public void loginWithFacebook(String facebookId, String facebookToken, NetworkCallback<User> callback) {
        new ReadJsonAsyncTask<ApiUser, User>(context, callback,
                "auth_local.json",
                ApiUser.class,
                new ApiUserMapper())
                .execute(1);
    }

    /**
     * A third path into auth_local.json, so all three login methods yield identical users.
     */
    @Override
    public void loginWithGoogle(String googleToken, NetworkCallback<User> callback) {
        new ReadJsonAsyncTask<ApiUser, User>(context, callback,
                "auth_local.json",
                ApiUser.class,
                new ApiUserMapper())
                .execute(1);
    }

    /**
     * The callback runs on the caller's thread before this method returns, with null as the Void
     * result. No email is sent.
     */
    @Override
    public void postForgotPassword(String email, NetworkCallback<Void> callback) {
        callback.onSuccess(null);
    }

    /**
     * A TypeToken for a plain class gives the same Type as ApiAppConfigurations.class. It is built
     * here only to match the list-based reads. The read task gets 2 rather than the 1 most reads
     * pass.
     */
    @Override
    public void appConfigurations(NetworkCallback<AppConfigurations> callback) {
        Type type = new TypeToken<ApiAppConfigurations>() {
        }.getType();
        ApiAppConfigurationMapper mapper = new ApiAppConfigurationMapper();
        new ReadJsonAsyncTask<ApiAppConfigurations, AppConfigurations>(context, callback,
                "appConfigurations.json", type, mapper)
                .execute(2);
    }

    /**
     * No session state is held here, so there is nothing to reset.
     */
    @Override
    public void logout() {

    }

    /**
     * The new configuration is ignored. Later reads still come from the same fixed files.
     */
    @Override
    public void onAppConfigurationChanged(AppConfigurations appConfigurations) {

    }

    /**
     * A TypeToken is needed because List<ApiFormField>.class cannot be written; erasure would lose
     * the element type Gson needs. ListMapper applies ApiFormFieldMapper to each element, turning
     * N ApiFormField entries into N FormField objects.
     */
    @Override
    public void getSignupForm(NetworkCallback<List<FormField>> callback) {
        Type type = new TypeToken<List<ApiFormField>>() {
        }.getType();
        ListMapper<ApiFormField, FormField> mapper = new ListMapper<ApiFormField, FormField>(
                new ApiFormFieldMapper()
        );
        new ReadJsonAsyncTask<List<ApiFormField>, List<FormField>>(context, callback,
                "signup_form.json", type, mapper)
                .execute(2);
    }

    /**
     * formDatas is never read. Every registration returns the user in register_local.json,
     * whatever was filled in.
     */
    @Override
    public void registerUser(Map<String, Object> formDatas, NetworkCallback<User> callback) {
        new ReadJsonAsyncTask<ApiUser, User>(context, callback,
                "register_local.json",
                ApiUser.class,
                new ApiUserMapper())
                .execute(1);
    }

    /**
     * Reads the same register_local.json as registerUser. The returned user ignores userId and
     * infos, so an update never shows the submitted values.
     */
    @Override
    public void updateUser(String userId, Map<String, Object> infos, NetworkCallback<User> callback) {
        new ReadJsonAsyncTask<ApiUser, User>(context, callback,
                "register_local.json",
                ApiUser.class,
                new ApiUserMapper())
                .execute(1);
    }

    /**
     * Answers true at once for any formId, without reading a file.
     */
    @Override
    public void getProfilingSubmissionProgression(String formId, NetworkCallback<Boolean> callback) {
        callback.onSuccess(true);
    }

    /**
     * Delivers null for any questionId. Callers must accept a null String.
     */
    @Override
    public void getLastProfilingSubmissionProgressionAppId(String questionId, NetworkCallback<String> callback) {
        callback.onSuccess(null);
    }

    /**
     * appendlLockedQuestion is ignored, so both settings return the same form list from
     * profiling_form.json.
     */
    @Override
    public void getProfilingForm(NetworkCallback<List<Form>> callback, boolean appendlLockedQuestion) {
        Type type = new TypeToken<List<ApiForm>>() {}.getType();
        ListMapper<ApiForm, Form> mapper = new ListMapper<ApiForm, Form>(
                new ApiFormMapper()
        );
        new ReadJsonAsyncTask<List<ApiForm>, List<Form>>(context, callback,
                "profiling_form.json", type, mapper)
                .execute(2);
    }

    /**
     * Collections.emptyList is immutable, so a callback that tries to add options to this list
     * gets UnsupportedOperationException.
     */
    @Override
    public void getProfilingFormFieldOptions(String optionsSourceId, Map<String, Object> excludedFields, NetworkCallback<List<FormFieldOption>> callback) {
        callback.onSuccess(Collections.<FormFieldOption>emptyList());
    }

    /**
     * Submission is dropped and success is reported immediately with a null Void.
     */
    @Override
    public void submitProfilingForm(Map<String, Object> formDatas, NetworkCallback<Void> callback) {
        callback.onSuccess(null);
    }

    /**
     * The ApiMember handed to the callback is null. Code reading fields of the updated member must
     * handle that.
     */
    @Override
    public void updateMemberFields(Map<String, Object> fieldDatas, NetworkCallback<ApiMember> callback) {
        callback.onSuccess(null);
    }

    /**
     * Same as submitProfilingForm: nothing is stored and success comes back synchronously.
     */
    @Override
    public void submitSignupAndProfilingForm(Map<String, Object> formDatas, NetworkCallback<Void> callback) {
        callback.onSuccess(null);
    }

    /**
     * Each ApiSponsorForm in sponsorforms.json is mapped one by one through ListMapper.
     */
    @Override
    public void getSponsorFormList(NetworkCallback<List<SponsorForm>> callback) {
        Type type = new TypeToken<List<ApiSponsorForm>>() {}.getType();
        ListMapper<ApiSponsorForm, SponsorForm> mapper = new ListMapper<ApiSponsorForm, SponsorForm>(
                new ApiSponsorFormMapper()
        );
        new ReadJsonAsyncTask<List<ApiSponsorForm>, List<SponsorForm>>(context, callback,
                "sponsorforms.json", type, mapper)
                .execute(2);
    }

    /**
     * Form data is discarded and success is reported at once.
     */
    @Override
    public void submitSponsorForm(Map<String, Object> formDatas, NetworkCallback<Void> callback) {
        callback.onSuccess(null);
    }

    /**
     * Category list comes from categories.json, mapped element by element with ApiCategoryMapper.
     */
    @Override
    public void getCategoryList(NetworkCallback<List<Category>> callback) {
        Type type = new TypeToken<List<ApiCategory>>() {
        }.getType();
        ListMapper<ApiCategory, Category> mapper = new ListMapper<ApiCategory, Category>(
                new ApiCategoryMapper()
        );
        new ReadJsonAsyncTask<List<ApiCategory>, List<Category>>(context, callback,
                "categories.json", type, mapper)
                .execute(1);
    }

    /**
     * Media list from medias.json, mapped element by element with ApiMediaMapper.
     */
    @Override
    public void getMediaList(NetworkCallback<List<Media>> callback) {
        Type type = new TypeToken<List<ApiMedia>>() {
        }.getType();
        ListMapper<ApiMedia, Media> mapper = new ListMapper<ApiMedia, Media>(
                new ApiMediaMapper()
        );
        new ReadJsonAsyncTask<List<ApiMedia>, List<Media>>(context, callback,
                "medias.json", type, mapper)
                .execute(1);
    }

    /**
     * No file is read. Every mediaId gives a null Media, so callers must not assume a result.
     */
    @Override
    public void getMedia(String mediaId, NetworkCallback<Media> callback) {
        callback.onSuccess(null);
    }

    /**
     * endsWith is case-sensitive and needs no dot. "a/b.png" and "a/bpng" both download, but
     * "a/b.PNG" and "a/b.jpg" do not. A null fileUrl throws NullPointerException here. For the
     * non-png branch success is reported without writing outputFile, so the file may not exist
     * afterwards.
     */
    @Override
    public void downloadFile(String fileUrl, File outputFile, NetworkCallback<Void> callback) {
        if (fileUrl.endsWith("png")) {
            retrofitManager.downloadFile(fileUrl, outputFile, callback);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * The id becomes part of the path. For example, postId "abc" reads "posts/abc.json", and a
     * null id reads "posts/null.json".
     */
    @Override
    public void getPost(String postId, NetworkCallback<Post> callback) {
        new ReadJsonAsyncTask<ApiPost, Post>(context, callback,
                "posts/" + postId + ".json",
                ApiPost.class,
                new ApiPostMapper())
                .execute(1);
    }

    /**
     * Post list from posts.json. Posts opened one by one via getPost come from separate files
     * under posts/ instead.
     */
    @Override
    public void getPostList(NetworkCallback<List<Post>> callback) {
        Type type = new TypeToken<List<ApiPost>>() {
        }.getType();
        ListMapper<ApiPost, Post> mapper = new ListMapper<ApiPost, Post>(
                new ApiPostMapper()
        );
        new ReadJsonAsyncTask<List<ApiPost>, List<Post>>(context, callback,
                "posts.json", type, mapper)
                .execute(1);
    }

    /**
     * Reads questions.json and maps each ApiQuestion to a Question.
     */
    @Override
    public void getQuestionList(NetworkCallback<List<Question>> callback) {
        Type type = new TypeToken<List<ApiQuestion>>() {
        }.getType();
        ListMapper<ApiQuestion, Question> mapper = new ListMapper<ApiQuestion, Question>(
                new ApiQuestionMapper()
        );
        new ReadJsonAsyncTask<List<ApiQuestion>, List<Question>>(context, callback,
                "questions.json", type, mapper)
                .execute(1);
    }

    /**
     * Same questions.json as getQuestionList, but no mapper is given, so the callback receives raw
     * ApiQuestion entities.
     */
    @Override
    public void getQuestionListSynchro(NetworkCallback<List<ApiQuestion>> networkCallback) {
        Type type = new TypeToken<List<ApiQuestion>>() {
        }.getType();
        new ReadJsonRawAsyncTask<List<ApiQuestion>>(context, networkCallback,
                "questions.json", type)
                .execute(1);
    }

    /**
     * Reads quizzes.json and maps each ApiQuiz to a Quiz.
     */
    @Override
    public void getQuizList(NetworkCallback<List<Quiz>> callback) {
        Type type = new TypeToken<List<ApiQuiz>>() {
        }.getType();
        ListMapper<ApiQuiz, Quiz> mapper = new ListMapper<ApiQuiz, Quiz>(
                new ApiQuizMapper()
        );
        new ReadJsonAsyncTask<List<ApiQuiz>, List<Quiz>>(context, callback,
                "quizzes.json", type, mapper)
                .execute(1);
    }

    /**
     * Unmapped twin of getQuizList: same quizzes.json, delivered as ApiQuiz entities.
     */
    @Override
    public void getQuizListSynchro(NetworkCallback<List<ApiQuiz>> networkCallback) {
        Type type = new TypeToken<List<ApiQuiz>>() {
        }.getType();
        new ReadJsonRawAsyncTask<List<ApiQuiz>>(context, networkCallback,
                "quizzes.json", type)
                .execute(1);
    }

    /**
     * A DataNetworkCallback only gets onContentNotModified and never onSuccess, so it keeps
     * whatever progressions it already has. Any other callback receives a fresh, mutable, empty
     * ArrayList.
     */
    @Override
    public void getProgressionList(NetworkCallback<List<Progression>> callback) {
        if (callback instanceof DataNetworkCallback) {
            ((DataNetworkCallback)callback).onContentNotModified();
        }
        else {
            callback.onSuccess(new ArrayList<Progression>());
        }
    }

    /**
     * Progression is not sent anywhere. Success is reported immediately.
     */
    @Override
    public void postOrPutProgression(Progression progression, NetworkCallback<Void> callback) {
        callback.onSuccess(null);
    }

    /**
     * The input list is ignored. The callback first gets an empty batch, then the completion
     * signal, so no progression is ever reported as accepted. onAllProgressionsProcessed is called
     * last so it still marks the end of processing.
     */
    @Override
    public void postProgressionList(List<Progression> progressionList, MultiProgressionCallback networkCallback) {
        networkCallback.onProgressionBatchSuccess(Collections.<Progression>emptyList());
        networkCallback.onAllProgressionsProcessed();
    }

    /**
     * Sponsor list from sponsorInfos.json, mapped per element by ApiSponsorMapper.
     */
    @Override
    public void getSponsorList(NetworkCallback<List<Sponsor>> callback) {
        Type type = new TypeToken<List<ApiSponsor>>() {
        }.getType();
        ListMapper<ApiSponsor, Sponsor> mapper = new ListMapper<ApiSponsor, Sponsor>(
                new ApiSponsorMapper()
        );
        new ReadJsonAsyncTask<List<ApiSponsor>, List<Sponsor>>(context, callback,
                "sponsorInfos.json", type, mapper)
                .execute(1);
    }

    /**
     * sponsorId is ignored. Every id yields the one sponsor in sponsorInfos_single.json, mapped
     * directly without a ListMapper.
     */
    @Override
    public void getSponsor(NetworkCallback<Sponsor> callback, String sponsorId) {
        Type type = new TypeToken<ApiSponsor>() {
        }.getType();
        ApiSponsorMapper mapper = new ApiSponsorMapper();
        new ReadJsonAsyncTask<ApiSponsor, Sponsor>(context, callback,
                "sponsorInfos_single.json", type, mapper)
                .execute(1);
    }

    /**
     * Uses multiSponsorInfos.json, a different file from getSponsorList, so the two lists can
     * differ.
     */
    @Override
    public void getMultiSponsorList(NetworkCallback<List<Sponsor>> callback) {
        Type type = new TypeToken<List<ApiSponsor>>() {
        }.getType();
        ListMapper<ApiSponsor, Sponsor> mapper = new ListMapper<ApiSponsor, Sponsor>(
                new ApiSponsorMapper()
        );
        new ReadJsonAsyncTask<List<ApiSponsor>, List<Sponsor>>(context, callback,
                "multiSponsorInfos.json", type, mapper)
                .execute(1);
    }

    /**
     * This is the Retrofit Callback, not NetworkCallback. onResponse gets null for both the Call
     * and the Response, so handlers here must accept both being null.
     */
    @Override
    public void postMultiSponsorList(List<String> sponsorIds, Callback<Void> callback) {
        callback.onResponse(null, null);
    }

    /**
     * Event list from events.json through ApiEventMapper for each element.
     */
    @Override
    public void getEventList(NetworkCallback<List<Event>> callback) {
        Type type = new TypeToken<List<ApiEvent>>() {
        }.getType();
        ListMapper<ApiEvent, Event> mapper = new ListMapper<ApiEvent, Event>(
                new ApiEventMapper()
        );
        new ReadJsonAsyncTask<List<ApiEvent>, List<Event>>(context, callback,
                "events.json", type, mapper)
                .execute(1);
    }

    /**
     * Application catalog from catalogApps.json, each ApiApplicationDescription mapped to an
     * ApplicationDescription.
     */
    @Override
    public void getApplicationList(NetworkCallback<List<ApplicationDescription>> callback) {
        Type type = new TypeToken<List<ApiApplicationDescription>>() {
        }.getType();
        ListMapper<ApiApplicationDescription, ApplicationDescription> mapper = new ListMapper<ApiApplicationDescription, ApplicationDescription>(
                new ApiApplicationDescriptionMapper()
        );
        new ReadJsonAsyncTask<List<ApiApplicationDescription>, List<ApplicationDescription>>(context, callback,
                "catalogApps.json", type, mapper)
                .execute(1);
    }

    @Override
    public void getUser(String memberId, NetworkCallback<User> callback) {

    }

    @Override
    public void getMember(String memberId, NetworkCallback<ApiMember> callback) {

    }

    /**
     * Each user has their own file. For example, userId "42" reads "members/42.json", which
     * ApiMemberMapper turns into UserInfos.
     */
    @Override
    public void getUserInfos(String userId, NetworkCallback<UserInfos> callback) {
        new ReadJsonAsyncTask<ApiMember, UserInfos>(context, callback,
                "members/" + userId + ".json",
                ApiMember.class, new ApiMemberMapper())
                .execute(1);
    }

    /**
     * Member levels from memberLevels.json, each ApiMemberLevel mapped to a UserLevel.
     */
    @Override
    public void getUserLevelList(NetworkCallback<List<UserLevel>> callback) {
        Type type = new TypeToken<List<ApiMemberLevel>>() {}.getType();
        ListMapper<ApiMemberLevel, UserLevel> mapper = new ListMapper<ApiMemberLevel, UserLevel>(
                new ApiMemberLevelMapper()
        );
        new ReadJsonAsyncTask<List<ApiMemberLevel>, List<UserLevel>>(context, callback,
                "memberLevels.json", type, mapper)
                .execute(1);
    }

    /**
     * Goals from goals.json, each ApiGoal mapped to a UserGoal.
     */
    @Override
    public void getUserGoalList(NetworkCallback<List<UserGoal>> callback) {
        Type type = new TypeToken<List<ApiGoal>>() {}.getType();
        ListMapper<ApiGoal, UserGoal> mapper = new ListMapper<ApiGoal, UserGoal>(
                new ApiGoalMapper()
        );
        new ReadJsonAsyncTask<List<ApiGoal>, List<UserGoal>>(context, callback,
                "goals.json", type, mapper)
                .execute(1);
    }

    /**
     * ApiCoachingStatsListMapper takes the whole list rather than being wrapped in ListMapper, so
     * list-level mapping is left to that class.
     */
    @Override
    public void getCoachingStats(NetworkCallback<List<CoachingDayStats>> callback) {
        Type type = new TypeToken<List<ApiCoachingStats>>() {}.getType();
        ApiCoachingStatsListMapper mapper = new ApiCoachingStatsListMapper();
        new ReadJsonAsyncTask<List<ApiCoachingStats>, List<CoachingDayStats>>(context, callback,
                "coachingstats.json", type, mapper)
                .execute(1);
    }

    @Override
    public void getCoachingObjectiveList(NetworkCallback<List<CoachingObjective>> networkCallback) {}

    /**
     * The JSON holds a list of profile fields, but the callback receives one UserProfile.
     * ApiProfileFieldListMapper folds the whole list into that single object.
     */
    @Override
    public void getUserProfile(NetworkCallback<UserProfile> callback) {
        Type type = new TypeToken<List<ApiProfileField>>() {
        }.getType();
        ApiProfileFieldListMapper mapper = new ApiProfileFieldListMapper();
        new ReadJsonAsyncTask<List<ApiProfileField>, UserProfile>(context, callback,
                "profile.json", type, mapper)
                .execute(1);
    }

    @Override
    public void postCoachingStats(CoachingDayStats dayStats, NetworkCallback<Void> callback) {}

    /**
     * Podcasts from podcasts.json, mapped by the list-level ApiPodcastListMapper rather than a
     * ListMapper.
     */
    @Override
    public void getPodcast(NetworkCallback<List<Podcast>> callback) {
        Type type = new TypeToken<List<ApiPodcast>>() {
        }.getType();
        ApiPodcastListMapper mapper = new ApiPodcastListMapper();
        new ReadJsonAsyncTask<List<ApiPodcast>, List<Podcast>>(context, callback,
                "podcasts.json", type, mapper)
                .execute(1);
    }

    @Override
    public void addPodcast(PodcastToSynchonize podcastToSynchonize, Callback<ApiPodcast> networkCallback) {

    }

    @Override
    public void removePodcast(PodcastToSynchonize podcastToSynchonize, Callback<Void> networkCallback) {

    }

    /**
     * Favorites from favorites.json, mapped by the list-level ApiFavoriteListMapper.
     */
    @Override
    public void getFavorite(NetworkCallback<List<Favorite>> callback) {
        Type type = new TypeToken<List<ApiFavorite>>() {
        }.getType();
        ApiFavoriteListMapper mapper = new ApiFavoriteListMapper();
        new ReadJsonAsyncTask<List<ApiFavorite>, List<Favorite>>(context, callback,
                "favorites.json", type, mapper)
                .execute(1);
    }

    @Override
    public void addFavorite(FavoriteToSynchronize favoriteToSynchronize, Callback<ApiFavorite> networkCallback) {

    }

    @Override
    public void removeFavorite(FavoriteToSynchronize favoriteToSynchronize, Callback<Void> networkCallback) {

    }

    /**
     * Jobs from jobs.json, each mapped by ApiJobMapper. Like the form and configuration reads,
     * this task gets 2 instead of 1.
     */
    @Override
    public void getJobs(NetworkCallback<List<Job>> callback) {
        Type type = new TypeToken<List<ApiJob>>() {
        }.getType();
        ListMapper<ApiJob, Job> mapper = new ListMapper<ApiJob, Job>(
                new ApiJobMapper()
        );
        new ReadJsonAsyncTask<List<ApiJob>, List<Job>>(context, callback,
                "jobs.json", type, mapper)
                .execute(2);
    }

    /**
     * Nothing is cached here, so the content passed in is dropped, and invalidate and
     * discardContentCache below have nothing to remove.
     */
    @Override
    public void storeContentCache(String cacheContent, DataCallType requestType) {

    }

    @Override
    public void invalidate(DataCallType requestType) {

    }

    @Override
    public void discardContentCache() {

    }
}
