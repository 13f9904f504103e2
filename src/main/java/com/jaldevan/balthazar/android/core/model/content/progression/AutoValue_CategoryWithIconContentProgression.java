/*
 * Carries a category's results across a Parcel. writeToParcel writes the eight value fields in a
 * fixed order, each through writeValue, and the private Parcel constructor reads them back in that
 * same order and passes them to the main constructor. Android rebuilds instances through CREATOR,
 * so unparcelling goes createFromParcel, then the Parcel constructor, then the superclass. The
 * children list is written whole, so a nested tree of progressions is carried recursively through
 * each child's own writeToParcel.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.CategoryWithIcon;

import java.util.List;

/**
 * Parcelable form of CategoryWithIconContentProgression. The write order and the read order must
 * match exactly. The mutable finished flag and elapsed time are not generated fields and do not
 * travel.
 */
final class AutoValue_CategoryWithIconContentProgression extends $AutoValue_CategoryWithIconContentProgression {

    /**
     * Android looks this field up by the exact name CREATOR when reading a parcelled value, so
     * renaming it or making it non-static breaks unparcelling.
     */
    public static final Parcelable.Creator<AutoValue_CategoryWithIconContentProgression> CREATOR = new Parcelable.Creator<AutoValue_CategoryWithIconContentProgression>() {
        @Override
        public AutoValue_CategoryWithIconContentProgression createFromParcel(Parcel in) {
            return new AutoValue_CategoryWithIconContentProgression(in);
        }

        @Override
        public AutoValue_CategoryWithIconContentProgression[] newArray(int size) {
            return new AutoValue_CategoryWithIconContentProgression[size];
        }
    };

    /**
     * The class loader is given to readValue so that the app's own types, such as CategoryWithIcon
     * and Category, can be unmarshalled.
     */
    private static final ClassLoader CL = AutoValue_CategoryWithIconContentProgression.class.getClassLoader();

    AutoValue_CategoryWithIconContentProgression(
            CategoryWithIcon category,
            int numberOfContentCorrect,
            int numberOfContentIncorrect,
            int numberOfContentTotal,
            List<CategoryWithIconContentProgression> childrenCategoryProgressions,
            Category parentCategory,
            boolean isSecondaryContent,
            int numberOfExercicesFullyCorrect) {
        super(category, numberOfContentCorrect, numberOfContentIncorrect, numberOfContentTotal,
                childrenCategoryProgressions, parentCategory, isSecondaryContent, numberOfExercicesFullyCorrect);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // writeValue boxes each int and boolean and tags it with its type, which is why the reader
        // casts to Integer or Boolean. A null category or parentCategory is written as a null tag
        // and comes back as null.
        out.writeValue(category());
        out.writeValue(numberOfContentCorrect());
        out.writeValue(numberOfContentIncorrect());
        out.writeValue(numberOfContentTotal());
        out.writeValue(childrenCategoryProgressions());
        out.writeValue(parentCategory());
        out.writeValue(isSecondaryContent());
        out.writeValue(numberOfExercicesFullyCorrect());
    }

    private AutoValue_CategoryWithIconContentProgression(Parcel in) {
        // Reads must follow the write order one for one. Swapping two Integer reads would silently
        // swap, for example, the correct and incorrect counts, since the types match. The boxed
        // values are unboxed here into the int and boolean parameters.
        this(
                (CategoryWithIcon) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (Integer) in.readValue(CL),
                (List<CategoryWithIconContentProgression>) in.readValue(CL),
                (Category) in.readValue(CL),
                (Boolean) in.readValue(CL),
                (Integer) in.readValue(CL));
    }

}
