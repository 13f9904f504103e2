package com.jaldevan.balthazar.android.core.model.form.values.select;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.FormField;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.List;

/**
 * The answer of a select field: the chosen option value(s) and, for options with a sub-field, the
 * sub-option values chosen under each of them.
 */
public abstract class FormFieldValueSelect<T> extends FormFieldValue<T> {

    /**
     * The select field this answer was given in, set by the select view when an option is picked.
     * It is not written to a Parcel and is left out of equals and hashCode.
     */
    @Nullable
    private transient FormField formFieldFull;

    /**
     * The sub-option values chosen under the given option; an empty list when there are none.
     */
    public abstract List<String> subFieldValuesForOption(String optionValue);

    @Nullable
    public FormField getFormFieldFull() {
        return formFieldFull;
    }

    public void setFormFieldFull(@Nullable FormField formFieldFull) {
        this.formFieldFull = formFieldFull;
    }
}
