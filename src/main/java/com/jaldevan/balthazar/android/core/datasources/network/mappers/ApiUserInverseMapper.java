/*
 * Converts an app-side User into the ApiUser network entity, the reverse of ApiUserMapper. Scalar
 * profile fields are copied directly. The session token and member id go into a new nested
 * ApiMember. Linked accounts become shallow ApiUser entries, and a null input gives a null result.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiMember;
import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiUser;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.user.User;
import com.jaldevan.balthazar.android.core.utils.ISO8601DateFormatter;

import java.util.ArrayList;

public class ApiUserInverseMapper implements Mapper<User, ApiUser> {

    @Override
    public ApiUser map(User user) {
        if (user == null) {
            return null;
        }

        ApiUser apiUser = new ApiUser();
        apiUser.id = user.id();
        apiUser.username = user.username();
        apiUser.firstname = user.firstname();
        apiUser.lastname = user.lastname();
        apiUser.email = user.email();
        apiUser.gravatarUrl = user.gravatarUrl();

        // The member block carries only the token and the member id; ApiUserMapper reads token,
        // refresh token and id back from this same object.
        ApiMember  apiMember = new ApiMember();
        apiMember.token = user.token();
        apiMember.id = user.memberId();

        apiUser.member = apiMember;
        apiUser.birthdate =  ISO8601DateFormatter.formatDate(user.birthdate());
        // The member id is written twice, here and in member.id; ApiUserMapper reads member.id for
        // the main user but apiMemberId for linked accounts.
        apiUser.apiMemberId = user.memberId();
        apiUser.apiLevelOfEducation = user.getLevelOfEducation();

        // otherAccounts stays unset when the user has no list, and an empty list yields an empty
        // array. Each entry keeps only id, first name, email and member id.
        if(user.otherUsers() != null){
            apiUser.otherAccounts = new ArrayList<>();
            for(User otherUser:user.otherUsers()){
                ApiUser apiOtherUser = new ApiUser();
                apiOtherUser.id = otherUser.id();
                apiOtherUser.firstname = otherUser.firstname();
                apiOtherUser.email = otherUser.email();

                apiOtherUser.member = new ApiMember();
                apiOtherUser.member.id = otherUser.memberId();
                apiOtherUser.apiMemberId = otherUser.memberId();

                apiUser.otherAccounts.add(apiOtherUser);
            }
        }


        return apiUser;
    }

}
