/*
 * Copies each of a UserLevel's five fields into a new FileUserLevel. It reverses
 * FileUserLevelMapper, and null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

/**
 * Writes a level to its file form.
 */
public class FileUserLevelMapperInverse implements Mapper<UserLevel, FileUserLevel> {

    /**
     * The primitive pointsRequired and syncContent are boxed here. A record written by this method
     * therefore never triggers the read-side defaults.
     */
    public FileUserLevel map(UserLevel userLevel) {

        if (userLevel == null) {
            return null;
        }

        FileUserLevel fileUserLevel = new FileUserLevel();
        fileUserLevel.id = userLevel.id();
        fileUserLevel.title = userLevel.title();
        fileUserLevel.pointsRequired = userLevel.pointsRequired();
        fileUserLevel.syncContent = userLevel.syncContent();
        fileUserLevel.icon = userLevel.icon();

        return fileUserLevel;
    }
}
