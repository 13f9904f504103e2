package com.jaldevan.balthazar.android.core.datasources.storage.files.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the user profile from its stored fields. A missing list stays null, so a user stored
 * without a profile is read back without one; fields without a name are left out.
 */
public class FileUserProfileMapper implements Mapper<List<ApiProfileField>, UserProfile> {

    @Override
    public UserProfile map(List<ApiProfileField> fileProfileFields) {
        if (fileProfileFields == null) {
            return null;
        }

        List<UserProfileField> fields = new ArrayList<>();
        for (ApiProfileField fileProfileField : fileProfileFields) {
            if (fileProfileField == null || TextUtils.isEmpty(fileProfileField.name)) {
                continue;
            }
            String title = fileProfileField.title == null ? "" : fileProfileField.title;
            fields.add(UserProfileField.create(fileProfileField.name, title, fileProfileField.value, fileProfileField.valueId));
        }
        return UserProfile.create(fields);
    }
}
