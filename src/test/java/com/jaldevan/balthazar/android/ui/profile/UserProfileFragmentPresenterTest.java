/*
 * Checks that the profile presenter shows a logged member's name and the profile fields the
 * backend holds. A new member is logged in, one field is set on the backend, and the
 * EditUserCompletedEvent is waited for through a subscriber registered on the login datasource.
 * The presenter is then attached to a hand-written view that stores what it is given, and loadUser
 * is called. The assertions read the name, the section visibility and the single field row from
 * that view.
 */
package com.jaldevan.balthazar.android.ui.profile;

import android.content.Context;

import androidx.core.util.Pair;

import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.events.EditUserCompletedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profile screen of a logged member shows its name and the profile fields the backend holds.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentPresenterTest {

    /** Public so that EventBus can call it. */
    public static class EditResult {
        /**
         * Set by onEdit and polled by the wait in the test. It stays null until the update's event
         * arrives.
         */
        public EditUserCompletedEvent event;

        /**
         * Marked for EventBus delivery, and receives the event once the update has finished.
         */
        @Subscribe
        public void onEdit(EditUserCompletedEvent e) {
            event = e;
        }
    }

    @Test
    public void profileShowsTheMemberNameAndFields() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh member, so the backend holds no profile field until the one set below.
        TestBackend.loginNewMember(context);
        ILoginDatasource login = DatasourceFactory.loginDatasource(context);
        EditResult result = new EditResult();
        // Registered before the update is sent, so the completion event cannot be missed.
        login.register(result);
        Map<String, Object> fields = new HashMap<>();
        fields.put("levelOfEducation", "5c92098687ab0734183f4e3e");
        // Sends a single field to the backend. The value is not readable text, and the view is
        // expected to show a label for it instead.
        login.updateMemberFields(fields);
        TestBackend.await(() -> result.event != null);
        // Unregistered once the event is in, so the subscriber does not outlive this test. Success
        // is checked only after the wait.
        login.unregister(result);
        assertTrue(result.event.isSuccessful());

        RecordingView view = new RecordingView();
        UserProfileFragmentPresenter presenter = new UserProfileFragmentPresenter(login,
                DatasourceFactory.analyticsManager(context));
        presenter.attachView(view);
        // No wait follows loadUser, so the assertions below expect it to call the view before it
        // returns.
        presenter.loadUser();

        assertEquals("Alice Martin", view.userName);
        assertTrue(view.sectionShown);
        // Exactly one row is expected, the field set above, shown as a question and answer pair
        // and not as the value that was sent.
        assertEquals(1, view.fields.size());
        assertEquals("En quelle classe entres-tu ?", view.fields.get(0).first);
        assertEquals("CP", view.fields.get(0).second);
    }

    /**
     * Keeps only the name, the section visibility and the field list the assertions read. The
     * dialog and navigation callbacks do nothing.
     */
    private static class RecordingView implements UserProfileFragmentMvp.IView {
        String userName;
        boolean sectionShown;
        List<Pair<String, String>> fields;

        @Override
        public void setUserMainInfos(String userName, String subtitle, int resId) {
            // Only the name is kept. The subtitle and resource id are ignored.
            this.userName = userName;
        }

        @Override
        public void displayUserInfosSection() {
            sectionShown = true;
        }

        @Override
        public void hideUserInfosSection() {
            // Stored so that a hide call after a display would make the assertion fail.
            sectionShown = false;
        }

        @Override
        public void setUserProfileFields(List<Pair<String, String>> fields) {
            this.fields = fields;
        }

        @Override
        public void displayEditProfileWarningDialog() {
        }

        @Override
        public void launchProfilingScreen() {
        }

        @Override
        public void launchEditUserScreen() {
        }

        @Override
        public void displayLogoutWarningDialog() {
        }

        @Override
        public void redirectToWelcomeScreen() {
        }
    }
}
