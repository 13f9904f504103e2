/*
 * Plugs into OkHttp's authentication handling: when a response asks for credentials, it uses the
 * logged user's refresh token to fetch a new token synchronously through the login service held by
 * RetrofitManager. It stores both returned tokens in the UserSessionManager and gives OkHttp a
 * copy of the failed request carrying the new token. Returning null tells OkHttp to stop retrying
 * and pass the original response on to the caller.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiToken;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;

/**
 * RetrofitAuthenticator is used to catch unauthorized errors and retry request with refresh token.
 */

class RetrofitAuthenticator implements Authenticator {

    private final RetrofitManager retrofitManager;
    private final UserSessionManager userSessionManager;

    RetrofitAuthenticator(RetrofitManager retrofitManager, UserSessionManager userSessionManager) {
        this.retrofitManager = retrofitManager;
        this.userSessionManager = userSessionManager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        final User user = userSessionManager.getLoggedUser();
        if (user == null) {
            return null;
        }

        final String refreshToken = user.refreshToken();
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }

        //this call is synchronous
        final Call<ApiToken> call = retrofitManager.loginService.refreshToken(refreshToken);
        // An IOException from this refresh call propagates out of authenticate and fails the
        // original call.
        final retrofit2.Response<ApiToken> refreshResponse = call.execute();

        if (refreshResponse.isSuccessful()) {  //the token refresh succeeded
            final ApiToken token = refreshResponse.body();
            if (token != null) {
                final String newToken = token.token;
                if (!TextUtils.isEmpty(newToken)) {
                    //store the new token in the session
                    userSessionManager.updateUserToken(newToken, token.refreshToken);

                    //rebuild the original request with new token and return it for execution
                    return response.request().newBuilder()
                            .header("AdamMemberToken", newToken)
                            .build();
                }
            }
        }

        return null;
    }
}
