package com.jaldevan.balthazar.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevan.balthazar.android.ui.splashscreen.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the backend stand-in, points the app's base-URL setting
 * at it and launches SplashScreenActivity under Robolectric, then follows each activity the app
 * starts. For each screen it prints the visible texts and controls and writes a PNG under
 * target/start/. It plays only the host's part: the property start.clicks (view id names,
 * comma-separated, e.g. welcome_sign_in_button) gives the taps a user would make, one per screen
 * that starts nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.pointAppAt(context);
        System.out.println("Backend stand-in at " + TestBackend.server().baseUrl());
        String[] clicks = System.getProperty("start.clicks", "").trim().split("\\s*,\\s*");
        int nextClick = 0;

        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= MAX_SCREENS; screen++) {
            settle();
            show(activity, screen);
            Intent next = lastStarted(activity);
            if (next == null && nextClick < clicks.length && !clicks[nextClick].isEmpty()) {
                String idName = clicks[nextClick++];
                View target = activity.getWindow().getDecorView().findViewById(R.id.class.getField(idName).getInt(null));
                System.out.println("-- tap on " + idName);
                target.performClick();
                settle();
                next = lastStarted(activity);
            }
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Runs the main looper for a while, so that the backend's answers arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The last activity this one started (the one shown on top), or null. */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }

    private static void show(Activity activity, int screen) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        print(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", screen, name));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
        }
    }

    /** Prints the shown texts, and the controls (clickable views) with their id names. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? idName(view) : null;
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : ((TextView) view).getText();
            String kind = view instanceof EditText ? "field" : view instanceof CompoundButton ? "choice"
                    : view.isClickable() ? "button" : "text";
            if ((text != null && text.length() > 0) || !"text".equals(kind)) {
                System.out.println("   [" + kind + (id != null ? " " + id : "") + "] " + (text != null ? text : ""));
            }
        } else if (view.isClickable() && id != null) {
            System.out.println("   [control " + id + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
