/*
 * Converts a stored level-info record into the model's UserLevelInfos by passing both the current
 * and the next level through a FileUserLevelMapper. A null record gives null, and a null level
 * inside it stays null because the level mapper returns null for null input.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevelInfos;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;
import com.jaldevan.balthazar.android.core.model.user.UserLevelInfos;

public class FileUserLevelInfosMapper implements Mapper<FileUserLevelInfos, UserLevelInfos> {

    public UserLevelInfos map(FileUserLevelInfos fileUserLevelInfos) {

        if (fileUserLevelInfos == null) {
            return null;
        }

        // A fresh level mapper is made on each call. It holds no state, so one instance serves
        // both the current and the next level.
        Mapper<FileUserLevel, UserLevel> userLevelMapper = new FileUserLevelMapper();

        return UserLevelInfos.create(
                userLevelMapper.map(fileUserLevelInfos.currentLevel),
                userLevelMapper.map(fileUserLevelInfos.nextLevel)
        );
    }
}
