package com.jaldevan.balthazar.android.core.datasources.storage.files.entities;

/**
 * Stored form of a user level. pointsRequired and syncContent are boxed so that a file without
 * them reads as null, which FileUserLevelMapper turns into defaults.
 */
public class FileUserLevel {

    public String id;
    public String title;
    public Integer pointsRequired;
    public Boolean syncContent;
    public String icon;
}
