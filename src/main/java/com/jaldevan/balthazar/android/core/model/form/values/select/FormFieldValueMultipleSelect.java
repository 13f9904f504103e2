package com.jaldevan.balthazar.android.core.model.form.values.select;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A multiple choice: the chosen option values, in the order chosen, and for each option that has
 * a sub-field the sub-option values chosen under it. For the web service the value is the list of
 * option values, or, for a field with sub-fields or a grid, a list of {id, subfieldIds} entries
 * (see FormUtils.convertFormFieldValueForWs).
 */
public final class FormFieldValueMultipleSelect extends FormFieldValueSelect<List<String>> {

    private final List<String> value;
    private final Map<String, List<String>> subFieldValues;

    private FormFieldValueMultipleSelect(@Nullable List<String> value, @Nullable Map<String, List<String>> subFieldValues) {
        this.value = value != null ? value : new ArrayList<String>();
        this.subFieldValues = subFieldValues != null ? subFieldValues : new HashMap<String, List<String>>();
    }

    /**
     * Null arguments are kept as an empty list and an empty map.
     */
    public static FormFieldValueMultipleSelect create(@Nullable List<String> value, @Nullable Map<String, List<String>> subFieldValues) {
        return new FormFieldValueMultipleSelect(value, subFieldValues);
    }

    @Override
    public List<String> value() {
        return value;
    }

    /**
     * Sub-option values by option value; options without sub-values have no entry.
     */
    public Map<String, List<String>> subFieldValues() {
        return subFieldValues;
    }

    @Override
    public List<String> subFieldValuesForOption(String optionValue) {
        List<String> values = subFieldValues.get(optionValue);
        return values != null ? values : new ArrayList<String>();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && subFieldValues.equals(((FormFieldValueMultipleSelect) o).subFieldValues);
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

    public static final Parcelable.Creator<FormFieldValueMultipleSelect> CREATOR = new Parcelable.Creator<FormFieldValueMultipleSelect>() {
        @SuppressWarnings("unchecked")
        @Override
        public FormFieldValueMultipleSelect createFromParcel(Parcel in) {
            ClassLoader classLoader = FormFieldValueMultipleSelect.class.getClassLoader();
            return new FormFieldValueMultipleSelect((List<String>) in.readValue(classLoader), (Map<String, List<String>>) in.readValue(classLoader));
        }

        @Override
        public FormFieldValueMultipleSelect[] newArray(int size) {
            return new FormFieldValueMultipleSelect[size];
        }
    };
}
