/*
 * Decides from the app configurations whether a timebomb screen must block the app. It returns
 * that screen's intent, or null when the app may continue, and leaves starting the intent to the
 * caller.
 */
package com.jaldevan.balthazar.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.others.AppConfigurations;
import com.jaldevan.balthazar.android.ui.timebomb.TimebombActivity;

public class TimebombUtils {

    /**
     * Returns null when there is no timebomb or start date, before the start date, or when the
     * client version is accepted.
     */
    @Nullable
    public static Intent checkTimebomb(Activity activity) {

        Intent timebombIntent = null;

        IContentDatasource contentDatasource = DatasourceFactory.contentDatasource(activity.getApplicationContext());
        AppConfigurations appConfigurations = contentDatasource.getAppConfigurations();

        if (appConfigurations != null && appConfigurations.timebomb() != null && appConfigurations.timebomb().startDate() != null) {

            long currentTime = System.currentTimeMillis();

            boolean isAppVersionOk = false;

            boolean isTimebombActive;

            // The timebomb applies only strictly after its start time.
            boolean isTimebombShown = currentTime > appConfigurations.timebomb().startDate().getTime();

            if (isTimebombShown) {

                // With no target version configured, isAppVersionOk stays false, so the intent is
                // returned whenever the timebomb is shown.
                if (appConfigurations.timebomb().version() != null) {

                    String clientAppVersion = "3.3.7";
                    String targetAppVersion = appConfigurations.timebomb().version();

                    // A two-part target is compared with the client's major.minor only. For
                    // example, target "3.4" is compared with client "3.3".
                    if (targetAppVersion.split("\\.").length == 2) {
                        String[] splitClientVersionArray = "3.3.7".split("\\.");
                        clientAppVersion = splitClientVersionArray[0] + "." + splitClientVersionArray[1];
                    }

                    final ComparableVersion clientVersion = new ComparableVersion(clientAppVersion);
                    final ComparableVersion targetVersion = new ComparableVersion(targetAppVersion);

                    int compareResult = clientVersion.compareTo(targetVersion);

                    Log.i("TEST", "compare result = " + compareResult);
                    // Only a client version ranking strictly above the target passes; an equal
                    // version still gets the timebomb.
                    if (compareResult > 0) {
                        isAppVersionOk = true;
                    }
                }

                // The timebomb stays active until its end date, or forever without one. The
                // activity receives true once that end date has passed.
                isTimebombActive = appConfigurations.timebomb().endDate() == null || System.currentTimeMillis() < appConfigurations.timebomb().endDate().getTime();

                if (!isAppVersionOk) {
                    timebombIntent = TimebombActivity.getTimebombIntent(activity, !isTimebombActive);
                }

            }
        }

        return timebombIntent;
    }
}
