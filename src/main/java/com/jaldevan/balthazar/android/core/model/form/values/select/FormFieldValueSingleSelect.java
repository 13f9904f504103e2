package com.jaldevan.balthazar.android.core.model.form.values.select;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A single choice: the chosen option value and the sub-option values chosen under it. For the
 * web service the value is a string, or, for a field with sub-fields or a grid, a list of one
 * {id, subfieldIds} entry (see FormUtils.convertFormFieldValueForWs).
 */
public final class FormFieldValueSingleSelect extends FormFieldValueSelect<String> {

    private final String value;
    private final List<String> subFieldValues;

    private FormFieldValueSingleSelect(@Nullable String value, @Nullable List<String> subFieldValues) {
        this.value = value;
        this.subFieldValues = subFieldValues != null ? subFieldValues : new ArrayList<String>();
    }

    /**
     * A null sub-value list is kept as an empty list.
     */
    public static FormFieldValueSingleSelect create(@Nullable String value, @Nullable List<String> subFieldValues) {
        return new FormFieldValueSingleSelect(value, subFieldValues);
    }

    @Nullable
    @Override
    public String value() {
        return value;
    }

    public List<String> subFieldValues() {
        return subFieldValues;
    }

    /**
     * The sub-values belong to the chosen option only; any other option has none.
     */
    @Override
    public List<String> subFieldValuesForOption(String optionValue) {
        if (value != null && value.equals(optionValue)) {
            return subFieldValues;
        }
        return new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && subFieldValues.equals(((FormFieldValueSingleSelect) o).subFieldValues);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 1000003 ^ subFieldValues.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeValue(subFieldValues);
    }

    public static final Parcelable.Creator<FormFieldValueSingleSelect> CREATOR = new Parcelable.Creator<FormFieldValueSingleSelect>() {
        @SuppressWarnings("unchecked")
        @Override
        public FormFieldValueSingleSelect createFromParcel(Parcel in) {
            ClassLoader classLoader = FormFieldValueSingleSelect.class.getClassLoader();
            return new FormFieldValueSingleSelect((String) in.readValue(classLoader), (List<String>) in.readValue(classLoader));
        }

        @Override
        public FormFieldValueSingleSelect[] newArray(int size) {
            return new FormFieldValueSingleSelect[size];
        }
    };
}
