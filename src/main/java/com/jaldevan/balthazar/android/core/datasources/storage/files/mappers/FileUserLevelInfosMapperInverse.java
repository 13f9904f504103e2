/*
 * Builds the stored form of a level-info pair. It copies the current and next levels through
 * FileUserLevelMapperInverse into a new FileUserLevelInfos, and it undoes
 * FileUserLevelInfosMapper. Null input gives null. A null level stays null in the stored record.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevelInfos;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;

public class FileUserLevelInfosMapperInverse implements Mapper<UserLevelInfos, FileUserLevelInfos> {

    public FileUserLevelInfos map(UserLevelInfos userLevelInfos) {

        if (userLevelInfos == null) {
            return null;
        }

        FileUserLevelInfos fileUserLevelInfos = new FileUserLevelInfos();
        Mapper<UserLevel, FileUserLevel> fileUserLevelMapperInverse = new FileUserLevelMapperInverse();
        // The two levels are mapped independently. A missing current level does not stop the next
        // level from being written.
        fileUserLevelInfos.currentLevel = fileUserLevelMapperInverse.map(userLevelInfos.currentLevel());
        fileUserLevelInfos.nextLevel = fileUserLevelMapperInverse.map(userLevelInfos.nextLevel());

        return fileUserLevelInfos;
    }
}
