/*
 * Opens the apps catalog fragment for the "cat-catalogue" category inside a synchronized main
 * screen, then checks the toolbar title and where the download button leads. The title is polled
 * instead of read once, because it changes only after the fragment has loaded its category. The
 * started intent is read from the activity's shadow, which records intents instead of launching
 * anything.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apps catalog screen: the synchronized catalog category's title, and the one application it
 * advertises, whose download button opens that application's store page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class ApplicationCatalogFragmentTest {

    @Test
    public void showsTheCatalogAndDownloadOpensTheStorePage() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        MainActivity activity = MainScreens.openSynchronized(context);

        activity.replaceContentFragment(ApplicationCatalogFragment.newInstance(
                DatasourceFactory.contentDatasource(context).getCategory("cat-catalogue")), false);
        // Commits the fragment replacement so that the toolbar title and the download button exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.mainscreen_toolbar_title_textview);
        // The expected text is the catalog category's title in the synchronized content.
        TestBackend.await(() -> "Nos applications".contentEquals(title.getText()));

        activity.findViewById(R.id.btn_download).performClick();
        // No store app runs under Robolectric, so the store page is checked through the recorded
        // intent's action and the "id" query parameter of its URI.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.jaldevan.jaldevan", store.getData().getQueryParameter("id"));
    }
}
