/*
 * Checks the profile's account switcher for a parent with added children. Children are added
 * straight through the account switch manager, waiting for its callback and for the session's
 * parent to list the new child. Each switch builds EditUserActivity in edit mode, clicks the named
 * child's tile, validates, and expects MainActivity to start. The session's logged user then shows
 * which child is active. The @After logout keeps a test's children away from the next test's
 * parent.
 */
package com.jaldevan.balthazar.android.ui.profile.switcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.ViewRecorder;
import com.jaldevan.balthazar.android.core.datasources.AccountSwitchCreationCallback;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValueString;
import com.jaldevan.balthazar.android.core.session.UserSessionManager;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.profile.edit.EditUserActivity;
import com.jaldevan.balthazar.android.utils.PrimaireLevelOfEducation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile's account switcher: with two children added, the member switches to the second one
 * and back to the first; each switch opens the main screen as that child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class SwitchChildAccountFragmentTest {

    @Test
    public void switchesToAChildAndBack() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        // The number 1 here is an index into PrimaireLevelOfEducation.values(), not a level id.
        addChild(context, "Léo", 1);
        // The app names a child's account after the second it is added in.
        long second = System.currentTimeMillis() / 1000;
        // Busy-waits until the clock moves to the next second, so the second child's add falls in
        // a different second than the first.
        TestBackend.await(() -> System.currentTimeMillis() / 1000 > second);
        addChild(context, "Zoé", 2);

        // Two children make two child tiles, plus the add tile.
        switchTo(context, "Zoé", 2);
        assertEquals("Zoé", session.getLoggedUser().firstname());
        // Switching back still expects two child tiles, because both children remain on the
        // parent.
        switchTo(context, "Léo", 2);
        assertEquals("Léo", session.getLoggedUser().firstname());
    }

    @Test
    public void aChildOfAnUnknownLevelIsLeftOutAndTheNextOneIsSwitchedTo() {
        Context context = RuntimeEnvironment.getApplication();
        TestBackend.loginNewMember(context);
        // A level id that is not among the primary levels. The switcher is expected to leave this
        // child out.
        addChild(context, "Léo", "level-not-in-primary-school");
        long second = System.currentTimeMillis() / 1000;
        TestBackend.await(() -> System.currentTimeMillis() / 1000 > second);
        addChild(context, "Zoé", PrimaireLevelOfEducation.CE1.getId());

        // Only one child tile is expected, Zoé's, since Léo's is left out.
        switchTo(context, "Zoé", 1);
        assertEquals("Zoé", DatasourceFactory.getUserSessionManager(context).getLoggedUser().firstname());
    }

    /** Each test ends logged out, so that the next one's parent does not keep these children. */
    @After
    public void tearDown() {
        DatasourceFactory.loginDatasource(RuntimeEnvironment.getApplication()).logout();
    }

    /** Picks the child's tile in the switcher (edit mode, as the profile opens it) and validates. */
    private static void switchTo(Context context, String firstname, int childTiles) {
        // true opens the switcher in edit mode, as the profile does.
        EditUserActivity switcher = Robolectric.buildActivity(EditUserActivity.class,
                EditUserActivity.getStartingIntent(context, true)).setup().get();
        ViewGroup tiles = switcher.findViewById(R.id.list_recyclerview);
        // Waits for the child tiles plus the add tile, so every child is drawn before the loop
        // reads their names.
        TestBackend.await(() -> tiles.getChildCount() == childTiles + 1);
        for (int i = 0; i < childTiles; i++) {
            TextView name = tiles.getChildAt(i).findViewById(com.jaldevan.cahiersdevacances.R.id.txt_name);
            View item = tiles.getChildAt(i).findViewById(R.id.item);
            // Clicks only the named child's tile, and only if it is not already selected, leaving
            // a preselected child as it is.
            if (firstname.equals(name.getText().toString()) && !item.isSelected()) {
                item.performClick();
            }
        }
        // Validating the choice performs the switch, and MainActivity is expected next.
        switcher.findViewById(com.jaldevan.cahiersdevacances.R.id.btn_validate).performClick();
        // peek waits without consuming, so getNextStartedActivity below reads the same intent.
        TestBackend.await(() -> shadowOf(switcher).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(switcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adds a child to the logged parent through the app's account manager, as the add-child screen does. */
    private static void addChild(Context context, String firstname, int level) {
        // Maps the ordinal to its level id. For example, 2 picks the third constant of
        // PrimaireLevelOfEducation.
        addChild(context, firstname, PrimaireLevelOfEducation.values()[level].getId());
    }

    private static void addChild(Context context, String firstname, String levelId) {
        UserSessionManager session = DatasourceFactory.getUserSessionManager(context);
        // Counts the children before adding, taking a missing parent or child list as zero, so the
        // wait below can spot exactly one more.
        int children = session.getParentUser() == null || session.getParentUser().otherUsers() == null
                ? 0 : session.getParentUser().otherUsers().size();
        Map<String, FormFieldValue> values = new HashMap<>();
        // The current degree comes from PrimaireLevelOfEducation and the level from the caller,
        // the two values the add-child form supplies.
        values.put("currentDegree", FormFieldValueString.create(PrimaireLevelOfEducation.getPrimaireCurrentDegree()));
        values.put("levelOfEducation", FormFieldValueString.create(levelId));
        ViewRecorder callbacks = new ViewRecorder();
        // A ViewRecorder proxy stands in as the creation callback, so its calls can be awaited by
        // name.
        DatasourceFactory.accountSwitchManager(context).addAssociatedAccount(firstname, values,
                callbacks.view(AccountSwitchCreationCallback.class));
        // Done only when profiling was reported filled and the parent in the session lists one
        // more child. Either alone could come before the session is updated.
        TestBackend.await(() -> callbacks.called("onAccountProfilingFilled") && session.getParentUser().otherUsers() != null
                && session.getParentUser().otherUsers().size() == children + 1);
    }
}
