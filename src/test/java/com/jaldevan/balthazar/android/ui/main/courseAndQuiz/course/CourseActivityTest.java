package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.course;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.ui.photo.PhotoViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chapter's course: its HTML in the web view, and a picture tapped in it opens the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        TestContent.syncStaticContent(context);
    }

    private static String loadedHtml(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    @Test
    public void courseShowsItsHtmlAndPicturesOpenTheViewer() {
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class,
                CourseActivity.getCourseStartingIntent(context, "chap-fractions")).setup().get();
        TestBackend.await(() -> activity.findViewById(R.id.single_course_content_webview) != null
                && loadedHtml(activity.findViewById(R.id.single_course_content_webview)).contains("fraction"));
        WebView webView = activity.findViewById(R.id.single_course_content_webview);

        String html = loadedHtml(webView);
        assertTrue(html, html.contains("Une fraction représente une partie d'un tout"));
        assertTrue(html, html.contains("openImageFullScreen"));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jaldevan://openImageFullScreen?src=https://example.org/pizza.png");

        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://example.org/pizza.png", viewer.getStringExtra("extra_url"));
        Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup();
    }
}
