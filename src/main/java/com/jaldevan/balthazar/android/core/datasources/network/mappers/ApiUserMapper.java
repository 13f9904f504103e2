/*
 * Builds the app-side User from the ApiUser network entity. Token, refresh token and member id
 * come from the nested member, with empty-string defaults when it is absent. Non-empty member
 * attributes become profile fields. Each linked account becomes a reduced User. A null input
 * yields null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import android.text.TextUtils;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.model.user.UserProfile;
import com.jaldevan.balthazar.android.core.model.user.UserProfileField;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class ApiUserMapper implements Mapper<ApiUser, User> {

    @Override
    public User map(ApiUser apiUser) {
        if (apiUser == null) {
            return null;
        }

        ApiMember apiMember = apiUser.member;
        // Empty strings, not nulls, are the defaults, so a user without a member block still gets
        // non-null credentials and member id.
        String token = "";
        String refreshToken = "";
        String memberId = "";

        List<UserProfileField> userProfileFields = new ArrayList<>();
        if (apiMember != null) {
            token = apiMember.token;
            refreshToken = apiMember.refreshToken;
            memberId = apiMember.id;

            // The helper drops empty values. A member that has only major set, for example, yields
            // a single "major" field.
            addUserProfileFieldFromMemberValue(userProfileFields, "levelOfEducation", apiMember.levelOfEducation);
            addUserProfileFieldFromMemberValue(userProfileFields, "major", apiMember.major);
            addUserProfileFieldFromMemberValue(userProfileFields, "minor", apiMember.minor);
            addUserProfileFieldFromMemberValue(userProfileFields, "branch", apiMember.branch);
            addUserProfileFieldFromMemberValue(userProfileFields, "lv1", apiMember.lv1);
        }

        // Always a non-null list, empty when otherAccounts is absent, so the User never receives
        // null here.
        List<User> otherUsers = new ArrayList<>();
        if(apiUser.otherAccounts != null){
            for(ApiUser apiOtherUser:apiUser.otherAccounts){
                String otherUserMemberId = apiOtherUser.apiMemberId;
                User otherUser = User.create(apiOtherUser.id, apiOtherUser.email ,apiOtherUser.firstname, "", apiOtherUser.email, "",  "", "", otherUserMemberId, null, null);
                // Linked accounts keep their level of education on the User itself, while the main
                // user gets it only as a profile field built from the member.
                otherUser.setLevelOfEducation(apiOtherUser.apiLevelOfEducation);
                otherUsers.add(otherUser);
            }
        }


        User user = User.create(apiUser.id, apiUser.username, apiUser.firstname, apiUser.lastname, apiUser.email, apiUser.gravatarUrl,  token, refreshToken, memberId, ISO8601DateFormatter.parseISOString(apiUser.birthdate), otherUsers);
        // A profile is attached only when at least one member value was non-empty; otherwise the
        // user keeps whatever profile User.create gives it.
        if (!userProfileFields.isEmpty()) {
            user.setUserProfile(UserProfile.create(userProfileFields));
        }
        return user;
    }

    /**
     * Appends one profile field when both name and value are non-empty. For instance, ("branch",
     * "sales") adds a field named "branch" with value "sales", an empty second argument and a null
     * third, while ("branch", "") adds nothing.
     */
    private void addUserProfileFieldFromMemberValue(List<UserProfileField> userProfileFields, String name, String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(name)) {
            UserProfileField userProfileField = UserProfileField.create(name, "", null, value);
            userProfileFields.add(userProfileField);
        }
    }
}
