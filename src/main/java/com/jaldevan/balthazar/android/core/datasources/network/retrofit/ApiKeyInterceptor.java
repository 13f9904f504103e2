package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.utils.TextUtils;
import com.jaldevan.balthazar.android.utils.MultiAppUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that adds all api headers to api requests
 */
public class ApiKeyInterceptor implements Interceptor {

  public static final String USER_TOKEN_HEADER = "AdamMemberToken";
  private static final int SHORT_TIMEOUT_SECONDS = 5;

  /**
   * Requests whose first path segment is listed here get the short read timeout, but only when the
   * path has more segments after it.
   */
  private static final List<String> METHODS_WITH_SHORT_TIMEOUTS = Arrays.asList("sponsorinfos", "media");
  /**
   * Requests whose first path segment is listed here are sent without the user token header, again
   * only when more segments follow.
   */
  private static final List<String> METHODS_WITHOUT_ADAM_MEMBER_TOKENS = Arrays.asList("appconfigurations");

  private final UserSessionManager userSessionManager;
  private String originalBasicAuthToken;
  private String currentAppBasicAuthToken;
  private String bundleModeBaseUrl;

  ApiKeyInterceptor(UserSessionManager userSessionManager, String originalBasicAuthToken, String currentAppBasicAuthToken) {
    this.userSessionManager = userSessionManager;
    this.originalBasicAuthToken = originalBasicAuthToken;
    this.currentAppBasicAuthToken = currentAppBasicAuthToken;
    this.bundleModeBaseUrl = bundleModeBaseUrl;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();

    //If this is a bundle-mode request, just proceed without any modification on request
    if (bundleModeBaseUrl != null && originalRequest.url().toString().startsWith(bundleModeBaseUrl)) {
      return chain.proceed(originalRequest);
    }

    String basicAuthToken = currentAppBasicAuthToken;
    //If this is a multi-app request with a special app query param, which forces the request to use the original app basic auth
    if (MultiAppUtils.shouldForceRequestWithOriginalToken(originalRequest.url())) {
      basicAuthToken = originalBasicAuthToken;
    }

    //Fall back to the original basic auth if there is no current one
    if (TextUtils.isEmpty(basicAuthToken)) {
      basicAuthToken = originalBasicAuthToken;
    }

    // header() replaces any existing value rather than adding a second one, so these headers
    // always win over ones set by the caller.
    Request.Builder requestBuilder = originalRequest.newBuilder()
            .header("Authorization", "Basic " + basicAuthToken)
            .header("Accept", "application/json")
            .method(originalRequest.method(), originalRequest.body());

    //If there is some logged in user, add the user token in headers
    User loggedUser = userSessionManager.getLoggedUser();
    // The user token is sent only when a user is logged in, the token is non-empty, and the URL is
    // not in the excluded list.
    if (loggedUser != null && !TextUtils.isEmpty(loggedUser.token()) && !isRequestWithoutAdamMemberToken(originalRequest.url())) {
      requestBuilder.header(USER_TOKEN_HEADER, loggedUser.token());
    }

    Request request = requestBuilder.build();

    //Chain with a shorter than usual read timeout if this is a "non-essential" request
    Chain workingChain = chain;
    // Only the read timeout is shortened, to 5 seconds; connect and write timeouts keep the client
    // defaults.
    if (shouldRequestWithShortTimeout(originalRequest.url())) {
      workingChain = chain.withReadTimeout(SHORT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
    return workingChain.proceed(request);
  }

  public void setCurrentAppBasicAuthToken(String basicAuthHeaderValue) {
    this.currentAppBasicAuthToken = basicAuthHeaderValue;
  }

  public void setBundleModeBaseUrl(String bundleModeBaseUrl) {
    this.bundleModeBaseUrl = bundleModeBaseUrl;
  }

  public void setOriginalBasicAuthToken(String originalBasicAuthToken) {
    this.originalBasicAuthToken = originalBasicAuthToken;
  }

  private  boolean shouldRequestWithShortTimeout(HttpUrl url) {
    // For example "/media/123" qualifies, while "/media" alone does not, because a second segment
    // is required.
    return url != null && url.pathSegments() != null && !url.pathSegments().isEmpty() && METHODS_WITH_SHORT_TIMEOUTS.contains(url.pathSegments().get(0)) && url.pathSegments().size() > 1;
  }

  private boolean isRequestWithoutAdamMemberToken(HttpUrl url) {
    return url != null && url.pathSegments() != null && !url.pathSegments().isEmpty() && METHODS_WITHOUT_ADAM_MEMBER_TOKENS.contains(url.pathSegments().get(0)) && url.pathSegments().size() > 1;
  }

}
