package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.List;

/**
 * One field of a form step. The accessors are immutable values; the options fetched from the API
 * for a field that has a fetchOptionsURI are a mutable extra outside equals and hashCode.
 */
public abstract class FormField implements Parcelable {

    /**
     * The validation list comes before the options here, while the generated constructor takes the
     * options first.
     */
    public static FormField create(FormFieldType type,
                                   String label,
                                   String name,
                                   boolean required,
                                   @Nullable String requiredErrorMessage,
                                   boolean multiple,
                                   @Nullable List<FormFieldValidation> validationList,
                                   @Nullable List<FormFieldOption> options,
                                   @Nullable FormDisplayCondition displayCondition,
                                   FormFieldTemplate template,
                                   boolean autocomplete,
                                   boolean randomOrder,
                                   List<ContentChild> labelLinks,
                                   @Nullable String stringValue,
                                   @Nullable FormFieldValue memberValue,
                                   FormFieldIconTemplate iconTemplate,
                                   int nbDisplayMax,
                                   @Nullable String fetchOptionsURI,
                                   int autocompleteMinCharacters,
                                   @Nullable String placeholder) {
        return new AutoValue_FormField(type, label, name, required, requiredErrorMessage, multiple,
                options, displayCondition, validationList, template, autocomplete, randomOrder,
                labelLinks, stringValue, memberValue, iconTemplate, nbDisplayMax, fetchOptionsURI,
                autocompleteMinCharacters, placeholder);
    }

    public abstract FormFieldType type();

    public abstract String label();

    public abstract String name();

    public abstract boolean required();

    @Nullable
    public abstract String requiredErrorMessage();

    public abstract boolean multiple();

    @Nullable
    public abstract List<FormFieldOption> options();

    @Nullable
    public abstract FormDisplayCondition displayCondition();

    @Nullable
    public abstract List<FormFieldValidation> validationList();

    public abstract FormFieldTemplate template();

    public abstract boolean autocomplete();

    public abstract boolean randomOrder();

    public abstract List<ContentChild> labelLinks();

    /**
     * The plain string value the API sent for this field (for a static text field, the text to
     * show).
     */
    @Nullable
    public abstract String stringValue();

    /**
     * The member's current answer, used to prefill the field.
     */
    @Nullable
    public abstract FormFieldValue memberValue();

    public abstract FormFieldIconTemplate iconTemplate();

    /**
     * Number of options shown before a "show more" entry; 0 or less shows them all.
     */
    public abstract int nbDisplayMax();

    /**
     * Relative URI the options are fetched from, or null when the options come with the form.
     */
    @Nullable
    public abstract String fetchOptionsURI();

    public abstract int autocompleteMinCharacters();

    @Nullable
    public abstract String placeholder();

    /**
     * Options fetched from the API; null until they are received.
     */
    @Nullable
    private List<FormFieldOption> fetchedOptions;

    /**
     * The title shown above the field: its label.
     */
    public String title() {
        return label();
    }

    /**
     * True when the options of this field are fetched from the API.
     */
    public boolean isFetchApiCall() {
        return fetchOptionsURI() != null && !fetchOptionsURI().isEmpty();
    }

    public void setFetchedOptions(@Nullable List<FormFieldOption> fetchedOptions) {
        this.fetchedOptions = fetchedOptions;
    }

    /**
     * The options the member can choose from: the fetched ones once received for an API field,
     * otherwise the options that came with the form.
     */
    @Nullable
    public List<FormFieldOption> getPossibleOptions() {
        if (isFetchApiCall() && fetchedOptions != null) {
            return fetchedOptions;
        }
        return options();
    }
}
