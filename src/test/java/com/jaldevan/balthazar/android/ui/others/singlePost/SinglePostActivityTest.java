/*
 * Checks that SinglePostActivity, started through its own starting intent for a post id, shows the
 * post's title in its toolbar and loads the post body into its WebView. The member is logged in
 * and synced in setUp before each test. The test waits on the WebView shadow, because the content
 * arrives asynchronously.
 */
package com.jaldevan.balthazar.android.ui.others.singlePost;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestMember;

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
 * A single post opens with its title and content.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePostActivityTest {

    /**
     * Application context set in setUp and shared by the test for building the starting intent.
     */
    private Context context;

    @Before
    public void setUp() {
        // Logging in and syncing before the activity is built ensures the post can be found when
        // it loads.
        context = RuntimeEnvironment.getApplication();
        TestMember.loginAndSync(context);
    }

    @Test
    public void postOpensWithTitleAndContent() {
        // setup() runs the activity through create, start and resume, so its views exist when they
        // are looked up below.
        SinglePostActivity activity = Robolectric.buildActivity(SinglePostActivity.class,
                SinglePostActivity.getSinglePostStartingIntent(context, "post-actu-rentree")).setup().get();
        WebView webView = activity.findViewById(R.id.single_post_webview);
        // The shadow records the last loadDataWithBaseURL call. Waiting until it is non-null means
        // the post body has been pushed to the WebView.
        TestBackend.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);

        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The loaded data must contain a phrase from the post body. On failure, the message prints
        // the whole data.
        assertTrue(data.data, data.data.contains("Quelques minutes par jour"));
        assertEquals("Prépare ta rentrée en douceur",
                ((TextView) activity.findViewById(R.id.single_post_toolbar_title_textview)).getText().toString());
    }
}
