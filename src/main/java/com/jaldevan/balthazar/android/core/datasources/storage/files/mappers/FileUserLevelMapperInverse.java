package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

/**
 * Writes a level to its file form. Only id, title and pointsRequired are copied.
 */
public class FileUserLevelMapperInverse implements Mapper<UserLevel, FileUserLevel> {

    public FileUserLevel map(UserLevel userLevel) {

        if (userLevel == null) {
            return null;
        }

        // syncContent and icon are not set here, so reading the entity back gives syncContent true
        // through the default in FileUserLevelMapper.
        FileUserLevel fileUserLevel = new FileUserLevel();
        fileUserLevel.id = userLevel.id();
        fileUserLevel.title = userLevel.title();
        fileUserLevel.pointsRequired = userLevel.pointsRequired();

        return fileUserLevel;
    }
}
