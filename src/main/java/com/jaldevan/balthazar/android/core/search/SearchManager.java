package com.jaldevan.balthazar.android.core.search;

/**
 * Search of the app content. The result list groups its items by the kind of content found, each
 * group under a header naming its type.
 */
public class SearchManager {

    /**
     * Kinds of content the search returns, in the order of the result groups.
     */
    public enum ALLOWED_CONTENT_TYPE {
        CATEGORY,
        COURSE,
        QUIZ,
        ANNALS,
        SPONSOR,
        EVENT
    }
}
