/*
 * Turns a UserProfile's field list into ApiProfileField entities, copying name, title, value and
 * valueId one field at a time and skipping null entries.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the stored fields of a user profile; reverses FileUserProfileMapper. A null profile maps
 * to null, and a profile without a field list to an empty list.
 */
public class FileUserProfileMapperInverse implements Mapper<UserProfile, List<ApiProfileField>> {

    @Override
    public List<ApiProfileField> map(UserProfile userProfile) {
        if (userProfile == null) {
            return null;
        }

        // The list is created before the field list is checked, so the result is never null once
        // the profile itself is non-null.
        List<ApiProfileField> fileProfileFields = new ArrayList<>();
        if (userProfile.profileItemList() != null) {
            for (UserProfileField userProfileField : userProfile.profileItemList()) {
                // Null entries are dropped, so the result can be shorter than the source; three
                // fields with one null give two entries.
                if (userProfileField == null) {
                    continue;
                }
                // A new entity is made for each field, and null values are copied as they are.
                ApiProfileField fileProfileField = new ApiProfileField();
                fileProfileField.name = userProfileField.name();
                fileProfileField.title = userProfileField.title();
                fileProfileField.value = userProfileField.value();
                fileProfileField.valueId = userProfileField.valueId();
                fileProfileFields.add(fileProfileField);
            }
        }
        return fileProfileFields;
    }
}
