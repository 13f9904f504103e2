/*
 * Concrete, Parcelable FormField holding twenty values, which the package constructor hands to the
 * $AutoValue_FormField superclass. writeToParcel writes each accessor with writeValue. CREATOR
 * rebuilds a field through the private Parcel constructor, which reads the values back in the same
 * order. The parcel order follows this constructor, with options before validationList, and not
 * the argument order of FormField.create. Only accessor values travel: options fetched from the
 * API are not written, so a rebuilt field offers its form options until setFetchedOptions is
 * called again.
 */
package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.form.values.FormFieldValue;

import java.util.List;

/**
 * Parcelable form of FormField. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormField extends $AutoValue_FormField {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormField.class.getClassLoader();

    /**
     * Android looks up this static field by name to unparcel a FormField; newArray supplies typed
     * arrays of this class.
     */
    public static final Parcelable.Creator<AutoValue_FormField> CREATOR = new Parcelable.Creator<AutoValue_FormField>() {
        @Override
        public AutoValue_FormField createFromParcel(Parcel in) {
            return new AutoValue_FormField(in);
        }

        @Override
        public AutoValue_FormField[] newArray(int size) {
            return new AutoValue_FormField[size];
        }
    };

    /**
     * The order of these parameters sets the slot order of the parcel. Adding, removing or moving
     * a parameter means changing writeToParcel and the Parcel constructor in step.
     */
    AutoValue_FormField(
            FormFieldType type,
            String label,
            String name,
            boolean required,
            String requiredErrorMessage,
            boolean multiple,
            List<FormFieldOption> options,
            FormDisplayCondition displayCondition,
            List<FormFieldValidation> validationList,
            FormFieldTemplate template,
            boolean autocomplete,
            boolean randomOrder,
            List<ContentChild> labelLinks,
            String stringValue,
            FormFieldValue memberValue,
            FormFieldIconTemplate iconTemplate,
            int nbDisplayMax,
            String fetchOptionsURI,
            int autocompleteMinCharacters,
            String placeholder) {
        super(type, label, name, required, requiredErrorMessage, multiple, options, displayCondition, validationList, template, autocomplete, randomOrder, labelLinks, stringValue, memberValue, iconTemplate, nbDisplayMax, fetchOptionsURI, autocompleteMinCharacters, placeholder);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormField(Parcel in) {
        // The four Boolean and two Integer reads are unboxed into the boolean and int parameters.
        // writeToParcel fills those slots from primitives, so they are never null in a parcel
        // written by this class.
        this(
                (FormFieldType) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (Boolean) in.readValue(CL),
                (String) in.readValue(CL),
                (Boolean) in.readValue(CL),
                (List<FormFieldOption>) in.readValue(CL),
                (FormDisplayCondition) in.readValue(CL),
                (List<FormFieldValidation>) in.readValue(CL),
                (FormFieldTemplate) in.readValue(CL),
                (Boolean) in.readValue(CL),
                (Boolean) in.readValue(CL),
                (List<ContentChild>) in.readValue(CL),
                (String) in.readValue(CL),
                (FormFieldValue) in.readValue(CL),
                (FormFieldIconTemplate) in.readValue(CL),
                (Integer) in.readValue(CL),
                (String) in.readValue(CL),
                (Integer) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(type());
        dest.writeValue(label());
        dest.writeValue(name());
        // required() returns a boolean, which is boxed to Boolean here; writeValue tags it, so the
        // reader gets a Boolean back in the same slot.
        dest.writeValue(required());
        dest.writeValue(requiredErrorMessage());
        dest.writeValue(multiple());
        // options() is the list that came with the form, not getPossibleOptions(), so fetched
        // options are left out of the parcel.
        dest.writeValue(options());
        dest.writeValue(displayCondition());
        dest.writeValue(validationList());
        dest.writeValue(template());
        dest.writeValue(autocomplete());
        dest.writeValue(randomOrder());
        dest.writeValue(labelLinks());
        dest.writeValue(stringValue());
        dest.writeValue(memberValue());
        dest.writeValue(iconTemplate());
        // Boxed to Integer and read back by the matching (Integer) cast in the Parcel constructor.
        dest.writeValue(nbDisplayMax());
        dest.writeValue(fetchOptionsURI());
        dest.writeValue(autocompleteMinCharacters());
        dest.writeValue(placeholder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
