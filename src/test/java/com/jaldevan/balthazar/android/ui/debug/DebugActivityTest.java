/*
 * Checks the debug screen's base URL field against the test backend. One test saves the backend's
 * URL through the field, then expects the next network call to use it and get an answer. The other
 * saves a blank field and expects the stored URL to go back to the app's own API base URL
 * resource.
 */
package com.jaldevan.balthazar.android.ui.debug;

import android.content.Context;
import android.widget.EditText;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void storedBaseUrlIsUsedByTheNextNetworkCall() {
        Context context = RuntimeEnvironment.getApplication();
        String serverUrl = TestBackend.server().baseUrl();
        // Stores a URL other than the backend's before the screen opens, so the successful call at
        // the end can only come from the value saved through the field.
        DebugActivity.setForcedBaseUrl(context, "http://127.0.0.1:9/");
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();

        EditText field = activity.findViewById(R.id.debug_base_url_edittext);
        // Types the server URL without its last character; the assertion below expects saving to
        // store the full server URL.
        field.setText(serverUrl.substring(0, serverUrl.length() - 1));
        activity.findViewById(R.id.debug_base_url_save_button).performClick();
        assertEquals(serverUrl, DebugActivity.getForcedBaseUrl(context));

        // Holds either the configurations or the error, so the await below ends on either outcome,
        // and the instanceof check then tells success from failure.
        AtomicReference<Object> answer = new AtomicReference<>();
        DatasourceFactory.getNetworkManager(context).appConfigurations(new NetworkCallback<AppConfigurations>() {
            @Override
            public void onSuccess(AppConfigurations response) {
                answer.set(response);
            }

            @Override
            public void onError(Error error) {
                answer.set(error);
            }
        });
        TestBackend.await(() -> answer.get() != null);
        assertTrue(answer.get() instanceof AppConfigurations);
    }

    @Test
    public void emptyFieldGoesBackToTheAppBackend() {
        Context context = RuntimeEnvironment.getApplication();
        // Points the app at the backend first, so this test does not depend on a URL left stored
        // by another test.
        TestBackend.pointAppAt(context);
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.debug_base_url_edittext)).setText("   ");
        activity.findViewById(R.id.debug_base_url_save_button).performClick();

        assertEquals(context.getString(R.string.api_base_url), DebugActivity.getForcedBaseUrl(context));
    }
}
