/*
 * Declares the Retrofit endpoints for user accounts, member profiles, goals, coaching objectives
 * and member levels. Reads return entities or lists. Updates send free-form maps whose keys the
 * caller chooses. Every path begins with "/", so each resolves from the host root regardless of
 * the base URL's path.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

import com.jaldevan.balthazar.android.core.datasources.network.entities.stats.ApiCoachingObjective;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiGoal;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMemberLevel;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserService {

    @GET("/users/{id}")
    Call<ApiUser> getUser(@Path("id") String id);

    /**
     * The PUT returns the updated ApiUser, so callers can take the new state from the response.
     */
    @PUT("/users/{id}")
    Call<ApiUser> updateUser(@Path("id") String id, @Body Map<String, Object> parametersMap);

    @GET("/members/{id}")
    Call<ApiMember> getMember(@Path("id") String id);

    @GET("/profile")
    Call<List<ApiProfileField>> getProfile();

    /**
     * A Call<Void>, so only the status shows whether the profile update succeeded.
     */
    @POST("/memberProfile")
    Call<Void> updateMemberProfile(@Body Map<String, Object> parametersMap);

    /**
     * Forwards the caller's X-Json-MD5 value as a header, as the other list calls do.
     */
    @GET("/goals")
    Call<List<ApiGoal>> listGoals(@Header("X-Json-MD5") String jsonMD5);

    /**
     * The only list call here without an X-Json-MD5 header.
     */
    @GET("/objectives")
    Call<List<ApiCoachingObjective>> listObjectives();

    @GET("/memberLevels")
    Call<List<ApiMemberLevel>> listMemberLevels(@Header("X-Json-MD5") String jsonMD5);
}
