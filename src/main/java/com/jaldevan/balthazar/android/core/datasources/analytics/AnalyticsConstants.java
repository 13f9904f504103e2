package com.jaldevan.balthazar.android.core.datasources.analytics;

/**
 * Values sent as analytics parameters; analyticsValue is the reported text, kept apart from the
 * constant name.
 */
public final class AnalyticsConstants {

    private AnalyticsConstants() {
    }

    /**
     * Kind of study content a share or a favorite comes from.
     */
    public enum STUDY_CONTENT_TYPE {
        COURSE("course"),
        QUIZ("quiz"),
        QUIZ_RESULT("quizResult"),
        ANNAL("annal"),
        ANNAL_QUIZ("annalQuiz"),
        ANNAL_QUIZ_RESULT("annalQuizResult");

        private final String analyticsValue;

        STUDY_CONTENT_TYPE(String analyticsValue) {
            this.analyticsValue = analyticsValue;
        }

        public String analyticsValue() {
            return analyticsValue;
        }
    }

    /**
     * Way a school is contacted; each method has its own click and lead actions.
     */
    public enum CONTACT_METHOD {
        CALL(AnalyticsAction.PARTNER_CONTACT_CLICK_CALL, AnalyticsAction.PARTNER_CONTACT_LEAD_CALL),
        BROCHURE(AnalyticsAction.PARTNER_CONTACT_CLICK_BROCHURE, AnalyticsAction.PARTNER_CONTACT_LEAD_BROCHURE),
        MESSENGER(AnalyticsAction.PARTNER_CONTACT_CLICK_MESSENGER, AnalyticsAction.PARTNER_CONTACT_LEAD_MESSENGER),
        WHATSAPP(AnalyticsAction.PARTNER_CONTACT_CLICK_WHATSAPP, AnalyticsAction.PARTNER_CONTACT_LEAD_WHATSAPP);

        private final AnalyticsAction clickAction;
        private final AnalyticsAction leadAction;

        CONTACT_METHOD(AnalyticsAction clickAction, AnalyticsAction leadAction) {
            this.clickAction = clickAction;
            this.leadAction = leadAction;
        }

        /**
         * Sent when the contact button of this method is clicked.
         */
        public AnalyticsAction clickAction() {
            return clickAction;
        }

        /**
         * Sent when the lead of this method has been posted.
         */
        public AnalyticsAction leadAction() {
            return leadAction;
        }
    }
}
