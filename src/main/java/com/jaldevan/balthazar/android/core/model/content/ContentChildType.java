/*
 * Maps child content kinds to the strings the API uses. fromApiValue turns a string into a
 * constant, apiValue goes the other way, and forContentInstance picks a constant from the runtime
 * class of a Content object.
 */
package com.jaldevan.balthazar.android.core.model.content;

import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum ContentChildType {

    MEDIA("media"),
    CATEGORY("category"),
    POST("post"),
    QUIZ("quiz"),
    QUESTION("question"),
    FORM("form"),
    SPONSOR("sponsorinfo"),
    JOB("job"),
    SPONSOR_FORM("sponsorform"),
    SCHOOL_BASKET("schoolBasket"),
    EVENT("event"),
    MESSENGER("messenger"),
    WHATSAPP("whatsapp"),
    SPONSOR_BROCHURE("brochure"),
    SPONSOR_APPOINTMENTS("appointments"),

    CATALOG_APPLICATION("catalogapp"),


    AD("dfp");

    private final String apiValue;

    ContentChildType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Matching is exact and case-sensitive, e.g. "quiz" gives QUIZ but "Quiz" gives null. An empty
     * value, or one with no match, yields null rather than a default, so callers must handle null.
     */
    public static ContentChildType fromApiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (ContentChildType type : values()) {
            if (value.equals(type.apiValue)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Runs the instanceof tests in order and returns the first hit; content of any class not
     * tested here gets null.
     */
    public static ContentChildType forContentInstance(Content content) {
        if (content instanceof Media) {
            return MEDIA;
        }
        else if (content instanceof Category) {
            return CATEGORY;
        }
        else if (content instanceof Post) {
            return POST;
        }
        else if (content instanceof Quiz) {
            return QUIZ;
        }
        else if (content instanceof Question) {
            return QUESTION;
        }
        else if (content instanceof Sponsor) {
            return SPONSOR;
        }
        else if (content instanceof Job) {
            return SPONSOR;
        }
        return null;
    }
}
