/*
 * Fetches the user profile and, when a user is logged in, the user infos as one synchronization
 * step, and writes both into the session when the step is saved. startStep sets a counter of
 * expected responses and sends the requests. Each response arrives through a static callback that
 * holds a weak reference to the step, stores the result and counts the response down. Progress is
 * reported after each success and completion is dispatched when the counter reaches zero, while
 * any error dispatches failure at once.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserInfos;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;

/**
 * Step to get the user infos and the user profile.
 * User must be logged to execute this step
 *
 */

public class UserInfosSynchronizationStep extends BaseSynchronizationStep implements ISynchronizationStep {
    private static final String LOG_TAG = UserInfosSynchronizationStep.class.getSimpleName();

    /**
     * Number of responses startStep waits for, one for the profile and one for the infos; it is
     * also the divisor of the progress percentage.
     */
    private static final int API_CALL_COUNT = 2;

    private final NetworkManager networkManager;
    private final UserSessionManager userSessionManager;

    /**
     * Responses still outstanding in the current run; startStep resets it and each success
     * decrements it.
     */
    private int apiCallCount;
    private UserInfos userInfos;
    private UserProfile userProfile;

    public UserInfosSynchronizationStep(SynchronizationStepListener listener, NetworkManager networkManager, UserSessionManager userSessionManager) {
        super(listener);
        this.networkManager = networkManager;
        this.userSessionManager = userSessionManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        // The counter is set before the requests go out, so a callback that fires during the calls
        // already sees it.
        apiCallCount = API_CALL_COUNT;
        networkManager.getUserProfile(new UserProfileNetworkCallback(this));
        User loggedUser = userSessionManager.getLoggedUser();
        // The infos request needs the member id, so it is sent only when the session has a logged
        // user; the profile request above goes out either way.
        if (loggedUser != null) {
            networkManager.getUserInfos(loggedUser.memberId(), new UserInfosNetworkCallback(this));
        }
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        // Passes both stored results as they stand; a field whose response has not yet arrived for
        // this step is still null.
        userSessionManager.updateUserInfos(userInfos, userProfile);
    }

    private void onApiCallCompleted() {
        apiCallCount--;
        // Percentage of responses received. After the first success the counter is 1, giving (2 -
        // 1) * 100 / 2 = 50; after the second it is 0, giving 100, and completion follows.
        int progress = (API_CALL_COUNT - apiCallCount) * 100 / API_CALL_COUNT;
        dispatchProgressChanged(progress);
        if (apiCallCount == 0) {
            dispatchStepCompleted();
        }
    }

    /**
     * Either request failing fails the whole step at once. The counter is left as it is, and the
     * other request's result, if it still arrives, is stored and counted as usual.
     */
    private void onApiCallFailed() {
        dispatchStepFailed();
    }

    // USER INFOS API CALL CALLBACK
    private void onUserInfosRetrieved(UserInfos userInfos) {
        this.userInfos = userInfos;
        onApiCallCompleted();
    }

    private void onUserInfosError(Error error) {
        onApiCallFailed();
    }

    private static class UserInfosNetworkCallback implements NetworkCallback<UserInfos> {

        /**
         * The reference is weak so a pending request does not keep the step reachable; if the step
         * has been collected, the response is dropped.
         */
        private final WeakReference<UserInfosSynchronizationStep> callerWeak;

        private UserInfosNetworkCallback(UserInfosSynchronizationStep caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(UserInfos dataModel) {
            UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserInfosRetrieved(dataModel);
            }
        }

        @Override
        public void onError(Error error) {
            UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserInfosError(error);
            }
        }
    }

    // USER PROFILE API CALL CALLBACK
    private void onUserProfileRetrieved(UserProfile userProfile) {
        this.userProfile = userProfile;
        onApiCallCompleted();
    }

    private void onUserProfileError(Error error) {
        onApiCallFailed();
    }

    private static class UserProfileNetworkCallback implements NetworkCallback<UserProfile> {
        private final WeakReference<UserInfosSynchronizationStep> callerWeak;

        private UserProfileNetworkCallback(UserInfosSynchronizationStep caller) {
            callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(UserProfile dataModel) {
            UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserProfileRetrieved(dataModel);
            }
        }

        @Override
        public void onError(Error error) {
            UserInfosSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onUserProfileError(error);
            }
        }
    }
}
