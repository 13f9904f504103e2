/*
 * Makes a form step Parcelable: writeToParcel writes name, title and field list in that order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_FormStep extends $AutoValue_FormStep {
    public AutoValue_FormStep(
            String name,
            String title,
            List<FormField> fieldList) {
        super(name, title, fieldList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Fields go out as generic values, and readValue must read them in exactly this order;
        // stepIndex from FormStep is not written here.
        dest.writeValue(name());
        dest.writeValue(title());
        dest.writeValue(fieldList());
    }

    public static final Parcelable.Creator<AutoValue_FormStep> CREATOR = new Parcelable.Creator<AutoValue_FormStep>() {
        @Override
        public AutoValue_FormStep createFromParcel(Parcel in) {
            return new AutoValue_FormStep(in);
        }

        @Override
        public AutoValue_FormStep[] newArray(int size) {
            return new AutoValue_FormStep[size];
        }
    };

    /**
     * Passed to readValue so that any Parcelable values nested in the list can be instantiated.
     */
    private static final ClassLoader CLASS_LOADER = AutoValue_FormStep.class.getClassLoader();

    private AutoValue_FormStep(Parcel in) {
        this(
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (List<FormField>) in.readValue(CLASS_LOADER)
        );
    }
}
