package com.jaldevan.balthazar.android.core.datasources.storage.files.entities;

import com.jaldevan.balthazar.android.core.datasources.network.entities.user.ApiProfileField;

import java.util.List;

/**
 * Stored form of a User, written as JSON with Gson by FileContentStorage. The refresh token is
 * kept encrypted when keys are available; the birthdate is an ISO 8601 string. Boxed numbers and
 * flags are null in files written before they existed.
 */
public class FileUser {

    public String id;
    public String username;
    public String firstname;
    public String lastname;
    public String email;
    public String gravatarUrl;
    public String token;
    public String refreshToken;
    public String memberId;
    public String birthdate;
    public Integer points;
    public Boolean profilingSubmitted;
    public String apiLevelOfEducation;
    public List<FileUser> otherAccounts;
    public FileUserLevelInfos userLevelInfos;
    /**
     * The profile fields, in the shape the server sends them.
     */
    public List<ApiProfileField> userProfile;
}
