/*
 * Starts CourseActivity for the fractions chapter of a synchronized member and inspects what its
 * web view was given. Robolectric's shadow records loadDataWithBaseURL calls instead of rendering
 * them. The picture test plays the page's tap by calling the web view client directly, follows the
 * recorded intent into PhotoViewerActivity and waits for its image to decode. The read-aloud test
 * marks French as available, completes the engine's initialization by hand, and reads back what
 * the shadow engine was asked to speak.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;
import com.jaldevan.balthazar.android.core.datasources.storage.FileContentStorage;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chapter's course: its HTML in the web view with its picture, which opens the photo viewer, and
 * a course marked for read-aloud is read by the device's text-to-speech engine.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
    }

    /**
     * Returns the HTML of the last loadDataWithBaseURL call, or an empty string before any call,
     * so polling with contains() never meets null.
     */
    private static String loadedHtml(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void courseShowsItsHtmlAndPicturesOpenTheViewer() {
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.getCourseStartingIntent(context, "chap-fractions")).setup().get();
        // The web view is checked for null first, because the content view may not be inflated yet
        // when the first poll runs.
        TestBackend.await(() -> activity.findViewById(R.id.single_course_content_webview) != null
                && loadedHtml(activity.findViewById(R.id.single_course_content_webview)).contains("fraction"));
        WebView webView = activity.findViewById(R.id.single_course_content_webview);

        String html = loadedHtml(webView);
        assertTrue(html, html.contains("Une fraction représente une partie d'un tout"));
        // The course's picture, pointed to the file the synchronization downloaded for its media.
        String picture = Uri.fromFile(new File(FileContentStorage.getMediaFilesDir(context), "media-cours-fractions")).toString();
        assertTrue(html, html.contains("<img src=\"" + picture + "\">"));
        // The page's script builds the viewer link from the image's src, and the call below sends
        // such a link.
        assertTrue(html, html.contains("'jaldevan://openImageFullScreen?src=' + img.src"));

        // The link the page's script follows when the picture is tapped.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jaldevan://openImageFullScreen?src=" + picture);

        // The intent is taken from the application's shadow, where startActivity calls are
        // recorded.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture, viewer.getStringExtra("extra_url"));
        // Building the viewer with the recorded intent passes it extra_url, which holds the
        // picture's URI.
        PhotoViewerActivity photoViewer = Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup().get();
        // Picasso decodes the stored file on its worker thread and hands the pictures it has
        // decoded to the view in batches, a batch every 200 ms of the device's clock.
        ImageView photo = photoViewer.findViewById(R.id.iv_photo);
        // Each poll advances the looper clock by 200 ms, so a pending batch of decoded pictures
        // can reach the view before the check.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
    }

    @Test
    @Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
    public void readAloudHandsTheCourseTextToTextToSpeech() {
        // Marks French as available in the shadow engine before the activity creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.getCourseStartingIntent(context, "chap-fractions")).setup().get();
        // The engine may be created only after setup returns, so the test waits for it to exist.
        TestBackend.await(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The device's engine reports that it has started.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The button is polled until it becomes visible, which the test expects only after a
        // successful init.
        TestBackend.await(() -> activity.findViewById(R.id.tts_button) != null
                && activity.findViewById(R.id.tts_button).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.tts_button).performClick();

        List<String> spoken = shadowOf(engine).getSpokenTextList();
        // Two utterances are expected, with the course title first and its body text second.
        assertEquals(2, spoken.size());
        assertEquals("Comprendre les fractions", spoken.get(0));
        assertTrue(spoken.get(1), spoken.get(1).startsWith("Qu'est-ce qu'une fraction ? Une fraction représente une partie d'un tout. Dans 3/4, le dénominateur 4"));
    }
}
