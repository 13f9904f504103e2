/*
 * Enum that maps each ad placement to string resource ids for its ad unit, its phone and tablet
 * template ids, and an analytics label. Some constants share resources: LIST_COURSE_QUIZ and
 * AUTO_PROMO use one template for both phone and tablet, and INTERSTITIAL and QUIZ share their
 * phone template.
 */
package com.jaldevan.balthazar.android.core.ads;

import androidx.annotation.StringRes;

import com.jaldevan.balthazar.android.R;

public enum AdsType {

    INTERSTITIAL(R.string.dfp_interstitial_ad_unit_id, R.string.dfp_interstitial_quiz_phone_template_id, R.string.dfp_interstitial_tablet_template_id, "interstitial"),
    LIST_COURSE_QUIZ(R.string.dfp_native_list_course_quiz_ad_unit_id, R.string.dfp_list_phone_template_id, R.string.dfp_list_phone_template_id, "list"),
    QUIZ(R.string.dfp_native_quiz_ad_unit_id, R.string.dfp_interstitial_quiz_phone_template_id, R.string.dfp_quiz_tablet_template_id, "quiz"),
    /**
     * Shares the "list" analytics value with LIST_COURSE_QUIZ, so analytics cannot tell these two
     * apart.
     */
    AUTO_PROMO(R.string.dfp_native_autopromo_ad_unit_id, R.string.dfp_autopromo_template_id, R.string.dfp_autopromo_template_id, "list");

    @StringRes
    private final int adUnitIdResId;

    @StringRes
    private final int phoneTemplateIdResId;

    @StringRes
    private final int tabletTemplateIdResId;

    private final String analyticsValue;

    AdsType(@StringRes final int adUnitIdResId, @StringRes final int phoneTemplateIdResId, @StringRes final int tabletTemplateIdResId, final String analyticsValue) {
        this.adUnitIdResId = adUnitIdResId;
        this.phoneTemplateIdResId = phoneTemplateIdResId;
        this.tabletTemplateIdResId = tabletTemplateIdResId;
        this.analyticsValue = analyticsValue;
    }

    @StringRes
    public int adUnitIdResId() {
        return adUnitIdResId;
    }

    @StringRes
    public int phoneTemplateIdResId() {
        return phoneTemplateIdResId;
    }

    @StringRes
    public int tabletTemplateIdResId() {
        return tabletTemplateIdResId;
    }

    public String analyticsValue() {
        return analyticsValue;
    }
}
