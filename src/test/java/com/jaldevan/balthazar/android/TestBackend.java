package com.jaldevan.balthazar.android;

import android.content.Context;
import android.os.Looper;

import com.jaldevan.balthazar.android.ui.debug.DebugActivity;

import java.io.File;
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
        long end = System.currentTimeMillis() + 15000;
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
}
