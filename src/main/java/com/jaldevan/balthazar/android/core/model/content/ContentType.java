/*
 * Lists the content types the API can send, each paired with its API string, and converts such
 * strings back to constants, falling back to UNKNOWN.
 */
package com.jaldevan.balthazar.android.core.model.content;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum ContentType {

    /**
     * UNKNOWN carries a null API string, so no input can match it in fromApiValue; it is reached
     * only as the fallback.
     */
    UNKNOWN(null),

    MENU("menu"),
    HOME("home"),
    HEADER("header"),
    COURSE_AND_QUIZ("course&quiz"),
    TRAINING("training"),
    DIMENSION_TEST("dimensionTest"),
    RESULTS("result"),

    SECONDARY_MENU("secondarymenu"),
    DISCIPLINE("discipline"),
    EXTRA("extra"),
    ESSENTIAL("essential"),
    CHAPTER("chapter"),
    EXERCISE("exercise"),
    SECONDARY_EXERCICE("secondary_exercise"),
    THIRD_EXERCICE("third_exercise"),
    FOURTH_EXERCICE("fourth_exercise"),
    FIFTH_EXERCICE("fifth_exercise"),
    DIMENSION_TEST_QUIZ("test"),

    ANNALS("annals"),
    TESTING("testing"),
    EXAM("exam"),
    CORRECTION("correction"),

    COURSE("course"),
    QUESTION("question"),

    PARTNERS("partners"),
    AGENDA("calendar"),
    NEWS("news"),
    SHARE("share"),
    APPLICATION_CATALOG("catalog"),
    PROFILE("profile"),
    ABOUT("about"),
    JOB_LIST("jobList"),
    JOB_TESTS("jobTests"),
    INSTRUCTIONS("instructions"),
    APPLICATION_RATING("apprating"),


    ADVENTURE("adventure"),
    SUPER_DISCIPLINE("super-discipline"),
    SUB_DISCIPLINE("sub-discipline"),
    RESULTS_SKILLS("result_skills"),
    RESULTS_DOMAINS("result_domains"),
    RESULTS_ANALYSIS("result_analysis"),


    GAME("game");

    private final String apiValue;

    ContentType(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }


    /**
     * Unlike ContentChildType.fromApiValue, this never returns null: an empty value, or one with
     * no exact, case-sensitive match, gives UNKNOWN. For example, "course&quiz" gives
     * COURSE_AND_QUIZ and "Course" gives UNKNOWN.
     */
    public static ContentType fromApiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return ContentType.UNKNOWN;
        }
        for (ContentType type : values()) {
            if (value.equals(type.apiValue)) {
                return type;
            }
        }
        return ContentType.UNKNOWN;
    }


}
