/*
 * Each test points the app at the test backend and takes a login datasource from
 * DatasourceFactory. Most tests register a fresh member through TestBackend.loginNewMember, then
 * log out and log in again, or change the session tokens. Login results arrive later as a
 * LoginCompletedEvent on the datasource's bus, so loginResult subscribes a LoginResult before the
 * call and waits for the event. Network answers are collected in an AtomicReference and awaited
 * the same way. Logging out is also awaited, by polling getLoggedUser until it is null, before the
 * next login.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.content.Context;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Register, log in, refresh an expired token and log out through DatasourceFactory.loginDatasource
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDatasourceTest {

    private Context context;
    private ILoginDatasource login;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestBackend.pointAppAt(context);
        login = DatasourceFactory.loginDatasource(context);
    }

    @Test
    public void registerThenLoginByEmailStoresTheUserWithTokens() {
        User user = TestBackend.loginNewMember(context);

        assertNotNull(user.token());
        assertNotNull(user.refreshToken());
        // The logged user read back from the datasource must be the one the registration stored,
        // matched by id.
        assertEquals(user.id(), login.getLoggedUser().id());
        assertTrue(TestBackend.server().hasMember(user.email()));
    }

    /** Public so that EventBus can call it. */
    public static class LoginResult {
        public LoginCompletedEvent event;

        @Subscribe
        public void onLogin(LoginCompletedEvent e) {
            event = e;
        }
    }

    /** Runs a login call and returns the login result it posts. */
    private LoginCompletedEvent loginResult(Runnable loginCall) {
        LoginResult result = new LoginResult();
        // Registered before the call runs, so an event posted at once is not missed. Unregistered
        // in finally, so a failed wait leaves no subscriber on the bus for later tests.
        login.register(result);
        try {
            loginCall.run();
            TestBackend.await(() -> result.event != null);
        } finally {
            login.unregister(result);
        }
        return result.event;
    }

    @Test
    public void wrongPasswordGivesTheBackendError() {
        User user = TestBackend.loginNewMember(context);
        login.logout();
        // Logout is not assumed to take effect at once: the test waits for the session to be empty
        // before logging in again.
        TestBackend.await(() -> login.getLoggedUser() == null);

        LoginCompletedEvent result = loginResult(() -> login.loginWithEmail(user.email(), "not-the-password"));

        assertFalse(result.isSuccessful());
        // The backend's error code reaches the event unchanged.
        assertEquals("E_WRONG_PASSWORD", result.error().error());
        assertNull(login.getLoggedUser());
    }

    @Test
    public void aFailedLoginWithoutProfilingLeavesTheNextLoginToCheckProfiling() {
        User user = TestBackend.loginNewMember(context);
        login.logout();
        TestBackend.await(() -> login.getLoggedUser() == null);
        // The first attempt uses the without-profiling entry point with a wrong password and must
        // fail. The next ordinary login uses the password loginNewMember registered, so it
        // succeeds and must report the member's profiling status.
        assertFalse(loginResult(() -> login.loginWithEmailWithoutProfiling(user.email(), "not-the-password")).isSuccessful());

        LoginCompletedEvent result = loginResult(() -> login.loginWithEmail(user.email(), "secret-42"));

        // The new member has sent no profiling.
        assertTrue(result.isSuccessful());
        assertFalse(result.user().isProfilingSubmitted());
    }

    @Test
    public void anEmailTypedInCapitalsLogsInUnderATurkishLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        LoginCompletedEvent result;
        try {
            result = loginResult(() -> login.loginWithEmail("CAMILLE.DURAND@EXAMPLE.ORG", "vacances-2024"));
        } finally {
            Locale.setDefault(before);
        }

        assertTrue(result.isSuccessful());
        // The test backend must already hold a member under this lowercase address and password.
        // The returned user carries the address in plain lowercase, dotted i included.
        assertEquals("camille.durand@example.org", result.user().email());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallSucceeds() {
        User user = TestBackend.loginNewMember(context);
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        // Keeps the member's real refresh token but swaps in an access token the backend refuses,
        // so the profile request can only succeed through a token refresh.
        session.updateUserToken("expired-token", user.refreshToken());
        AtomicReference<Object> answer = new AtomicReference<>();

        DatasourceFactory.getNetworkManager(context).getUserProfile(new NetworkCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile response) {
                // A null profile becomes a string, so the wait still ends and the assertion
                // message shows what came back.
                answer.set(response == null ? "null profile" : response);
            }

            @Override
            public void onError(Error error) {
                answer.set(error);
            }
        });
        TestBackend.await(() -> answer.get() != null);

        assertTrue("got " + answer.get(), answer.get() instanceof UserProfile);
        assertNotEquals("expired-token", session.getLoggedUser().token());
        // The refresh also rotates the refresh token: both stored tokens now differ from the ones
        // set before the call.
        assertNotEquals(user.refreshToken(), session.getLoggedUser().refreshToken());
    }

    @Test
    public void logoutClearsTheSession() {
        TestBackend.loginNewMember(context);

        login.logout();
        TestBackend.await(() -> login.getLoggedUser() == null);

        // Checked through the session manager rather than the datasource, so both views of the
        // session must agree.
        assertFalse(DatasourceFactory.getUserSessionManager(context).isLoggedIn());
    }
}
