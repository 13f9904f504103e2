package com.jaldevan.balthazar.android.core.model.form;

/**
 * How a field is laid out. LIST shows a select as a picker list, GRID as a grid of tiles,
 * WITH_SUBFIELDS lets each option open a sub-field, RGPD marks the data-sharing consent checkbox
 * and ACCOUNT_KIT the phone field checked by SMS.
 */
public enum FormFieldTemplate {

    DEFAULT("default"),
    LIST("list"),
    GRID("grid"),
    WITH_SUBFIELDS("withSubfields"),
    RGPD("rgpd"),
    ACCOUNT_KIT("accountKit");

    private final String apiValue;

    FormFieldTemplate(String apiValue) {
        this.apiValue = apiValue;
    }

    public String apiValue() {
        return apiValue;
    }

    /**
     * Case is ignored. An empty or unknown API value gives DEFAULT and never null, since a field
     * always has a template.
     */
    public static FormFieldTemplate fromApiValue(String apiValue) {
        if (apiValue == null || apiValue.trim().isEmpty()) {
            return DEFAULT;
        }
        for (FormFieldTemplate template : values()) {
            if (template.apiValue.equalsIgnoreCase(apiValue.trim())) {
                return template;
            }
        }
        return DEFAULT;
    }

}
