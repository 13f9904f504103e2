/*
 * Lists data call kinds, each holding a base name from which sharedPrefsKey() builds a prefixed
 * preference key.
 */
package com.jaldevan.balthazar.android.core.datasources.network.retrofit;

public enum  DataCallType {
    PROFILING_FORM("profilingForm"),
    CATEGORIES("categories"),
    POSTS("posts"),
    QUIZZES("quizzes"),
    MEDIAS("medias"),
    QUESTIONS("questions"),
    PROGRESSION("progressions"),
    PODCAST("podcast"),
    JOBS("jobs"),
    FAVORITE("favorite"),
    SPONSORS("sponsors"),
    MULTI_SPONSOR_INFO("multiSponsorInfos"),
    SPONSOR("sponsor"),
    EVENTS("events"),
    APPS_CATALOG("catalogapps"),
    GOALS("goals"),
    LEVELS("levels"),
    SPONSOR_FORMS("sponsorforms");

    private final String sharedPrefsKey;

    DataCallType(String sharedPrefsKey) {
        this.sharedPrefsKey = sharedPrefsKey;
    }

    public String sharedPrefsKey() {
        // The prefix is added on every call, e.g. POSTS yields "md5json_posts" and
        // MULTI_SPONSOR_INFO yields "md5json_multiSponsorInfos".
        return "md5json_" + sharedPrefsKey;
    }
}
