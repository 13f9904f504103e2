/*
 * Enumerates the user actions the app can report, each bound to a fixed string that actionName()
 * returns. That string, not the constant's name(), is what actionName() hands out, so renaming a
 * constant keeps the string while editing a string changes the value returned. Most strings are
 * camelCase and a later group uses snake_case. Two constants share the string uniqueAppInstall.
 */
package com.jaldevan.balthazar.android.core.datasources.analytics;

public enum AnalyticsAction {

    /**
     * Onboarding and sign-in actions. Several strings differ in case or wording from their
     * constants; for example, LOGIN maps to logIn.
     */
    FIRST_OPEN("firstOpen"),
    BEGIN("begin"),
    SIGN_UP("signUp"),
    FIRST_SIGN_UP_BEGIN("firstSignUpBegin"),
    FIRST_SIGN_UP_ENDED("firstSignUpEnded"),
    LOGIN("logIn"),
    /**
     * Profiling actions, from start through step validation to submission, plus field-specific and
     * school-lookup variants.
     */
    START_PROFILING("profilingStart"),
    VALIDATE_PROFILING_STEP("profilingStep"),
    SUBMIT_PROFILING("profilingSubmit"),
    SUBMIT_FIRST_PROFILING("firstProfilingSubmit"),
    SUBMIT_PROFILING_LEVEL_OF_EDUCATION("profilingSubmitLevelOfEducation"),
    SUBMIT_PROFILING_CURRENT_DEGREE("profilingSubmitCurrentDegree"),
    SUBMIT_PROFILING_GENDER_FILLED("genderFilled"),
    SUBMIT_PROFILING_PHONE_FILLED("phoneFilled"),
    PROFILING_RGPD_RETRY("rgpdSecondTry"),
    RECAP_CHANGE_PARAMETER("recapChangeParameter"),
    PROFILING_SCHOOL_INSTITUTE_NOT_FOUND("profilingSchoolNotFound"),
    PROFILING_SCHOOL_INSTITUTE_VALIDATED("profilingSchoolValidated"),
    SUCCESSFULLY_SUBMIT_PASSWORD_FORGOTTEN("passwordNew"),
    /**
     * In this block, each constant ending in _NAME maps to a string ending in Name. Each constant
     * ending in _DISCIPLINE maps to a string ending in Field or Type, except VIEW_DISCIPLINE,
     * which maps to startStudy.
     */
    VIEW_DISCIPLINE("startStudy"),
    VIEW_COURSE_DISCIPLINE("viewCourseField"),
    VIEW_COURSE_NAME("viewCourseName"),
    START_QUIZ_DISCIPLINE("startQuizType"),
    START_QUIZ_NAME("startQuizName"),
    FINISH_QUIZ_DISCIPLINE("finishQuizType"),
    FINISH_QUIZ_NAME("finishQuizName"),
    FINISH_QUIZ_RESULT("finishQuizResult"),
    RESET_QUIZ_DISCIPLINE("beginAgainQuestionsField"),
    RESET_QUIZ_NAME("beginAgainQuestionsName"),
    START_SECONDARY_QUIZ("moreQuestionsField"),
    POPIN_SECONDARY_QUIZ_LOCKED("moreQuestionsLocked"),
    POPIN_SECONDARY_QUIZ_RESET("beginAgainQuestionsPopin"),
    CHECK_COURSE_DISCIPLINE("checkCourseField"),
    CHECK_COURSE_NAME("checkCourseName"),
    ANNAL_DOWNLOAD_PDF("downloadAnnalPDF"),
    ANNAL_SHARE_PDF("shareAnnalPDF"),
    ANNAL_START_QUIZ_DISCIPLINE("startAnnalQuizType"),
    ANNAL_START_QUIZ_NAME("startAnnalQuizName"),
    ANNAL_FINISH_QUIZ_DISCIPLINE("finishAnnalQuizType"),
    ANNAL_FINISH_QUIZ_NAME("finishAnnalQuizName"),
    PLAY_PODCAST_COURSE_DISCIPLINE("playCourseField"),
    PLAY_PODCAST_COURSE_NAME("playCourseName"),
    ADD_FAVORITE_DISCIPLINE("addToFavoriteField"),
    ADD_FAVORITE_NAME("addToFavoriteName"),
    ADD_FAVORITE_TYPE("addToFavoriteType"),
    ADD_PODCAST_DISCIPLINE("addToPlaylistField"),
    ADD_PODCAST_NAME("addToPlaylistName"),
    PLAY_PODCASTS_PLAYLIST("playPlaylist"),
    SHARE_CONTENT_DISCIPLINE("shareContentField"),
    SHARE_CONTENT_NAME("shareContentName"),
    SHARE_SNAP_QUIZ("snapQuiz"),
    SNAP_SHARE_CONTENT_DISCIPLINE("snapQuizContentField"),
    SNAP_SHARE_CONTENT_NAME("snapQuizContentName"),
    SNAP_SHARE_LEVEL_OF_EDUCATION("snapQuizLevelEducation"),
    ANNAL_SHARE_CONTENT_DISCIPLINE("shareAnnalField"),
    ANNAL_SHARE_CONTENT_NAME("shareAnnalName"),
    SHARE_CONTENT_FROM("shareContentFrom"),
    SHARE_ACTION_FROM("shareActionFrom"),
    START_RANDOM_QUIZ_OF_THE_DAY("startQuizOTDHome"),
    FINISH_RANDOM_QUIZ_OF_THE_DAY("finishQuizOTDHome"),
    SHARE_QUIZ_ACTU_WITH_PARENTS("parentsTestActu"),
    SHARE_RESULTS_PARENTS("shareResultsParents"),
    SHARE_RESULTS_PARENTS_CONTENT_DISCIPLINE("shareResultsParentsContentField"),
    SHARE_RESULTS_PARENTS_CONTENT_NAME("shareResultsParentsContentName"),
    SHARE_RESULTS_PARENTS_LEVEL_OF_EDUCATION("shareResultsParentsLevelEducation"),
    START_QUIZ_PERSO("selectQuizPerso"),
    VIEW_STATS_FROM_HOME("clickUserMetrics"),
    VIEW_COACHING_PERIOD("viewCoachingStats"),
    SELECT_COACHING_OBJECTIVE_PROFILING("chooseCoachingOption"),
    CHANGE_COACHING_OBJECTIVE("changeCoachingOption"),
    DISCOVER_DOMAIN_SCHOOL("clickSalon"),
    SCHOOL_DISPLAYED("schoolDisplayedMySchools"),
    SCHOOL_CLICKED("schoolClickedMySchools"),
    RGPD_CONTACT_POPIN_CANCEL("rgpdRequalificationRefuse"),
    RGPD_CONTACT_POPIN_ACCEPT("rgpdRequalificationAccept"),
    RGPD_CONTACT_POPIN_ACCEPT_NETWORK_ERROR("rgpdRequalificationAcceptNetworkError"),
    SCHOOL_CONTACT_CONFIRMATION_CLOSE("schoolContactConfirmationClose"),
    SCHOOL_CONTACT_CONFIRMATION_EDIT_PROFILE("schoolContactConfirmationChange"),
    SCHOOL_CONTACT_CONFIRMATION_VALIDATE_EDIT_PROFILE("schoolContactConfirmationValidateChange"),
    /**
     * The CLICK constants and the LEAD constants below them pair up by channel: call, brochure,
     * Messenger and WhatsApp. Each LEAD string starts with lead, and the brochure pair differs
     * beyond that prefix (receiveBrochure vs leadBrochure). leadSent has no CLICK counterpart.
     */
    PARTNER_CONTACT_CLICK_CALL("beCalled"),
    PARTNER_CONTACT_CLICK_BROCHURE("receiveBrochure"),
    PARTNER_CONTACT_CLICK_MESSENGER("messenger"),
    PARTNER_CONTACT_CLICK_WHATSAPP("whatsapp"),
    PARTNER_CONTACT_LEAD_SENT("leadSent"),
    PARTNER_CONTACT_LEAD_CALL("leadBeCalled"),
    PARTNER_CONTACT_LEAD_BROCHURE("leadBrochure"),
    PARTNER_CONTACT_LEAD_MESSENGER("leadMessenger"),
    PARTNER_CONTACT_LEAD_WHATSAPP("leadWhatsapp"),
    SCHOOL_BASKET_CLOSED("closeSchoolBasket"),
    SCHOOL_BASKET_CLICK_VALIDATE("submitSchoolBasket"),
    SCHOOL_BASKET_LEAD_CALLS("leadSubmitSchoolBasket"),
    /**
     * Maps to openbeCalled with a lowercase b, so this string does not follow plain camelCase.
     */
    APPOINTMENT_OPEN("openbeCalled"),
    APPOINTMENT_CONFIRM_CALL("confirmCall"),
    APPOINTMENT_CONFIRM_NUMBER_OF_DAYS("confirmCallFrequency"),
    PARTNER_EDIT_PROFILE_AFTER_RDPD_CONSENT("editmyprofile"),
    /**
     * Calendar and subscription actions come as pairs, the second of each ending in Name.
     * SUSCRIBE_EVENT further down uses its own snake_case string.
     */
    EVENT_ADD_TO_CALENDAR("addToCalendar"),
    EVENT_ADD_TO_CALENDAR_NAME("addToCalendarEventName"),
    EVENT_SUBSCRIBE_CLICK("subscribeEvent"),
    EVENT_SUBSCRIBE_CLICK_NAME("subscribeEventName"),
    EVENT_SUBSCRIBE_LEAD("leadSubscribeEvent"),
    EVENT_SUBSCRIBE_LEAD_NAME("leadSubscribeEventName"),
    START_JOB_TEST("jobTest"),
    DISPLAY_AD("adDisplayed"),
    CLICK_AD("adClicked"),
    PARTNER_AD("partnerAd"),
    UPDATE_PROFILE("profileUpdated"),
    CLICK_CATALOG_APP("appCatalogClicked"),
    OPEN_PUSH_NOTIFICATION("notificationOpened"),
    SEND_LOCAL_NOTIFICATION("localNotificationSent"),
    OPEN_LOCAL_NOTIFICATION("localNotificationOpened"),
    /**
     * Distinct from the EVENT_SUBSCRIBE_* constants above; its string is
     * calendar_event_subscribed.
     */
    SUSCRIBE_EVENT("calendar_event_subscribed"),
    SPONSOR_FORM("sponsorform"),

    // Notation dialog flow
    RATING_DIALOG_DISPLAYED("notation_displayed"),
    /**
     * Shares the notation_ prefix with the other three steps of this flow.
     */
    RATING_DIALOG_ANSWERED("notation_enjoy"),
    RATING_DIALOG_POSITIVE_FEEDBACK_ANSWERED("notation_rating"),
    RATING_DIALOG_NEGATIVE_FEEDBACK_ANSWERED("notation_feedback"),
    
    /**
     * These strings are snake_case, except the two basket view and click constants below, which
     * return to camelCase.
     */
    SCHOOL_CONTACTED("school_contacted"),
    TUTORIAL_SWIPED("tutorial_swiped"),
    WELCOME_CARD_CLICKED("welcome_card_clicked"),
    SCHOOL_BASKET_SUBMITTED("school_basket_submitted"),
    SCHOOL_BASKET_VIEW_SCHOOL("schoolDisplayedBasket"),
    SCHOOL_BASKET_CLICK_SCHOOL("schoolClickedBasket"),

    /**
     * The CAHIER_ constants and DISABLE_SOUND; none of their strings repeat the CAHIER prefix.
     */
    CAHIER_ADD_CHILD("kidAdded"),
    CAHIER_EDIT_CHILD("nameChange"),
    /**
     * Has the same string as CAHIER_CLICK_DOWNLOAD_APP_UNIQUE, so actionName() cannot tell the two
     * apart.
     */
    CAHIER_CLICK_APP_UNIQUE("uniqueAppInstall"),
    DISABLE_SOUND("soundOff"),
    CAHIER_ADVENTURE_CLICK_STORY("adventureStory"),
    CAHIER_ADVENTURE_CLICK_PROGRESSION("adventureResult"),
    CAHIER_ADVENTURE_FINISHED("adventureFinished"),
    CAHIER_ADVENTURE_QUIZ_FINISHED_SUCCESS("levelFinishedSuccess"),
    CAHIER_ADVENTURE_QUIZ_FINISHED_FAILURE("levelFinishedFail"),


    /**
     * These strings follow the startXQuizType / finishXQuizType pattern used above for the annal
     * quizzes, and the results string follows finishQuizResult.
     */
    CAHIER_ADVENTURE_QUIZ_START("startAdventureQuizType"),
    CAHIER_ADVENTURE_QUIZ_FINISHED("finishAdventureQuizType"),
    CAHIER_ADVENTURE_QUIZ_RESULTS("finishAdventureQuizResult"),

    /**
     * The semicolon here closes the constant list, so a new constant goes above this line or needs
     * the semicolon moved.
     */
    CAHIER_CLICK_DOWNLOAD_APP_UNIQUE("uniqueAppInstall");



    /**
     * Set once per constant by the constructor and never changed; it is not unique across
     * constants.
     */
    private final String actionName;

    AnalyticsAction(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns the string given at declaration; for example, LOGIN.actionName() is logIn while
     * LOGIN.name() is LOGIN.
     */
    public String actionName() {
        return this.actionName;
    }
}
