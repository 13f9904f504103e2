/*
 * Runs the partners flow through real activities under Robolectric. openGrid logs in and
 * synchronizes the catalogue, then openPartnersTab stores business content, opens a synchronized
 * main screen and taps the partners tab and a domain button. It returns the grid activity that was
 * started. openSchool taps a grid row and builds the details activity from the intent the grid
 * started. acceptConsent and dialogs reach the consent dialog, which lives in the child fragment
 * manager of the activity's first fragment. The tests cover the picture layout, the brochure
 * request reaching the server, the "who we are" page, the wished-domain grid, consent reuse, the
 * phone edit from the sent dialog and the events list.
 */
package com.jaldevan.balthazar.android.ui.main.partners.details;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.TestContent;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.select.FormFieldValueMultipleSelect;
import com.jaldevan.balthazar.android.ui.core.dialogs.engagement.ContactConfirmationDialogFragment;
import com.jaldevan.balthazar.android.ui.core.views.bottombar.BottomBar;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.partners.details.contact.editInfo.EditPersonalInfoActivity;
import com.jaldevan.balthazar.android.ui.main.partners.details.content.PartnersDetailsContentActivity;
import com.jaldevan.balthazar.android.ui.main.partners.events.PartnersEventListActivity;
import com.jaldevan.balthazar.android.ui.main.partners.myschools.grid.SponsorsByDomainGridActivity;
import com.jaldevan.balthazar.android.ui.main.situationalForm.SchoolBasketFormPresenterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A school's details opened from the sponsors grid of the partners tab (other or wished domains):
 * the page shows, its content picture fills the row when there is no secondary content and opens the
 * "who we are" page, the brochure request goes through the consent dialog, asked once, to the
 * backend, the sent dialog opens the member's fields, and the school's events open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class PartnersDetailsScreenTest {

    @Test
    public void detailsOpenFromTheGridAndSendTheBrochureRequest() {
        Context context = RuntimeEnvironment.getApplication();
        // Row 1 is the first school, row 0 being its domain's header.
        PartnersDetailsPagerActivity details = openSchool(openGrid(context, R.id.btn_other_domains), 1).get(); // below its domain's header
        MainScreens.layout(details.getWindow().getDecorView());
        View picture = details.findViewById(R.id.img_formations);
        // With no secondary content the picture spans its parent, so both widths match.
        assertEquals(((View) picture.getParent()).getWidth(), picture.getWidth());

        acceptConsent(details);
        String email = DatasourceFactory.loginDatasource(context).getLoggedUser().email();
        // The request reaches the test server under the logged member's email asynchronously.
        TestBackend.await(() -> !TestBackend.server().sponsorFormAnswers(email).isEmpty());
        // the school opened, the only one of its domain here (the grid's domain order varies)
        String opened = details.getIntent().getStringArrayListExtra("EXTRA_SPONSOR_IDS").get(0);
        // The sponsor id comes from the details intent rather than a constant, so the check holds
        // whatever the grid's domain order.
        assertTrue(TestBackend.server().sponsorFormAnswers(email).get(0).contains(opened));
    }

    @Test
    public void contentPictureOpensTheWhoWeArePage() {
        PartnersDetailsPagerActivity details = openSchool(openGrid(RuntimeEnvironment.getApplication(), R.id.btn_other_domains), 1).get();
        // Dropping earlier recorded starts leaves the content page as the next started activity
        // for follow.
        shadowOf(details).clearNextStartedActivities();
        details.findViewById(R.id.img_formations).performClick();
        PartnersDetailsContentActivity page = MainScreens.follow(details, PartnersDetailsContentActivity.class);
        WebView web = page.findViewById(R.id.partners_details_content_webview);
        TestBackend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page must have loaded HTML holding at least one paragraph.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>"));
    }

    @Test
    public void wishedDomainListsItsSchool() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);
        // the domain picked on the profiling screen, sent through the datasource as that screen
        // does, which then has the app synchronized again
        Map<String, FormFieldValue> picked = new HashMap<>();
        // One picked value, "domaine-technologie", for the wished-domain field, with an empty
        // second map.
        picked.put("wishedDomain", FormFieldValueMultipleSelect.create(Collections.singletonList("domaine-technologie"), new HashMap<>()));
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        // The Consent holder from SchoolBasketFormPresenterTest catches the profiling edit's
        // completion event.
        SchoolBasketFormPresenterTest.Consent edited = new SchoolBasketFormPresenterTest.Consent();
        login.register(edited);
        login.editProfilingForValues(picked);
        TestBackend.await(() -> edited.event != null);
        login.unregister(edited);
        // Synchronized again so the grid reflects the newly wished domain.
        TestContent.syncStaticContent(context);
        // Calls openPartnersTab directly because login and the first sync already ran above.
        PartnersDetailsPagerActivity details = openSchool(openPartnersTab(context, R.id.btn_wished_domains), 1).get();
        // The technology domain's school is the one opened from row 1.
        assertEquals("sponsor-club-robotique", details.getIntent().getStringArrayListExtra("EXTRA_SPONSOR_IDS").get(0));
    }

    @Test
    public void consentGivenForOneSchoolHoldsForTheNext() {
        Context context = RuntimeEnvironment.getApplication();
        SponsorsByDomainGridActivity grid = openGrid(context, R.id.btn_other_domains);
        // The first school's consent is given and its request sent.
        acceptConsent(openSchool(grid, 1).get());
        String email = DatasourceFactory.loginDatasource(context).getLoggedUser().email();
        TestBackend.await(() -> TestBackend.server().sponsorFormAnswers(email).size() == 1);

        PartnersDetailsPagerActivity second = openSchool(grid, 3).get(); // the other domain's school
        second.findViewById(R.id.btn_brochure).performClick();
        // Waiting for either outcome lets a consent dialog fail the next assertion instead of
        // timing out.
        TestBackend.await(() -> TestBackend.server().sponsorFormAnswers(email).size() == 2 || dialogs(second).findFragmentByTag("dialog_contact") != null);
        // No consent dialog here: the consent given for the first school carried over and the
        // request went straight out.
        assertNull(dialogs(second).findFragmentByTag("dialog_contact"));
    }

    @Test
    @Config(qualifiers = "fr-rFR") // the phone field's country
    public void sentDialogEditsTheParentPhone() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<PartnersDetailsPagerActivity> controller = openSchool(openGrid(context, R.id.btn_other_domains), 1);
        PartnersDetailsPagerActivity details = controller.get();
        acceptConsent(details);
        String tag = ContactConfirmationDialogFragment.class.getSimpleName();
        TestBackend.await(() -> dialogs(details).findFragmentByTag(tag) != null);
        // The sent dialog is found by its class's simple name and read through its window's decor
        // view.
        View sent = ((DialogFragment) dialogs(details).findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
        TextView edit = sent.findViewById(R.id.btn_ok);
        // The dialog's OK button carries the edit-profile title, so tapping it edits the member's
        // fields.
        assertEquals(context.getString(R.string.editUserProfileScreen_title_text), edit.getText().toString());

        shadowOf(details).clearNextStartedActivities();
        edit.performClick();
        EditPersonalInfoActivity fields = MainScreens.follow(details, EditPersonalInfoActivity.class);
        View form = fields.findViewById(com.jaldevan.cahiersdevacances.R.id.formview);
        // The country indicator is filled from the fr-rFR qualifier; typing the number before then
        // could lose it.
        TestBackend.await(() -> form.findViewById(R.id.form_field_phone_country_indicator_edittext) != null
                && ((TextView) form.findViewById(R.id.form_field_phone_country_indicator_edittext)).length() > 0);
        ((TextView) form.findViewById(R.id.form_field_phone_edittext)).setText("612345678");
        fields.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate).performClick();
        // Idling inside the wait advances the main looper clock 200 ms per poll, letting the
        // delayed close run.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen closes a second after saving
            return fields.isFinishing();
        });
        controller.pause().resume(); // back from the fields screen, the dialog reads the profile again
        ViewGroup info = sent.findViewById(R.id.group_personal_info);
        // Only the phone is listed in the personal-info group after the edit.
        assertEquals(1, info.getChildCount());
        assertEquals("+33 6 12 34 56 78", ((TextView) info.getChildAt(0).findViewById(R.id.txt_value)).getText().toString());
    }

    @Test
    public void eventsButtonOpensTheSchoolEvents() {
        PartnersDetailsPagerActivity details = openSchool(openGrid(RuntimeEnvironment.getApplication(), R.id.btn_other_domains), 1).get();
        // The events button becomes visible only once the sponsor's events are known.
        TestBackend.await(() -> details.findViewById(R.id.btn_events).getVisibility() == View.VISIBLE);
        shadowOf(details).clearNextStartedActivities();
        details.findViewById(R.id.btn_events).performClick();
        PartnersEventListActivity events = MainScreens.follow(details, PartnersEventListActivity.class);
        RecyclerView list = events.findViewById(R.id.list_recyclerview);
        // Layout runs inside the wait so the list creates its rows.
        TestBackend.await(() -> {
            MainScreens.layout(events.getWindow().getDecorView());
            return list.getChildCount() > 0;
        });
    }

    /**
     * Logs a member in, then opens the partners tab and one of its domain buttons. The catalogue is
     * synchronized first, so that no synchronization runs under the test's taps and stores the
     * profile it read before them.
     */
    private static SponsorsByDomainGridActivity openGrid(Context context, int button) {
        // The member and catalogue are ready before any screen opens.
        MainScreens.loginProfiledMember(context);
        TestContent.syncStaticContent(context);
        return openPartnersTab(context, button);
    }

    /** The partners tab (just before the last tab) of a synchronized main screen, then one of its domain buttons. */
    private static SponsorsByDomainGridActivity openPartnersTab(Context context, int button) {
        TestContent.storeBusinessContent(context);
        MainActivity main = MainScreens.openSynchronized(context);
        BottomBar bottomBar = main.findViewById(R.id.mainscreen_bottombar);
        // The partners tab is the second-to-last child of the bottom bar.
        bottomBar.getChildAt(bottomBar.getChildCount() - 2).performClick();
        // The domain button must exist and be visible before it can be tapped.
        TestBackend.await(() -> main.findViewById(button) != null && main.findViewById(button).getVisibility() == View.VISIBLE);
        // Clearing recorded starts makes the grid the next started activity that follow reads.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(button).performClick();
        return MainScreens.follow(main, SponsorsByDomainGridActivity.class);
    }

    /** Taps the grid's given row and opens the school's details once its excerpt shows. */
    private static ActivityController<PartnersDetailsPagerActivity> openSchool(SponsorsByDomainGridActivity grid, int row) {
        RecyclerView schools = grid.findViewById(R.id.list_recyclerview);
        TestBackend.await(() -> {
            MainScreens.layout(grid.getWindow().getDecorView());
            // Laying out inside the wait creates the rows; more than row children means the tapped
            // row exists.
            return schools.getChildCount() > row;
        });
        schools.getChildAt(row).performClick();
        // Robolectric records the grid's startActivity without launching it, so the details
        // activity is built from that recorded intent and set up through resume.
        ActivityController<PartnersDetailsPagerActivity> details = Robolectric.buildActivity(PartnersDetailsPagerActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup();
        TextView excerpt = details.get().findViewById(R.id.txt_excerpt);
        // The excerpt getting text marks the sponsor as loaded.
        TestBackend.await(() -> excerpt.getText().length() > 0);
        return details;
    }

    /** Asks for the brochure and accepts the school-contact consent dialog. */
    private static void acceptConsent(PartnersDetailsPagerActivity details) {
        details.findViewById(R.id.btn_brochure).performClick();
        // The consent dialog appears after the brochure click finishes its work, so it is awaited
        // by its tag.
        TestBackend.await(() -> dialogs(details).findFragmentByTag("dialog_contact") != null);
        ((DialogFragment) dialogs(details).findFragmentByTag("dialog_contact")).getDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static FragmentManager dialogs(PartnersDetailsPagerActivity details) {
        // Dialogs are shown from the activity's first fragment, so they sit in its child fragment
        // manager; the activity's own manager would not find them.
        return details.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
    }
}
