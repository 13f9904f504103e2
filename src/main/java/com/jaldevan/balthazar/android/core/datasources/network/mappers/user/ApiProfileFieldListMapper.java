/*
 * Walks the server's profile fields in order, turns each named one into a UserProfileField and
 * passes the collected list to UserProfile.create. A null or empty list still builds a profile,
 * with no fields.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.user;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Folds the profile fields the server lists into a single profile; fields without name are left
 * out. A null list gives a profile without fields.
 */
public class ApiProfileFieldListMapper implements Mapper<List<ApiProfileField>, UserProfile> {

    @Override
    public UserProfile map(List<ApiProfileField> apiProfileFields) {
        List<UserProfileField> fields = new ArrayList<>();
        if (apiProfileFields != null) {
            for (ApiProfileField apiProfileField : apiProfileFields) {
                // A null entry, or a field whose name TextUtils.isEmpty rejects (null included),
                // is skipped. No field without a name is ever added.
                if (apiProfileField == null || TextUtils.isEmpty(apiProfileField.name)) {
                    continue;
                }
                // Only the title gets a "" default. The value and valueId pass through and may be
                // null. Fields keep the server's order, and duplicate names are not merged.
                String title = apiProfileField.title == null ? "" : apiProfileField.title;
                fields.add(UserProfileField.create(apiProfileField.name, title, apiProfileField.value, apiProfileField.valueId));
            }
        }
        return UserProfile.create(fields);
    }
}
