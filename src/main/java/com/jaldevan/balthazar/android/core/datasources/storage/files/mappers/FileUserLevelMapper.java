/*
 * Turns a stored FileUserLevel into a UserLevel. It fills defaults for boxed fields that may be
 * absent after deserialization, and returns null for a null record.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.files.entities.FileUserLevel;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserLevel;

public class FileUserLevelMapper implements Mapper<FileUserLevel, UserLevel> {

    public UserLevel map(FileUserLevel fileUserLevel) {

        if (fileUserLevel == null) {
            return null;
        }

        //Handle null deserialized values
        boolean syncContent = fileUserLevel.syncContent == null ? true : fileUserLevel.syncContent;
        // An absent pointsRequired reads as 0 and an absent syncContent reads as true. For
        // example, a record with neither field gives a level that needs 0 points and syncs its
        // content.
        int pointsRequired = fileUserLevel.pointsRequired == null ? 0 : fileUserLevel.pointsRequired;

        return UserLevel.create(
                fileUserLevel.id,
                fileUserLevel.title,
                pointsRequired,
                syncContent,
                fileUserLevel.icon
        );
    }
}
