package com.jaldevan.balthazar.android.ui.login.welcome;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.utils.FlavorUtils;

/**
 * Chooses the welcome pages of the running app. A profile is an array of page types, one per
 * pager position: type 0 is WelcomePage01View, type 1 WelcomePage02View, and so on up to type 8,
 * WelcomePage09View.
 */
public class WelcomeBuilder {

    /**
     * Holiday workbooks: free workbooks, courses, quizzes, results, then the closing page.
     */
    private static final int[] PROFILE_CAHIER = {0, 1, 3, 5, 8};

    /**
     * Skills review: the pages about tests, results and the advice that follows.
     */
    private static final int[] PROFILE_BILAN_COMPETENCES = {0, 4, 5, 6, 8};

    /**
     * Every page, in order, for the other apps.
     */
    private static final int[] PROFILE_DEFAULT = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * The profile depends only on the flavor the app was built with; the context is the one of
     * the pager that shows the pages.
     */
    public WelcomeBuilder(@NonNull Context context) {
    }

    /**
     * A new array on each call, so callers may keep or change it freely.
     */
    @NonNull
    public int[] getProfileForPackage() {
        if (FlavorUtils.isAppCahier()) {
            return PROFILE_CAHIER.clone();
        }
        if (FlavorUtils.isAppBilanCompetences()) {
            return PROFILE_BILAN_COMPETENCES.clone();
        }
        return PROFILE_DEFAULT.clone();
    }
}
