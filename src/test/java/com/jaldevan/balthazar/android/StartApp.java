package com.jaldevan.balthazar.android;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the backend stand-in, points the app's base-URL setting
 * at it and launches SplashScreenActivity under Robolectric, with the device's EventBus rule
 * (ShadowEventBus), then follows each activity the app starts. For each screen it prints the
 * visible texts and controls and writes a PNG under target/start/. It plays only the host's part:
 * the property start.clicks (comma-separated) gives what a user's fingers do, in order, as long as
 * the shown screen starts no other one: "id=text" types text into the field with that id name (or
 * the first field inside it), "label=text" into the field that follows the shown label, "id" taps
 * the view with that id name, "id#N" taps row N of the list with that id, "back" presses back, and
 * any other entry taps the shown view (dialog button, tab, list row...) that shows that text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class StartApp {

    private static final int MAX_SCREENS = 60;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.pointAppAt(context);
        System.out.println("Backend stand-in at " + TestBackend.server().baseUrl());
        String[] entries = System.getProperty("start.clicks", "").trim().split("\\s*,\\s*");
        int nextEntry = 0;
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        Deque<Intent> startedBy = new ArrayDeque<>();

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        for (int screen = 1; controller != null && screen <= MAX_SCREENS; screen++) {
            Activity activity = controller.get();
            settle(activity);
            show(activity, screen);
            Intent next = lastStarted(activity);
            boolean acted = false;
            while (next == null && !activity.isFinishing() && nextEntry < entries.length && !entries[nextEntry].isEmpty()) {
                boolean tap = act(activity, entries[nextEntry++]);
                acted = true;
                settle(activity);
                next = lastStarted(activity);
                if (tap) {
                    break;
                }
            }
            if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(context.getPackageName()))) {
                System.out.println("-- opens outside the app: " + next);
            } else if (next != null) {
                if (!activity.isFinishing()) {
                    below.push(controller.pause().stop());
                    startedBy.push(next);
                } else {
                    controller.pause().stop().destroy();
                }
                controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            } else if (activity.isFinishing()) {
                controller.pause().stop().destroy();
                controller = below.isEmpty() ? null : below.pop();
                if (controller != null) {
                    Intent request = startedBy.pop();
                    try {
                        shadowOf(controller.get()).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // a plain start: no result to hand back
                    }
                    controller.restart().resume();
                }
            } else if (!acted) {
                controller = null;
            }
        }
    }

    /** Does what one entry of start.clicks says; returns whether it was a tap (or back). */
    private static boolean act(Activity activity, String entry) throws IllegalAccessException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a dialog on top takes the taps
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (entry.equals("back")) {
            System.out.println("-- back");
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return true;
        }
        int equals = entry.indexOf('=');
        int hash = entry.indexOf('#');
        String name = equals > 0 ? entry.substring(0, equals) : hash > 0 ? entry.substring(0, hash) : entry;
        int id = idOf(name);
        List<View> shown = new ArrayList<>();
        int at = -1;
        // not on screen: scroll the lists down, as a finger would, and look again
        for (int scroll = 0; at < 0 && scroll < 10; scroll++) {
            for (View view : shown) {
                if (view.canScrollVertically(1)) {
                    view.scrollBy(0, view.getHeight() / 2);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            collect(root, shown);
            for (int i = 0; at < 0 && i < shown.size(); i++) {
                View view = shown.get(i);
                if (id != View.NO_ID ? view.getId() == id
                        : view instanceof TextView && name.equals(String.valueOf(view instanceof EditText
                        && ((EditText) view).length() == 0 ? ((EditText) view).getHint() : ((TextView) view).getText()).trim())) {
                    at = i;
                }
            }
        }
        if (at < 0) {
            throw new IllegalStateException("No shown view for \"" + entry + "\"");
        }
        if (equals > 0) {
            // the field itself, the first field inside the view with that id, or the field after that label
            while (!(shown.get(at) instanceof EditText)) {
                at++;
            }
            String text = entry.substring(equals + 1);
            System.out.println("-- type \"" + text + "\" into " + name);
            ((EditText) shown.get(at)).setText(text);
            return false;
        }
        View target = hash > 0 ? ((ViewGroup) shown.get(at)).getChildAt(Integer.parseInt(entry.substring(hash + 1))) : shown.get(at);
        List<View> inside = new ArrayList<>();
        collect(target, inside);
        for (View view : inside) {
            if (view.isClickable()) {
                target = view;
                break;
            }
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        System.out.println("-- tap on " + entry);
        target.performClick();
        return true;
    }

    /** The id of that name in the app's R, or NO_ID when the name is no id (a shown text). */
    private static int idOf(String idName) throws IllegalAccessException {
        try {
            return R.id.class.getField(idName).getInt(null);
        } catch (NoSuchFieldException e) {
            return View.NO_ID;
        }
    }

    /** The shown views of the tree, in the order they are laid out (parents first). */
    private static void collect(View view, List<View> out) {
        if (view.isShown()) {
            out.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the main looper (where the backend's answers arrive) until the shown texts have stayed
     * the same for a while, or at most 30 seconds.
     */
    private static void settle(Activity activity) {
        long end = System.currentTimeMillis() + 30000;
        long stableSince = System.currentTimeMillis();
        String shown = null;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1500) {
            // the device's clock goes on as the real one does, so that delayed work runs in time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<View> views = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), views);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), views);
            }
            StringBuilder now = new StringBuilder();
            for (View view : views) {
                if (view instanceof TextView) {
                    now.append(((TextView) view).getText()).append('|');
                }
            }
            if (!now.toString().equals(shown)) {
                shown = now.toString();
                stableSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The last activity started (the one shown on top), by this one or by one still open below it, or null. */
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("   dialog:");
            print(dialogRoot);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialogRoot != null && dialogRoot.getWidth() > 0) {
                canvas.drawARGB(128, 0, 0, 0);
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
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
            CharSequence text = view instanceof EditText && ((EditText) view).length() == 0 ? ((EditText) view).getHint() : ((TextView) view).getText();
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
