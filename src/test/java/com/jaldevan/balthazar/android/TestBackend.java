package com.jaldevan.balthazar.android;

import android.content.Context;
import android.os.Looper;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.LoginCompletedEvent;
import com.jaldevan.balthazar.android.core.datasources.events.RegisterUserCompletedEvent;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.ui.debug.DebugActivity;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in, started once for all tests, and the app's base-URL setting pointed at it.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(new File("stubs/backend/data"));
        }
        return server;
    }

    /**
     * Points the app's network layer at the backend stand-in.
     */
    public static void pointAppAt(Context context) {
        DebugActivity.setForcedBaseUrl(context, server().baseUrl());
    }

    /**
     * Runs the main looper (where network answers are delivered) until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Registers and logs in a fresh member through the login datasource (app pointed at the stand-in); returns the logged User. */
    public static User loginNewMember(Context context) {
        pointAppAt(context);
        String email = "member-" + UUID.randomUUID() + "@example.org";
        Map<String, Object> signup = new HashMap<>();
        signup.put("identifier", email);
        signup.put("password", "secret-42");
        signup.put("firstname", "Alice");
        signup.put("lastname", "Martin");
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        LoginEvents events = new LoginEvents();
        login.register(events);
        try {
            login.registerNewUser(signup);
            await(() -> events.registered != null);
            assertTrue("register failed", events.registered.isSuccessful());
            login.loginWithEmail(email, "secret-42");
            await(() -> events.logged != null);
            assertTrue("login failed", events.logged.isSuccessful());
            return events.logged.user();
        } finally {
            login.unregister(events);
        }
    }

    /** Keeps the register and login results posted on the bus. */
    public static final class LoginEvents {
        public RegisterUserCompletedEvent registered;
        public LoginCompletedEvent logged;

        @Subscribe
        public void onRegister(RegisterUserCompletedEvent event) {
            registered = event;
        }

        @Subscribe
        public void onLogin(LoginCompletedEvent event) {
            logged = event;
        }
    }
}
