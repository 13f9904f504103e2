package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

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
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiSponsorForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiMultiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.sponsors.ApiSponsor;
import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingStats;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DataService {

    /**
     * A relative path, so it is resolved under the base URL's path.
     */
    @GET("categories")
    Call<List<ApiCategory>> listCategories(@Header("X-Json-MD5") String jsonMD5);

    @GET("posts")
    Call<List<ApiPost>> listPosts(@Header("X-Json-MD5") String jsonMD5);

    @GET("media/{id}")
    Call<ApiMedia> getMedia(@Path("id") String mediaId);

    @GET("posts/{id}")
    Call<ApiPost> getPost(@Path("id") String postId);

    /**
     * The leading slash makes this resolve from the host root, not under the base path.
     */
    @GET("/podcasts")
    Call<List<ApiPodcast>> podcasts(@Header("X-Json-MD5") String jsonMD5);

    @GET("/favorites")
    Call<List<ApiFavorite>> getFavorites(@Header("X-Json-MD5") String jsonMD5);

    @POST("/favorites")
    Call<ApiFavorite> postFavorite(@Body ApiFavorite apiFavorite);

    /**
     * A Call<Void> discards any response body; only the status tells success.
     */
    @DELETE("/favorites/{favoriteId}")
    Call<Void> deleteFavorite(@Path("favoriteId") String favoriteId);

    @POST("/podcasts")
    Call<ApiPodcast> postPodcast(@Body ApiPodcast podcast);

    @DELETE("/podcasts/{podcastId}")
    Call<Void> deletePodcast(@Path("podcastId") String podcastId);

    @GET("quizzes")
    Call<List<ApiQuiz>> listQuizzes(@Header("X-Json-MD5") String jsonMD5);

    @GET("questions")
    Call<List<ApiQuestion>> listQuestions(@Header("X-Json-MD5") String jsonMD5);

    @GET("progressions")
    Call<List<ApiProgression>> listProgression(@Header("X-Json-MD5") String jsonMD5);

    @POST("progressions")
    Call<Void> postProgression(@Body ApiProgression apiProgression);

    /**
     * The whole list is sent as a single JSON array in the request body.
     */
    @POST("multi-progressions")
    Call<Void> postProgressionList(@Body List<ApiProgression> apiProgressions);

    /**
     * The id goes in the path, and the same entity is sent as the body.
     */
    @PUT("progressions/{id}")
    Call<Void> putProgression(@Path("id") String progressionId, @Body ApiProgression apiProgression);

    @GET("events")
    Call<List<ApiEvent>> listEvents(@Header("X-Json-MD5") String jsonMD5);

    @GET("/jobs")
    Call<List<ApiJob>> getJobs(@Header("X-Json-MD5") String jsonMD5);

    @GET("media")
    Call<List<ApiMedia>> listMedias(@Header("X-Json-MD5") String jsonMD5);

    @GET("sponsorinfos")
    Call<List<ApiSponsor>> listSponsors(@Header("X-Json-MD5") String jsonMD5);

    /**
     * Combines a path id with the X-Json-MD5 header on a single-object fetch.
     */
    @GET("sponsorinfos/{id}")
    Call<ApiSponsor> getSponsor(@Path("id") String sponsorId, @Header("X-Json-MD5") String jsonMD5);

    @GET("multiSponsorInfos")
    Call<List<ApiSponsor>> listMultiSponsors(@Header("X-Json-MD5") String jsonMD5);

    /**
     * Posts to the same relative path that listMultiSponsors reads from.
     */
    @POST("multiSponsorInfos")
    Call<Void> postMultiSponsors(@Body ApiMultiSponsor apiMultiSponsor);

    /**
     * The map's keys and values are serialized by the configured converter into a JSON object, so
     * callers control the exact field names.
     */
    @POST("/postSponsorForm")
    Call<Void> submitSponsorForm(@Body Map<String, Object> formMap);

    /**
     * This call sends no X-Json-MD5 header.
     */
    @GET("/coachingstats")
    Call<List<ApiCoachingStats>> getCoachingStats();

    @POST("/coachingstats")
    Call<Void> postCoachingStats(@Body ApiCoachingStats coachingStats);

    @GET("/sponsorforms")
    Call<List<ApiSponsorForm>> listSponsorForms(@Header("X-Json-MD5") String jsonMD5);

    @GET("/catalogapps")
    Call<List<ApiApplicationDescription>> listApplications(@Header("X-Json-MD5") String jsonMD5);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
