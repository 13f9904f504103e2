/*
 * Gets the application Robolectric has already created and started, and checks three results of
 * its onCreate: it is subscribed to the default EventBus, Realm has a default configuration, and a
 * network manager can be obtained.
 */
package com.jaldevan.balthazar.android;

import org.robolectric.RuntimeEnvironment;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The application starts: BaseApplication.onCreate runs every init it makes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithEveryInit() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();

        assertTrue(EventBus.getDefault().isRegistered(application));
        // Realm.getDefaultInstance throws when no default configuration was set, so reaching this
        // assertion already shows Realm was initialised.
        assertNotNull(Realm.getDefaultInstance());
        assertNotNull(DatasourceFactory.getNetworkManager(application));
    }
}
