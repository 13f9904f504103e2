/*
 * Ties each source constant to one ContentChildType and reuses that type's API string, so the two
 * enums report the same values.
 */
package com.jaldevan.balthazar.android.core.model.form.sponsors;

import com.jaldevan.balthazar.android.core.model.content.ContentChildType;

public enum SponsorFormSourceType {

    AD(ContentChildType.AD),
    SPONSOR(ContentChildType.SPONSOR),
    SCHOOL_BASKET(ContentChildType.SCHOOL_BASKET),
    EVENT(ContentChildType.EVENT),
    SPONSOR_BROCHURE(ContentChildType.SPONSOR_BROCHURE),
    MESSENGER(ContentChildType.MESSENGER),
    WHATSAPP(ContentChildType.WHATSAPP),
    SPONSOR_APPOINTMENTS(ContentChildType.SPONSOR_APPOINTMENTS);

    private final ContentChildType contentChildType;

    SponsorFormSourceType(ContentChildType contentChildType) {
        this.contentChildType = contentChildType;
    }

    public ContentChildType contentChildType() {
        return contentChildType;
    }

    /**
     * No string is stored here; the value comes from contentChildType.apiValue(), so SPONSOR
     * yields whatever ContentChildType.SPONSOR returns.
     */
    public String apiValue() {
        return contentChildType.apiValue();
    }

}
