/*
 * The concrete, Parcelable form of the item. It writes the five values into a Parcel in a fixed
 * order, and CREATOR rebuilds an instance by reading them back in that same order.
 */
package com.jaldevan.balthazar.android.ui.main.courseAndQuiz.disciplineList;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.Category;

import java.io.File;

@SuppressWarnings("UnnecessaryBoxing")
final class AutoValue_CourseDisciplineListItem extends $AutoValue_CourseDisciplineListItem {

    public AutoValue_CourseDisciplineListItem(
            Category category,
            boolean hasQuizzes,
            boolean hasCourses,
            boolean hasAnnals,
            File categoryIcon) {
        super(category, hasQuizzes, hasCourses, hasAnnals, categoryIcon);
    }

    @SuppressWarnings("all")
    public static final Parcelable.Creator<AutoValue_CourseDisciplineListItem> CREATOR
            = new Parcelable.Creator<AutoValue_CourseDisciplineListItem>() {
        @Override
        public AutoValue_CourseDisciplineListItem createFromParcel(Parcel in) {
            return new AutoValue_CourseDisciplineListItem(in);
        }

        @Override
        public AutoValue_CourseDisciplineListItem[] newArray(int size) {
            return new AutoValue_CourseDisciplineListItem[size];
        }
    };

    /**
     * The class loader Parcel.readValue uses to resolve the classes of the stored values, such as
     * Category, when reading.
     */
    private static final ClassLoader CL = AutoValue_CourseDisciplineListItem.class.getClassLoader();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null category or icon round-trips as
        // null. Category must be a type writeValue can write, or the call throws. The write order
        // must match the reads in the private constructor.
        dest.writeValue(category());
        // The booleans are boxed because writeValue takes an Object.
        dest.writeValue(Boolean.valueOf(hasQuizzes()));
        dest.writeValue(Boolean.valueOf(hasCourses()));
        dest.writeValue(Boolean.valueOf(hasAnnals()));
        dest.writeValue(categoryIcon());
    }

    @SuppressWarnings("unchecked")
    private AutoValue_CourseDisciplineListItem(Parcel in) {
        // The Boolean casts are unboxed, which is safe because writeToParcel always writes a
        // non-null Boolean in each of those three slots.
        this(
                (Category) in.readValue(CL),
                ((Boolean) in.readValue(CL)).booleanValue(),
                ((Boolean) in.readValue(CL)).booleanValue(),
                ((Boolean) in.readValue(CL)).booleanValue(),
                (File) in.readValue(CL));
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring that no file descriptors are among the written values.
        return 0;
    }
}
