/*
 * Lists five primary-school levels, each pairing a fixed server id with a display label and an
 * icon resource. getById looks a level up by id, ignoring case, and returns null when no level
 * matches, including for a null id. getPrimaireCurrentDegree returns a fixed id that belongs to
 * none of the five levels.
 */
package com.jaldevan.balthazar.android.utils;

import androidx.annotation.Nullable;

import com.jaldevan.balthazar.android.R;

public enum PrimaireLevelOfEducation {

    CP("5c92098687ab0734183f4e3e", "CP", R.drawable.icon_cp),
    CE1("5c920970859700b731ebeac9", "CE1", R.drawable.icon_ce1),
    CE2("5c92093bffed9c38145d15a8", "CE2", R.drawable.icon_ce2),
    CM1("5c92092712ccdf0366b28741", "CM1", R.drawable.icon_cm1),
    CM2("5c9208fe142c1e1f6abaef08", "CM2", R.drawable.icon_cm2);

    private String id;
    private String label;
    private int resIcon;

    PrimaireLevelOfEducation(String id, String label, int resIcon) {
        this.id = id;
        this.label = label;
        this.resIcon = resIcon;
    }

    public static String getPrimaireCurrentDegree(){
        return "5a2fad02062c87e24ecd8e89";
    }

    @Nullable
    public static PrimaireLevelOfEducation getById(String id){
        for(PrimaireLevelOfEducation value : values()){
            if(value.id.equalsIgnoreCase(id)){
                return value;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getResIcon() {
        return resIcon;
    }
}
