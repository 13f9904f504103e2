package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;

/**
 * Parcelable form of FormFieldOption. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormFieldOption extends $AutoValue_FormFieldOption {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormFieldOption.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_FormFieldOption> CREATOR = new Parcelable.Creator<AutoValue_FormFieldOption>() {
        @Override
        public AutoValue_FormFieldOption createFromParcel(Parcel in) {
            return new AutoValue_FormFieldOption(in);
        }

        @Override
        public AutoValue_FormFieldOption[] newArray(int size) {
            return new AutoValue_FormFieldOption[size];
        }
    };

    AutoValue_FormFieldOption(
            String title,
            String value,
            ContentChild iconMedia,
            FormDisplayCondition displayCondition,
            FormSubField subField) {
        super(title, value, iconMedia, displayCondition, subField);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormFieldOption(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (ContentChild) in.readValue(CL),
                (FormDisplayCondition) in.readValue(CL),
                (FormSubField) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(title());
        dest.writeValue(value());
        dest.writeValue(iconMedia());
        dest.writeValue(displayCondition());
        dest.writeValue(subField());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
