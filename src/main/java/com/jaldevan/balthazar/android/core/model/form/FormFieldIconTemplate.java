package com.jaldevan.balthazar.android.core.model.form;

/**
 * How option icons are drawn: DEFAULT icons are tinted with the form colours, PARTNER_LOGO icons
 * are partner logos shown as they are, at logo size.
 */
public enum FormFieldIconTemplate {

    DEFAULT("default"),
    PARTNER_LOGO("partnerLogo");

    private final String apiValue;

    FormFieldIconTemplate(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Case is ignored. An empty or unknown API value gives DEFAULT and never null.
     */
    public static FormFieldIconTemplate fromApiValue(String apiValue) {
        if (apiValue == null || apiValue.trim().isEmpty()) {
            return DEFAULT;
        }
        for (FormFieldIconTemplate template : values()) {
            if (template.apiValue.equalsIgnoreCase(apiValue.trim())) {
                return template;
            }
        }
        return DEFAULT;
    }

}
