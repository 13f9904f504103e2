/*
 * Checks that the about screen, opened over a synchronized main screen, loads the about category's
 * text into its web view. The test logs in a profiled member, waits for synchronization, replaces
 * the main content with an AboutFragment built from the cat-a-propos category, then reads the HTML
 * that the fragment passed to the web view.
 */
package com.jaldevan.balthazar.android.ui.main.about;

import android.content.Context;
import android.webkit.WebView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen shows the synchronized about category's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class AboutFragmentTest {

    @Test
    public void showsTheAboutCategoryText() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        MainActivity activity = MainScreens.openSynchronized(context);

        // The category is read from the synchronized content, which is why the main screen must
        // finish synchronizing first.
        activity.replaceContentFragment(AboutFragment.newInstance(
                DatasourceFactory.contentDatasource(context).getCategory("cat-a-propos")), false);
        // Waits both for the web view to exist and for the fragment to have loaded data into it.
        TestBackend.await(() -> activity.findViewById(R.id.content_web_view) != null
                && shadowOf((WebView) activity.findViewById(R.id.content_web_view)).getLastLoadDataWithBaseURL() != null);

        String html = shadowOf((WebView) activity.findViewById(R.id.content_web_view)).getLastLoadDataWithBaseURL().data;
        // Passing the HTML as the message prints the loaded page when the text is missing.
        assertTrue(html, html.contains("Les cahiers de vacances, de la primaire au lycée."));
    }
}
