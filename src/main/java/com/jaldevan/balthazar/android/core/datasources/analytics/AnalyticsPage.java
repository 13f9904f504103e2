package com.jaldevan.balthazar.android.core.datasources.analytics;

/**
 * Screens reported to analytics. pageName is the stable name sent to the trackers; the page
 * parameters given to sendPage (titles of the shown content) are appended to it by the trackers.
 */
public enum AnalyticsPage {

    // Login and profiling
    WELCOME("welcome"),
    LOGIN("login"),
    SIGN_UP("signUp"),
    PROFILE_STEP("profiling"),

    // Profile
    USER_PROFILE("profile"),
    USER_LEVEL("userLevel"),
    ADD_CHILD_ACCCOUNT("addChildAccount"),
    SWITCH_CHILD_ACCOUNT("switchChildAccount"),

    // Menus
    SECONDARY_MENU("secondaryMenu"),

    // Course and quiz
    COURSE_AND_QUIZ("courseAndQuiz"),
    CAHIER_COURSE_AND_QUIZ("cahierCourseAndQuiz"),
    COURSE_CHAPTERS_LIST("courseChapters"),
    QUIZ_CHAPTERS_LIST("quizChapters"),
    ANNALS_CHAPTERS_LIST("annalsChapters"),
    COURSE("course"),
    VIEW_QUIZ("quiz"),
    QUIZ_PERSO("quizPerso"),
    RANDOM_QUIZ("randomQuiz"),
    ADVENTURE("adventure"),

    // Annals
    ANNALS_SUBJECT("annalsSubject"),
    ANNALS_CORRECTIONS("annalsCorrections"),
    ANNALS_QUIZ("annalsQuiz"),

    // Progression, results and coaching
    STATS("stats"),
    IN_PROGRESS("inProgress"),
    RESULTS("results"),
    COACHING("coaching"),
    FAVORIS("favorites"),

    // Jobs
    JOB_DETAIL("jobDetail"),
    JOB_TEST_QUIZ("jobTestQuiz"),

    // Events
    EVENT_DETAIL("eventDetail"),

    // Partners
    PARTNERS_IN_WISHED_DOMAINS("partnersWishedDomains"),
    PARTNERS_OTHER_DOMAINS("partnersOtherDomains"),
    PARTNERS_SCHOOL_LIFE("partnersSchoolLife"),
    PARTNERS_ABROAD_DOMAIN("partnersAbroad"),
    PARTNER_MORE_DOMAINS("partnerMoreDomains"),
    PARTNER_DETAILS("partnerDetails"),
    PARTNER_WEBSITE_URL("partnerWebsite"),
    PARTNER_CONTENT("partnerContent"),
    PARTNER_SECONDARY_CONTENT("partnerSecondaryContent"),
    PARTNER_CONTACT("partnerContact"),
    PARTNER_CONTACT_APPOINTMENT("partnerContactAppointment"),
    PARTNER_CONTACT_CONFIRMATION("partnerContactConfirmation"),
    SCHOOL_BASKET("schoolBasket");

    private final String pageName;

    AnalyticsPage(String pageName) {
        this.pageName = pageName;
    }

    public String pageName() {
        return this.pageName;
    }
}
