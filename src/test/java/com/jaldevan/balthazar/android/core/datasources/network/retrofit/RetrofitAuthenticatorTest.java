/*
 * Both tests log in a fresh member, then overwrite the session's access token so that the next
 * profile request must be refreshed by RetrofitAuthenticator. With an unknown refresh token the
 * refresh is refused, and the tokens must stay as set. With the member's real refresh token the
 * call succeeds, and the new tokens must be both in the session and on disk, read through a
 * separate FileContentStorage. askUserProfile turns the callback into a value by setting an
 * AtomicReference and waiting for it.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The refresh on 401 in RetrofitAuthenticator when the refresh itself is refused: no retry, the
 * call ends in an error and the session keeps its tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitAuthenticatorTest {

    @Test
    public void refusedRefreshEndsTheCallInErrorAndKeepsTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        // Neither token is accepted by the backend, so the authenticator's refresh request is
        // rejected and the call has no valid token to retry with.
        session.updateUserToken("expired-token", "unknown-refresh-token");

        Object answer = askUserProfile(context);

        assertTrue("got " + answer, answer instanceof Error);
        User user = session.getLoggedUser();
        // The refused refresh neither clears nor changes the session: both values set above are
        // still there.
        assertEquals("expired-token", user.token());
        assertEquals("unknown-refresh-token", user.refreshToken());
    }

    @Test
    public void refreshedTokensAreStoredForTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        String refreshToken = TestBackend.loginNewMember(context).refreshToken();
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        session.updateUserToken("expired-token", refreshToken);

        // This can only succeed through a refresh, since the access token set above is refused.
        assertEquals("success", askUserProfile(context));

        // What the next start reads back from disk.
        User stored = new FileContentStorage(context).readLoggedUser();
        // The refresh rotated the refresh token, and the file copy must match the in-memory
        // session on both tokens.
        assertNotEquals(refreshToken, session.getLoggedUser().refreshToken());
        assertEquals(session.getLoggedUser().token(), stored.token());
        assertEquals(session.getLoggedUser().refreshToken(), stored.refreshToken());
    }

    /** Asks the member's profile through the app's network manager; returns "success" or the error. */
    private static Object askUserProfile(Context context) {
        AtomicReference<Object> answer = new AtomicReference<>();
        DatasourceFactory.getNetworkManager(context).getUserProfile(new NetworkCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile response) {
                answer.set("success");
            }

            @Override
            public void onError(Error error) {
                // A null error becomes a string so the wait still ends. The caller then sees a
                // non-Error, and its assertion fails with that text.
                answer.set(error == null ? "null error" : error);
            }
        });
        TestBackend.await(() -> answer.get() != null);
        return answer.get();
    }
}
