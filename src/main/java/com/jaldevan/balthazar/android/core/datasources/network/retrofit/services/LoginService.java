/*
 * Declares the Retrofit endpoints for authentication and onboarding: logout, token refresh,
 * Google, Facebook and local login, signup and profiling forms, password recovery, app
 * configuration and profiling progress. Tokens for social login, refresh and profiling progress
 * are passed per call as named headers. The form endpoints take free-form maps, so the caller
 * decides the body keys. All paths except the last start with "/" and so resolve from the host
 * root.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit.services;

import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiForm;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormField;
import com.jaldevan.balthazar.android.core.datasources.network.entities.forms.ApiFormFieldOption;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiForgotPasswordRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.login.ApiLoginRequest;
import com.jaldevan.balthazar.android.core.datasources.network.entities.others.ApiAppConfigurations;
import com.jaldevan.balthazar.android.core.datasources.network.entities.progression.ApiProgression;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiToken;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface LoginService {

    String PROFILING_FORM_TYPE = "registration";

    @GET("/logout")
    Call<Void> logout();

    /**
     * The refresh token travels in a custom header, not the body.
     */
    @GET("/refresh-token")
    Call<ApiToken> refreshToken(@Header("AdamMemberRefreshToken") String refreshToken);

    @GET("/auth/google-id-token")
    Call<ApiUser> loginGoogle(@Header("access_token") String googleToken);

    /**
     * The app id selects a path segment, while the provider token is sent as a header.
     */
    @GET("/auth/facebook-strategy-token/{facebookAppId}")
    Call<ApiUser> loginFacebook(@Path("facebookAppId") String facebookAppId,
                                @Header("access_token") String facebookToken);

    @POST("/auth/local")
    Call<ApiUser> login(@Body ApiLoginRequest apiLoginRequest);

    /**
     * The query string is fixed at compile time, giving "/profilings?profilingType=registration".
     */
    @GET("/profilings?profilingType=" + PROFILING_FORM_TYPE)
    Call<List<ApiForm>> getProfilingForm();

    @GET("/signup-form")
    Call<List<ApiFormField>> getSignUpForm();

    @POST
    Call<List<ApiFormFieldOption>> getProfilingFormFieldOptions(@Url String path,
                                                                @Body Map<String, Object> parameters);

    @POST("/auth/local/register")
    Call<ApiUser> registerLocal(@Body Map<String, Object> parametersMap);

    @POST("/updateMemberProfiling")
    Call<Void> submitProfilingForm(@Body Map<String, Object> parametersMap);

    @POST("/externalAppLeads")
    Call<Void> submitSignupAndProfilingForm(@Body Map<String, Object> parametersMap);

    @POST("/forgot")
    Call<Void> postForgotPassword(@Body ApiForgotPasswordRequest apiForgotPasswordRequest);

    @GET("/appconfigurations")
    Call<ApiAppConfigurations> appConfigurations();

    /**
     * This relative path resolves under the base URL's path, and the member token is supplied
     * explicitly instead of relying on shared headers.
     */
    @GET("progressions?contentModel=profiling")
    Call<List<ApiProgression>> getProfilingProgressionList(@Header("AdamMemberToken") String token);
}
