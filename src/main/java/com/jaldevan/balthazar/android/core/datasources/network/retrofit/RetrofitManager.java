/*
 * Serves every network read and write of the app through one shared Retrofit client, with OkHttp
 * interceptors, an authenticator and three service interfaces. Most methods build a service call
 * and enqueue it with RetrofitCallbak or RetrofitRawCallbak. That callback gets the session
 * manager, optionally the MD5 storage and a DataCallType, and a mapper that turns API entities
 * into models. In bundle mode several list methods first read a packaged JSON file, filtered by
 * member values, and send the prepared call only when that read fails. Degraded mode skips
 * progression traffic, and large progression uploads go out in sequential batches.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldevan.balthazar.android.core.datasources.MultiProgressionCallback;
import com.jaldevan.balthazar.android.core.datasources.bundle.BundleContentFilterUtils;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.ApiApplicationDescription;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiCategory;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiJob;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPost;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuestion;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiQuiz;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiForgotPasswordRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiLoginRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiMultiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingStats;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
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
import com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite.ApiFavoriteToSynchronizeInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormFieldMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormFieldOptionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.forms.ApiSponsorFormMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.job.ApiJobMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast.ApiPodcastListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast.ApiPodcastToSynchronizeInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiLastProfilingProgressionAppIdMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiProfilingProgressionMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiProgressionInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.progression.ApiProgressionListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.sponsors.ApiSponsorMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.stats.ApiCoachingObjectiveMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.stats.ApiCoachingStatsInverseMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.stats.ApiCoachingStatsListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiGoalMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberLevelMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiMemberMapper;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.user.ApiProfileFieldListMapper;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorDeserializer;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiSponsorFormDeserializer;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.gson.ApiUserDeserializer;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.logansquare.CustomLoganSquareConverterFactory;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.DataService;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.LoginService;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.UserAgentInterceptor;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.services.UserService;
import com.jaldevan.balthazar.android.core.mappers.FilteredListMapper;
import com.jaldevan.balthazar.android.core.mappers.ListMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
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
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.CollectionsUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Query data from network using Retrofit.
 *
 */
public class RetrofitManager implements NetworkManager {

    public static final String JSON_MD5_HEADER_NAME = "X-Json-MD5";
    /**
     * Fixed browser-style user-agent string given to PRDownloader at initialization. It applies
     * only to file downloads; Retrofit requests go through the separate UserAgentInterceptor
     * instead.
     */
    private static final String USER_AGENT_DOWNLOADER = "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 6P Build/MMB29P) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.83 Mobile Safari/537.36";
    /**
     * Upper bound on progression batch size. postProgressionList uses the smaller of this and
     * multiProgressionsLimit, so a server-provided limit can lower the batch size but never raise
     * it above this value.
     */
    private static final int MAX_MULTI_PROGRESSIONS_LIMIT = 500;

    private static final boolean DEBUG = false;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance rather than a partly constructed one.
     */
    private static volatile RetrofitManager instance;

    /**
     * Built once per instance. Its base URL is also the value getInstance compares against to
     * decide whether the singleton must be rebuilt.
     */
    private final Retrofit retrofit;

    /**
     * Holds one stored JSON hash per DataCallType. List calls read it when they build the request;
     * storeContentCache, invalidate and discardContentCache write or delete entries.
     */
    private final RetrofitMd5Storage md5Storage;

    final LoginService loginService;

    private final DataService dataService;

    private final UserService userService;

    /**
     * Shared with every callback, the API-key interceptor and the authenticator. Here it also
     * supplies the member id and app id stamped on progression uploads, and the source of member
     * values for bundle filtering.
     */
    private final UserSessionManager userSessionManager;

    /**
     * Read each time a bundle-capable list method runs, so a change through setBundleMode affects
     * only calls made afterwards, not requests already in flight.
     */
    private boolean isBundleModeEnabled = false;

    /**
     * Kept as the application context so the singleton does not hold a short-lived caller context.
     * It is handed to the bundle-reading tasks.
     */
    private Context context;
    /**
     * Assigned inside createRetrofitClient during construction. The token setters and
     * setBundleMode reach the live interceptor through this field.
     */
    private ApiKeyInterceptor apiKeyInterceptor;
    private UserAgentInterceptor userAgentInterceptor;
    /**
     * When true, progression reads return an empty list and progression writes are skipped without
     * any request being built.
     */
    private boolean isDegradedModeEnabled;

    /**
     * Starts at MAX_MULTI_PROGRESSIONS_LIMIT and changes only through onAppConfigurationChanged
     * with a positive value.
     */
    private int multiProgressionsLimit;

    /**
     * Cached member values used to filter bundle content. Null means not computed yet;
     * getFilterMemberValues then derives them from the session. submitProfilingForm overwrites the
     * map and clearFilterMemberValues resets it.
     */
    private Map<String, List<String>> filterMemberValues;

    /**
     * Order matters here. Context, session manager and MD5 storage are set before
     * createRetrofitClient, which reads userSessionManager for the interceptor and authenticator.
     * The services can only be created once retrofit exists.
     */
    private RetrofitManager(Context context, UserSessionManager userSessionManager, String baseUrl, String currentTokenKey, String originalTokenKey) {
        this.context = context.getApplicationContext();
        this.userSessionManager = userSessionManager;
        this.md5Storage = new RetrofitMd5Storage(context.getApplicationContext());
        this.retrofit = createRetrofitClient(baseUrl, currentTokenKey, originalTokenKey);
        // All three service interfaces come from the same Retrofit client, so they share its
        // interceptors, authenticator and converters.
        this.dataService = this.retrofit.create(DataService.class);
        this.loginService = this.retrofit.create(LoginService.class);
        this.userService = this.retrofit.create(UserService.class);
        this.multiProgressionsLimit = MAX_MULTI_PROGRESSIONS_LIMIT;
        // A failing downloader setup is only logged. The instance stays usable for Retrofit calls,
        // and downloadFile has its own try block around starting a download.
        try {
            PRDownloader.initialize(context, PRDownloaderConfig.newBuilder()
                    .setDatabaseEnabled(false)
                    .setUserAgent(USER_AGENT_DOWNLOADER)
                    .build());
        } catch (Exception e) {
            Timber.e("Could not init PRDownloader");
        }
    }

    /**
     * Returns the shared instance. A new one is built on first use, or when baseUrl differs from
     * the current client's base URL; otherwise the context, session manager and tokens passed in
     * are ignored. The check is repeated inside the lock so that two threads passing the first
     * check together create only one instance. A replacement starts with bundle and degraded mode
     * off and its own interceptors, so earlier settings do not carry over.
     */
    public static RetrofitManager getInstance(Context context, UserSessionManager userSessionManager, String baseUrl, String currentTokenKey, String originalTokenKey) {
        // Compares against the string form of the built base URL. A baseUrl spelled differently
        // from how Retrofit reports it builds a fresh client on every call.
        if (instance == null || !baseUrl.equals((instance.retrofit.baseUrl().url().toString()))) {
            synchronized (RetrofitManager.class) {
                if (instance == null || !baseUrl.equals(instance.retrofit.baseUrl().url().toString())) {
                    instance = new RetrofitManager(context, userSessionManager, baseUrl, currentTokenKey, originalTokenKey);
                }
            }
        }

        return instance;
    }

    @Override
    public void setAppBasicAuthentToken(String currentAppBasicAuthToken) {
        // The token is handed to this instance's interceptor rather than stored here. An instance
        // later created by getInstance starts again from the constructor tokens.
        if (this.apiKeyInterceptor != null) {
            this.apiKeyInterceptor.setCurrentAppBasicAuthToken(currentAppBasicAuthToken);
        }
    }

    @Override
    public void setParentAppBasicAuthentToken(String basicAuthToken) {
        // Same forwarding as above, this time for the parent application's token.
        if (this.apiKeyInterceptor != null) {
            this.apiKeyInterceptor.setOriginalBasicAuthToken(basicAuthToken);
        }
    }

    /**
     * Builds the HTTP stack and, as a side effect, assigns apiKeyInterceptor and
     * userAgentInterceptor, which later setters depend on. It must run after userSessionManager is
     * set, because both the API-key interceptor and the authenticator receive it.
     */
    private Retrofit createRetrofitClient(String baseUrl, String currentAppBasicAuthToken, String originalBasicAuthToken) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but logs nothing. Raising the
        // level is the only change needed to see traffic.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);


        // Add interceptor to log request / response
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        // As a network interceptor it sees each request after the application interceptors below
        // have modified it.
        okHttpClientBuilder.addNetworkInterceptor(loggingInterceptor);
        this.apiKeyInterceptor = new ApiKeyInterceptor(userSessionManager, currentAppBasicAuthToken, originalBasicAuthToken);
        this.userAgentInterceptor = new UserAgentInterceptor();
        // Application interceptors run in the order added, so the user-agent interceptor handles
        // each request before the API-key interceptor does.
        okHttpClientBuilder.addInterceptor(userAgentInterceptor);
        okHttpClientBuilder.addInterceptor(apiKeyInterceptor);
        // The authenticator receives this manager while the constructor is still running. OkHttp
        // consults it when a response answers 401.
        okHttpClientBuilder.authenticator(new RetrofitAuthenticator(this, userSessionManager));
        // Both read and connect time out after 60 seconds. The read timeout limits each wait for
        // data, not the total length of a response.
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();


        // Init custom deserializers
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ApiSponsor.class, new ApiSponsorDeserializer())
                .registerTypeAdapter(ApiSponsorForm.class, new ApiSponsorFormDeserializer())
                .registerTypeAdapter(ApiUser.class, new ApiUserDeserializer())
                .create();

        // Retrofit asks converter factories in the order they are added. The LoganSquare factory
        // gets first pick, and Gson, which accepts any type, must stay last or it would take every
        // type first.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(CustomLoganSquareConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    /**
     * Connection
     */

    @Override
    public void loginWithEmail(String email, String password, NetworkCallback<User> callback) {
        // Login calls pass a null call type, so the response is not tied to any stored hash.
        // ApiUserMapper turns the returned ApiUser into a User for the callback.
        this.loginService.login(new ApiLoginRequest(email, password)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiUserMapper()));
    }

    @Override
    public void loginWithFacebook(String facebookId, String accessToken, NetworkCallback<User> callback) {
        this.loginService.loginFacebook(facebookId, accessToken).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiUserMapper()));
    }

    @Override
    public void loginWithGoogle(String accessToken, NetworkCallback<User> callback) {
        this.loginService.loginGoogle(accessToken).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiUserMapper()));
    }

    @Override
    public void logout() {
        // Fire-and-forget: both outcomes are ignored, so callers get no signal on whether the
        // server request succeeded.
        this.loginService.logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    @Override
    public void appConfigurations(NetworkCallback<AppConfigurations> callback) {
        // Fetches app configurations without a stored hash. The mapped result is what callers
        // later pass to onAppConfigurationChanged.
        this.loginService.appConfigurations().enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiAppConfigurationMapper()));
    }

    @Override
    public void postForgotPassword(String email, NetworkCallback<Void> callback) {
        // A null mapper is passed because the response body is Void. Callers only learn success or
        // failure.
        this.loginService.postForgotPassword(new ApiForgotPasswordRequest(email)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, null));
    }

    /**
     * Register new member
     */

    @Override
    public void getSignupForm(final NetworkCallback<List<FormField>> callback) {
        // The call is built before the branch so the bundle fallback can enqueue the same prepared
        // request. A Retrofit Call can be enqueued only once, and here it is enqueued on at most
        // one path.
        final Call<List<ApiFormField>> call = this.loginService.getSignUpForm();
        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ListMapper<>(new ApiFormFieldMapper())));
        } else {
            // The TypeToken captures the generic List<ApiFormField> type, which a class literal
            // cannot express, so the bundle reader can parse the whole file as a list.
            Type type = new TypeToken<List<ApiFormField>>() {
            }.getType();
            ListMapper<ApiFormField, FormField> mapper = new ListMapper<>(new ApiFormFieldMapper());

            // In bundle mode the form comes from signup-form.json without member filtering. Only
            // onReadBundleFileError triggers the network request, which uses the same mapper as
            // the online path.
            new ReadBundleJsonRXTask<List<ApiFormField>, List<FormField>>(context, new ReadBundleFileCallback<List<FormField>>(callback) {
                @Override
                void onReadBundleFileError() {
                    call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ListMapper<>(new ApiFormFieldMapper())));
                }
            }, "signup-form.json", type, mapper).start();
        }
    }

    @Override
    public void registerUser(Map<String, Object> data, NetworkCallback<User> callback) {
        // The registration data map is sent as given, and the created account comes back as a User
        // through ApiUserMapper.
        this.loginService.registerLocal(data).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiUserMapper()));
    }

    /**
     * Update current member
     */

    @Override
    public void updateUser(String userId, Map<String, Object> data, NetworkCallback<User> callback) {
        // Sends the changed fields for userId, and maps the returned user back into a User model.
        this.userService.updateUser(userId, data).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiUserMapper()));
    }

    /**
     * Profiling
     */

    @Override
    public void getProfilingSubmissionProgression(String appId, NetworkCallback<Boolean> callback) {
        // Both profiling progression methods fetch the same list for appId and differ only in the
        // mapper. This one reduces the list to a Boolean; the next one reduces it to an app id
        // string.
        this.loginService.getProfilingProgressionList(appId).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiProfilingProgressionMapper()));
    }

    @Override
    public void getLastProfilingSubmissionProgressionAppId(String appId, NetworkCallback<String> callback) {
        this.loginService.getProfilingProgressionList(appId).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiLastProfilingProgressionAppIdMapper()));
    }

    @Override
    public void getProfilingForm(final NetworkCallback<List<Form>> callback, boolean useNetwork) {
        // Unlike the other bundle-capable methods, the choice here comes from useNetwork, not
        // isBundleModeEnabled. Passing false reads profiling.json even when bundle mode is off.
        // The call type goes to the callback, although no stored hash is sent with the request.
        final DataCallType dataCallType = DataCallType.PROFILING_FORM;
        final Call<List<ApiForm>> call = this.loginService.getProfilingForm();
        if (useNetwork) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiFormMapper())));
        } else {
            Type type = new TypeToken<List<ApiForm>>() {
            }.getType();
            ListMapper<ApiForm, Form> mapper = new ListMapper<>(new ApiFormMapper());

            new ReadBundleJsonRXTask<List<ApiForm>, List<Form>>(context, new ReadBundleFileCallback<List<Form>>(callback) {
                @Override
                void onReadBundleFileError() {
                    call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiFormMapper())));
                }
            }, "profiling.json", type, mapper).start();
        }
    }

    @Override
    public void getProfilingFormFieldOptions(String fieldDataUrl, Map<String, Object> fieldDataParams, NetworkCallback<List<FormFieldOption>> callback) {
        // Drops one trailing slash from the base URL because fieldDataUrl is appended as is. For a
        // base ending in "api/" and the path "/options", the result ends in "api/options" rather
        // than "api//options". A path without a leading slash would be joined straight onto the
        // last segment.
        String baseUrl = retrofit.baseUrl().url().toString();
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        String fullUrl = baseUrl + fieldDataUrl;
        this.loginService.getProfilingFormFieldOptions(fullUrl, fieldDataParams).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ListMapper<>(new ApiFormFieldOptionMapper())));
    }

    @Override
    public void submitProfilingForm(Map<String, Object> data, final NetworkCallback<Void> callback) {
        final Call<Void> call = this.loginService.submitProfilingForm(data);
        // Member values are taken from the submitted answers before the request goes out. Bundle
        // filtering uses them at once, even if the submission later fails.
        filterMemberValues = BundleContentFilterUtils.getUserMemberValues(data);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, null));
    }

    @Override
    public void updateMemberFields(Map<String, Object> data, NetworkCallback<ApiMember> callback) {
        // The callback is typed on the API entity ApiMember rather than a model class, and no
        // mapper is given.
        this.userService.updateMemberProfile(data).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, null));
    }

    @Override
    public void submitSignupAndProfilingForm(Map<String, Object> data, NetworkCallback<Void> callback) {
        // Passes null instead of md5Storage, unlike the neighbouring form submissions, along with
        // a null call type and mapper.
        this.loginService.submitSignupAndProfilingForm(data).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null, callback, null));
    }

    @Override
    public void getSponsorFormList(NetworkCallback<List<SponsorForm>> callback) {
        DataCallType dataCallType = DataCallType.SPONSOR_FORMS;
        // The stored hash for SPONSOR_FORMS goes with the request, and the same call type goes to
        // the callback. Every hash-aware list method below repeats this pairing.
        Call<List<ApiSponsorForm>> apiCall = this.dataService.listSponsorForms(this.md5Storage.getJsonMd5(dataCallType));
        apiCall.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiSponsorFormMapper())));
    }

    @Override
    public void submitSponsorForm(Map<String, Object> data, NetworkCallback<Void> callback) {
        this.dataService.submitSponsorForm(data).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, null));
    }

    /**
     * Data
     */

    @Override
    public void getCategoryList(final NetworkCallback<List<Category>> callback) {
        final DataCallType dataCallType = DataCallType.CATEGORIES;
        // The hash-carrying call is prepared even in bundle mode, where it is sent only if
        // category.json cannot be read.
        final Call<List<ApiCategory>> call = this.dataService.listCategories(md5Storage.getJsonMd5(dataCallType));
        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiCategoryMapper())));
        } else {
            final Type type = new TypeToken<List<ApiCategory>>() {
            }.getType();
            // Bundle content goes through FilteredListMapper with the member values, computed now,
            // before the file is read. The network fallback below uses a plain ListMapper, so its
            // categories are not member-filtered.
            final FilteredListMapper<ApiCategory, Category> mapper = new FilteredListMapper<>(new ApiCategoryMapper(), getFilterMemberValues());

            new ReadBundleJsonRXTask<List<ApiCategory>, List<Category>>(context, new ReadBundleFileCallback<List<Category>>(callback) {
                @Override
                void onReadBundleFileError() {
                    call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiCategoryMapper())));
                }
            }, "category.json", type, mapper).start();
        }
    }

    @Override
    public void getMediaList(NetworkCallback<List<Media>> callback) {
        DataCallType dataCallType = DataCallType.MEDIAS;
        // The media list has no bundle branch; it always goes to the network with the stored
        // MEDIAS hash.
        this.dataService.listMedias(md5Storage.getJsonMd5(dataCallType)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiMediaMapper())));
    }

    @Override
    public void getMedia(String mediaRemoteId, NetworkCallback<Media> callback) {
        // A single media fetch carries no stored hash and no call type.
        this.dataService.getMedia(mediaRemoteId).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiMediaMapper()));
    }

    @Override
    public void downloadFile(final String downloadUrl, File file, final NetworkCallback<Void> callback) {
        // Without a file that has both a parent directory and a name there is nowhere to write.
        // The method then returns and the callback is not called.
        if (file == null || file.getParent() == null || file.getName() == null) {
            return;
        }
        try {
            // PRDownloader writes into the file's parent directory under the file's name. Success
            // reports null, and both failure paths report onError(null), so the cause shows up
            // only in the log.
            PRDownloader.download(downloadUrl, file.getParent(), file.getName())
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            callback.onError(null);
                            // The server message, when present, is only logged.
                            Timber.w("Download failed for " + downloadUrl + ", cause = " + (error != null ? error.getServerErrorMessage() : " ? "));
                        }
                    });
        } catch (Exception e) {
            callback.onError(null);
            Timber.e("Could not start download request for failed for %s", downloadUrl);
        }
    }

    @Override
    public void getPost(String remoteId, NetworkCallback<Post> callback) {
        // A single post is fetched by remote id without a stored hash, and ApiPostMapper converts
        // it.
        Call<ApiPost> call = this.dataService.getPost(remoteId);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiPostMapper()));
    }

    @Override
    public void getPostList(final NetworkCallback<List<Post>> callback) {
        final DataCallType dataCallType = DataCallType.POSTS;
        // As with categories, the request carries the stored POSTS hash, but in bundle mode it
        // goes out only if post.json fails.
        final Call<List<ApiPost>> call = this.dataService.listPosts(md5Storage.getJsonMd5(dataCallType));
        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiPostMapper())));
        } else {

            // Filter values are fetched once when the mapper is built, so every post from the file
            // is checked against the same map.
            final FilteredListMapper<ApiPost, Post> mapper = new FilteredListMapper<>(new ApiPostMapper(), getFilterMemberValues());

            // Posts use ReadFasterBundleJsonRXTask, which takes the element class ApiPost instead
            // of a list Type, unlike the TypeToken-based reader used for categories.
            new ReadFasterBundleJsonRXTask<ApiPost, List<Post>>(context, new ReadBundleFileCallback<List<Post>>(callback) {
                @Override
                void onReadBundleFileError() {
                    call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiPostMapper())));
                }
            }, "post.json", mapper, ApiPost.class).start();

        }
    }

    @Override
    public void getQuestionList(NetworkCallback<List<Question>> callback) {
        DataCallType dataCallType = DataCallType.QUESTIONS;
        // This question list has no bundle branch; it always goes to the network with the stored
        // hash.
        Call<List<ApiQuestion>> call = this.dataService.listQuestions(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiQuestionMapper())));
    }

    @Override
    public void getQuestionListSynchro(final NetworkCallback<List<ApiQuestion>> callback) {
        // Returns raw ApiQuestion entities. Online it uses RetrofitRawCallbak, which takes no
        // mapper. In bundle mode the reader gets a null mapper, and the filtering happens in the
        // anonymous callback instead.
        final DataCallType dataCallType = DataCallType.QUESTIONS;
        final Call<List<ApiQuestion>> call = this.dataService.listQuestions(md5Storage.getJsonMd5(dataCallType));

        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitRawCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback));
        } else {

            new ReadFasterBundleJsonRXTask<ApiQuestion, List<ApiQuestion>>(context, new NetworkCallback<List<ApiQuestion>>() {
                @Override
                public void onSuccess(List<ApiQuestion> result) {
                    // Each entity is kept only if shouldKeepContent accepts it for the current
                    // member values. A file whose entries are all rejected yields an empty list,
                    // still reported as success.
                    final List<ApiQuestion> filteredList = new ArrayList<>();
                    if (result != null) {
                        for (ApiQuestion entity : result) {
                            // getFilterMemberValues runs per entity, but after the first call it
                            // returns the cached map, so the loop does not recompute it.
                            if (BundleContentFilterUtils.shouldKeepContent(entity, getFilterMemberValues())) {
                                filteredList.add(entity);
                            }
                        }
                        callback.onSuccess(filteredList);
                    } else {
                        // A null result from the reader is reported as an error with no detail.
                        callback.onError(null);
                    }
                }

                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                    // Only the ERROR_BUNDLE_FILE code, matched ignoring case, falls back to the
                    // network. Any other error, including a null one, goes straight to the caller.
                    if (error != null && "ERROR_BUNDLE_FILE".equalsIgnoreCase(error.error())) {
                        call.enqueue(new RetrofitRawCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback));
                    } else {
                        callback.onError(error);
                    }
                }
            }, "question.json", null, ApiQuestion.class).start();
        }
    }

    @Override
    public void getQuizList(final NetworkCallback<List<Quiz>> callback) {
        final DataCallType dataCallType = DataCallType.QUIZZES;
        final Call<List<ApiQuiz>> call = this.dataService.listQuizzes(md5Storage.getJsonMd5(dataCallType));
        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiQuizMapper())));
        } else {

            // Filter values are computed once when the mapper is built. The fallback below maps
            // with a plain ListMapper, so network quizzes are not filtered here.
            final FilteredListMapper<ApiQuiz, Quiz> mapper = new FilteredListMapper<>(new ApiQuizMapper(), getFilterMemberValues());

            new ReadFasterBundleJsonRXTask<ApiQuiz, List<Quiz>>(context, new ReadBundleFileCallback<List<Quiz>>(callback) {
                @Override
                void onReadBundleFileError() {
                    call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiQuizMapper())));
                }
            }, "quiz.json", mapper, ApiQuiz.class).start();
        }
    }

    @Override
    public void getQuizListSynchro(final NetworkCallback<List<ApiQuiz>> callback) {
        // Same structure as getQuestionListSynchro, with ApiQuiz. Both quiz methods read the same
        // quiz.json bundle file.
        final DataCallType dataCallType = DataCallType.QUIZZES;
        final Call<List<ApiQuiz>> call = this.dataService.listQuizzes(md5Storage.getJsonMd5(dataCallType));
        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitRawCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback));
        } else {

            new ReadFasterBundleJsonRXTask<ApiQuiz, List<ApiQuiz>>(context, new NetworkCallback<List<ApiQuiz>>() {
                @Override
                public void onSuccess(List<ApiQuiz> result) {
                    final List<ApiQuiz> filteredList = new ArrayList<>();
                    if (result != null) {
                        for (ApiQuiz entity : result) {
                            if (BundleContentFilterUtils.shouldKeepContent(entity, getFilterMemberValues())) {
                                filteredList.add(entity);
                            }
                        }
                        callback.onSuccess(filteredList);
                    } else {
                        callback.onError(null);
                    }
                }

                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                    if (error != null && "ERROR_BUNDLE_FILE".equalsIgnoreCase(error.error())) {
                        call.enqueue(new RetrofitRawCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback));
                    } else {
                        callback.onError(error);
                    }
                }
            }, "quiz.json", null, ApiQuiz.class).start();
        }
    }

    @Override
    public void getProgressionList(NetworkCallback<List<Progression>> callback) {
        // In degraded mode the caller gets an empty list as a success with no request made, so it
        // cannot tell this apart from a server that returned nothing.
        if (!isDegradedModeEnabled) {
            DataCallType dataCallType = DataCallType.PROGRESSION;
            this.dataService.listProgression(md5Storage.getJsonMd5(dataCallType)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ApiProgressionListMapper()));
        } else {
            callback.onSuccess(new ArrayList<>());
        }
    }

    @Override
    public void postOrPutProgression(Progression progression, NetworkCallback<Void> callback) {
        // One Progression can map to several ApiProgression entries. Each entry is stamped with
        // the logged member and current app id and sent on its own with the same callback, so the
        // callback may run once per entry. In degraded mode, or when nothing maps, no request is
        // made and the callback is not called.
        if (!isDegradedModeEnabled) {
            final List<ApiProgression> apiProgressionList = new ApiProgressionInverseMapper().map(progression);
            if (apiProgressionList != null && !apiProgressionList.isEmpty()) {
                final int countProgression = apiProgressionList.size();
                for (int i = 0; i < countProgression; i++) {
                    final ApiProgression apiProgression = apiProgressionList.get(i);
                    // Member and app id come from the session at send time and overwrite whatever
                    // the mapper set.
                    apiProgression.member = userSessionManager.getLoggedMemberId();
                    apiProgression.appId = userSessionManager.getCurrentAppId();

                    postOrPutSingleProgression(apiProgression, callback);
                }
            }
        }
    }

    @Override
    public void postProgressionList(List<Progression> progressionList, final MultiProgressionCallback callback) {
        // Flattens all mapped entries into one list and stamps member and app id on each. A lone
        // entry goes through postOrPutSingleProgression; more than one is partitioned into batches
        // that doSendChunckProgression sends one after another. When nothing maps, no callback
        // method runs.
        if (!isDegradedModeEnabled) {
            final List<ApiProgression> apiProgressionList = new ArrayList<>();
            if (progressionList != null) {
                final ApiProgressionInverseMapper mapper = new ApiProgressionInverseMapper();
                for (int i = 0, count = progressionList.size(); i < count; i++) {
                    final List<ApiProgression> apiProgressions = mapper.map(progressionList.get(i));
                    // Progressions that map to null are skipped rather than failing the whole
                    // list.
                    if (apiProgressions != null) {
                        apiProgressionList.addAll(apiProgressions);
                    }
                }
            }
            if (!apiProgressionList.isEmpty()) {
                // Session values are read once and shared by every entry in this upload.
                String memberId = userSessionManager.getLoggedMemberId();
                String appId = userSessionManager.getCurrentAppId();
                for (ApiProgression apiProgression : apiProgressionList) {
                    apiProgression.member = memberId;
                    apiProgression.appId = appId;
                }
                // A single entry goes through the post-or-put path, so an entry with an id is
                // updated with PUT. In the batch path every entry is posted through
                // postProgressionList whatever its id. Both paths report a batch result followed
                // by onAllProgressionsProcessed.
                if (apiProgressionList.size() == 1) {
                    postOrPutSingleProgression(apiProgressionList.get(0), new NetworkCallback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            callback.onProgressionBatchSuccess(toProgressionList(apiProgressionList));
                            callback.onAllProgressionsProcessed();
                        }

                        @Override
                        public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                            callback.onProgressionBatchError(toProgressionList(apiProgressionList), error);
                            callback.onAllProgressionsProcessed();
                        }
                    });
                } else {
                    try {
                        // Break the received progression list into multiple batches
                        final int batchLimit = Math.min(MAX_MULTI_PROGRESSIONS_LIMIT, multiProgressionsLimit);
                        final List<List<ApiProgression>> apiProgressionsBatchList = CollectionsUtils.INSTANCE.partition(apiProgressionList, batchLimit);
                        // Send the batches one by one
                        if (!apiProgressionsBatchList.isEmpty()) {
                            // Sending starts at index 0. Each batch's completion starts the next
                            // one, so two batches are never in flight at the same time.
                            doSendChunckProgression(callback, apiProgressionList, apiProgressionsBatchList, 0);
                        }
                    } catch (Exception e) {
                        Timber.e("Could not proceed progressions");
                        // A failure while partitioning or starting is reported as a batch error
                        // with an empty list and no error detail.
                        callback.onProgressionBatchError(Collections.<Progression>emptyList(), null);
                    }
                }
            }
        }
    }

    /**
     * Send Chunck list recursively
     */
    private void doSendChunckProgression(final MultiProgressionCallback callback, final List<ApiProgression> apiProgressionList, final List<List<ApiProgression>> apiProgressionsBatchList, final int i) {
        // Stops the recursion once the index passes the end of the flat progression list; the
        // batch index check below normally ends the chain before this is reached.
        if (i > apiProgressionList.size() - 1) {
            return;
        }
        try {
            // Index i walks apiProgressionsBatchList; the flat list is passed along only for the
            // bound check above.
            final List<ApiProgression> batch = apiProgressionsBatchList.get(i);
            final Call<Void> call = dataService.postProgressionList(batch);
            // Null storage, call type and mapper are passed because the response is Void and batch
            // uploads touch no stored hash. The next batch starts from this batch's response
            // callback, not from this stack frame.
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null, new NetworkCallback<Void>() {
                @Override
                public void onSuccess(Void voidValue) {
                    // Each batch is mapped back to Progression models so the caller learns exactly
                    // which models this batch covered.
                    callback.onProgressionBatchSuccess(toProgressionList(batch));
                    // Checked on both success and error, so a failed batch still moves the
                    // chain forward and the final callback still fires.
                    if (i + 1 >= apiProgressionsBatchList.size()) {
                        callback.onAllProgressionsProcessed();
                    } else {
                        doSendChunckProgression(callback, apiProgressionList, apiProgressionsBatchList, i + 1);
                    }
                }

                @Override
                public void onError(com.jaldevan.balthazar.android.core.model.error.Error error) {
                    callback.onProgressionBatchError(toProgressionList(batch), error);
                    if (i + 1 >= apiProgressionsBatchList.size()) {
                        callback.onAllProgressionsProcessed();
                    } else {
                        doSendChunckProgression(callback, apiProgressionList, apiProgressionsBatchList, i + 1);
                    }
                }
            }, null));
        } catch (Exception e) {
            Timber.e("Could not proceed progressions");
            // A failure here reports an empty batch error and does not go on to later batches.
            callback.onProgressionBatchError(Collections.<Progression>emptyList(), null);
        }
    }

    /**
     * Builds a new mapper per call. It only translates API entries back into models for
     * MultiProgressionCallback reports.
     */
    private List<Progression> toProgressionList(List<ApiProgression> apiProgressionList) {
        return new ApiProgressionListMapper().map(apiProgressionList);
    }

    @Override
    public void getSponsorList(NetworkCallback<List<Sponsor>> callback) {
        DataCallType dataCallType = DataCallType.SPONSORS;
        // Sponsors use the stored SPONSORS hash, and each entry passes through ApiSponsorMapper.
        Call<List<ApiSponsor>> call = this.dataService.listSponsors(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiSponsorMapper())));
    }

    @Override
    public void getMultiSponsorList(NetworkCallback<List<Sponsor>> callback) {
        DataCallType dataCallType = DataCallType.MULTI_SPONSOR_INFO;
        // Reads the MULTI_SPONSOR_INFO hash but maps through the same ApiSponsorMapper as the
        // plain sponsor list.
        Call<List<ApiSponsor>> call = this.dataService.listMultiSponsors(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiSponsorMapper())));
    }

    @Override
    public void getSponsor(NetworkCallback<Sponsor> callback, String remoteId) {
        DataCallType dataCallType = DataCallType.SPONSOR;
        // One SPONSOR hash is stored for the type, not one per remoteId, so every sponsor fetch
        // sends the same stored value.
        Call<ApiSponsor> call = this.dataService.getSponsor(remoteId, md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ApiSponsorMapper()));
    }

    @Override
    public void postMultiSponsorList(List<String> remoteIdList, final Callback<Void> callback) {
        // The ids travel in ApiMultiSponsor, and the plain Retrofit callback goes straight to
        // enqueue. None of the session manager, hash storage or mapper used with RetrofitCallbak
        // take part here.
        ApiMultiSponsor apiMultiSponsor = new ApiMultiSponsor();
        apiMultiSponsor.sponsorinfos = remoteIdList;
        Call<Void> call = this.dataService.postMultiSponsors(apiMultiSponsor);
        call.enqueue(callback);
    }

    @Override
    public void getEventList(NetworkCallback<List<Event>> callback) {
        DataCallType dataCallType = DataCallType.EVENTS;
        // Events use the stored EVENTS hash and have no bundle branch.
        this.dataService.listEvents(md5Storage.getJsonMd5(dataCallType)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiEventMapper())));
    }

    @Override
    public void getApplicationList(NetworkCallback<List<ApplicationDescription>> callback) {
        final DataCallType dataCallType = DataCallType.APPS_CATALOG;
        // The catalog is not member-filtered: both the catalogapp.json path and the network
        // fallback use a plain ListMapper.
        final Call<List<ApiApplicationDescription>> call = this.dataService.listApplications(md5Storage.getJsonMd5(dataCallType));

        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiApplicationDescriptionMapper())));
        } else {
            Type type = new TypeToken<List<ApiApplicationDescription>>() {
            }.getType();
            ListMapper<ApiApplicationDescription, ApplicationDescription> mapper = new ListMapper<>(new ApiApplicationDescriptionMapper());

            new ReadBundleJsonRXTask<List<ApiApplicationDescription>, List<ApplicationDescription>>(context, new ReadBundleFileCallback<List<ApplicationDescription>>(callback) {
                @Override
                void onReadBundleFileError() {
                    call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiApplicationDescriptionMapper())));
                }
            }, "catalogapp.json", type, mapper).start();
        }
    }

    /**
     * User
     */

    @Override
    public void getUserInfos(String memberRemoteId, NetworkCallback<UserInfos> callback) {
        // An empty id, as judged by the app's TextUtils, fails at once with onError(null) and no
        // request.
        if (TextUtils.isEmpty(memberRemoteId)) {
            callback.onError(null);
        } else {
            Call<ApiMember> call = this.userService.getMember(memberRemoteId);
            // ApiMemberMapper turns the member response into UserInfos; getMember below returns
            // the same response unmapped.
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiMemberMapper()));
        }
    }

    @Override
    public void getMember(String memberId, NetworkCallback<ApiMember> callback) {
        if (TextUtils.isEmpty(memberId)) {
            callback.onError(null);
        } else {
            Call<ApiMember> call = this.userService.getMember(memberId);
            // RetrofitRawCallbak hands the ApiMember to the caller without a mapper.
            call.enqueue(new RetrofitRawCallbak<>(retrofit, userSessionManager, md5Storage, null, callback));
        }
    }

    @Override
    public void getUser(String userRemoteId, NetworkCallback<User> callback) {
        // Same empty-id short cut as getUserInfos, but against the user endpoint and mapped to a
        // User.
        if (TextUtils.isEmpty(userRemoteId)) {
            callback.onError(null);
        } else {
            Call<ApiUser> call = this.userService.getUser(userRemoteId);
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiUserMapper()));
        }
    }

    @Override
    public void getCoachingObjectiveList(NetworkCallback<List<CoachingObjective>> callback) {
        // No stored hash is sent, and null storage and call type are passed.
        this.userService.listObjectives().enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null, callback, new ListMapper<>(new ApiCoachingObjectiveMapper())));
    }

    @Override
    public void getUserLevelList(NetworkCallback<List<UserLevel>> callback) {
        DataCallType dataCallType = DataCallType.LEVELS;
        // Levels and goals each send their own stored hash and map every entry to a model.
        this.userService.listMemberLevels(md5Storage.getJsonMd5(dataCallType)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiMemberLevelMapper())));
    }

    @Override
    public void getUserGoalList(NetworkCallback<List<UserGoal>> callback) {
        DataCallType dataCallType = DataCallType.GOALS;
        this.userService.listGoals(md5Storage.getJsonMd5(dataCallType)).enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ListMapper<>(new ApiGoalMapper())));
    }

    /**
     * User Profile
     */
    @Override
    public void getUserProfile(NetworkCallback<UserProfile> callback) {
        // The profile response is converted by ApiProfileFieldListMapper into a single
        // UserProfile.
        this.userService.getProfile().enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, null, callback, new ApiProfileFieldListMapper()));
    }

    @Override
    public void storeContentCache(String jsonMd5, DataCallType dataCallType) {
        // A null call type is ignored, so responses not tied to a DataCallType never write a hash.
        if (dataCallType != null) {
            md5Storage.storeJsonMd5(dataCallType, jsonMd5);
        }
    }

    @Override
    public void discardContentCache() {
        // Deletes the stored hash for each DataCallType value, so the next request of each kind
        // goes out without its earlier hash.
        for (DataCallType dataCallType : DataCallType.values()) {
            md5Storage.deleteJsonMd5(dataCallType);
        }
    }

    @Override
    public void getPodcast(final NetworkCallback<List<Podcast>> callback) {
        DataCallType dataCallType = DataCallType.PODCAST;
        // The this.md5Storage reference is the same field the other methods use.
        // ApiPodcastListMapper converts the whole list in one step.
        Call<List<ApiPodcast>> call = this.dataService.podcasts(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, this.md5Storage, dataCallType, callback, new ApiPodcastListMapper()));
    }

    @Override
    public void addPodcast(PodcastToSynchonize podcastToAdd, final Callback<ApiPodcast> callback) {
        ApiPodcastToSynchronizeInverseMapper mapper = new ApiPodcastToSynchronizeInverseMapper();
        // The local podcast is converted to the API shape and posted. Retrofit's raw response goes
        // straight to the caller's callback.
        ApiPodcast apiPodcast = mapper.map(podcastToAdd);
        Call<ApiPodcast> call = this.dataService.postPodcast(apiPodcast);
        call.enqueue(callback);
    }

    @Override
    public void removePodcast(PodcastToSynchonize podcastToRemove, final Callback<Void> callback) {
        // Only the podcast's id is sent, and the raw callback gets Retrofit's response directly.
        Call<Void> call = this.dataService.deletePodcast(podcastToRemove.id());
        call.enqueue(callback);
    }

    /**
     * An entry without an id is created by posting it as a one-element list to the batch endpoint.
     * An entry with an id is updated with PUT at that id.
     */
    private void postOrPutSingleProgression(ApiProgression apiProgression, NetworkCallback<Void> callback) {
        Call<Void> call = null;

        String progressionId = apiProgression.id;
        if (TextUtils.isEmpty(progressionId)) {
            call = dataService.postProgressionList(Collections.singletonList(apiProgression));
        } else {
            call = dataService.putProgression(progressionId, apiProgression);
        }
        if (call != null) {
            // The cast pins the mapper's type for the null argument, so the compiler can pick the
            // RetrofitCallbak constructor and its generic types.
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null, callback, (Mapper<Void, Void>) null));
        }
    }

    @Override
    public void getCoachingStats(NetworkCallback<List<CoachingDayStats>> callback) {
        // Coaching stats use no stored hash.
        Call<List<ApiCoachingStats>> call = dataService.getCoachingStats();
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null, callback, new ApiCoachingStatsListMapper()));
    }

    @Override
    public void postCoachingStats(CoachingDayStats coachingDayStats, NetworkCallback<Void> callback) {
        ApiCoachingStatsInverseMapper mapper = new ApiCoachingStatsInverseMapper();
        // The day's stats are converted to the API shape and posted. The Void response needs no
        // mapper.
        ApiCoachingStats apiCoachingStats = mapper.map(coachingDayStats);
        Call<Void> call = dataService.postCoachingStats(apiCoachingStats);
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, null, null, callback, null));
    }

    @Override
    public void getFavorite(NetworkCallback<List<Favorite>> callback) {
        DataCallType dataCallType = DataCallType.FAVORITE;
        // Favorites send the stored FAVORITE hash, and ApiFavoriteListMapper converts the whole
        // list.
        Call<List<ApiFavorite>> call = this.dataService.getFavorites(md5Storage.getJsonMd5(dataCallType));
        call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ApiFavoriteListMapper()));
    }

    @Override
    public void addFavorite(FavoriteToSynchronize favoriteToAdd, final Callback<ApiFavorite> callback) {
        ApiFavoriteToSynchronizeInverseMapper mapper = new ApiFavoriteToSynchronizeInverseMapper();
        // The favorite is converted and posted. The raw callback receives the created ApiFavorite
        // unmapped.
        ApiFavorite apiFavorite = mapper.map(favoriteToAdd);
        Call<ApiFavorite> call = this.dataService.postFavorite(apiFavorite);
        call.enqueue(callback);
    }

    @Override
    public void removeFavorite(FavoriteToSynchronize favoriteToRemove, final Callback<Void> callback) {
        // Only the favorite's id is sent for deletion.
        Call<Void> call = this.dataService.deleteFavorite(favoriteToRemove.id());
        call.enqueue(callback);
    }

    @Override
    public void getJobs(final NetworkCallback<List<Job>> callback) {
        final DataCallType dataCallType = DataCallType.JOBS;
        // Online, ApiJobListMapper maps the whole list. The bundle path filters item by item with
        // FilteredListMapper over ApiJobMapper, and the fallback goes back to ApiJobListMapper.
        final Call<List<ApiJob>> call = this.dataService.getJobs(md5Storage.getJsonMd5(dataCallType));

        if (!isBundleModeEnabled) {
            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ApiJobListMapper()));
        } else {
            final FilteredListMapper<ApiJob, Job> mapper = new FilteredListMapper<>(new ApiJobMapper(), getFilterMemberValues());
            new ReadFasterBundleJsonRXTask<ApiJob, List<Job>>(context,
                    new ReadBundleFileCallback<List<Job>>(callback) {
                        @Override
                        void onReadBundleFileError() {
                            call.enqueue(new RetrofitCallbak<>(retrofit, userSessionManager, md5Storage, dataCallType, callback, new ApiJobListMapper()));
                        }
                    },
                    "job.json", mapper, ApiJob.class).start();
        }
    }

    @Override
    public void invalidate(DataCallType dataCallType) {
        // Removes the stored hash for one type only; other types keep theirs.
        md5Storage.deleteJsonMd5(dataCallType);
    }

    @Override
    public void setBundleMode(boolean isBundle, String bundlePath) {
        // The flag is read when each list method runs. bundlePath is forwarded to the API-key
        // interceptor even when isBundle is false.
        this.isBundleModeEnabled = isBundle;
        this.apiKeyInterceptor.setBundleModeBaseUrl(bundlePath);
    }

    @Override
    public boolean isDegradedModeEnabled() {
        // In this class the flag is checked only by the progression methods.
        return isDegradedModeEnabled;
    }

    @Override
    public void setDegradedModeEnabled(boolean enabled) {
        this.isDegradedModeEnabled = enabled;
    }

    @Override
    public void clearFilterMemberValues() {
        // Forces the next getFilterMemberValues call to recompute from the session, unless
        // submitProfilingForm sets new values first.
        this.filterMemberValues = null;
    }

    private Map<String, List<String>> getFilterMemberValues() {
        // Computed from the session on first need, then cached until cleared or replaced.
        if (filterMemberValues == null) {
            filterMemberValues = BundleContentFilterUtils.getUserMemberValues(this.userSessionManager);
        }
        return filterMemberValues;
    }

    @Override
    public void setApplicationIdAndVersion(String applicationId, String appName, String appVersion, String appBuildNumber) {
        // Forwards app identity to the user-agent interceptor created in createRetrofitClient.
        this.userAgentInterceptor.setAppNameAndVersion(applicationId, appName, appVersion, appBuildNumber);
    }

    @Override
    public void onAppConfigurationChanged(AppConfigurations appConfigurations) {
        // Null configurations and limits of zero or below leave the current limit unchanged. A
        // value above 500 is stored, but batching still uses at most 500: 800 yields 500-entry
        // batches, while 200 yields 200-entry batches.
        if (appConfigurations != null) {
            int multiProgressionLimit = appConfigurations.multiProgressionLimit();
            if (multiProgressionLimit > 0) {
                this.multiProgressionsLimit = multiProgressionLimit;
            }
        }
    }
}
