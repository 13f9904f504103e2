package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.Media;

import java.util.List;

/**
 * Parcelable form of Form. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_Form extends $AutoValue_Form {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_Form.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_Form> CREATOR = new Parcelable.Creator<AutoValue_Form>() {
        @Override
        public AutoValue_Form createFromParcel(Parcel in) {
            return new AutoValue_Form(in);
        }

        @Override
        public AutoValue_Form[] newArray(int size) {
            return new AutoValue_Form[size];
        }
    };

    AutoValue_Form(
            String id,
            String title,
            String name,
            List<FormStep> stepList,
            List<Media> mediaList,
            List<FormHiddenField> hiddenFieldList) {
        super(id, title, name, stepList, mediaList, hiddenFieldList);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_Form(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (List<FormStep>) in.readValue(CL),
                (List<Media>) in.readValue(CL),
                (List<FormHiddenField>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(id());
        dest.writeValue(title());
        dest.writeValue(name());
        dest.writeValue(stepList());
        dest.writeValue(mediaList());
        dest.writeValue(hiddenFieldList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
