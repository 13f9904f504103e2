/*
 * Retrofit Callback that translates each response into calls on a NetworkCallback. Every response,
 * successful or not, first updates the session from the member headers. A successful body is then
 * mapped and delivered, and its X-Json-MD5 header is either handed to a
 * SynchronizationDataNetworkCallback or saved in RetrofitMd5Storage after onSuccess. A 304 is
 * reported as not modified. Other codes are parsed into a domain Error through the Retrofit
 * instance's converter and ApiErrorMapper, and a 401 also posts a TokenExpiredErrorEvent.
 * Transport failures arrive through onFailure instead.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import com.jaldevan.balthazar.android.core.datasources.events.TokenExpiredErrorEvent;
import com.jaldevan.balthazar.android.core.datasources.network.DataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.entities.errors.ApiError;
import com.jaldevan.balthazar.android.core.datasources.network.mappers.ApiErrorMapper;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

/**
 * RetrofitCallbak is a wrapper class on a {@link NetworkCallback} in order to listen
 * OkHttp request and map the result from remote object to a model Object.
 */
class RetrofitCallbak<A, M> implements Callback<A> {

    private final NetworkCallback<M> callback;
    private final Mapper<A, M> mapper;
    private final UserSessionManager userSessionManager;
    /**
     * Used only to obtain a converter for the ApiError error body.
     */
    private final Retrofit retrofit;
    private final RetrofitMd5Storage md5Storage;
    /**
     * Names the data set this call fetches; it keys the stored MD5 and is passed to sync
     * callbacks. When it is null, no MD5 is stored.
     */
    private final DataCallType dataCallType;

    RetrofitCallbak(Retrofit retrofit, UserSessionManager userSessionManager, RetrofitMd5Storage md5Storage, DataCallType dataCallType, NetworkCallback<M> callback, Mapper<A, M> mapper) {
        this.retrofit = retrofit;
        this.userSessionManager = userSessionManager;
        this.md5Storage = md5Storage;
        this.dataCallType = dataCallType;
        this.callback = callback;
        this.mapper = mapper;
    }

    /**
     * Map response from network A to model object M
     *
     * @param call     retrofit call
     * @param response raw object from network
     */
    @Override
    public void onResponse(Call<A> call, Response<A> response) {

        final A responseObject = response.body();
        final Headers headers = response.headers();

        // Headers are read before the success check, so point and level changes are applied from
        // error responses too. OkHttp header lookup ignores case, so the lowercase third name
        // still matches.
        final String memberPoints = headers.get("X-Member-Points");
        final String memberLevel = headers.get("X-Member-Level");
        final String memberEarnedPoints = headers.get("x-member-earned-points");

        //check if there is a change about member points in the response
        if (memberPoints != null) {
            try {
                // Example: "X-Member-Points: 250" sets the points to 250, while "250.5" or a value
                // beyond int range throws NumberFormatException and is only logged.
                userSessionManager.updateUserPoints(Integer.parseInt(memberPoints));
            } catch (NumberFormatException e) {
                Timber.d("Impossible to parse the returned points");
            }
        }

        //check if there is a beforehand set of earned points
        if (memberEarnedPoints != null) {
            try {
                // Parsed the same way as the points header; a value that is not a whole int is
                // skipped.
                userSessionManager.addEarnedPoints(Integer.parseInt(memberEarnedPoints));
            } catch (NumberFormatException e) {
                Timber.d("Impossible to parse the returned points");
            }
        }

        //check in header if level as changed
        if (memberLevel != null) {
            userSessionManager.updateUserCurrentLevel(memberLevel);
        }

        if (response.isSuccessful()) {  //success
            if (callback != null) {
                M modelResult = null;
                // If there is no mapper, success is still reported, but with a null model. If
                // mapping throws, a sync callback gets a null model (its step keeps no MD5); any
                // other callback gets a null error and no MD5 is stored.
                if (mapper != null) {
                    try {
                        modelResult = mapper.map(responseObject);
                    } catch (Exception e) {
                        Timber.w(e, "Error mapping object");
                        if (!(callback instanceof SynchronizationDataNetworkCallback)) {
                            callback.onError(null);
                            return;
                        }
                    }
                }

                // Null when the response has no such header; passed on unchanged.
                final String md5 = headers.get("X-Json-MD5");

                // A sync callback receives the MD5 and call type itself, and nothing is written to
                // md5Storage here for it.
                if (callback instanceof SynchronizationDataNetworkCallback) {
                    ((SynchronizationDataNetworkCallback) callback).onSuccess(modelResult, md5, dataCallType);
                } else {
                    callback.onSuccess(modelResult);
                    // The MD5 is saved only after onSuccess returns, so an exception thrown from
                    // onSuccess leaves the earlier stored value.
                    if (md5Storage != null && dataCallType != null) {
                        md5Storage.storeJsonMd5(dataCallType, md5);
                    }
                }
            }

        } else { //error
            final int responseCode = response.code();

            if (responseCode == 304) {  //no modification
                // Only a DataNetworkCallback learns of a 304; any other callback receives neither
                // success nor error.
                if (callback != null && callback instanceof DataNetworkCallback) {
                    ((DataNetworkCallback) callback).onContentNotModified();
                }
            } else {
                String errorMsg = "";

                final ResponseBody errorBody = response.errorBody();
                final BufferedSource source = errorBody.source();
                try {
                    // request(Long.MAX_VALUE) buffers the whole error body. Reading a clone of
                    // that buffer leaves the bytes in place, so the converter below can still read
                    // the same body.
                    source.request(Long.MAX_VALUE);
                    errorMsg = source.buffer().clone().readString(Charset.forName("UTF-8"));
                } catch (IOException e) {
                    //nothing, simple debug message
                }
                Timber.d("Request to %s failed with code %d and body:\n%s", call.request().url(), responseCode, errorMsg);

                // The converter comes from the factories registered on the Retrofit instance,
                // looked up with no annotations.
                Converter<ResponseBody, ApiError> errorConverter =
                        retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
                ApiError error = null;
                Error domainError = null;
                // A body that does not convert to ApiError, or a mapper that throws, leaves
                // domainError null, so onError then receives null.
                try {
                    //parse error
                    error = errorConverter.convert(response.errorBody());
                    domainError = new ApiErrorMapper().map(error);
                } catch (IOException | RuntimeException e) {
                    Timber.d(e, "Impossible to parse error body");
                }

                if (callback != null) {
                    // onError runs before the 401 event is posted, and the event is posted even
                    // when there is no callback.
                    callback.onError(domainError);
                }

                if (responseCode == 401) { //unauthorized
                    EventBus.getDefault().post(new TokenExpiredErrorEvent());
                }
            }
        }
    }


    @Override
    public void onFailure(Call<A> call, Throwable t) {
        Timber.d(t, "Request failed : %s", call.request().url());
        if (callback != null) {
            if (t instanceof IOException) {
                // Any IOException gets this error, whether from lost connectivity, a timeout or a
                // cancelled call.
                callback.onError(Error.create("NETWORK_ERROR", "No internet connection !"));
            } else {
                // Any other Throwable is reported with a null error.
                callback.onError(null);
            }
        }
    }
}
