package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.partners.myschools.grid.SponsorsByDomainGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A school's details opened from the sponsors grid of the partners tab: the page shows, its content
 * picture fills the row when there is no secondary content, and the brochure request goes through
 * the consent dialog to the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class PartnersDetailsScreenTest {

    @Test
    public void detailsOpenFromTheGridAndSendTheBrochureRequest() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.storeBusinessContent(context);
        MainActivity main = MainScreens.openSynchronized(context);
        // The partners tab sits just before the last tab
        BottomBar bottomBar = main.findViewById(R.id.mainscreen_bottombar);
        bottomBar.getChildAt(bottomBar.getChildCount() - 2).performClick();
        TestBackend.await(() -> main.findViewById(R.id.btn_other_domains) != null
                && main.findViewById(R.id.btn_other_domains).getVisibility() == View.VISIBLE);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_other_domains).performClick();
        SponsorsByDomainGridActivity grid = MainScreens.follow(main, SponsorsByDomainGridActivity.class);
        RecyclerView schools = grid.findViewById(R.id.list_recyclerview);
        TestBackend.await(() -> {
            MainScreens.layout(grid.getWindow().getDecorView());
            return schools.getChildCount() > 1;
        });
        schools.getChildAt(1).performClick(); // the school below its domain's header

        PartnersDetailsPagerActivity details = MainScreens.follow(grid, PartnersDetailsPagerActivity.class);
        TextView excerpt = details.findViewById(R.id.txt_excerpt);
        TestBackend.await(() -> excerpt.getText().length() > 0);
        MainScreens.layout(details.getWindow().getDecorView());
        View picture = details.findViewById(R.id.img_formations);
        assertEquals(((View) picture.getParent()).getWidth(), picture.getWidth());

        details.findViewById(R.id.btn_brochure).performClick();
        FragmentManager dialogs = details.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        TestBackend.await(() -> dialogs.findFragmentByTag("dialog_contact") != null);
        ((DialogFragment) dialogs.findFragmentByTag("dialog_contact")).getDialog().findViewById(R.id.btn_ok).performClick();
        String email = DatasourceFactory.loginDatasource(context).getLoggedUser().email();
        TestBackend.await(() -> !TestBackend.server().sponsorFormAnswers(email).isEmpty());
        // the school opened, the only one of its domain here (the grid's domain order varies)
        String opened = details.getIntent().getStringArrayListExtra("EXTRA_SPONSOR_IDS").get(0);
        assertTrue(TestBackend.server().sponsorFormAnswers(email).get(0).contains(opened));
    }
}
