package com.jaldevan.balthazar.android.core.model.form;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable form of FormDisplayCondition. Fields are written and read one by one in constructor order;
 * writeToParcel and the Parcel constructor must keep that same order.
 */
final class AutoValue_FormDisplayCondition extends $AutoValue_FormDisplayCondition {

    /**
     * Class loader passed to readValue so that the app's own nested values can be rebuilt.
     */
    private static final ClassLoader CL = AutoValue_FormDisplayCondition.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_FormDisplayCondition> CREATOR = new Parcelable.Creator<AutoValue_FormDisplayCondition>() {
        @Override
        public AutoValue_FormDisplayCondition createFromParcel(Parcel in) {
            return new AutoValue_FormDisplayCondition(in);
        }

        @Override
        public AutoValue_FormDisplayCondition[] newArray(int size) {
            return new AutoValue_FormDisplayCondition[size];
        }
    };

    AutoValue_FormDisplayCondition(
            ConditionOperator operator,
            List<FormDisplayCondition> conditions,
            String criteriaName,
            List<String> conditionValues) {
        super(operator, conditions, criteriaName, conditionValues);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    private AutoValue_FormDisplayCondition(Parcel in) {
        this(
                (ConditionOperator) in.readValue(CL),
                (List<FormDisplayCondition>) in.readValue(CL),
                (String) in.readValue(CL),
                (List<String>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so null fields survive the round
        // trip.
        dest.writeValue(operator());
        dest.writeValue(conditions());
        dest.writeValue(criteriaName());
        dest.writeValue(conditionValues());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
