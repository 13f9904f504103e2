/*
 * Turns app events into calls to IAnalyticsManager.sendAction, keyed by an AnalyticsAction and an
 * optional string map. Public methods pull titles and other values out of the app's models
 * (categories, sponsors, events, login methods, content types), then pass them through one of
 * three private send overloads: a single value is wrapped in a one-entry map under "value", and
 * the map overload does nothing when the manager is null and catches and logs any exception from
 * sendAction. Many events are split into two to four actions sent one after another, each with one
 * dimension. The class holds no mutable state, so calls can come in any order.
 */
package com.jaldevan.balthazar.android.core.datasources.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.ILoginDatasource;
import com.jaldevan.balthazar.android.core.datasources.LoginMethod;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithMedias;
import com.jaldevan.balthazar.android.core.utils.UserProfileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Builds the analytics actions of the app. Most dimensions are sent as separate actions carrying
 * one value each (for example the discipline in one action and the chapter name in another), so
 * reports can be split on either. Every method tolerates a null manager or missing content: a
 * missing value is sent without parameter, and a lookup failure is logged, never thrown.
 */
public final class AnalyticsUtils {

    /**
     * Key of the single value carried by most actions.
     */
    private static final String PARAM_VALUE = "value";
    /**
     * Each key below names one extra parameter. PARAM_TYPE holds the ad type in the ad actions,
     * but the category title in trackFinishQuizResult.
     */
    private static final String PARAM_TYPE = "type";
    /**
     * Title of the sponsor, added to ad actions only when one is found.
     */
    private static final String PARAM_SPONSOR = "sponsor";
    /**
     * Number of schools, written as decimal text by the basket methods.
     */
    private static final String PARAM_COUNT = "count";
    /**
     * Target of an ad that opens its own URL, in trackAdRedirectUrl.
     */
    private static final String PARAM_URL = "url";
    /**
     * Level of education, added by trackShareContentEvent and trackCahierLevelFinished beside the
     * value key and only when not empty.
     */
    private static final String PARAM_LEVEL = "level";
    /**
     * Carries "true" or "false", the text String.valueOf gives for a boolean.
     */
    private static final String PARAM_ACCEPTED = "accepted";

    /**
     * Only static methods are offered, so no instance is ever built.
     */
    private AnalyticsUtils() {
    }

    //region Internal helpers

    private static void send(@Nullable IAnalyticsManager analyticsManager, @NonNull AnalyticsAction action, @Nullable String value) {
        // parameters stays null for a null value, so the action goes out with no map at all rather
        // than a map holding a null entry; for example trackLoginEvent with a null login method
        // sends LOGIN with null parameters.
        Map<String, String> parameters = null;
        if (value != null) {
            parameters = new HashMap<>();
            parameters.put(PARAM_VALUE, value);
        }
        send(analyticsManager, action, parameters);
    }

    /**
     * Every action passes through here. A null manager means nothing is sent and nothing is
     * logged, so callers may pass null to turn tracking off.
     */
    private static void send(@Nullable IAnalyticsManager analyticsManager, @NonNull AnalyticsAction action, @Nullable Map<String, String> parameters) {
        if (analyticsManager == null) {
            return;
        }
        // Any exception from the manager is caught and logged with the action's name, so a
        // tracking failure never reaches the screen that reported the event.
        try {
            analyticsManager.sendAction(action, parameters);
        } catch (Exception e) {
            Timber.e(e, "Could not send analytics action %s", action.actionName());
        }
    }

    /**
     * The cast picks the map overload: a bare null would match both the String and the Map
     * versions and fail to compile as ambiguous.
     */
    private static void send(@Nullable IAnalyticsManager analyticsManager, @NonNull AnalyticsAction action) {
        send(analyticsManager, action, (Map<String, String>) null);
    }

    /**
     * Each title helper turns a null model into a null value, so callers can pass their result
     * straight to send and get an action with no parameter.
     */
    @Nullable
    private static String title(@Nullable Category category) {
        return category != null ? category.title() : null;
    }

    @Nullable
    private static String title(@Nullable Sponsor sponsor) {
        return sponsor != null ? sponsor.title() : null;
    }

    @Nullable
    private static String title(@Nullable Event event) {
        return event != null ? event.title() : null;
    }

    /**
     * Title of the discipline holding the category, or null when it cannot be found.
     */
    @Nullable
    private static String disciplineTitle(@Nullable IContentDatasource contentDatasource, @Nullable Category category) {
        // Without a datasource or a category there is nothing to look up, so null is returned
        // without logging.
        if (contentDatasource == null || category == null) {
            return null;
        }
        // The parent discipline is looked up on each call; a failure is logged with the category
        // id and gives null, so the discipline action is still sent but without a value.
        try {
            return title(contentDatasource.getParentDiscipline(category));
        } catch (Exception e) {
            Timber.e(e, "Could not find the discipline of %s", category.id());
            return null;
        }
    }

    @Nullable
    private static String levelOfEducation(@Nullable ILoginDatasource loginDatasource) {
        // A null datasource gives null, and the action that needs the level then has no level
        // value.
        if (loginDatasource == null) {
            return null;
        }
        try {
            // An empty display text becomes null, so send drops the parameter and
            // trackShareContentEvent skips the level key instead of sending an empty level.
            String level = UserProfileUtils.getUserLevelOfEducationDisplay(loginDatasource);
            return TextUtils.isEmpty(level) ? null : level;
        } catch (Exception e) {
            Timber.e(e, "Could not read the level of education");
            return null;
        }
    }

    @Nullable
    private static String contentType(@Nullable AnalyticsConstants.STUDY_CONTENT_TYPE type) {
        // A null type gives null, so the matching action is sent with no value.
        return type != null ? type.analyticsValue() : null;
    }

    @Nullable
    private static String loginMethod(@Nullable LoginMethod loginMethod) {
        // Same null handling as contentType: no login method means LOGIN or SIGN_UP goes out bare.
        return loginMethod != null ? loginMethod.analyticsValue() : null;
    }

    //endregion

    //region Application

    public static void trackFirstOpen(IAnalyticsManager analyticsManager) {
        // Carries no parameter; the caller decides when the first open has happened.
        send(analyticsManager, AnalyticsAction.FIRST_OPEN);
    }

    public static void trackOpenPushNotification(IAnalyticsManager analyticsManager, String notificationTitle) {
        // The notification title is the only value; a null title sends the action with no
        // parameter.
        send(analyticsManager, AnalyticsAction.OPEN_PUSH_NOTIFICATION, notificationTitle);
    }

    public static void trackOpenLocalNotification(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.OPEN_LOCAL_NOTIFICATION);
    }

    public static void trackTutorialSwiped(IAnalyticsManager analyticsManager, int page) {
        // The page index goes out as decimal text, for example page 2 gives the value "2".
        send(analyticsManager, AnalyticsAction.TUTORIAL_SWIPED, String.valueOf(page));
    }

    //endregion

    //region Login, sign up and profiling

    /**
     * Sign up button of the welcome screen.
     */
    public static void trackWelcomeSignupEvent(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.BEGIN);
    }

    public static void trackLoginEvent(IAnalyticsManager analyticsManager, LoginMethod loginMethod) {
        // A null login method still sends LOGIN, only without a value.
        send(analyticsManager, AnalyticsAction.LOGIN, loginMethod(loginMethod));
    }

    public static void trackSignupEvent(IAnalyticsManager analyticsManager, LoginMethod loginMethod) {
        send(analyticsManager, AnalyticsAction.SIGN_UP, loginMethod(loginMethod));
    }

    /**
     * First sign up of the device started; the sign up itself is tracked by
     * trackFirstSignupFinishEvent.
     */
    public static void trackFirstSignupStartEvent(IAnalyticsManager analyticsManager, LoginMethod loginMethod) {
        send(analyticsManager, AnalyticsAction.FIRST_SIGN_UP_BEGIN, loginMethod(loginMethod));
    }

    /**
     * First sign up of the device done; it is also reported as a plain sign up.
     */
    public static void trackFirstSignupFinishEvent(IAnalyticsManager analyticsManager, LoginMethod loginMethod) {
        // Two actions in this order: FIRST_SIGN_UP_ENDED then SIGN_UP, both with the same login
        // method. A first sign up is counted in the general sign up total, so calling
        // trackSignupEvent for the same sign up as well would count it twice.
        send(analyticsManager, AnalyticsAction.FIRST_SIGN_UP_ENDED, loginMethod(loginMethod));
        send(analyticsManager, AnalyticsAction.SIGN_UP, loginMethod(loginMethod));
    }

    public static void trackStartProfiling(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.START_PROFILING);
    }

    public static void trackValidateProfilingStep(IAnalyticsManager analyticsManager, FormStep formStep) {
        // A null step still sends the action, only without a value.
        send(analyticsManager, AnalyticsAction.VALIDATE_PROFILING_STEP, formStep != null ? formStep.name() : null);
    }

    public static void trackSubmitProfiling(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.SUBMIT_PROFILING);
    }

    public static void trackSubmitFirstTimeProfiling(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.SUBMIT_FIRST_PROFILING);
    }

    /**
     * Each value is sent in its own action; an empty value is not sent.
     */
    public static void trackSubmitProfilingWithValues(IAnalyticsManager analyticsManager, String levelOfEducation, String currentDegree) {
        // TextUtils.isEmpty is true for both null and "", so in either case that action is left
        // out entirely rather than sent without a value.
        if (!TextUtils.isEmpty(levelOfEducation)) {
            send(analyticsManager, AnalyticsAction.SUBMIT_PROFILING_LEVEL_OF_EDUCATION, levelOfEducation);
        }
        if (!TextUtils.isEmpty(currentDegree)) {
            send(analyticsManager, AnalyticsAction.SUBMIT_PROFILING_CURRENT_DEGREE, currentDegree);
        }
    }

    /**
     * Only the filled fields are reported.
     */
    public static void trackSubmitProfilingWithPhoneAndGender(IAnalyticsManager analyticsManager, boolean isPhoneFilled, boolean isGenderFilled) {
        // Each flag sends its own action with no value; with both false nothing at all is sent.
        if (isPhoneFilled) {
            send(analyticsManager, AnalyticsAction.SUBMIT_PROFILING_PHONE_FILLED);
        }
        if (isGenderFilled) {
            send(analyticsManager, AnalyticsAction.SUBMIT_PROFILING_GENDER_FILLED);
        }
    }

    /**
     * Answer to the school contact question asked again at the end of the profiling.
     */
    public static void trackProfilingRGPDConfirmDialog(IAnalyticsManager analyticsManager, boolean accepted) {
        // The map is always built, so the answer is always reported, as {accepted: "true"} or
        // {accepted: "false"}.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(PARAM_ACCEPTED, String.valueOf(accepted));
        send(analyticsManager, AnalyticsAction.PROFILING_RGPD_RETRY, parameters);
    }

    /**
     * A field edited from the profiling summary.
     */
    public static void trackProfilingSummaryEditField(IAnalyticsManager analyticsManager, String fieldName) {
        send(analyticsManager, AnalyticsAction.RECAP_CHANGE_PARAMETER, fieldName);
    }

    public static void trackEditSchoolInstituteValidated(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.PROFILING_SCHOOL_INSTITUTE_VALIDATED);
    }

    public static void trackUpdateProfile(IAnalyticsManager analyticsManager) {
        send(analyticsManager, AnalyticsAction.UPDATE_PROFILE);
    }

    public static void trackAddChildAccount(IAnalyticsManager analyticsManager, String levelOfEducation) {
        // The level text is the only value; null sends CAHIER_ADD_CHILD bare.
        send(analyticsManager, AnalyticsAction.CAHIER_ADD_CHILD, levelOfEducation);
    }

    /**
     * fromProfiling tells whether the objective was chosen while profiling or changed later.
     */
    public static void trackCoachingObjective(IAnalyticsManager analyticsManager, String objective, boolean fromProfiling) {
        // The flag only picks which of two actions is sent; the objective is the value in both.
        send(analyticsManager, fromProfiling ? AnalyticsAction.SELECT_COACHING_OBJECTIVE_PROFILING : AnalyticsAction.CHANGE_COACHING_OBJECTIVE, objective);
    }

    //endregion

    //region Study content

    public static void trackOpenDisciplineEvent(IAnalyticsManager analyticsManager, String disciplineTitle) {
        // Takes the discipline title as text, unlike the methods below that read it from a
        // Category.
        send(analyticsManager, AnalyticsAction.VIEW_DISCIPLINE, disciplineTitle);
    }

    public static void trackViewCourseEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        // The discipline and the course name go in two actions; a null category sends its action
        // without a value, so both actions always fire.
        send(analyticsManager, AnalyticsAction.VIEW_COURSE_DISCIPLINE, title(disciplineCategory));
        send(analyticsManager, AnalyticsAction.VIEW_COURSE_NAME, title(category));
    }

    public static void trackCheckCourseEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        // Same two-action pattern as trackViewCourseEvent, with the CHECK_COURSE actions.
        send(analyticsManager, AnalyticsAction.CHECK_COURSE_DISCIPLINE, title(disciplineCategory));
        send(analyticsManager, AnalyticsAction.CHECK_COURSE_NAME, title(category));
    }

    public static void trackPodcastPlayedEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, Category category) {
        // The discipline is found from the course category through disciplineTitle instead of
        // being passed in; if that lookup fails only the name action carries a value.
        send(analyticsManager, AnalyticsAction.PLAY_PODCAST_COURSE_DISCIPLINE, disciplineTitle(contentDatasource, category));
        send(analyticsManager, AnalyticsAction.PLAY_PODCAST_COURSE_NAME, title(category));
    }

    public static void trackFavoritesAddedEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, Category category, AnalyticsConstants.STUDY_CONTENT_TYPE type) {
        // Three actions in turn, one each for the discipline, the content name and the content
        // type, so a favorite can be split on any of them.
        send(analyticsManager, AnalyticsAction.ADD_FAVORITE_DISCIPLINE, disciplineTitle(contentDatasource, category));
        send(analyticsManager, AnalyticsAction.ADD_FAVORITE_NAME, title(category));
        send(analyticsManager, AnalyticsAction.ADD_FAVORITE_TYPE, contentType(type));
    }

    public static void trackStartQuizEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        // The caller gives the discipline category; nothing is looked up here.
        send(analyticsManager, AnalyticsAction.START_QUIZ_DISCIPLINE, title(disciplineCategory));
        send(analyticsManager, AnalyticsAction.START_QUIZ_NAME, title(category));
    }

    public static void trackFinishQuizEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        // Mirrors trackStartQuizEvent with the FINISH_QUIZ actions.
        send(analyticsManager, AnalyticsAction.FINISH_QUIZ_DISCIPLINE, title(disciplineCategory));
        send(analyticsManager, AnalyticsAction.FINISH_QUIZ_NAME, title(category));
    }

    /**
     * percentage is the quiz score, from 0 to 100.
     */
    public static void trackFinishQuizResult(IAnalyticsManager analyticsManager, Category category, int percentage) {
        // The score is always sent; the category title is added under the type key only when a
        // category is given. For example 75 with a category titled "Fractions" sends {value: "75",
        // type: "Fractions"}.
        Map<String, String> parameters = new HashMap<>();
        parameters.put(PARAM_VALUE, String.valueOf(percentage));
        if (category != null) {
            parameters.put(PARAM_TYPE, category.title());
        }
        send(analyticsManager, AnalyticsAction.FINISH_QUIZ_RESULT, parameters);
    }

    /**
     * The category is the test and the quiz title the quiz taken in it.
     */
    public static void trackStartDimensionTestQuizEvent(IAnalyticsManager analyticsManager, Category category, String quizTitle) {
        // The dimension test reuses the ordinary quiz actions, with the test title in the
        // discipline slot and the quiz title in the name slot, so these quizzes land in the same
        // reports.
        send(analyticsManager, AnalyticsAction.START_QUIZ_DISCIPLINE, title(category));
        send(analyticsManager, AnalyticsAction.START_QUIZ_NAME, quizTitle);
    }

    public static void trackFinishDimensionTestQuizEvent(IAnalyticsManager analyticsManager, Category category, String quizTitle) {
        // Same mapping as the start method: the test title goes in the discipline slot, the quiz
        // title in the name slot.
        send(analyticsManager, AnalyticsAction.FINISH_QUIZ_DISCIPLINE, title(category));
        send(analyticsManager, AnalyticsAction.FINISH_QUIZ_NAME, quizTitle);
    }

    public static void trackResetQuizEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        // Same two-action pattern as trackStartQuizEvent, with the RESET_QUIZ actions.
        send(analyticsManager, AnalyticsAction.RESET_QUIZ_DISCIPLINE, title(disciplineCategory));
        send(analyticsManager, AnalyticsAction.RESET_QUIZ_NAME, title(category));
    }

    public static void trackClickSecondaryQuiz(IAnalyticsManager analyticsManager, Category disciplineCategory) {
        // Only the discipline title is sent.
        send(analyticsManager, AnalyticsAction.START_SECONDARY_QUIZ, title(disciplineCategory));
    }

    public static void trackPopinSecondaryQuizLocked(IAnalyticsManager analyticsManager, Category disciplineCategory) {
        // Only the discipline title is sent.
        send(analyticsManager, AnalyticsAction.POPIN_SECONDARY_QUIZ_LOCKED, title(disciplineCategory));
    }

    /**
     * The user chose to start the main quiz again from the locked popin.
     */
    public static void trackPopinSecondaryQuizLockedRetry(IAnalyticsManager analyticsManager, Category disciplineCategory) {
        // The action sent is POPIN_SECONDARY_QUIZ_RESET, with the discipline title as value.
        send(analyticsManager, AnalyticsAction.POPIN_SECONDARY_QUIZ_RESET, title(disciplineCategory));
    }

    public static void trackQuizPersoEvent(IAnalyticsManager analyticsManager, Category category) {
        // One action with the category title, or with no value when the category is null.
        send(analyticsManager, AnalyticsAction.START_QUIZ_PERSO, title(category));
    }

    public static void trackRandomQuizEvent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.START_RANDOM_QUIZ_OF_THE_DAY);
    }

    public static void trackFinishRandomQuizEvent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.FINISH_RANDOM_QUIZ_OF_THE_DAY);
    }

    public static void trackViewStatsFromHomeEvent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.VIEW_STATS_FROM_HOME);
    }

    /**
     * isMonth tells whether the month period was shown, otherwise the week one.
     */
    public static void trackCoachingStatsViewPeriod(IAnalyticsManager analyticsManager, boolean isMonth) {
        // The value is one of two fixed texts, "month" or "week", never the boolean itself.
        send(analyticsManager, AnalyticsAction.VIEW_COACHING_PERIOD, isMonth ? "month" : "week");
    }

    //endregion

    //region Adventure

    public static void trackStartAdventureQuizEvent(IAnalyticsManager analyticsManager, String quizTitle) {
        // Adventure quizzes carry only their title, with no discipline.
        send(analyticsManager, AnalyticsAction.CAHIER_ADVENTURE_QUIZ_START, quizTitle);
    }

    public static void trackFinshAdventureQuizEvent(IAnalyticsManager analyticsManager, String quizTitle) {
        // Sends the title under the finished action; the score goes in
        // trackFinishAdventureQuizResult.
        send(analyticsManager, AnalyticsAction.CAHIER_ADVENTURE_QUIZ_FINISHED, quizTitle);
    }

    public static void trackFinishAdventureQuizResult(IAnalyticsManager analyticsManager, int percentage) {
        // The score goes out as decimal text, for example 80 gives "80".
        send(analyticsManager, AnalyticsAction.CAHIER_ADVENTURE_QUIZ_RESULTS, String.valueOf(percentage));
    }

    public static void trackCahierLevelFinshedWithSuccess(IAnalyticsManager analyticsManager, String levelOfEducation, int quizNumber) {
        // Success and failure share one builder and differ only in the action.
        trackCahierLevelFinished(analyticsManager, AnalyticsAction.CAHIER_ADVENTURE_QUIZ_FINISHED_SUCCESS, levelOfEducation, quizNumber);
    }

    public static void trackCahierLevelFinshedWithFailure(IAnalyticsManager analyticsManager, String levelOfEducation, int quizNumber) {
        // Same builder as the success case, with the failure action.
        trackCahierLevelFinished(analyticsManager, AnalyticsAction.CAHIER_ADVENTURE_QUIZ_FINISHED_FAILURE, levelOfEducation, quizNumber);
    }

    private static void trackCahierLevelFinished(IAnalyticsManager analyticsManager, AnalyticsAction action, String levelOfEducation, int quizNumber) {
        Map<String, String> parameters = new HashMap<>();
        // The quiz number is always the value; the level is added only when not empty. For example
        // quiz 3 with an empty level sends {value: "3"}, and with level "CM2" sends {value: "3",
        // level: "CM2"}.
        parameters.put(PARAM_VALUE, String.valueOf(quizNumber));
        if (!TextUtils.isEmpty(levelOfEducation)) {
            parameters.put(PARAM_LEVEL, levelOfEducation);
        }
        send(analyticsManager, action, parameters);
    }

    //endregion

    //region Annals

    public static void trackStartAnnalQuizEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        send(analyticsManager, AnalyticsAction.ANNAL_START_QUIZ_DISCIPLINE, title(disciplineCategory));
        // Sends the annal's discipline and name in two actions, like the ordinary quiz methods.
        send(analyticsManager, AnalyticsAction.ANNAL_START_QUIZ_NAME, title(category));
    }

    public static void trackFinishAnnalQuizEvent(IAnalyticsManager analyticsManager, Category disciplineCategory, Category category) {
        send(analyticsManager, AnalyticsAction.ANNAL_FINISH_QUIZ_DISCIPLINE, title(disciplineCategory));
        // Same pattern as trackStartAnnalQuizEvent, with the finish actions.
        send(analyticsManager, AnalyticsAction.ANNAL_FINISH_QUIZ_NAME, title(category));
    }

    public static void trackDonwloadAnnalPDF(IAnalyticsManager analyticsManager, Category disciplineCategory, Category annalsCategory) {
        // Both titles go in one value, built by annalLabel.
        send(analyticsManager, AnalyticsAction.ANNAL_DOWNLOAD_PDF, annalLabel(disciplineCategory, annalsCategory));
    }

    public static void trackShareAnnalPDF(IAnalyticsManager analyticsManager, Category disciplineCategory, Category annalsCategory) {
        // Uses the same one-value label as the PDF download.
        send(analyticsManager, AnalyticsAction.ANNAL_SHARE_PDF, annalLabel(disciplineCategory, annalsCategory));
    }

    /**
     * "discipline - annal", or the one title that is known.
     */
    @Nullable
    private static String annalLabel(Category disciplineCategory, Category annalsCategory) {
        // A missing category only drops its part of the label: "Maths" and "Sujet 1" give "Maths -
        // Sujet 1", a discipline alone gives "Maths", an annal alone gives "Sujet 1", and neither
        // gives null.
        String discipline = title(disciplineCategory);
        String annal = title(annalsCategory);
        if (discipline != null && annal != null) {
            return discipline + " - " + annal;
        }
        return discipline != null ? discipline : annal;
    }

    public static void trackShareAnnalContentEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, Category category, AnalyticsConstants.STUDY_CONTENT_TYPE type) {
        // Three actions; the content type goes in SHARE_CONTENT_FROM as a single value, without
        // the level that trackShareContentEvent adds to that action.
        send(analyticsManager, AnalyticsAction.ANNAL_SHARE_CONTENT_DISCIPLINE, disciplineTitle(contentDatasource, category));
        send(analyticsManager, AnalyticsAction.ANNAL_SHARE_CONTENT_NAME, title(category));
        send(analyticsManager, AnalyticsAction.SHARE_CONTENT_FROM, contentType(type));
    }

    //endregion

    //region Sharing

    public static void trackShareContentEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, ILoginDatasource loginDatasource, Category category, AnalyticsConstants.STUDY_CONTENT_TYPE type) {
        // The discipline and the name go first as separate actions, then one action carries the
        // type and the level together.
        send(analyticsManager, AnalyticsAction.SHARE_CONTENT_DISCIPLINE, disciplineTitle(contentDatasource, category));
        send(analyticsManager, AnalyticsAction.SHARE_CONTENT_NAME, title(category));
        // The map is sent even when both keys are missing, so SHARE_CONTENT_FROM then goes out
        // with an empty map, not a null one.
        Map<String, String> parameters = new HashMap<>();
        String typeValue = contentType(type);
        if (typeValue != null) {
            parameters.put(PARAM_VALUE, typeValue);
        }
        String level = levelOfEducation(loginDatasource);
        if (level != null) {
            parameters.put(PARAM_LEVEL, level);
        }
        send(analyticsManager, AnalyticsAction.SHARE_CONTENT_FROM, parameters);
    }

    public static void trackSnapQuizEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, ILoginDatasource loginDatasource, Category category, AnalyticsConstants.STUDY_CONTENT_TYPE type) {
        // Four actions in turn: content type, discipline, content name and level of education,
        // each as its own value.
        send(analyticsManager, AnalyticsAction.SHARE_SNAP_QUIZ, contentType(type));
        send(analyticsManager, AnalyticsAction.SNAP_SHARE_CONTENT_DISCIPLINE, disciplineTitle(contentDatasource, category));
        send(analyticsManager, AnalyticsAction.SNAP_SHARE_CONTENT_NAME, title(category));
        send(analyticsManager, AnalyticsAction.SNAP_SHARE_LEVEL_OF_EDUCATION, levelOfEducation(loginDatasource));
    }

    public static void trackShareResultsWithParentsEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, ILoginDatasource loginDatasource, Category category, AnalyticsConstants.STUDY_CONTENT_TYPE type) {
        // Same four-action layout as trackSnapQuizEvent, under the SHARE_RESULTS_PARENTS actions.
        send(analyticsManager, AnalyticsAction.SHARE_RESULTS_PARENTS, contentType(type));
        send(analyticsManager, AnalyticsAction.SHARE_RESULTS_PARENTS_CONTENT_DISCIPLINE, disciplineTitle(contentDatasource, category));
        send(analyticsManager, AnalyticsAction.SHARE_RESULTS_PARENTS_CONTENT_NAME, title(category));
        send(analyticsManager, AnalyticsAction.SHARE_RESULTS_PARENTS_LEVEL_OF_EDUCATION, levelOfEducation(loginDatasource));
    }

    public static void trackShareActuQuizWithParents(IAnalyticsManager analyticsManager, Category category) {
        // Only the quiz's category title is sent.
        send(analyticsManager, AnalyticsAction.SHARE_QUIZ_ACTU_WITH_PARENTS, title(category));
    }

    /**
     * from names the screen the share action was started from (for example "app_home").
     */
    public static void trackShareActionFrom(IAnalyticsManager analyticsManager, String from) {
        // The screen name is sent as given.
        send(analyticsManager, AnalyticsAction.SHARE_ACTION_FROM, from);
    }

    //endregion

    //region Jobs

    public static void trackJobTestStart(IAnalyticsManager analyticsManager, String jobTitle) {
        // The job title is the only value.
        send(analyticsManager, AnalyticsAction.START_JOB_TEST, jobTitle);
    }

    //endregion

    //region Ads

    /**
     * The sponsor, when the ad names one known by the content, is sent with the ad type.
     */
    public static void trackAdDisplayedEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, String adType, @Nullable String sponsorInfoId) {
        // DISPLAY_AD is always sent; missing values only drop their keys, so with no type and no
        // known sponsor the map is empty.
        Map<String, String> parameters = new HashMap<>();
        if (adType != null) {
            parameters.put(PARAM_TYPE, adType);
        }
        // The id is turned into a title through the content datasource; any failure there leaves
        // the sponsor key out.
        String sponsorTitle = findSponsorTitle(contentDatasource, sponsorInfoId);
        if (sponsorTitle != null) {
            parameters.put(PARAM_SPONSOR, sponsorTitle);
        }
        send(analyticsManager, AnalyticsAction.DISPLAY_AD, parameters);
    }

    /**
     * An ad leading to a sponsor screen was clicked; it is also reported as a partner ad.
     */
    public static void trackAdClickedEvent(IAnalyticsManager analyticsManager, IContentDatasource contentDatasource, String adType, @Nullable Sponsor sponsor) {
        // The sponsor key is added only when the sponsor and its title are both set. The content
        // datasource parameter is not read here.
        Map<String, String> parameters = new HashMap<>();
        if (adType != null) {
            parameters.put(PARAM_TYPE, adType);
        }
        if (sponsor != null && sponsor.title() != null) {
            parameters.put(PARAM_SPONSOR, sponsor.title());
        }
        send(analyticsManager, AnalyticsAction.CLICK_AD, parameters);
        // PARTNER_AD follows CLICK_AD and carries the sponsor title alone, or no value when the
        // sponsor is null.
        send(analyticsManager, AnalyticsAction.PARTNER_AD, title(sponsor));
    }

    /**
     * An ad opening its own URL was clicked.
     */
    public static void trackAdRedirectUrl(IAnalyticsManager analyticsManager, String url) {
        Map<String, String> parameters = new HashMap<>();
        // CLICK_AD is always sent; a null URL gives an empty map.
        if (url != null) {
            parameters.put(PARAM_URL, url);
        }
        send(analyticsManager, AnalyticsAction.CLICK_AD, parameters);
    }

    @Nullable
    private static String findSponsorTitle(@Nullable IContentDatasource contentDatasource, @Nullable String sponsorInfoId) {
        // With an empty id or no datasource, no lookup is made.
        if (contentDatasource == null || TextUtils.isEmpty(sponsorInfoId)) {
            return null;
        }
        try {
            // The sponsor is read only when hasSponsor reports it; an exception from either call
            // is logged with the id and gives null.
            if (contentDatasource.hasSponsor(sponsorInfoId)) {
                SponsorWithLogo sponsor = contentDatasource.getSponsor(sponsorInfoId);
                if (sponsor != null) {
                    return title(sponsor.sponsor());
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Could not find sponsor %s", sponsorInfoId);
        }
        return null;
    }

    //endregion

    //region Partners

    public static void trackMySchoolsSelection(IAnalyticsManager analyticsManager, String selection) {
        // Spaces around the selection are trimmed, so " Santé " is sent as "Santé"; a null
        // selection is sent without value.
        send(analyticsManager, AnalyticsAction.DISCOVER_DOMAIN_SCHOOL, selection != null ? selection.trim() : null);
    }

    /**
     * One action per school of the list; other items (headers) are skipped.
     */
    public static void trackSchoolMySchoolsDisplayedEvent(IAnalyticsManager analyticsManager, List<?> items) {
        // Each school of the list becomes its own SCHOOL_DISPLAYED action.
        trackSchoolsDisplayed(analyticsManager, AnalyticsAction.SCHOOL_DISPLAYED, items);
    }

    public static void trackSchoolMySchoolsClickedEvent(IAnalyticsManager analyticsManager, String sponsorTitle) {
        // The school title is the only value.
        send(analyticsManager, AnalyticsAction.SCHOOL_CLICKED, sponsorTitle);
    }

    /**
     * A null list sends nothing. SponsorWithMedias and SponsorWithLogo are unwrapped through
     * sponsor(), a plain Sponsor is used as it is, and any other item gives null and is skipped.
     */
    private static void trackSchoolsDisplayed(IAnalyticsManager analyticsManager, AnalyticsAction action, List<?> items) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            Sponsor sponsor = null;
            if (item instanceof SponsorWithMedias) {
                sponsor = ((SponsorWithMedias) item).sponsor();
            } else if (item instanceof SponsorWithLogo) {
                sponsor = ((SponsorWithLogo) item).sponsor();
            } else if (item instanceof Sponsor) {
                sponsor = (Sponsor) item;
            }
            if (sponsor != null) {
                // One action per school: a list of three schools and one header sends three
                // actions, each with one title.
                send(analyticsManager, action, sponsor.title());
            }
        }
    }

    public static void trackSchoolContactClickEvent(IAnalyticsManager analyticsManager, String sponsorTitle, AnalyticsConstants.CONTACT_METHOD contactMethod) {
        // With a null method nothing is sent, since the action itself comes from the method.
        if (contactMethod != null) {
            send(analyticsManager, contactMethod.clickAction(), sponsorTitle);
        }
    }

    /**
     * A contact request was posted: the lead is reported in general, for its method, and as a
     * contacted school.
     */
    public static void trackSchoolContactLeadEvent(IAnalyticsManager analyticsManager, String sponsorTitle, AnalyticsConstants.CONTACT_METHOD contactMethod) {
        // Up to three actions in this order: the general lead, the method's own lead action, and
        // SCHOOL_CONTACTED. A null method skips only the middle one.
        send(analyticsManager, AnalyticsAction.PARTNER_CONTACT_LEAD_SENT, sponsorTitle);
        if (contactMethod != null) {
            send(analyticsManager, contactMethod.leadAction(), sponsorTitle);
        }
        send(analyticsManager, AnalyticsAction.SCHOOL_CONTACTED, sponsorTitle);
    }

    public static void trackRGPDPopinSchoolContactAccept(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.RGPD_CONTACT_POPIN_ACCEPT);
    }

    public static void trackRGPDPopinSchoolContactRefuse(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.RGPD_CONTACT_POPIN_CANCEL);
    }

    public static void trackRGPDPopinSchoolContactAcceptFailedWithNetworkError(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.RGPD_CONTACT_POPIN_ACCEPT_NETWORK_ERROR);
    }

    public static void trackEditProfileAfterRGPDConsent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.PARTNER_EDIT_PROFILE_AFTER_RDPD_CONSENT);
    }

    public static void trackSchoolContactConfirmationClosedEvent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.SCHOOL_CONTACT_CONFIRMATION_CLOSE);
    }

    public static void trackSchoolContactConfirmationEditClickedEvent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.SCHOOL_CONTACT_CONFIRMATION_EDIT_PROFILE);
    }

    public static void trackSchoolContactConfirmationEditProfileValidateEvent(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.SCHOOL_CONTACT_CONFIRMATION_VALIDATE_EDIT_PROFILE);
    }

    public static void trackOpenApppointment(IAnalyticsManager analyticsManager, String sponsorTitle) {
        // The school title is the only value.
        send(analyticsManager, AnalyticsAction.APPOINTMENT_OPEN, sponsorTitle);
    }

    /**
     * numberOfDays is the number of days chosen for the call.
     */
    public static void trackConfirmCall(IAnalyticsManager analyticsManager, String sponsorTitle, int numberOfDays) {
        // The school and the number of days go in two actions, the days as decimal text, so 3
        // gives "3".
        send(analyticsManager, AnalyticsAction.APPOINTMENT_CONFIRM_CALL, sponsorTitle);
        send(analyticsManager, AnalyticsAction.APPOINTMENT_CONFIRM_NUMBER_OF_DAYS, String.valueOf(numberOfDays));
    }

    //endregion

    //region School basket

    public static void trackSchoolBasketDisplaySchoolEvent(IAnalyticsManager analyticsManager, List<?> items) {
        // Uses the same list walk as trackSchoolMySchoolsDisplayedEvent, under the basket action.
        trackSchoolsDisplayed(analyticsManager, AnalyticsAction.SCHOOL_BASKET_VIEW_SCHOOL, items);
    }

    public static void trackSchoolBasketClickSchoolEvent(IAnalyticsManager analyticsManager, String sponsorTitle) {
        // The school title is the only value.
        send(analyticsManager, AnalyticsAction.SCHOOL_BASKET_CLICK_SCHOOL, sponsorTitle);
    }

    public static void trackSchoolBasketClosed(IAnalyticsManager analyticsManager) {
        // Carries no parameter.
        send(analyticsManager, AnalyticsAction.SCHOOL_BASKET_CLOSED);
    }

    /**
     * count is the number of schools selected in the basket.
     */
    public static void trackSchoolBasketClickValidate(IAnalyticsManager analyticsManager, int count) {
        Map<String, String> parameters = new HashMap<>();
        // The count is always sent, zero included, as {count: "0"}.
        parameters.put(PARAM_COUNT, String.valueOf(count));
        send(analyticsManager, AnalyticsAction.SCHOOL_BASKET_CLICK_VALIDATE, parameters);
    }

    /**
     * The basket leads were posted for count schools.
     */
    public static void trackSchoolBasketLeadValidate(IAnalyticsManager analyticsManager, int count) {
        Map<String, String> parameters = new HashMap<>();
        // One map serves both actions, so SCHOOL_BASKET_LEAD_CALLS and SCHOOL_BASKET_SUBMITTED
        // report the same count, in this order.
        parameters.put(PARAM_COUNT, String.valueOf(count));
        send(analyticsManager, AnalyticsAction.SCHOOL_BASKET_LEAD_CALLS, parameters);
        send(analyticsManager, AnalyticsAction.SCHOOL_BASKET_SUBMITTED, parameters);
    }

    //endregion

    //region Events

    public static void trackAddEventCalendarEvent(IAnalyticsManager analyticsManager, String sponsorTitle, String eventTitle) {
        // The sponsor and the event title go in two actions, so the event name can be reported
        // apart from the school.
        send(analyticsManager, AnalyticsAction.EVENT_ADD_TO_CALENDAR, sponsorTitle);
        send(analyticsManager, AnalyticsAction.EVENT_ADD_TO_CALENDAR_NAME, eventTitle);
    }

    public static void trackClickSubscribeEventEvent(IAnalyticsManager analyticsManager, @Nullable Sponsor sponsor, Event event) {
        // title() turns a null sponsor or event into a value-less action, so both actions always
        // fire.
        send(analyticsManager, AnalyticsAction.EVENT_SUBSCRIBE_CLICK, title(sponsor));
        send(analyticsManager, AnalyticsAction.EVENT_SUBSCRIBE_CLICK_NAME, title(event));
    }

    public static void trackLeadSubscribeEventEvent(IAnalyticsManager analyticsManager, @Nullable Sponsor sponsor, Event event) {
        // The first two actions mirror the click method with the LEAD actions.
        send(analyticsManager, AnalyticsAction.EVENT_SUBSCRIBE_LEAD, title(sponsor));
        send(analyticsManager, AnalyticsAction.EVENT_SUBSCRIBE_LEAD_NAME, title(event));
        // The event title is sent a second time, under SUSCRIBE_EVENT, so a lead counts in both
        // reports.
        send(analyticsManager, AnalyticsAction.SUSCRIBE_EVENT, title(event));
    }

    //endregion
}
