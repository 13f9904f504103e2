/*
 * Pairs a FormStep with a mutable map of field values and makes the pair Parcelable. writeToParcel
 * writes the step, then the entry count, then each key followed by its value. The Parcel
 * constructor reads them back in exactly that order, and CREATOR uses it to rebuild instances.
 */
package com.jaldevan.balthazar.android.ui.core.forms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.core.model.form.FormStep;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of a form together with the values entered on it, keyed by field name.
 */
public class FormStepValues implements Parcelable {

    public static final Creator<FormStepValues> CREATOR = new Creator<FormStepValues>() {
        @Override
        public FormStepValues createFromParcel(Parcel in) {
            return new FormStepValues(in);
        }

        @Override
        public FormStepValues[] newArray(int size) {
            return new FormStepValues[size];
        }
    };

    private final FormStep step;
    /**
     * The map is never null: it starts empty and is only ever cleared, never replaced, so the map
     * returned by getValues stays the same object.
     */
    private final Map<String, FormFieldValue> values = new HashMap<>();

    public FormStepValues(FormStep step) {
        this.step = step;
    }

    @SuppressWarnings("unchecked")
    protected FormStepValues(Parcel in) {
        // readValue needs a class loader that knows the step's class, and FormStep supplies it.
        step = (FormStep) in.readValue(FormStep.getFormStepClassLoader());
        // The count written by writeToParcel drives this loop; for example, a size of 2 reads key,
        // value, key, value.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            FormFieldValue value = (FormFieldValue) in.readValue(FormFieldValue.class.getClassLoader());
            values.put(key, value);
        }
    }

    public FormStep getStep() {
        return step;
    }

    /**
     * The live map of this step's values.
     */
    public Map<String, FormFieldValue> getValues() {
        return values;
    }

    @Nullable
    public FormFieldValue getValue(String fieldName) {
        return values.get(fieldName);
    }

    /**
     * Adds the entries, replacing the values already held under the same names. A null map adds
     * nothing.
     */
    public void addValues(@Nullable Map<String, FormFieldValue> newValues) {
        if (newValues != null) {
            values.putAll(newValues);
        }
    }

    public void removeValues() {
        values.clear();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(step);
        // The count must come before the entries, in this order, for the Parcel constructor to
        // read them back. A null value is written and restored as null.
        dest.writeInt(values.size());
        for (Map.Entry<String, FormFieldValue> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }
}
