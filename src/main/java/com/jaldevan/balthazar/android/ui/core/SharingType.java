package com.jaldevan.balthazar.android.ui.core;

import androidx.annotation.StringRes;

import com.jaldevan.balthazar.android.R;

/**
 * What is being shared: gives the text to share (with and without smileys, formatted with the
 * infos the caller passes) and the deeplink path put after it (a format completed with the
 * content id, or a plain path for the application).
 */
public enum SharingType {
    // infos: application name
    APPLICATION(R.string.sharingScreen_application_text, R.string.sharingScreen_application_text_no_smiley, R.string.app_deeplink_appShare_path),
    // infos: text about the application
    APPLICATION_FROM_DISCIPLINE(R.string.sharingScreen_applicationFromDiscipline_text, R.string.sharingScreen_applicationFromDiscipline_text_no_smiley, R.string.app_deeplink_appShare_path),
    // infos: discipline title
    ANNALS(R.string.sharingScreen_annals_text, R.string.sharingScreen_annals_text_no_smiley, R.string.app_deeplink_annals_path_string_format),
    // infos: "discipline : quiz" title
    ANNALS_QUIZ(R.string.sharingScreen_annalsQuiz_text, R.string.sharingScreen_annalsQuiz_text_no_smiley, R.string.app_deeplink_annals_quiz_path_string_format),
    // infos: discipline title
    COURSE(R.string.sharingScreen_course_text, R.string.sharingScreen_course_text_no_smiley, R.string.app_deeplink_course_path_string_format),
    // infos: event title, sponsor name, start date
    EVENT(R.string.sharingScreen_event_text, R.string.sharingScreen_event_text_no_smiley, R.string.app_deeplink_event_path_string_format),
    // infos: event title, start date
    EVENT_NO_SPONSOR_INFO(R.string.sharingScreen_eventNoSponsorInfo_text, R.string.sharingScreen_eventNoSponsorInfo_text_no_smiley, R.string.app_deeplink_event_path_string_format),
    // infos: discipline title
    EXAM(R.string.sharingScreen_exam_text, R.string.sharingScreen_exam_text_no_smiley, R.string.app_deeplink_exam_path_string_format),
    // infos: job title
    JOB_TESTS(R.string.sharingScreen_jobTests_text, R.string.sharingScreen_jobTests_text_no_smiley, R.string.app_deeplink_job_path_string_format),
    // infos: job title
    JOB_TESTS_FAILED(R.string.sharingScreen_jobTestsFailed_text, R.string.sharingScreen_jobTestsFailed_text_no_smiley, R.string.app_deeplink_job_path_string_format),
    // infos: discipline title
    QUIZ(R.string.sharingScreen_quiz_text, R.string.sharingScreen_quiz_text_no_smiley, R.string.app_deeplink_quiz_path_string_format),
    // infos: discipline title, score (shared with a web link)
    QUIZ_PARENTS_GOOD_SCORE(R.string.sharingScreen_quizParentsGoodScore_text, R.string.sharingScreen_quizParentsGoodScore_text_no_smiley, R.string.app_deeplink_quiz_path_string_format),
    // infos: discipline title, score (shared with a web link)
    QUIZ_WEB_LINK(R.string.sharingScreen_quizWebLink_text, R.string.sharingScreen_quizWebLink_text_no_smiley, R.string.app_deeplink_quiz_path_string_format),
    // infos: "discipline : quiz" title, correct answers, questions
    RESULT_ANNALS_QUIZ(R.string.sharingScreen_resultAnnalsQuiz_text, R.string.sharingScreen_resultAnnalsQuiz_text_no_smiley, R.string.app_deeplink_annals_quiz_path_string_format),
    // infos: discipline title, score
    RESULT_EXAM(R.string.sharingScreen_resultExam_text, R.string.sharingScreen_resultExam_text_no_smiley, R.string.app_deeplink_exam_path_string_format),
    // infos: discipline title, score
    RESULT_QUIZ(R.string.sharingScreen_resultQuiz_text, R.string.sharingScreen_resultQuiz_text_no_smiley, R.string.app_deeplink_quiz_path_string_format),
    // infos: discipline title, score
    RESULT_QUIZ_CUSTOM(R.string.sharingScreen_resultQuizCustom_text, R.string.sharingScreen_resultQuizCustom_text_no_smiley, R.string.app_deeplink_quiz_path_string_format),
    // infos: discipline title (may be null), score
    RESULT_QUIZ_OF_DAY(R.string.sharingScreen_resultQuizOfDay_text, R.string.sharingScreen_resultQuizOfDay_text_no_smiley, R.string.app_deeplink_quiz_path_string_format),
    // infos: discipline title, score
    RESULT_TESTING(R.string.sharingScreen_resultTesting_text, R.string.sharingScreen_resultTesting_text_no_smiley, R.string.app_deeplink_testing_path_string_format),
    // infos: discipline title
    TESTING(R.string.sharingScreen_testing_text, R.string.sharingScreen_testing_text_no_smiley, R.string.app_deeplink_testing_path_string_format),
    // no infos
    TRAINING_PLANNING(R.string.sharingScreen_trainingPlanning_text, R.string.sharingScreen_trainingPlanning_text_no_smiley, R.string.app_deeplink_training_path);

    @StringRes
    private final int sharingTextResId;
    @StringRes
    private final int sharingTextNoSmileyResId;
    @StringRes
    private final int deeplinkPathStringFormResId;

    SharingType(@StringRes int sharingTextResId, @StringRes int sharingTextNoSmileyResId, @StringRes int deeplinkPathStringFormResId) {
        this.sharingTextResId = sharingTextResId;
        this.sharingTextNoSmileyResId = sharingTextNoSmileyResId;
        this.deeplinkPathStringFormResId = deeplinkPathStringFormResId;
    }

    @StringRes
    public int getSharingTextResId() {
        return sharingTextResId;
    }

    @StringRes
    public int getSharingTextNoSmileyResId() {
        return sharingTextNoSmileyResId;
    }

    /**
     * A format taking the content id, or a plain path when the type has no content (application,
     * planning).
     */
    @StringRes
    public int getDeeplinkPathStringFormResId() {
        return deeplinkPathStringFormResId;
    }
}
