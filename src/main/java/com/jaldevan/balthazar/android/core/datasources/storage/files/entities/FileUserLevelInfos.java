package com.jaldevan.balthazar.android.core.datasources.storage.files.entities;

/**
 * Stored form of the user's current and next level; either may be null.
 */
public class FileUserLevelInfos {

    public FileUserLevel currentLevel;
    public FileUserLevel nextLevel;
}
