package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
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
        session.updateUserToken("expired-token", "unknown-refresh-token");
        AtomicReference<Object> answer = new AtomicReference<>();

        DatasourceFactory.getNetworkManager(context).getUserProfile(new NetworkCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile response) {
                answer.set("success");
            }

            @Override
            public void onError(Error error) {
                answer.set(error == null ? "null error" : error);
            }
        });
        TestBackend.await(() -> answer.get() != null);

        assertTrue("got " + answer.get(), answer.get() instanceof Error);
        User user = session.getLoggedUser();
        assertEquals("expired-token", user.token());
        assertEquals("unknown-refresh-token", user.refreshToken());
    }
}
